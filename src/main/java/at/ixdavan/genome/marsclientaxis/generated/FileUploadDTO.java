/**
 * FileUploadDTO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Bean describing an uploaded file through a category, a nested FileUploadTypeVO, a filename and a
 * boxed id, all nullable. RawbioassayDTO refers to one of these. Equality and hashing fold in the
 * nested type object through that object's own equals and hashCode, and typeDesc drives the Axis
 * XML mapping.
 */
public class FileUploadDTO  implements java.io.Serializable {
    private java.lang.String category;

    /**
     * Held by reference. Changing the referenced FileUploadTypeVO therefore changes this object's
     * equality and hash as well.
     */
    private at.ixdavan.genome.marsclientaxis.generated.FileUploadTypeVO fileUploadTypeVO;

    private java.lang.String filename;

    private java.lang.Long id;

    public FileUploadDTO() {
    }

    /**
     * Parameters follow the field order: category, type, filename, id. Any of them may be null.
     */
    public FileUploadDTO(
           java.lang.String category,
           at.ixdavan.genome.marsclientaxis.generated.FileUploadTypeVO fileUploadTypeVO,
           java.lang.String filename,
           java.lang.Long id) {
           this.category = category;
           this.fileUploadTypeVO = fileUploadTypeVO;
           this.filename = filename;
           this.id = id;
    }


    /**
     * Gets the category value for this FileUploadDTO.
     * 
     * @return category
     */
    public java.lang.String getCategory() {
        return category;
    }


    /**
     * Sets the category value for this FileUploadDTO.
     * 
     * @param category
     */
    public void setCategory(java.lang.String category) {
        this.category = category;
    }


    /**
     * Gets the fileUploadTypeVO value for this FileUploadDTO.
     * 
     * @return fileUploadTypeVO
     */
    public at.ixdavan.genome.marsclientaxis.generated.FileUploadTypeVO getFileUploadTypeVO() {
        return fileUploadTypeVO;
    }


    /**
     * Sets the fileUploadTypeVO value for this FileUploadDTO.
     * 
     * @param fileUploadTypeVO
     */
    public void setFileUploadTypeVO(at.ixdavan.genome.marsclientaxis.generated.FileUploadTypeVO fileUploadTypeVO) {
        this.fileUploadTypeVO = fileUploadTypeVO;
    }


    /**
     * Gets the filename value for this FileUploadDTO.
     * 
     * @return filename
     */
    public java.lang.String getFilename() {
        return filename;
    }


    /**
     * Sets the filename value for this FileUploadDTO.
     * 
     * @param filename
     */
    public void setFilename(java.lang.String filename) {
        this.filename = filename;
    }


    /**
     * Gets the id value for this FileUploadDTO.
     * 
     * @return id
     */
    public java.lang.Long getId() {
        return id;
    }


    /**
     * Sets the id value for this FileUploadDTO.
     * 
     * @param id
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }

    /**
     * Set to the object being compared for the length of an equals call and reset to null
     * afterwards. It guards against re-entry on this instance.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof FileUploadDTO)) return false;
        FileUploadDTO other = (FileUploadDTO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            // Only a nested call on this same instance during an active comparison gets here. It
            // returns true only for the identical object, which ends the recursion.
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each property must be null on both sides or equal by its own equals. The
        // fileUploadTypeVO comparison defers to FileUploadTypeVO.equals, so two distinct type
        // objects with the same display name match. A category of "raw" against "norm" makes the
        // whole result false.
        _equals = true && 
            ((this.category==null && other.getCategory()==null) || 
             (this.category!=null &&
              this.category.equals(other.getCategory()))) &&
            ((this.fileUploadTypeVO==null && other.getFileUploadTypeVO()==null) || 
             (this.fileUploadTypeVO!=null &&
              this.fileUploadTypeVO.equals(other.getFileUploadTypeVO()))) &&
            ((this.filename==null && other.getFilename()==null) || 
             (this.filename!=null &&
              this.filename.equals(other.getFilename()))) &&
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
        // Starts at 1 and adds the hash of each non-null property, wrapping silently on int
        // overflow. Objects that are equal by the comparison above get equal sums.
        int _hashCode = 1;
        if (getCategory() != null) {
            _hashCode += getCategory().hashCode();
        }
        if (getFileUploadTypeVO() != null) {
            // Adds the nested object's own hashCode. For a type object with display name "ab" that
            // adds 3106, the value FileUploadTypeVO.hashCode derives for it.
            _hashCode += getFileUploadTypeVO().hashCode();
        }
        if (getFilename() != null) {
            _hashCode += getFilename().hashCode();
        }
        if (getId() != null) {
            _hashCode += getId().hashCode();
        }
        // The flag is cleared so that the next call computes a full hash instead of returning 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(FileUploadDTO.class, true);

    static {
        // Declares the XML type and four nillable, unqualified elements in field order. The string
        // and long properties use SOAP encoding types, and the type property uses the service's
        // FileUploadTypeVO type.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "FileUploadDTO"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("category");
        elemField.setXmlName(new javax.xml.namespace.QName("", "category"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("fileUploadTypeVO");
        elemField.setXmlName(new javax.xml.namespace.QName("", "fileUploadTypeVO"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:marsclientconnector", "FileUploadTypeVO"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("filename");
        elemField.setXmlName(new javax.xml.namespace.QName("", "filename"));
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
        // Returns the single static descriptor prepared in the static block.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Creates a fresh BeanSerializer from the given types and the shared typeDesc. The
        // mechType argument plays no part.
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
        // Creates a fresh BeanDeserializer from the given types and the shared typeDesc. The
        // mechType argument plays no part.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
