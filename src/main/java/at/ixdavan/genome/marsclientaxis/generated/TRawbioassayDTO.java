/**
 * TRawbioassayDTO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Serializable bean moved through Axis SOAP calls, carrying a description, id, method log and
 * name, all nullable; the static type metadata below maps each property to an XML element for the
 * bean serializer and deserializer.
 */
public class TRawbioassayDTO  implements java.io.Serializable {
    private java.lang.String description;

    /**
     * A boxed Long so an id can be absent (null) rather than 0.
     */
    private java.lang.Long id;

    /**
     * Free text like description and name, and likewise optional.
     */
    private java.lang.String methodlog;

    private java.lang.String name;

    /**
     * Creates a bean with all four properties null; a deserializer fills it afterwards through the
     * setters.
     */
    public TRawbioassayDTO() {
    }

    /**
     * Arguments are taken in alphabetical property order: description, id, methodlog, name.
     */
    public TRawbioassayDTO(
           java.lang.String description,
           java.lang.Long id,
           java.lang.String methodlog,
           java.lang.String name) {
           this.description = description;
           this.id = id;
           this.methodlog = methodlog;
           this.name = name;
    }


    /**
     * Gets the description value for this TRawbioassayDTO.
     * 
     * @return description
     */
    public java.lang.String getDescription() {
        return description;
    }


    /**
     * Sets the description value for this TRawbioassayDTO.
     * 
     * @param description
     */
    public void setDescription(java.lang.String description) {
        this.description = description;
    }


    /**
     * Gets the id value for this TRawbioassayDTO.
     * 
     * @return id
     */
    public java.lang.Long getId() {
        return id;
    }


    /**
     * Sets the id value for this TRawbioassayDTO.
     * 
     * @param id
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }


    /**
     * Gets the methodlog value for this TRawbioassayDTO.
     * 
     * @return methodlog
     */
    public java.lang.String getMethodlog() {
        return methodlog;
    }


    /**
     * Sets the methodlog value for this TRawbioassayDTO.
     * 
     * @param methodlog
     */
    public void setMethodlog(java.lang.String methodlog) {
        this.methodlog = methodlog;
    }


    /**
     * Gets the name value for this TRawbioassayDTO.
     * 
     * @return name
     */
    public java.lang.String getName() {
        return name;
    }


    /**
     * Sets the name value for this TRawbioassayDTO.
     * 
     * @param name
     */
    public void setName(java.lang.String name) {
        this.name = name;
    }

    /**
     * Guards equals against infinite recursion: it holds the object being compared for the length
     * of one comparison.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized because the guard is per-instance and would be corrupted by two threads
     * comparing at once.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        // Rejects null too, since null is never an instance of any type.
        if (!(obj instanceof TRawbioassayDTO)) return false;
        TRawbioassayDTO other = (TRawbioassayDTO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A nested call during a running comparison returns true only for the very object under
        // comparison.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // All four properties must agree: both null, or this side non-null and equal to the
        // other's value; a null on just one side fails the whole test.
        _equals = true && 
            ((this.description==null && other.getDescription()==null) || 
             (this.description!=null &&
              this.description.equals(other.getDescription()))) &&
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId()))) &&
            ((this.methodlog==null && other.getMethodlog()==null) || 
             (this.methodlog!=null &&
              this.methodlog.equals(other.getMethodlog()))) &&
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName())));
        // Cleared so the next comparison is not mistaken for a nested one.
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        // A re-entrant call contributes 0, which breaks any cycle.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Sum of 1 and the hashes of the non-null properties; e.g. id 2 and description "x" with
        // the rest null give 1 + 120 + 2 = 123.
        int _hashCode = 1;
        // Because the hashes are added, swapping description and methodlog gives the same hash,
        // while equals still tells the two beans apart.
        if (getDescription() != null) {
            _hashCode += getDescription().hashCode();
        }
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        if (getMethodlog() != null) {
            _hashCode += getMethodlog().hashCode();
        }
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(TRawbioassayDTO.class, true);

    static {
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "TRawbioassayDTO"));
        // One ElementDesc per property, added in turn, each naming the bean field, an unqualified
        // XML element and its SOAP-encoding type; the field name has to match the getter and
        // setter names.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("description");
        elemField.setXmlName(new javax.xml.namespace.QName("", "description"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        // Nillable, so a null property is allowed in the XML.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "long"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("methodlog");
        elemField.setXmlName(new javax.xml.namespace.QName("", "methodlog"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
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
        // Returns the single static metadata object that both the serializer and the deserializer
        // use.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // A new serializer on each call; mechType is not used.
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
        // A new deserializer on each call, built from the same shared typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
