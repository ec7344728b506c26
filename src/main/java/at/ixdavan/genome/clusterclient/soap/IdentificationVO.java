/**
 * IdentificationVO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.clusterclient.soap;

/**
 * Holds a session id and user name pair as a bean that Axis can map to and from the SOAP-encoded
 * IdentificationVO type. The static type descriptor lists both properties as nillable SOAP-encoded
 * strings. The serializer and deserializer factories pass that same descriptor to Axis's bean
 * serializer and deserializer, so the field names registered there must match the getter and
 * setter names. equals and hashCode compare by value and guard against reentrant calls on the same
 * instance.
 */
public class IdentificationVO  implements java.io.Serializable {
    private java.lang.String sessionId;

    private java.lang.String userName;

    public IdentificationVO() {
    }

    /**
     * Either argument may be null. Both are stored as given, and a null field goes out as a nil
     * element because both element descriptors are nillable.
     */
    public IdentificationVO(
           java.lang.String sessionId,
           java.lang.String userName) {
           this.sessionId = sessionId;
           this.userName = userName;
    }


    /**
     * Gets the sessionId value for this IdentificationVO.
     * 
     * @return sessionId
     */
    public java.lang.String getSessionId() {
        return sessionId;
    }


    /**
     * Sets the sessionId value for this IdentificationVO.
     * 
     * @param sessionId
     */
    public void setSessionId(java.lang.String sessionId) {
        this.sessionId = sessionId;
    }


    /**
     * Gets the userName value for this IdentificationVO.
     * 
     * @return userName
     */
    public java.lang.String getUserName() {
        return userName;
    }


    /**
     * Sets the userName value for this IdentificationVO.
     * 
     * @param userName
     */
    public void setUserName(java.lang.String userName) {
        this.userName = userName;
    }

    /**
     * Holds the object being compared while equals runs. A reentrant call on this instance, such
     * as through an object graph that loops back, then answers by identity instead of recursing
     * again. It is reset to null before equals returns.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof IdentificationVO)) return false;
        IdentificationVO other = (IdentificationVO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // A field matches when both sides are null or both are equal by String.equals, so (null,
        // "bob") equals (null, "bob") but not ("s1", "bob").
        _equals = true && 
            ((this.sessionId==null && other.getSessionId()==null) || 
             (this.sessionId!=null &&
              this.sessionId.equals(other.getSessionId()))) &&
            ((this.userName==null && other.getUserName()==null) || 
             (this.userName!=null &&
              this.userName.equals(other.getUserName())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Set while hashCode runs, so a reentrant call returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the String hash of each non-null field, wrapping on int overflow.
        // For example, sessionId null and userName "a" gives 1 + 97 = 98. Swapping the two values
        // gives the same hash, but equals still tells them apart.
        int _hashCode = 1;
        if (getSessionId() != null) {
            _hashCode += getSessionId().hashCode();
        }
        if (getUserName() != null) {
            _hashCode += getUserName().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(IdentificationVO.class, true);

    static {
        // Binds the class to its XML type name. Each ElementDesc that follows maps a Java property
        // name to an unqualified element of SOAP-encoded string type, and setNillable lets a null
        // value travel as a nil element.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://127.0.0.1:8080/csaxis/services/Cluster", "IdentificationVO"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("sessionId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "sessionId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("userName");
        elemField.setXmlName(new javax.xml.namespace.QName("", "userName"));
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
        // Builds a new serializer on each call around the shared static descriptor; mechType is
        // not consulted.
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
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
