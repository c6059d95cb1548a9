package com.license4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.HeadlessException;

import org.junit.Rule;
import org.junit.Test;

public class DefaultHandlersTest {

    @Rule
    public CapturedStreams streams = new CapturedStreams();

    @Test
    public void consoleHandlersPrintTheirMessageOnTheErrorStream() {
        new DefaultFloatingLicenseInvalidHandlerImpl("License invalid.", false).run();
        new DefaultFloatingLicenseServerConnectionErrorHandlerImpl("Server unreachable.", false).run();
        new DefaultOnlineLicenseKeyCheckTimerHandlerImpl("Online check failed.", false).run();
        new DefaultFloatingLicenseInvalidHandlerImpl(null, false).run();
        new DefaultFloatingLicenseServerConnectionErrorHandlerImpl(null, false).run();
        new DefaultOnlineLicenseKeyCheckTimerHandlerImpl(null, false).run();

        String nl = System.lineSeparator();
        assertEquals("License invalid." + nl + "Server unreachable." + nl + "Online check failed." + nl, streams.err());
    }

    @Test
    public void swingHandlersShowTheirMessageWithJOptionPane() {
        assertHeadless(new DefaultFloatingLicenseInvalidHandlerSwingImpl("License invalid.", false)::run);
        assertHeadless(new DefaultFloatingLicenseServerConnectionErrorHandlerSwingImpl("Server unreachable.", false)::run);
        new DefaultFloatingLicenseInvalidHandlerSwingImpl(null, false).run();
        new DefaultFloatingLicenseServerConnectionErrorHandlerSwingImpl(null, false).run();
    }

    // This JVM is headless, so reaching the dialog throws
    private static void assertHeadless(Runnable handler) {
        try {
            handler.run();
            fail();
        } catch (HeadlessException expected) {
        }
    }
}
