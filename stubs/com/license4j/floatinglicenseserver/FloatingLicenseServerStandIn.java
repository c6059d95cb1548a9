/*
 * Stand-in for the floating license server, a host that can't be had here. It listens on loopback only,
 * loads its licenses and the clients that hold them from a data file, and answers each license list query
 * with them. It grants nothing: it has no lease handling at all.
 * Start: FloatingLicenseServerStandIn <port> <data file>
 */
package com.license4j.floatinglicenseserver;

import com.license4j.FloatingLicenseServer;
import com.license4j.MessageObject;
import com.license4j.floatinglicenseserver.data.FloatingClient;
import com.license4j.floatinglicenseserver.data.FloatingLicense;
import com.license4j.floatinglicenseserver.data.LicenseList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class FloatingLicenseServerStandIn {

    public static void main(String[] args) throws IOException, ParseException {
        LicenseList licenses = load(args[1]);
        serve(new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress()), licenses);
    }

    /**
     * Reads the data file: "license;name;edition;version;expire date (yyyy-MM-dd, empty for none);count" lines,
     * each followed by the "client;username;hostname;issue time (yyyy-MM-dd HH:mm)" lines of its clients.
     */
    public static LicenseList load(String file) throws IOException, ParseException {
        LicenseList licenses = new LicenseList();
        FloatingLicense license = null;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] fields = line.split(";", -1);
            if (fields[0].equals("license")) {
                license = new FloatingLicense(fields[1], fields[2], fields[3],
                        fields[4].isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(fields[4]), Integer.parseInt(fields[5]));
                licenses.addLicense(license);
            } else if (fields[0].equals("client")) {
                license.getClientList().addClient(new FloatingClient(fields[1], fields[2], new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(fields[3])));
            }
        }
        return licenses;
    }

    // Answers one connection at a time until the server socket is closed
    public static void serve(ServerSocket serverSocket, LicenseList licenses) throws IOException {
        while (true) {
            Socket socket = serverSocket.accept();
            try {
                MessageObject message = (MessageObject) new ObjectInputStream(socket.getInputStream()).readObject();
                ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                out.writeObject(message.getAction() == FloatingLicenseServer.ACTION_LICENSE_LIST ? licenses : null);
                out.flush();
            } catch (IOException | ClassNotFoundException ex) {
                System.err.println("Query not answered: " + ex);
            } finally {
                socket.close();
            }
        }
    }
}
