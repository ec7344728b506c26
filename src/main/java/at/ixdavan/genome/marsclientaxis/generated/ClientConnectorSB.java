/**
 * ClientConnectorSB.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package at.ixdavan.genome.marsclientaxis.generated;

/**
 * Declares the seven remote operations of the MARS client connector that the SOAP binding stub
 * implements, and each may throw RemoteException. Each takes a string first argument; login takes
 * a second string, getExperiments takes nothing more, and the other five take a long. Two
 * operations return a DataHandler, login returns a string, and the rest return DTO arrays.
 */
public interface ClientConnectorSB extends java.rmi.Remote {
    public java.lang.String login(java.lang.String in0, java.lang.String in1) throws java.rmi.RemoteException;
    public at.ixdavan.genome.marsclientaxis.generated.ExperimentDTO[] getExperiments(java.lang.String in0) throws java.rmi.RemoteException;
    public at.ixdavan.genome.marsclientaxis.generated.ExperimentClassDTO[] getExperimentClasses(java.lang.String in0, long in1) throws java.rmi.RemoteException;
    public at.ixdavan.genome.marsclientaxis.generated.TRawbioassayDTO[] getTransformedRawbioassays(java.lang.String in0, long in1) throws java.rmi.RemoteException;
    public javax.activation.DataHandler getTransformedRawbioassayData(java.lang.String in0, long in1) throws java.rmi.RemoteException;
    public at.ixdavan.genome.marsclientaxis.generated.SubexperimentDTO[] getSubexperiments(java.lang.String in0, long in1) throws java.rmi.RemoteException;
    public javax.activation.DataHandler getRawbioassayData(java.lang.String in0, long in1) throws java.rmi.RemoteException;
}
