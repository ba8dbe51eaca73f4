package com.dravovex.support.exception;

/** A media server could not be reached or did not answer a request. */
public class RemoteLibraryAccessException extends Exception {
    public RemoteLibraryAccessException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying error as the cause.
     */
    public RemoteLibraryAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
