/**
 * PromoSerPromoSerSOAPPortType.java
 *
 * Written in the form of the Apache Axis 1.4 WSDL2Java emitter.
 */

package at.ixdavan.genome.genesis.promoser;

/**
 * The port of the PromoSer service: submitJob takes the request as "key=value" strings (acc,
 * from, to, supp, qual and seven further, unused ones) and answers the URL of the result XML.
 */
public interface PromoSerPromoSerSOAPPortType extends java.rmi.Remote {
    /**
     * The twelve strings are positional, each a whole "key=value"; unused ones still hold their
     * places. Transport failures come back as RemoteException.
     */
    public java.lang.String submitJob(java.lang.String in0, java.lang.String in1, java.lang.String in2, java.lang.String in3, java.lang.String in4, java.lang.String in5, java.lang.String in6, java.lang.String in7, java.lang.String in8, java.lang.String in9, java.lang.String in10, java.lang.String in11) throws java.rmi.RemoteException;
}
