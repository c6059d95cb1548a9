package com.license4j;

/**
 * Default implementation of the FloatingLicenseInvalidHandler,
 * prints out a message in error stream. You can write your own FloatingLicenseInvalidHandler for your application.
 */
public class DefaultFloatingLicenseInvalidHandlerImpl implements FloatingLicenseInvalidHandler {
    // Message to show or print out when this is triggered by the licensing module.
    private final String message;
    // Set to true if you want JVM to exit immediately after the message is printed out,
    // but you can do whatever you want if it is false.
    private final boolean exitSoftware;

    /**
     * A null msg is allowed and makes run print nothing.
     */
    public DefaultFloatingLicenseInvalidHandlerImpl(String msg, boolean exitSoftware) {
        this.message = msg;
        this.exitSoftware = exitSoftware;
    }

    @Override
    public void run() {
        if (message != null)
            System.err.println(message);
        // Exit does not depend on the message; System.exit(0) ends the JVM with status 0 and never
        // returns.
        if (exitSoftware) {
            System.exit(0);
        }
    }
}
