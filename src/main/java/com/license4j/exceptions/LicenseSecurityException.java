package com.license4j.exceptions;

/**
 * Thrown when a key, signature or cipher can't be made or used.
 */
public class LicenseSecurityException extends Exception {

    private static final long serialVersionUID = 1L;

    public LicenseSecurityException(String message) {
        super(message);
    }
}
