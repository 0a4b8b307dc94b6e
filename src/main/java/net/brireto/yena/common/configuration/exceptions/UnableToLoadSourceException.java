/*
 * Unchecked exception taking a message and optional cause; as a RuntimeException, callers need not
 * declare it.
 */
package net.brireto.yena.common.configuration.exceptions;

public class UnableToLoadSourceException extends RuntimeException {

    public UnableToLoadSourceException(String message) {
        super(message);
    }

    public UnableToLoadSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
