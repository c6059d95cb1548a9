package com.license4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.license4j.floatinglicenseserver.FloatingLicenseServerStandIn;
import com.license4j.floatinglicenseserver.data.LicenseList;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;

public class FloatingLicenseServerQueryOpenLMTest {

    @Rule
    public CapturedStreams streams = new CapturedStreams();

    @Test
    public void printsTheServersLicensesAndUsersAsXml() throws Exception {
        final ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        final LicenseList licenses = FloatingLicenseServerStandIn.load("stubs/floating-licenses.txt");
        Thread server = new Thread(() -> {
            try {
                FloatingLicenseServerStandIn.serve(serverSocket, licenses);
            } catch (IOException closed) {
            }
        });
        server.setDaemon(true);
        server.start();
        try {
            FloatingLicenseServerQueryOpenLM.main(new String[]{"127.0.0.1:" + serverSocket.getLocalPort()});
        } finally {
            serverSocket.close();
        }

        long expires = new SimpleDateFormat("yyyy-MM-dd").parse("2027-06-30").getTime();
        assertInOrder(streams.out(), "server_status=\"ok\">",
                "<FEATURE", "name=\"Report Designer Professional 2.1\"", "exp_date_utc=\"" + expires + "\"", "total=\"5\"", "inuse=\"2\"",
                "<USER", "name=\"alice\"", "workstation=\"ws-alice\"", "<USER", "name=\"bob\"", "</FEATURE>",
                "<FEATURE", "name=\"Report Viewer\"", "exp_date_utc=\"1-jan-0\"", "total=\"10\"", "inuse=\"1\"",
                "<USER", "name=\"carol\"", "workstation=\"laptop-carol\"", "</FEATURE>", "</SERVER>");
    }

    @Test
    public void refusesAnArgumentWithoutPortOrWithAnInvalidPort() {
        FloatingLicenseServerQueryOpenLM.main(new String[]{"localhost"});
        FloatingLicenseServerQueryOpenLM.main(new String[]{"localhost:65536"});

        String message = "Error, server to connect must be given as ServerName:PortNumber. Port number is invalid." + System.lineSeparator();
        assertEquals(message + message, streams.err());
        assertEquals("", streams.out());
    }

    @Test
    public void reportsAConnectionErrorWhenNothingListens() throws IOException {
        ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        serverSocket.close();

        FloatingLicenseServerQueryOpenLM.main(new String[]{"127.0.0.1:" + serverSocket.getLocalPort()});

        assertTrue(streams.out().contains("server_status=\"Connection error: IO exception.\">"));
    }

    private static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int index = text.indexOf(part, from);
            assertTrue(part + " after position " + from + " in " + text, index != -1);
            from = index + part.length();
        }
    }
}
