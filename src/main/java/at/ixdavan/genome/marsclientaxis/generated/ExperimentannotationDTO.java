/**
 * ExperimentannotationDTO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Bean holding an annotation text and a boxed id, both nullable. ExperimentDTO carries an array of
 * these, and the static typeDesc describes the two XML elements that Axis reads and writes for it.
 */
public class ExperimentannotationDTO  implements java.io.Serializable {
    private java.lang.String annotation;

    private java.lang.Long id;

    public ExperimentannotationDTO() {
    }

    /**
     * Arguments are stored exactly as given, and null is accepted for both.
     */
    public ExperimentannotationDTO(
           java.lang.String annotation,
           java.lang.Long id) {
           this.annotation = annotation;
           this.id = id;
    }


    /**
     * Gets the annotation value for this ExperimentannotationDTO.
     * 
     * @return annotation
     */
    public java.lang.String getAnnotation() {
        return annotation;
    }


    /**
     * Sets the annotation value for this ExperimentannotationDTO.
     * 
     * @param annotation
     */
    public void setAnnotation(java.lang.String annotation) {
        this.annotation = annotation;
    }


    /**
     * Gets the id value for this ExperimentannotationDTO.
     * 
     * @return id
     */
    public java.lang.Long getId() {
        return id;
    }


    /**
     * Sets the id value for this ExperimentannotationDTO.
     * 
     * @param id
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }

    /**
     * Non-null only during an equals call, when it holds the object being compared. It lets a
     * re-entrant call on this instance recognise itself.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof ExperimentannotationDTO)) return false;
        ExperimentannotationDTO other = (ExperimentannotationDTO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // Reached only on re-entry into equals on this instance. It returns true just for the
        // object already being compared instead of recursing again.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Both null counts as a match, one null as a mismatch, and otherwise String.equals or
        // Long.equals decides. Example: annotation "x" with id 3 equals another "x" with id 3, but
        // not "x" with a null id.
        _equals = true && 
            ((this.annotation==null && other.getAnnotation()==null) || 
             (this.annotation!=null &&
              this.annotation.equals(other.getAnnotation()))) &&
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Sum of 1 plus the hashes of the non-null properties. Example: a null annotation and id 5
        // give 1 + Long.hashCode(5) = 1 + 5 = 6.
        int _hashCode = 1;
        if (getAnnotation() != null) {
            _hashCode += getAnnotation().hashCode();
        }
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(ExperimentannotationDTO.class, true);

    static {
        // Declares the XML type and two nillable, unqualified elements: a SOAP-encoded string for
        // annotation and a SOAP-encoded long for id.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "ExperimentannotationDTO"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("annotation");
        elemField.setXmlName(new javax.xml.namespace.QName("", "annotation"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "long"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // The static descriptor filled in once by the static block above.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // A new BeanSerializer per call, sharing typeDesc. The mechType argument is ignored.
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
        // A new BeanDeserializer per call, sharing typeDesc. The mechType argument is ignored.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
