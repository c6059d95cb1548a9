package com.license4j;

import com.license4j.floatinglicenseserver.data.ClientList;
import com.license4j.floatinglicenseserver.data.FloatingClient;
import com.license4j.floatinglicenseserver.data.FloatingLicense;
import com.license4j.floatinglicenseserver.data.LicenseList;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Calendar;

/**
 * This example illustrates to get the list of floating licenses accessed from a
 * floating license server.
 * <p>
 * The class reads given server name and port number, makes a query to the
 * server and prints the licenses currently used from that server as XML.
 * </p>
 */
public class FloatingLicenseServerQueryOpenLM {

    /**
     * Entry point of the application.
     * @param args a single argument of the form ServerName:PortNumber
     */
    public static void main(final String[] args) {

        String serverName = null;
        int portNumber = 0;

        if (args.length == 1) {
            final String arg = args[0];
            if (arg.indexOf(":") != -1) {
                serverName = arg.substring(0, arg.indexOf(":"));
                try {
                    portNumber = Integer.parseInt(arg.substring(arg.indexOf(":") + 1, arg.length()));
                } catch (NumberFormatException ex) {
                    //Silently
                }
            }
        }

        if (serverName != null && portNumber >= 1 && portNumber <= 65535) {

            final Calendar calendar = Calendar.getInstance();
            final long currOffset = calendar.getTimeZone().getOffset(calendar.getTimeInMillis());
            final String lineSeparator = System.getProperty("line.separator");

            final StringBuilder buf = new StringBuilder();
            buf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
            buf.append(lineSeparator);
            buf.append("<SERVER");
            buf.append(lineSeparator);
            buf.append("\t");
            buf.append("name=\"");
            buf.append(serverName);
            buf.append("\"");
            buf.append(lineSeparator);
            buf.append("\t");
            buf.append("port=\"");
            buf.append(portNumber);
            buf.append("\"");
            buf.append(lineSeparator);
            buf.append("\t");
            buf.append("request_time_utc=\"");
            buf.append(calendar.getTimeInMillis() - currOffset);
            buf.append("\"");
            buf.append(lineSeparator);

            try {

                final LicenseList licenseList = FloatingLicenseServer.query(serverName, portNumber, 5000);
                if (licenseList != null) {

                    buf.append("\t");
                    buf.append("server_status=\"ok\">");
                    buf.append(lineSeparator);
                    for (int i = 0; i < licenseList.size(); i++) {

                        final FloatingLicense floatingLicense = licenseList.getLicenseByIndex(i);

                        buf.append("\t");
                        buf.append("<FEATURE");
                        buf.append(lineSeparator);
                        buf.append("\t\t");
                        buf.append("name=\"");
                        buf.append(floatingLicense.getProductName());
                        if (floatingLicense.getProductEdition() != null && !floatingLicense.getProductEdition().isEmpty()) {
                            buf.append(" ");
                            buf.append(floatingLicense.getProductEdition());
                        }
                        if (floatingLicense.getProductVersion() != null && !floatingLicense.getProductVersion().isEmpty()) {
                            buf.append(" ");
                            buf.append(floatingLicense.getProductVersion());
                        }

                        buf.append("\"");
                        buf.append(lineSeparator);
                        buf.append("\t\t");
                        buf.append("vendor=\"unknown\"");
                        buf.append(lineSeparator);
                        buf.append("\t\t");
                        buf.append("exp_date_utc=\"");
                        if (floatingLicense.getLicenseExpireDate() != null) {
                            buf.append(floatingLicense.getLicenseExpireDate().getTime());
                        } else {
                            // No expiration date is 1-jan-0
                            buf.append("1-jan-0");
                        }

                        buf.append("\"");
                        buf.append(lineSeparator);
                        buf.append("\t\t");
                        buf.append("total=\"");
                        buf.append(floatingLicense.getLicenseCount());
                        buf.append("\"");
                        buf.append(lineSeparator);
                        buf.append("\t\t");
                        buf.append("inuse=\"");
                        buf.append(floatingLicense.getLicenseUsageCount());
                        buf.append("\"");
                        buf.append(lineSeparator);
                        buf.append("\t\t");
                        buf.append("license_type=\"Floating\">");
                        buf.append(lineSeparator);

                        // Users
                        final ClientList clientList = floatingLicense.getClientList();
                        for (int j = 0; j < clientList.size(); j++) {
                            final FloatingClient floatingClient = clientList.getClientByIndex(j);
                            buf.append("\t\t");
                            buf.append("<USER");
                            buf.append(lineSeparator);
                            buf.append("\t\t\t");
                            buf.append("name=\"");
                            buf.append(floatingClient.getUsername());
                            buf.append("\"");
                            buf.append(lineSeparator);
                            buf.append("\t\t\t");
                            buf.append("workstation=\"");
                            buf.append(floatingClient.getHostname());
                            buf.append("\"");
                            buf.append(lineSeparator);
                            buf.append("\t\t\t");
                            buf.append("start_time_utc=\"");
                            buf.append(floatingClient.getIssuetime().getTime());
                            buf.append("\"");
                            buf.append(lineSeparator);
                            buf.append("\t\t\t");
                            buf.append("number_of_lics=\"1\"");
                            buf.append(lineSeparator);
                            buf.append("\t\t\t");
                            buf.append("linger_time=\"");
                            buf.append("0");
                            buf.append("\"");
                            buf.append(lineSeparator);
                            buf.append("\t\t\t");
                            buf.append("borrowed=\"true\"");
                            buf.append(lineSeparator);
                            buf.append("\t\t");
                            buf.append("/>");
                            buf.append(lineSeparator);
                        }

                        buf.append("\t");
                        buf.append("</FEATURE>");
                        buf.append(lineSeparator);

                    }

                    buf.append("</SERVER>");

                } else {
                    buf.append("\t");
                    buf.append("server_status=\"ok\">");
                    buf.append(lineSeparator);
                    buf.append("</SERVER>");
                }

            } catch (UnknownHostException ex) {
                buf.append("\t");
                buf.append("server_status=\"Connection error: Unknown host.\">");
                buf.append(lineSeparator);
                buf.append("</SERVER>");
            } catch (IOException ex) {
                buf.append("\t");
                buf.append("server_status=\"Connection error: IO exception.\">");
                buf.append(lineSeparator);
                buf.append("</SERVER>");
            }

            System.out.println(buf.toString());

        } else if (portNumber >= 1 && portNumber <= 65535) {
            System.err.println("Error, server to connect must be given as ServerName:PortNumber.");
        } else {
            System.err.println("Error, server to connect must be given as ServerName:PortNumber. Port number is invalid.");
        }
    }

}
