package com.license4j;

/**
 * Default implementation of the OnlineLicenseKeyCheckTimerHandler,
 * prints out a message in error stream and optionally exits.
 * You can write your own OnlineLicenseKeyCheckTimerHandler for your application.
 */
public class DefaultOnlineLicenseKeyCheckTimerHandlerImpl implements OnlineLicenseKeyCheckTimerHandler {
    /**
     * Text printed to the error stream by run; null means nothing is printed.
     */
    private final String message;
    // Set to true if you want JVM to exit immediately after the message is printed out,
    // but you can do whatever you want if it is false.
    private final boolean exitSoftware;

    public DefaultOnlineLicenseKeyCheckTimerHandlerImpl(String msg, boolean exitSoftware) {
        this.message = msg;
        this.exitSoftware = exitSoftware;
    }

    @Override
    public void run() {
        if (message != null)
            System.err.println(message);
        // Exit does not depend on the message; System.exit(0) ends the JVM with status 0.
        if (exitSoftware) {
            System.exit(0);
        }
    }
}
