/**
 * JClusterServiceException.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.clusterclient.soap;

/**
 * A SOAP fault that carries one text property, message1, alongside what AxisFault already holds.
 * It is described and serialized like a bean through typeDesc, and writeDetails puts it into the
 * fault detail.
 */
public class JClusterServiceException  extends org.apache.axis.AxisFault  implements java.io.Serializable {
    /**
     * Kept apart from the fault message that AxisFault holds; only this field takes part in equals
     * and hashCode and is described in typeDesc.
     */
    private java.lang.String message1;

    public JClusterServiceException() {
    }

    /**
     * Sets only message1; the inherited fault fields come from AxisFault's no-argument
     * constructor.
     */
    public JClusterServiceException(
           java.lang.String message1) {
        this.message1 = message1;
    }


    /**
     * Gets the message1 value for this JClusterServiceException.
     * 
     * @return message1
     */
    public java.lang.String getMessage1() {
        return message1;
    }


    /**
     * Sets the message1 value for this JClusterServiceException.
     * 
     * @param message1
     */
    public void setMessage1(java.lang.String message1) {
        this.message1 = message1;
    }

    private java.lang.Object __equalsCalc = null;
    /**
     * Uses the same re-entry guard and null rules as a bean equality. Two instances are equal when
     * their message1 values are both null or equal as strings, whatever their inherited fault
     * details.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof JClusterServiceException)) return false;
        JClusterServiceException other = (JClusterServiceException) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this.message1==null && other.getMessage1()==null) || 
             (this.message1!=null &&
              this.message1.equals(other.getMessage1())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    /**
     * 1 plus the hash of message1 when it is present, so a null message1 gives 1; a re-entrant
     * call gives 0.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getMessage1() != null) {
            _hashCode += getMessage1().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(JClusterServiceException.class, true);

    static {
        // Describes the single message1 element as an unqualified, nillable SOAP-encoded string
        // under the service's namespace.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://127.0.0.1:8080/csaxis/services/Cluster", "JClusterServiceException"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("message1");
        elemField.setXmlName(new javax.xml.namespace.QName("", "message1"));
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
        // A new BeanSerializer on typeDesc, so message1 is the element described; mechType is not
        // used.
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
        // The matching BeanDeserializer on the same description.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }


    /**
     * Writes the exception data to the faultDetails
     */
    public void writeDetails(javax.xml.namespace.QName qname, org.apache.axis.encoding.SerializationContext context) throws java.io.IOException {
        // Serializes this object itself as an element named qname with no extra attributes, so the
        // detail holds the bean form that typeDesc describes.
        context.serialize(qname, null, this);
    }
}
