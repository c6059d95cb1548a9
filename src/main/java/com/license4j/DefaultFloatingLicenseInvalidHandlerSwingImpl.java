package com.license4j;

import javax.swing.JOptionPane;

/**
 * This is the default implementation of the FloatingLicenseInvalidHandler using Java swing component
 * to launch JOptionPane to display the error message.
 * You can always code the default implementation of DefaultFloatingLicenseInvalidHandlerImpl class
 * to print out the error message on Console screen instead. You may also code your own FloatingLicenseInvalidHandler
 * implementation to suite your application.
 */
public class DefaultFloatingLicenseInvalidHandlerSwingImpl implements FloatingLicenseInvalidHandler {
    // Message to show when this is triggered by the licensing module.
    private final String message;
    // Set to true if you want JVM to exit immediately after the message box is closed,
    // but you can do whatever you want if it is false.
    private final boolean exitSoftware;

    /**
     * A null msg is allowed and makes run show no dialog.
     */
    public DefaultFloatingLicenseInvalidHandlerSwingImpl(String msg, boolean exitSoftware) {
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
