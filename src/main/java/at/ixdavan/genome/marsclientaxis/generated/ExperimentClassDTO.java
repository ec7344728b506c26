/**
 * ExperimentClassDTO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Carries one experiment class record for SOAP exchange as the XML type ExperimentClassDTO in the
 * urn:marsclientconnector namespace: an id, a name and an array of ExperimentClassRawbioassayDTO
 * entries. Axis reaches the static TypeDesc through getTypeDesc, getSerializer and
 * getDeserializer. It uses that TypeDesc to map each bean property to an XML element. equals and
 * hashCode cover all three fields and use per-instance flags to stop a reference cycle from
 * recursing forever. Both methods are synchronized because those flags are instance state shared
 * between calls.
 */
public class ExperimentClassDTO  implements java.io.Serializable {
    /**
     * May be null. equals treats a null array as matching only another null array. The constructor
     * and setter store the given array reference itself.
     */
    private at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO[] experimentClassRawbioassayDTOs;

    private java.lang.Long id;

    private java.lang.String name;

    public ExperimentClassDTO() {
    }

    /**
     * Stores all three arguments as given, with no checks, so any of them may be null.
     */
    public ExperimentClassDTO(
           at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO[] experimentClassRawbioassayDTOs,
           java.lang.Long id,
           java.lang.String name) {
           this.experimentClassRawbioassayDTOs = experimentClassRawbioassayDTOs;
           this.id = id;
           this.name = name;
    }


    /**
     * Gets the experimentClassRawbioassayDTOs value for this ExperimentClassDTO.
     * 
     * @return experimentClassRawbioassayDTOs
     */
    public at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO[] getExperimentClassRawbioassayDTOs() {
        return experimentClassRawbioassayDTOs;
    }


    /**
     * Sets the experimentClassRawbioassayDTOs value for this ExperimentClassDTO.
     * 
     * @param experimentClassRawbioassayDTOs
     */
    public void setExperimentClassRawbioassayDTOs(at.ixdavan.genome.marsclientaxis.generated.ExperimentClassRawbioassayDTO[] experimentClassRawbioassayDTOs) {
        this.experimentClassRawbioassayDTOs = experimentClassRawbioassayDTOs;
    }


    /**
     * Gets the id value for this ExperimentClassDTO.
     * 
     * @return id
     */
    public java.lang.Long getId() {
        return id;
    }


    /**
     * Sets the id value for this ExperimentClassDTO.
     * 
     * @param id
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }


    /**
     * Gets the name value for this ExperimentClassDTO.
     * 
     * @return name
     */
    public java.lang.String getName() {
        return name;
    }


    /**
     * Sets the name value for this ExperimentClassDTO.
     * 
     * @param name
     */
    public void setName(java.lang.String name) {
        this.name = name;
    }

    /**
     * Holds the object under comparison, but only while equals runs. A nested call on this
     * instance during that time, for example through a cycle among the fields, returns whether it
     * got that same object instead of comparing again.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ExperimentClassDTO)) return false;
        ExperimentClassDTO other = (ExperimentClassDTO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // A field matches when both sides are null, or when this side is non-null and equals the
        // other side. Null here against non-null there fails. The array uses Arrays.equals, which
        // needs the same length and pairwise-equal elements in the same order.
        _equals = true && 
            ((this.experimentClassRawbioassayDTOs==null && other.getExperimentClassRawbioassayDTOs()==null) || 
             (this.experimentClassRawbioassayDTOs!=null &&
              java.util.Arrays.equals(this.experimentClassRawbioassayDTOs, other.getExperimentClassRawbioassayDTOs()))) &&
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId()))) &&
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName())));
        // Cleared so that the next call compares in full rather than taking the re-entry shortcut.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while hashCode runs. A re-entrant call during that time returns 0 instead of
     * recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null part. Example: with a null array, id 5L
        // and a null name, Long's hash of 5 is 5, so the result is 1 + 5 = 6.
        int _hashCode = 1;
        if (getExperimentClassRawbioassayDTOs() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getExperimentClassRawbioassayDTOs());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getExperimentClassRawbioassayDTOs(), i);
                // Null elements and elements that are themselves arrays add nothing. Because the
                // parts are summed, the order of elements does not change the result.
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ExperimentClassDTO.class, true);

    static {
        // Describes one XML element per field. The field names must match the bean property names
        // so that BeanSerializer and BeanDeserializer find the getters and setters. Every element
        // is marked nillable, so each field may be null on the wire.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentClassDTO"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("experimentClassRawbioassayDTOs");
        elemField.setXmlName(new javax.xml.namespace.QName("", "experimentClassRawbioassayDTOs"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentClassRawbioassayDTO"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        // id and name use the SOAP encoding types long and string, which match the Long and String
        // fields.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "long"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored. Each call builds a new BeanSerializer bound to the shared static
        // typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Like getSerializer, this builds a new BeanDeserializer from typeDesc on each call. It
        // fills a new instance through the setters.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
