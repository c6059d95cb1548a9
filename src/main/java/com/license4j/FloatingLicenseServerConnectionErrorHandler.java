package com.license4j;

/**
 * Called by the licensing module when the floating license server can't be reached.
 */
public interface FloatingLicenseServerConnectionErrorHandler {

    void run();
}
