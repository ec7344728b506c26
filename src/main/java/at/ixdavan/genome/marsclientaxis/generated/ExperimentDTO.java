/**
 * ExperimentDTO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Bean with five properties that all start as null and may stay null: description, annotation
 * array, id, name and submitter. It is filled either through the setters or through the
 * all-argument constructor. The static typeDesc below maps each property to a nillable XML
 * element, and the Axis bean serializer and deserializer use that map.
 */
public class ExperimentDTO  implements java.io.Serializable {
    private java.lang.String description;

    /**
     * The array is stored and returned as the same reference, so a caller who changes its elements
     * also changes this object's equals and hashCode results.
     */
    private at.ixdavan.genome.marsclientaxis.generated.ExperimentannotationDTO[] experimentannotationDTOs;

    /**
     * A boxed Long rather than a primitive, so the id can be absent. This matches the nillable
     * "long" element registered in the static block.
     */
    private java.lang.Long id;

    private java.lang.String name;

    private at.ixdavan.genome.marsclientaxis.generated.SubmitterDTO submitterDTO;

    /**
     * Leaves every field null until a setter assigns it.
     */
    public ExperimentDTO() {
    }

    /**
     * Parameters follow the field order, which is alphabetical. The array is kept as the caller's
     * reference, not copied.
     */
    public ExperimentDTO(
           java.lang.String description,
           at.ixdavan.genome.marsclientaxis.generated.ExperimentannotationDTO[] experimentannotationDTOs,
           java.lang.Long id,
           java.lang.String name,
           at.ixdavan.genome.marsclientaxis.generated.SubmitterDTO submitterDTO) {
           this.description = description;
           this.experimentannotationDTOs = experimentannotationDTOs;
           this.id = id;
           this.name = name;
           this.submitterDTO = submitterDTO;
    }


    /**
     * Gets the description value for this ExperimentDTO.
     * 
     * @return description
     */
    public java.lang.String getDescription() {
        return description;
    }


    /**
     * Sets the description value for this ExperimentDTO.
     * 
     * @param description
     */
    public void setDescription(java.lang.String description) {
        this.description = description;
    }


    /**
     * Gets the experimentannotationDTOs value for this ExperimentDTO.
     * 
     * @return experimentannotationDTOs
     */
    public at.ixdavan.genome.marsclientaxis.generated.ExperimentannotationDTO[] getExperimentannotationDTOs() {
        return experimentannotationDTOs;
    }


    /**
     * Sets the experimentannotationDTOs value for this ExperimentDTO.
     * 
     * @param experimentannotationDTOs
     */
    public void setExperimentannotationDTOs(at.ixdavan.genome.marsclientaxis.generated.ExperimentannotationDTO[] experimentannotationDTOs) {
        this.experimentannotationDTOs = experimentannotationDTOs;
    }


    /**
     * Gets the id value for this ExperimentDTO.
     * 
     * @return id
     */
    public java.lang.Long getId() {
        return id;
    }


    /**
     * Sets the id value for this ExperimentDTO.
     * 
     * @param id
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }


    /**
     * Gets the name value for this ExperimentDTO.
     * 
     * @return name
     */
    public java.lang.String getName() {
        return name;
    }


    /**
     * Sets the name value for this ExperimentDTO.
     * 
     * @param name
     */
    public void setName(java.lang.String name) {
        this.name = name;
    }


    /**
     * Gets the submitterDTO value for this ExperimentDTO.
     * 
     * @return submitterDTO
     */
    public at.ixdavan.genome.marsclientaxis.generated.SubmitterDTO getSubmitterDTO() {
        return submitterDTO;
    }


    /**
     * Sets the submitterDTO value for this ExperimentDTO.
     * 
     * @param submitterDTO
     */
    public void setSubmitterDTO(at.ixdavan.genome.marsclientaxis.generated.SubmitterDTO submitterDTO) {
        this.submitterDTO = submitterDTO;
    }

    /**
     * Holds the object being compared while an equals call is in progress on this instance, and
     * null otherwise. A nested call on the same instance can use it to tell that it was
     * re-entered.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ExperimentDTO)) return false;
        ExperimentDTO other = (ExperimentDTO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // This branch is reached only when equals re-enters itself on this instance, because
        // synchronized is reentrant for the same thread, for example through a reference cycle. It
        // answers true only for the very object already being compared, which stops endless
        // recursion.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // The marker must be set before the field comparisons, which may call back into this
        // method, and must be cleared afterwards so that later calls compare normally.
        __equalsCalc = obj;
        boolean _equals;
        // Each property counts as equal when both sides are null or when this side's value equals
        // the other's. If only one side is null, the result is false. The arrays go through
        // Arrays.equals, which compares element by element, so two distinct arrays holding equal
        // annotations match. Example: the same name and id but descriptions "a" and null give
        // false.
        _equals = true && 
            ((this.description==null && other.getDescription()==null) || 
             (this.description!=null &&
              this.description.equals(other.getDescription()))) &&
            ((this.experimentannotationDTOs==null && other.getExperimentannotationDTOs()==null) || 
             (this.experimentannotationDTOs!=null &&
              java.util.Arrays.equals(this.experimentannotationDTOs, other.getExperimentannotationDTOs()))) &&
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId()))) &&
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName()))) &&
            ((this.submitterDTO==null && other.getSubmitterDTO()==null) || 
             (this.submitterDTO!=null &&
              this.submitterDTO.equals(other.getSubmitterDTO())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set only while hashCode runs, so that a nested call on the same instance can be detected.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A re-entrant call, as through a reference cycle, contributes 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hash of each non-null property. Int addition wraps on overflow,
        // so a large sum simply turns negative.
        int _hashCode = 1;
        if (getDescription() != null) {
            _hashCode += getDescription().hashCode();
        }
        if (getExperimentannotationDTOs() != null) {
            // Walks the array through reflection and adds each element's hash. Null elements and
            // elements that are themselves arrays are skipped. An empty array adds nothing, so it
            // hashes like a null array even though equals tells the two apart.
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getExperimentannotationDTOs());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getExperimentannotationDTOs(), i);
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
        if (getSubmitterDTO() != null) {
            _hashCode += getSubmitterDTO().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ExperimentDTO.class, true);

    static {
        // Registers the XML type name, then one ElementDesc per property in the same alphabetical
        // order as the fields. Each element has an unqualified name and is nillable. The string
        // and long properties use types from the SOAP encoding namespace, and the nested beans use
        // types from the service namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentDTO"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("description");
        elemField.setXmlName(new javax.xml.namespace.QName("", "description"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("experimentannotationDTOs");
        elemField.setXmlName(new javax.xml.namespace.QName("", "experimentannotationDTOs"));
        // The array property is described with the XML type of a single annotation element.
        elemField.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentannotationDTO"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "long"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("name");
        elemField.setXmlName(new javax.xml.namespace.QName("", "name"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("submitterDTO");
        elemField.setXmlName(new javax.xml.namespace.QName("", "submitterDTO"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "SubmitterDTO"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the one static descriptor shared by every serializer and deserializer this class
        // creates.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new BeanSerializer on each call from the given Java and XML types plus the
        // shared typeDesc. The mechType argument is not used.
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
        // Mirrors getSerializer: a new BeanDeserializer per call, driven by the same typeDesc,
        // with mechType unused.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
