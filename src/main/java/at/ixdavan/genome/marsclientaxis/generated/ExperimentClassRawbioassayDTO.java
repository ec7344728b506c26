/**
 * ExperimentClassRawbioassayDTO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Links an experiment class to one RawbioassayDTO through its own id, under the XML type
 * ExperimentClassRawbioassayDTO in urn:marsclientconnector. ExperimentClassDTO holds these as its
 * array elements and compares them through this class's equals. The static TypeDesc gives Axis the
 * mapping from the id and rawbioassayDTO properties to XML elements. equals and hashCode use the
 * same per-instance re-entry flags as the enclosing record.
 */
public class ExperimentClassRawbioassayDTO  implements java.io.Serializable {
    private java.lang.Long id;

    /**
     * Nested object, compared and hashed through its own equals and hashCode. It may be null.
     */
    private at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO rawbioassayDTO;

    public ExperimentClassRawbioassayDTO() {
    }

    public ExperimentClassRawbioassayDTO(
           java.lang.Long id,
           at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO rawbioassayDTO) {
           this.id = id;
           this.rawbioassayDTO = rawbioassayDTO;
    }


    /**
     * Gets the id value for this ExperimentClassRawbioassayDTO.
     * 
     * @return id
     */
    public java.lang.Long getId() {
        return id;
    }


    /**
     * Sets the id value for this ExperimentClassRawbioassayDTO.
     * 
     * @param id
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }


    /**
     * Gets the rawbioassayDTO value for this ExperimentClassRawbioassayDTO.
     * 
     * @return rawbioassayDTO
     */
    public at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO getRawbioassayDTO() {
        return rawbioassayDTO;
    }


    /**
     * Sets the rawbioassayDTO value for this ExperimentClassRawbioassayDTO.
     * 
     * @param rawbioassayDTO
     */
    public void setRawbioassayDTO(at.ixdavan.genome.marsclientaxis.generated.RawbioassayDTO rawbioassayDTO) {
        this.rawbioassayDTO = rawbioassayDTO;
    }

    /**
     * Non-null only while equals runs. A nested call on this instance then returns identity with
     * that object, which stops a cycle through rawbioassayDTO.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ExperimentClassRawbioassayDTO)) return false;
        ExperimentClassRawbioassayDTO other = (ExperimentClassRawbioassayDTO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each field matches when both sides are null, or when this side is non-null and equals
        // the other side. The nested DTO's equals decides the second field.
        _equals = true && 
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId()))) &&
            ((this.rawbioassayDTO==null && other.getRawbioassayDTO()==null) || 
             (this.rawbioassayDTO!=null &&
              this.rawbioassayDTO.equals(other.getRawbioassayDTO())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while hashCode runs, so a re-entrant call through the nested DTO adds 0.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Sum of 1 and the hashes of the non-null fields. Example: id 3L and a null rawbioassayDTO
        // give 1 + 3 = 4.
        int _hashCode = 1;
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        if (getRawbioassayDTO() != null) {
            _hashCode += getRawbioassayDTO().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ExperimentClassRawbioassayDTO.class, true);

    static {
        // Field names must match the bean properties. Both elements are nillable, so either may be
        // null when sent.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentClassRawbioassayDTO"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "long"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("rawbioassayDTO");
        elemField.setXmlName(new javax.xml.namespace.QName("", "rawbioassayDTO"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "RawbioassayDTO"));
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
        // mechType is unused. A new BeanSerializer is built per call around the shared typeDesc.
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
        // Builds a new BeanDeserializer per call. It fills a new instance through the setters,
        // guided by typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
