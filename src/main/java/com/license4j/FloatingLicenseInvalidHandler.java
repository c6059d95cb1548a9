package com.license4j;

/**
 * Called by the licensing module when the floating license is found invalid.
 */
public interface FloatingLicenseInvalidHandler {

    void run();
}
