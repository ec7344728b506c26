/**
 * JClusterJobVO.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.clusterclient.soap;

/**
 * A job as it travels through the cluster SOAP service: a serializable bean whose nine properties
 * Axis reads and writes through the getters and setters, using the field table built in the static
 * block. equals and hashCode compare by content, with arrays compared element by element.
 */
public class JClusterJobVO  implements java.io.Serializable {
    /**
     * Sent as a required xsd int with no null state, so a code that was never set reads as 0.
     */
    private int exitCode;

    /**
     * Array properties are held by reference: the setters and the full constructor keep the
     * caller's array and the getters hand back that same array. Changing it afterwards changes
     * this object, including its equals and hashCode results.
     */
    private java.lang.String[] inputFileNames;

    private java.lang.String jobId;

    private java.lang.String jobType;

    private java.lang.String[] parameterJobIds;

    private java.lang.String[] parameterNames;

    /**
     * The only array of primitives; hashCode reaches its elements boxed as Integer, whose hash is
     * the int value itself.
     */
    private int[] parameterTypes;

    private java.lang.String[] parameterValues;

    /**
     * Required xsd int like exitCode, 0 until set.
     */
    private int status;

    /**
     * Leaves every reference field null and both ints 0, so a caller or deserializer must fill
     * them through the setters.
     */
    public JClusterJobVO() {
    }

    /**
     * Sets all nine properties in one step. Arguments are stored as given, without copies or
     * checks, so nulls and arrays of differing lengths are accepted.
     */
    public JClusterJobVO(
           int exitCode,
           java.lang.String[] inputFileNames,
           java.lang.String jobId,
           java.lang.String jobType,
           java.lang.String[] parameterJobIds,
           java.lang.String[] parameterNames,
           int[] parameterTypes,
           java.lang.String[] parameterValues,
           int status) {
           this.exitCode = exitCode;
           this.inputFileNames = inputFileNames;
           this.jobId = jobId;
           this.jobType = jobType;
           this.parameterJobIds = parameterJobIds;
           this.parameterNames = parameterNames;
           this.parameterTypes = parameterTypes;
           this.parameterValues = parameterValues;
           this.status = status;
    }


    /**
     * Gets the exitCode value for this JClusterJobVO.
     * 
     * @return exitCode
     */
    public int getExitCode() {
        return exitCode;
    }


