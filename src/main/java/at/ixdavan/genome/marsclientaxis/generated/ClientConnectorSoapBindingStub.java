/**
 * ClientConnectorSoapBindingStub.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Calls the MARS client connector over SOAP 1.1 in RPC/encoded style, with one public method per
 * operation of ClientConnectorSB. A static table of seven operation descriptions fixes each
 * operation's parameter and return types. The constructor fills four parallel lists that tie each
 * DTO class and DTO array class to its XML type and its factories. Each operation builds a Call
 * through createCall, which copies the endpoint, credentials, timeout and properties kept by the
 * Axis Stub base class and registers the type mappings on the first call. An endpoint must be set
 * before any operation runs, or that operation throws NoEndPointException.
 */
public class ClientConnectorSoapBindingStub extends org.apache.axis.client.Stub implements at.ixdavan.genome.marsclientaxis.generated.ClientConnectorSB {
    /**
     * The four lists are read in step by createCall, and the entries at index i describe one
     * mapped type, so anything added to one list must be added at the same position in the other
     * three; this list holds the Java class.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    /**
     * XML type names, matched by index to cachedSerClasses.
     */
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    /**
     * Holds either a factory class, for DTO beans, or a factory instance, for DTO arrays;
     * createCall picks the registerTypeMapping overload by which kind it finds.
     */
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    /**
     * Deserializer factories, of the same kind as the serializer entry at the same index.
     */
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Operation descriptions at indices 0 to 6, in the order of the interface methods; each public
     * method passes the description at its fixed index to setOperation, so moving an entry means
     * changing that method's index too.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // Sized for the seven operations that _initOperationDesc1 fills; the array is built once
        // when the class loads and is shared by every stub instance.
        _operations = new org.apache.axis.description.OperationDesc[7];
        _initOperationDesc1();
    }

    /**
     * Builds one OperationDesc per remote operation, each in RPC style with encoded use; the
     * return QName names the response element, such as loginReturn, and the return class tells
     * Axis which Java type to decode the result into.
     */
    private static void _initOperationDesc1(){
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("login");
        // The two trailing false flags keep the parameter in the SOAP body rather than in a
        // header; string parameters are typed as SOAP-encoded strings.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // login answers with a plain SOAP-encoded string.
        oper.setReturnType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        oper.setReturnClass(java.lang.String.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "loginReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[0] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getExperiments");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // The result is an array type in the service namespace, and it decodes only because the
        // constructor maps ArrayOfExperimentDTO to ExperimentDTO[].
        oper.setReturnType(new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfExperimentDTO"));
        oper.setReturnClass(at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO[].class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getExperimentsReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[1] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getExperimentClasses");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        // The second parameter is a Java long sent as xsd:long; the operation methods box it into
        // a Long before invoke.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfExperimentClassDTO"));
        oper.setReturnClass(at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO[].class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getExperimentClassesReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[2] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getTransformedRawbioassays");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false);
        oper.addParameter(param);
        // Decoded through the ArrayOfTRawbioassayDTO mapping at index 6 of the type lists.
        oper.setReturnType(new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfTRawbioassayDTO"));
        oper.setReturnClass(at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO[].class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getTransformedRawbioassaysReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[3] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getTransformedRawbioassayData");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false);
        oper.addParameter(param);
        // The stub registers no mapping of its own for this DataHandler type, so the default
        // mapping of Axis must handle it.
        oper.setReturnType(new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "DataHandler"));
        oper.setReturnClass(javax.activation.DataHandler.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getTransformedRawbioassayDataReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[4] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getSubexperiments");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false);
        oper.addParameter(param);
        // Decoded through the ArrayOfSubexperimentDTO mapping at index 5 of the type lists.
        oper.setReturnType(new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfSubexperimentDTO"));
        oper.setReturnClass(at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO[].class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getSubexperimentsReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[5] = oper;

        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("getRawbioassayData");
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in0"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"), java.lang.String.class, false, false);
        oper.addParameter(param);
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "in1"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "long"), long.class, false, false);
        oper.addParameter(param);
        // Same DataHandler return type as getTransformedRawbioassayData, under its own return
        // element name.
        oper.setReturnType(new javax.xml.namespace.QName("http://xml.apache.org/xml-soap", "DataHandler"));
        oper.setReturnClass(javax.activation.DataHandler.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "getRawbioassayDataReturn"));
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.ENCODED);
        _operations[6] = oper;

    }

    /**
     * Uses a new default Axis Service and sets no endpoint, so one must be set through the base
     * class before any operation, or each operation throws NoEndPointException.
     */
    public ClientConnectorSoapBindingStub() throws org.apache.axis.AxisFault {
         this(null);
    }

    /**
     * Runs the service constructor first, which registers the type lists, and only then stores the
     * endpoint, since the call to this(...) has to come first in a constructor.
     */
    public ClientConnectorSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    /**
     * A null service is replaced by a fresh Axis Service; a service that is passed in must be an
     * org.apache.axis.client.Service, because the next line casts it and would throw
     * ClassCastException otherwise.
     */
    public ClientConnectorSoapBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
            java.lang.Class cls;
            javax.xml.namespace.QName qName;
            javax.xml.namespace.QName qName2;
            // Bean entries store these factory classes themselves, and createCall registers them
            // through the Class overload of registerTypeMapping.
            java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
            java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
            java.lang.Class enumsf = org.apache.axis.encoding.ser.EnumSerializerFactory.class;
            java.lang.Class enumdf = org.apache.axis.encoding.ser.EnumDeserializerFactory.class;
            java.lang.Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
            java.lang.Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;
            java.lang.Class simplesf = org.apache.axis.encoding.ser.SimpleSerializerFactory.class;
            java.lang.Class simpledf = org.apache.axis.encoding.ser.SimpleDeserializerFactory.class;
            java.lang.Class simplelistsf = org.apache.axis.encoding.ser.SimpleListSerializerFactory.class;
            java.lang.Class simplelistdf = org.apache.axis.encoding.ser.SimpleListDeserializerFactory.class;
            // The array mappings come first, at indices 0 to 6. Each ties an ArrayOf XML type to a
            // DTO array class, with an ArraySerializerFactory given the component XML type and, as
            // qName2, a null item element name.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfExperimentannotationDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.ExperimentannotationDTO[].class;
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentannotationDTO");
            qName2 = null;
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(qName, qName2));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());

            // Index 1: ExperimentClassDTO[], the result type of getExperimentClasses.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfExperimentClassDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO[].class;
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentClassDTO");
            qName2 = null;
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(qName, qName2));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());

            // Index 2: ExperimentClassRawbioassayDTO[], which no operation description names as
            // its result.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfExperimentClassRawbioassayDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO[].class;
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentClassRawbioassayDTO");
            qName2 = null;
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(qName, qName2));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());

            // Index 3: ExperimentDTO[], the result type of getExperiments.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfExperimentDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO[].class;
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentDTO");
            qName2 = null;
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(qName, qName2));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());

            // Index 4: LabeledextractDTO[].
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfLabeledextractDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.LabeledextractDTO[].class;
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "LabeledextractDTO");
            qName2 = null;
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(qName, qName2));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());

            // Index 5: SubexperimentDTO[], the result type of getSubexperiments.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfSubexperimentDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO[].class;
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "SubexperimentDTO");
            qName2 = null;
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(qName, qName2));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());

            // Index 6: TRawbioassayDTO[], the result type of getTransformedRawbioassays.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ArrayOfTRawbioassayDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO[].class;
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "TRawbioassayDTO");
            qName2 = null;
            cachedSerFactories.add(new org.apache.axis.encoding.ser.ArraySerializerFactory(qName, qName2));
            cachedDeserFactories.add(new org.apache.axis.encoding.ser.ArrayDeserializerFactory());

            // The bean mappings are at indices 7 to 17, and each stores the bean factory classes,
            // which map a DTO through its properties; index 7, ExperimentannotationDTO, is the
            // component of index 0.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentannotationDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.ExperimentannotationDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // Index 8 is the component type of the array mapped at index 1.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentClassDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentClassRawbioassayDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // FileUploadDTO and FileUploadTypeVO, at indices 11 and 12, are named by no operation
            // description in this stub.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "FileUploadDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.FileUploadDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "FileUploadTypeVO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.FileUploadTypeVO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "LabeledextractDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.LabeledextractDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // RawbioassayDTO, at index 14, gets only a bean mapping; no array mapping for it is
            // added in this constructor.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "RawbioassayDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "SubexperimentDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "SubmitterDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.SubmitterDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // Index 17 is the last of the 18 entries. createCall loops up to
            // cachedSerFactories.size(), so a new type needs only its four entries added here.
            qName = new javax.xml.namespace.QName("urn:marsclientconnector", "TRawbioassayDTO");
            cachedSerQNames.add(qName);
            cls = at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

    }

    /**
     * Builds a fresh Call for one operation and copies each base-class setting onto it only when
     * that setting was given, so unset values keep the defaults of Call. Any failure, checked or
     * unchecked, is wrapped in an AxisFault, which the operation methods let through as a
     * RemoteException.
     */
    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            org.apache.axis.client.Call _call = super._createCall();
            // The session flag is copied only when it was set on purpose, so an unset flag does
            // not override the Call's own default.
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            // The user name and password set on the stub go to each Call.
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            // The operation methods check cachedEndpoint before calling here; without it the Call
            // would have no target address.
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            // A timeout set on the stub through the base class is passed on in milliseconds.
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Copies every property set on the stub onto the Call, casting each key to String.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            // The type mapping information is actually registered in
            // the TypeMappingRegistry of the service, which
            // is the reason why registration is only needed for the first call.
            synchronized (this) {
                // The base class's firstCall returns true on its first use only. Locking on the
                // stub lets just one thread register the mappings, even when two threads make
                // their first call at the same time.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
                    _call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
                    // Walks the four lists in step. For example, i = 3 registers ExperimentDTO[]
                    // against ArrayOfExperimentDTO with factory instances, and i = 10 registers
                    // ExperimentDTO against ExperimentDTO with factory classes.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        java.lang.Class cls = (java.lang.Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName =
                                (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        java.lang.Object x = cachedSerFactories.get(i);
                        // Bean entries hold Class objects and take this branch.
                        if (x instanceof Class) {
                            java.lang.Class sf = (java.lang.Class)
                                 cachedSerFactories.get(i);
                            java.lang.Class df = (java.lang.Class)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                        else if (x instanceof javax.xml.rpc.encoding.SerializerFactory) {
                            // Array entries hold factory instances and take this branch; an entry
                            // of neither kind would be skipped without being registered.
                            org.apache.axis.encoding.SerializerFactory sf = (org.apache.axis.encoding.SerializerFactory)
                                 cachedSerFactories.get(i);
                            org.apache.axis.encoding.DeserializerFactory df = (org.apache.axis.encoding.DeserializerFactory)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                    }
                }
            }
            return _call;
        }
        catch (java.lang.Throwable _t) {
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * Sends the two strings as in0 and in1 to the login operation and returns the string that the
     * service answers; the other operation methods follow the same steps with their own
     * description index and arguments.
     */
    public java.lang.String login(java.lang.String in0, java.lang.String in1) throws java.rmi.RemoteException {
        // Stops before building a Call when no endpoint is set; every operation method starts with
        // this check.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Index 0 is the login description, and it must match its place in _initOperationDesc1.
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        // Every request from this stub is sent with an empty SOAPAction.
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // The operation element is in the urn:marsclientconnector namespace, the same namespace as
        // every mapped DTO type.
        _call.setOperationName(new javax.xml.namespace.QName("urn:marsclientconnector", "login"));

        // Adds to this request the headers and attachments that were set on the stub beforehand.
        setRequestHeaders(_call);
        setAttachments(_call);
 // The arguments are given in declaration order to match in0 and in1 of the description.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {in0, in1});

        // A RemoteException that invoke returns as its value, instead of throwing it, is thrown
        // here.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            // Keeps the attachments of the response on the stub, where getAttachments can read
            // them after this method returns.
            extractAttachments(_call);
            try {
                // A String result is returned as it is; if the cast throws, JavaUtils.convert is
                // asked for a String instead.
                return (java.lang.String) _resp;
            } catch (java.lang.Exception _exception) {
                return (java.lang.String) org.apache.axis.utils.JavaUtils.convert(_resp, java.lang.String.class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  // Faults raised by invoke reach the caller unchanged.
  throw axisFaultException;
}
    }

    /**
     * Sends a single string and returns the ExperimentDTO array, decoded through the
     * ArrayOfExperimentDTO mapping and description index 1.
     */
    public at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO[] getExperiments(java.lang.String in0) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("urn:marsclientconnector", "getExperiments"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // One argument only, matching the single parameter of description 1.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {in0});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                // If the decoded value is not already an ExperimentDTO[], the cast throws and
                // JavaUtils.convert is asked for that array class instead.
                return (at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO[]) _resp;
            } catch (java.lang.Exception _exception) {
                return (at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO[]) org.apache.axis.utils.JavaUtils.convert(_resp, at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO[].class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Sends a string and a long and returns the ExperimentClassDTO array, using description index
     * 2.
     */
    public at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO[] getExperimentClasses(java.lang.String in0, long in1) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[2]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("urn:marsclientconnector", "getExperimentClasses"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // The long is boxed into a Long because invoke takes an Object array; for example,
 // getExperimentClasses("s", 42) sends {"s", Long 42}.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {in0, new java.lang.Long(in1)});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO[]) _resp;
            } catch (java.lang.Exception _exception) {
                return (at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO[]) org.apache.axis.utils.JavaUtils.convert(_resp, at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO[].class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Sends a string and a long and returns the TRawbioassayDTO array, using description index 3.
     */
    public at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO[] getTransformedRawbioassays(java.lang.String in0, long in1) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[3]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("urn:marsclientconnector", "getTransformedRawbioassays"));

        setRequestHeaders(_call);
        setAttachments(_call);
 // The long argument is boxed just as in getExperimentClasses.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {in0, new java.lang.Long(in1)});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO[]) _resp;
            } catch (java.lang.Exception _exception) {
                return (at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO[]) org.apache.axis.utils.JavaUtils.convert(_resp, at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO[].class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Sends a string and a long and returns the DataHandler that the service answers with, using
     * description index 4; callers read the data through it.
     */
    public javax.activation.DataHandler getTransformedRawbioassayData(java.lang.String in0, long in1) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[4]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("urn:marsclientconnector", "getTransformedRawbioassayData"));

        setRequestHeaders(_call);
        setAttachments(_call);
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {in0, new java.lang.Long(in1)});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            // The attachments of the response also stay on the stub after this call.
            extractAttachments(_call);
            try {
                return (javax.activation.DataHandler) _resp;
            } catch (java.lang.Exception _exception) {
                return (javax.activation.DataHandler) org.apache.axis.utils.JavaUtils.convert(_resp, javax.activation.DataHandler.class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Sends a string and a long and returns the SubexperimentDTO array, using description index 5.
     */
    public at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO[] getSubexperiments(java.lang.String in0, long in1) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[5]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("urn:marsclientconnector", "getSubexperiments"));

        setRequestHeaders(_call);
        setAttachments(_call);
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {in0, new java.lang.Long(in1)});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                return (at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO[]) _resp;
            } catch (java.lang.Exception _exception) {
                return (at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO[]) org.apache.axis.utils.JavaUtils.convert(_resp, at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO[].class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

    /**
     * Sends a string and a long and returns the DataHandler answered by description index 6, the
     * last entry of the operation table.
     */
    public javax.activation.DataHandler getRawbioassayData(java.lang.String in0, long in1) throws java.rmi.RemoteException {
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        _call.setOperation(_operations[6]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new javax.xml.namespace.QName("urn:marsclientconnector", "getRawbioassayData"));

        setRequestHeaders(_call);
        setAttachments(_call);
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {in0, new java.lang.Long(in1)});

        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            extractAttachments(_call);
            try {
                // The result is returned directly if it is already a DataHandler; otherwise
                // JavaUtils.convert is asked for one.
                return (javax.activation.DataHandler) _resp;
            } catch (java.lang.Exception _exception) {
                return (javax.activation.DataHandler) org.apache.axis.utils.JavaUtils.convert(_resp, javax.activation.DataHandler.class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  throw axisFaultException;
}
    }

}
