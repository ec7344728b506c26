/**
 * FileUploadTypeVO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Single-property bean holding a nullable display name. It is nested inside FileUploadDTO, and its
 * equals and hashCode feed into that class's own.
 */
public class FileUploadTypeVO  implements java.io.Serializable {
    private java.lang.String displayname;

    public FileUploadTypeVO() {
    }

    /**
     * Stores the given name unchanged. A null name is allowed.
     */
    public FileUploadTypeVO(
           java.lang.String displayname) {
           this.displayname = displayname;
    }


    /**
     * Gets the displayname value for this FileUploadTypeVO.
     * 
     * @return displayname
     */
    public java.lang.String getDisplayname() {
        return displayname;
    }


    /**
     * Sets the displayname value for this FileUploadTypeVO.
     * 
     * @param displayname
     */
    public void setDisplayname(java.lang.String displayname) {
        this.displayname = displayname;
    }

    /**
     * Non-null only while equals is running, when it holds the object under comparison so that a
     * re-entrant call can be recognised.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof FileUploadTypeVO)) return false;
        FileUploadTypeVO other = (FileUploadTypeVO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // On re-entry into equals for this instance, answers true only for the same object instead
        // of comparing again.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Equal when both display names are null or when String.equals holds. A null name never
        // equals a non-null one.
        _equals = true && 
            ((this.displayname==null && other.getDisplayname()==null) || 
             (this.displayname!=null &&
              this.displayname.equals(other.getDisplayname())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Equals 1 plus the display name's hash, or just 1 when the name is null. Example: "ab"
        // hashes to 97*31 + 98 = 3105, giving 3106.
        int _hashCode = 1;
        if (getDisplayname() != null) {
            _hashCode += getDisplayname().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(FileUploadTypeVO.class, true);

    static {
        // Declares the XML type and a single nillable, unqualified displayname element of
        // SOAP-encoded string type.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "FileUploadTypeVO"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("displayname");
        elemField.setXmlName(new javax.xml.namespace.QName("", "displayname"));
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
        // A new BeanSerializer per call over the shared typeDesc. The mechType argument is unused.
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
        // A new BeanDeserializer per call over the shared typeDesc. The mechType argument is
        // unused.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