    /**
     * Sets the exitCode value for this JClusterJobVO.
     * 
     * @param exitCode
     */
    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }


    /**
     * Gets the inputFileNames value for this JClusterJobVO.
     * 
     * @return inputFileNames
     */
    public java.lang.String[] getInputFileNames() {
        return inputFileNames;
    }


    /**
     * Sets the inputFileNames value for this JClusterJobVO.
     * 
     * @param inputFileNames
     */
    public void setInputFileNames(java.lang.String[] inputFileNames) {
        this.inputFileNames = inputFileNames;
    }


    /**
     * Gets the jobId value for this JClusterJobVO.
     * 
     * @return jobId
     */
    public java.lang.String getJobId() {
        return jobId;
    }


    /**
     * Sets the jobId value for this JClusterJobVO.
     * 
     * @param jobId
     */
    public void setJobId(java.lang.String jobId) {
        this.jobId = jobId;
    }


    /**
     * Gets the jobType value for this JClusterJobVO.
     * 
     * @return jobType
     */
    public java.lang.String getJobType() {
        return jobType;
    }


    /**
     * Sets the jobType value for this JClusterJobVO.
     * 
     * @param jobType
     */
    public void setJobType(java.lang.String jobType) {
        this.jobType = jobType;
    }


    /**
     * Gets the parameterJobIds value for this JClusterJobVO.
     * 
     * @return parameterJobIds
     */
    public java.lang.String[] getParameterJobIds() {
        return parameterJobIds;
    }


    /**
     * Sets the parameterJobIds value for this JClusterJobVO.
     * 
     * @param parameterJobIds
     */
    public void setParameterJobIds(java.lang.String[] parameterJobIds) {
        this.parameterJobIds = parameterJobIds;
    }


    /**
     * Gets the parameterNames value for this JClusterJobVO.
     * 
     * @return parameterNames
     */
    public java.lang.String[] getParameterNames() {
        return parameterNames;
    }


    /**
     * Sets the parameterNames value for this JClusterJobVO.
     * 
     * @param parameterNames
     */
    public void setParameterNames(java.lang.String[] parameterNames) {
        this.parameterNames = parameterNames;
    }


    /**
     * Gets the parameterTypes value for this JClusterJobVO.
     * 
     * @return parameterTypes
     */
    public int[] getParameterTypes() {
        return parameterTypes;
    }


    /**
     * Sets the parameterTypes value for this JClusterJobVO.
     * 
     * @param parameterTypes
     */
    public void setParameterTypes(int[] parameterTypes) {
        this.parameterTypes = parameterTypes;
    }


    /**
     * Gets the parameterValues value for this JClusterJobVO.
     * 
     * @return parameterValues
     */
    public java.lang.String[] getParameterValues() {
        return parameterValues;
    }


    /**
     * Sets the parameterValues value for this JClusterJobVO.
     * 
     * @param parameterValues
     */
    public void setParameterValues(java.lang.String[] parameterValues) {
        this.parameterValues = parameterValues;
    }


    /**
     * Gets the status value for this JClusterJobVO.
     * 
     * @return status
     */
    public int getStatus() {
        return status;
    }


    /**
     * Sets the status value for this JClusterJobVO.
     * 
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Re-entry guard for equals: holds the object under comparison while a comparison runs, and is
     * reset to null when it ends.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized on this object so two threads calling equals on it cannot overwrite each
     * other's guard value. A null or a different type gives false and the same instance gives
     * true; otherwise all nine properties must match.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof JClusterJobVO)) return false;
        JClusterJobVO other = (JClusterJobVO) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A call that re-enters equals on this instance while a comparison is running answers by
        // identity only. It gives true just when asked about the object already being compared,
        // which stops endless recursion.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each reference property matches when both sides are null, or when this side is non-null
        // and equals the other. A null on only one side gives false, since Arrays.equals and
        // String.equals return false against null. Arrays must hold equal elements in the same
        // order, so ["a","b"] and ["b","a"] differ.
        _equals = true && 
            this.exitCode == other.getExitCode() &&
            ((this.inputFileNames==null && other.getInputFileNames()==null) || 
             (this.inputFileNames!=null &&
              java.util.Arrays.equals(this.inputFileNames, other.getInputFileNames()))) &&
            ((this.jobId==null && other.getJobId()==null) || 
             (this.jobId!=null &&
              this.jobId.equals(other.getJobId()))) &&
            ((this.jobType==null && other.getJobType()==null) || 
             (this.jobType!=null &&
              this.jobType.equals(other.getJobType()))) &&
            ((this.parameterJobIds==null && other.getParameterJobIds()==null) || 
             (this.parameterJobIds!=null &&
              java.util.Arrays.equals(this.parameterJobIds, other.getParameterJobIds()))) &&
            ((this.parameterNames==null && other.getParameterNames()==null) || 
             (this.parameterNames!=null &&
              java.util.Arrays.equals(this.parameterNames, other.getParameterNames()))) &&
            ((this.parameterTypes==null && other.getParameterTypes()==null) || 
             (this.parameterTypes!=null &&
              java.util.Arrays.equals(this.parameterTypes, other.getParameterTypes()))) &&
            ((this.parameterValues==null && other.getParameterValues()==null) || 
             (this.parameterValues!=null &&
              java.util.Arrays.equals(this.parameterValues, other.getParameterValues()))) &&
            this.status == other.getStatus();
        // Cleared so the next call on this instance compares normally again.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Re-entry flag for hashCode, set while a hash is being computed.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Sums 1, both ints and the hashes of every non-null property and array element. For example,
     * exitCode 3 and status 2 with all other properties null gives 1 + 3 + 2 = 6. Because array
     * elements are added rather than mixed, reordering an array keeps the hash; this stays
     * consistent with equals, since equal objects still get equal sums.
     */
    public synchronized int hashCode() {
        // A re-entrant call during a running computation contributes 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        _hashCode += getExitCode();
        // Null arrays add nothing; within an array, null elements and elements that are themselves
        // arrays are skipped.
        if (getInputFileNames() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getInputFileNames());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getInputFileNames(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getJobId() != null) {
            _hashCode += getJobId().hashCode();
        }
        if (getJobType() != null) {
            _hashCode += getJobType().hashCode();
        }
        if (getParameterJobIds() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getParameterJobIds());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getParameterJobIds(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getParameterNames() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getParameterNames());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getParameterNames(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        // Array.get boxes each int, so an array {4, 7} adds 4 + 7 = 11.
        if (getParameterTypes() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getParameterTypes());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getParameterTypes(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getParameterValues() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getParameterValues());
                 i++) {
                java.lang.Object obj = java.lang.reflect.Array.get(getParameterValues(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        // The sum may overflow; int addition wraps around, which still gives a usable hash.
        _hashCode += getStatus();
        // Reset so later calls compute a full hash again.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(JClusterJobVO.class, true);

    static {
        // Describes the XML form: the type name the class maps to in the service's namespace, then
        // one element description per property. Each element is unqualified and named exactly like
        // its field.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://127.0.0.1:8080/csaxis/services/Cluster", "JClusterJobVO"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("exitCode");
        elemField.setXmlName(new javax.xml.namespace.QName("", "exitCode"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // The ints are marked not nillable because a primitive has no null to send.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("inputFileNames");
        elemField.setXmlName(new javax.xml.namespace.QName("", "inputFileNames"));
        // For array properties the XML type named is that of the elements: a SOAP-encoded string
        // here, and xsd int for parameterTypes further down.
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        // Reference properties are nillable, so a null field can be carried as a nil element.
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("jobId");
        elemField.setXmlName(new javax.xml.namespace.QName("", "jobId"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("jobType");
        elemField.setXmlName(new javax.xml.namespace.QName("", "jobType"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("parameterJobIds");
        elemField.setXmlName(new javax.xml.namespace.QName("", "parameterJobIds"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("parameterNames");
        elemField.setXmlName(new javax.xml.namespace.QName("", "parameterNames"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("parameterTypes");
        elemField.setXmlName(new javax.xml.namespace.QName("", "parameterTypes"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("parameterValues");
        elemField.setXmlName(new javax.xml.namespace.QName("", "parameterValues"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/encoding/", "string"));
        elemField.setNillable(true);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("status");
        elemField.setXmlName(new javax.xml.namespace.QName("", "status"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the one static description. Every BeanSerializer and BeanDeserializer these
        // methods return holds this same object, so a change made through it reaches all of them.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new BeanSerializer on each call from the given Java and XML types plus
        // typeDesc, which fixes element names and nillability; mechType is not used.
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
        // Counterpart of getSerializer: a new BeanDeserializer on the same description, so what
        // one writes the other reads back. mechType is ignored here too.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
