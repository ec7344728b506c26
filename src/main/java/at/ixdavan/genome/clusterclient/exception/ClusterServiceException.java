package at.ixdavan.genome.clusterclient.exception;

/**
 * ClusterService Exception.
 * If the Cluster Server has issues with connection
 * the Service will return this Exception
 */
public class ClusterServiceException extends Exception {


	private static final long serialVersionUID = 1L;

	/**
     * constructor with a message
     * @param a_msg
     */
    public ClusterServiceException(String a_msg) {
        super(a_msg);

    }


    /**
     * get the exceptionmessage.
     * @return the Exceptionmessage
     */
    public String getExceptionMessage() {
        // Same value as getMessage; null after the empty constructor.
        return super.getMessage();
    }


	/**
	 * Empty constructor
	 */
	public ClusterServiceException() {
	}


	/**
	 * @param cause
	 */
	public ClusterServiceException(Throwable cause) {
		// The message becomes the cause's toString, or null when the cause is null, as Throwable
		// defines.
		super(cause);
	}


	/**
	 *
	 * @param message
	 * @param cause
	 */
	public ClusterServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
