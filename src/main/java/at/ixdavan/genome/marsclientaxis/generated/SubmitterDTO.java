/**
 * SubmitterDTO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Serializable bean for SOAP transfer with two nullable properties, an id and a username; its
 * static metadata maps both to XML for the Axis bean serializer.
 */
public class SubmitterDTO  implements java.io.Serializable {
    /**
     * A boxed Long, so an unknown id stays null rather than 0.
     */
    private java.lang.Long id;

    private java.lang.String username;

    /**
     * Leaves both properties null so a deserializer can create the bean first and then call the
     * setters.
     */
    public SubmitterDTO() {
    }

    public SubmitterDTO(
           java.lang.Long id,
           java.lang.String username) {
           this.id = id;
           this.username = username;
    }


    /**
     * Gets the id value for this SubmitterDTO.
     * 
     * @return id
     */
    public java.lang.Long getId() {
        return id;
    }


    /**
     * Sets the id value for this SubmitterDTO.
     * 
     * @param id
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }


    /**
     * Gets the username value for this SubmitterDTO.
     * 
     * @return username
     */
    public java.lang.String getUsername() {
        return username;
    }


    /**
     * Sets the username value for this SubmitterDTO.
     * 
     * @param username
     */
    public void setUsername(java.lang.String username) {
        this.username = username;
    }

    /**
     * Recursion guard: it is non-null only while equals is comparing against that object.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized since the guard is per-instance state.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof SubmitterDTO)) return false;
        SubmitterDTO other = (SubmitterDTO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // While a comparison is running, a nested call is true only for the same object.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Both properties must be null on both sides or equal; a null on one side only gives
        // false.
        _equals = true && 
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId()))) &&
            ((this.username==null && other.getUsername()==null) || 
             (this.username!=null &&
              this.username.equals(other.getUsername())));
        // Reset so later comparisons are not cut short.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // Returning 0 here stops recursion when hashCode is re-entered.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds each non-null property's hash; e.g. id 5 and username "a" give 1 +
        // 5 + 97 = 103.
        int _hashCode = 1;
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        if (getUsername() != null) {
            _hashCode += getUsername().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SubmitterDTO.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "SubmitterDTO"));
        // Each ElementDesc names a bean property, its unqualified XML element and its
        // SOAP-encoding type, and the field name must match the getter and setter.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "long"));
        // Nillable, so a null id or username is allowed in the XML.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("username");
        elemField.setXmlName(new javax.xml.namespace.QName("", "username"));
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
        // A fresh serializer per call; mechType is ignored, and typeDesc is shared.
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
        // A fresh deserializer per call, using the same shared typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
