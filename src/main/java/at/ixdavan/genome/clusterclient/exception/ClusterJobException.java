package at.ixdavan.genome.clusterclient.exception;

/**
 * ClusterJob Exception.
 * If the Cluster Server has issues with data within an message
 * the Service will return this Exception
 * since this extends the normal Java Exception class it has all
 * getMessage methods
 */
public class ClusterJobException extends Exception {

    /**
     * constructor with a message
     * @param a_msg
     */
    public ClusterJobException(String a_msg) {
        // Message only; getCause returns null for exceptions built this way.
        super(a_msg);

    }

    /**
     * Constructor which allows setting the exceptionmessage and the cause
     * @param a_msg
     * @param a_exception
     */
    public ClusterJobException(String a_msg, Exception a_exception) {
        // Keeps the underlying exception as the cause, so its stack trace stays reachable through
        // getCause.
        super(a_msg, a_exception);
    }

    /**
     * get the exceptionmessage.
     * @return the Exceptionmessage
     */
    public String getExceptionMessage() {
        // Returns exactly what getMessage returns, including null if null was passed in.
        return super.getMessage();
    }



    private static final long serialVersionUID = 1L;


}
