package com.license4j;

/**
 * Called by the licensing module when the timed online license key check fails.
 */
public interface OnlineLicenseKeyCheckTimerHandler {

    void run();
}
