package at.ixdavan.genome.genesis.plugins;

/**
 * Thrown by a data reader when its input can not be opened or closed.
 */
public class GenesisIOException extends Exception {

    /**
     * @param message what went wrong
     */
    public GenesisIOException(String message) {
        // The message is the exception's detail message. No cause is attached.
        super(message);
    }
}
