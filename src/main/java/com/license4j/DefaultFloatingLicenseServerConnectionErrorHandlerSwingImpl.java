package com.license4j;

import javax.swing.JOptionPane;

/**
 * This is the default implementation of the FloatingLicenseServerConnectionErrorHandler using Java swing component
 * to launch JOptionPane to display the error message.
 * You can always code the default implementation of DefaultFloatingLicenseServerConnectionErrorHandlerImpl class
 * to print out the error message on Console screen instead. You may also code your own FloatingLicenseServerConnectionErrorHandler
 * implementation to suite your application.
 */
public class DefaultFloatingLicenseServerConnectionErrorHandlerSwingImpl implements FloatingLicenseServerConnectionErrorHandler {
    // Message to show when this is triggered by the licensing module.
    private final String message;
    // Set to true if you want JVM to exit immediately after the message box is closed,
    // but you can do whatever you want if it is false.
    private final boolean exitSoftware;

    /**
     * A null msg is allowed and makes run show no dialog.
     */
    public DefaultFloatingLicenseServerConnectionErrorHandlerSwingImpl(String msg, boolean exitSoftware) {
        this.message = msg;
        this.exitSoftware = exitSoftware;
    }

    @Override
    public void run() {
        // The modal dialog blocks until closed, so the exit below waits for the user. It needs a
        // display; JOptionPane throws HeadlessException in a headless JVM.
        if (message != null)
            JOptionPane.showMessageDialog(null, message, "Warning", JOptionPane.WARNING_MESSAGE);
        // Runs even when no dialog was shown.
        if (exitSoftware) {
            System.exit(0);
        }
    }
}
