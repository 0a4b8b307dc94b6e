package net.brireto.yena.common.configuration.exceptions;

/**
 * Unchecked, thrown when a path has no extension to choose a loader by.
 */
public class UnsupportedExtensionException extends RuntimeException {

    public UnsupportedExtensionException(String message) {
        super(message);
    }
}
