/**
 * RawbioassayDTO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Bean combining a nested FileUploadDTO, a boxed id, an array of LabeledextractDTO and a name, all
 * nullable. Its equals and hashCode descend into the nested file bean and into each array element.
 * The static typeDesc tells the Axis bean serializer how all four properties map to XML elements.
 */
public class RawbioassayDTO  implements java.io.Serializable {
    /**
     * A nested bean whose own equals and hashCode, and through it FileUploadTypeVO's, feed into
     * this object's results.
     */
    private at.ixdavan.genome.marsclientaxis.generated.FileUploadDTO fileUploadDTO;

    private java.lang.Long id;

    /**
     * The caller's array is kept by reference. The getter returns it as is, so a caller who
     * changes elements also changes this bean's equality and hash.
     */
    private at.ixdavan.genome.marsclientaxis.generated.LabeledextractDTO[] labeledextractDTOs;

    private java.lang.String name;

    public RawbioassayDTO() {
    }

    /**
     * Parameters follow the alphabetical field order: file, id, extracts, name. Each may be null.
     */
    public RawbioassayDTO(
           at.ixdavan.genome.marsclientaxis.generated.FileUploadDTO fileUploadDTO,
           java.lang.Long id,
           at.ixdavan.genome.marsclientaxis.generated.LabeledextractDTO[] labeledextractDTOs,
           java.lang.String name) {
           this.fileUploadDTO = fileUploadDTO;
           this.id = id;
           this.labeledextractDTOs = labeledextractDTOs;
           this.name = name;
    }


    /**
     * Gets the fileUploadDTO value for this RawbioassayDTO.
     * 
     * @return fileUploadDTO
     */
    public at.ixdavan.genome.marsclientaxis.generated.FileUploadDTO getFileUploadDTO() {
        return fileUploadDTO;
    }


    /**
     * Sets the fileUploadDTO value for this RawbioassayDTO.
     * 
     * @param fileUploadDTO
     */
    public void setFileUploadDTO(at.ixdavan.genome.marsclientaxis.generated.FileUploadDTO fileUploadDTO) {
        this.fileUploadDTO = fileUploadDTO;
    }


    /**
     * Gets the id value for this RawbioassayDTO.
     * 
     * @return id
     */
    public java.lang.Long getId() {
        return id;
    }


    /**
     * Sets the id value for this RawbioassayDTO.
     * 
     * @param id
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }


    /**
     * Gets the labeledextractDTOs value for this RawbioassayDTO.
     * 
     * @return labeledextractDTOs
     */
    public at.ixdavan.genome.marsclientaxis.generated.LabeledextractDTO[] getLabeledextractDTOs() {
        return labeledextractDTOs;
    }


    /**
     * Sets the labeledextractDTOs value for this RawbioassayDTO.
     * 
     * @param labeledextractDTOs
     */
    public void setLabeledextractDTOs(at.ixdavan.genome.marsclientaxis.generated.LabeledextractDTO[] labeledextractDTOs) {
        this.labeledextractDTOs = labeledextractDTOs;
    }


    /**
     * Gets the name value for this RawbioassayDTO.
     * 
     * @return name
     */
    public java.lang.String getName() {
        return name;
    }


    /**
     * Sets the name value for this RawbioassayDTO.
     * 
     * @param name
     */
    public void setName(java.lang.String name) {
        this.name = name;
    }

    /**
     * Set to the compared object for the length of an equals call and null otherwise. It lets a
     * re-entrant call on this instance recognise itself.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof RawbioassayDTO)) return false;
        RawbioassayDTO other = (RawbioassayDTO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // Only a nested call on this instance during a running comparison reaches this branch. It
        // returns true just for that same object, which ends the recursion.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Every property must be null on both sides or equal. The file bean is compared with
        // FileUploadDTO.equals, and the extract arrays with Arrays.equals, element by element
        // through LabeledextractDTO.equals. Two arrays [id 1, id 2] and [id 2, id 1] differ,
        // because order matters.
        _equals = true && 
            ((this.fileUploadDTO==null && other.getFileUploadDTO()==null) || 
             (this.fileUploadDTO!=null &&
              this.fileUploadDTO.equals(other.getFileUploadDTO()))) &&
            ((this.id==null && other.getId()==null) || 
             (this.id!=null &&
              this.id.equals(other.getId()))) &&
            ((this.labeledextractDTOs==null && other.getLabeledextractDTOs()==null) || 
             (this.labeledextractDTOs!=null &&
              java.util.Arrays.equals(this.labeledextractDTOs, other.getLabeledextractDTOs()))) &&
            ((this.name==null && other.getName()==null) || 
             (this.name!=null &&
              this.name.equals(other.getName())));
        __equalsCalc = null;
        return _equals;
    }

    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds the hashes of the non-null properties, including the nested file
        // bean's whole hash. Int overflow wraps around.
        int _hashCode = 1;
        if (getFileUploadDTO() != null) {
            _hashCode += getFileUploadDTO().hashCode();
        }
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        if (getLabeledextractDTOs() != null) {
            // Iterates the extracts through reflection and adds each element's hash, skipping
            // nulls and nested arrays. Unlike equals, the sum ignores order, so [id 1, id 2] and
            // [id 2, id 1] hash alike.
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getLabeledextractDTOs());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getLabeledextractDTOs(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getName() != null) {
            _hashCode += getName().hashCode();
        }
        // The flag is reset so that later calls compute a full hash instead of returning 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(RawbioassayDTO.class, true);

    static {
        // Registers the XML type and four nillable, unqualified elements in field order. The file
        // bean and the extracts use service-namespace types, and id and name use SOAP encoding
        // types.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "RawbioassayDTO"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fileUploadDTO");
        elemField.setXmlName(new javax.xml.namespace.QName("", "fileUploadDTO"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "FileUploadDTO"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("id");
        elemField.setXmlName(new javax.xml.namespace.QName("", "id"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "long"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("labeledextractDTOs");
        elemField.setXmlName(new javax.xml.namespace.QName("", "labeledextractDTOs"));
        // The array property is described with the XML type of a single LabeledextractDTO element.
        elemField.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "LabeledextractDTO"));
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
        // Returns the static descriptor shared by every serializer and deserializer below.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // A new BeanSerializer per call built on typeDesc. The mechType argument has no effect.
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
        // A new BeanDeserializer per call built on typeDesc. The mechType argument has no effect.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
