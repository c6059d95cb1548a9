package com.license4j;

/**
 * Default implementation of the FloatingLicenseServerConnectionErrorHandler,
 * prints out a message in error stream. You can write your own FloatingLicenseServerConnectionErrorHandler for your application.
 */
public class DefaultFloatingLicenseServerConnectionErrorHandlerImpl implements FloatingLicenseServerConnectionErrorHandler {
    // Message to show or print out when this is triggered by the licensing module.
    private final String message;
    // Set to true if you want JVM to exit immediately after the message is printed out,
    // but you can do whatever you want if it is false.
    private final boolean exitSoftware;

    /**
     * A null msg is allowed and makes run print nothing.
     */
    public DefaultFloatingLicenseServerConnectionErrorHandlerImpl(String msg, boolean exitSoftware) {
        this.message = msg;
        this.exitSoftware = exitSoftware;
    }

    @Override
    public void run() {
        if (message != null)
            System.err.println(message);
        // Exit does not depend on the message; the JVM ends with status 0 and this call never
        // returns.
        if (exitSoftware) {
            System.exit(0);
        }
    }
}
