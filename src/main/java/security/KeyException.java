/*
 * Checked exception for key failures, built from either a message or the underlying cause.
 */
package security;

/** The device key could not be loaded, created or used for signing. */
public class KeyException extends Exception {

    public KeyException(String message) {
        super(message);
    }

    public KeyException(Throwable cause) {
        super(cause);
    }
}
