package com.license4j;

import com.license4j.floatinglicenseserver.data.LicenseList;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * Client of a floating license server: serialized objects over a socket, a MessageObject out and the answer back.
 */
public class FloatingLicenseServer {

    /**
     * Action of the MessageObject that asks the server for the list of its licenses and their clients.
     */
    public static final int ACTION_LICENSE_LIST = 8;

    // Identifies this client to the server
    private static final long CLIENT_ID = new Random().nextLong();

    /**
     * Asks the server which licenses it serves and who uses them.
     *
     * @param host the server's host name or address
     * @param port the server's port
     * @param timeoutMillis the connect and read timeout
     * @return the license list, or null when the server has none
     */
    public static LicenseList query(String host, int port, int timeoutMillis) throws UnknownHostException, IOException {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), timeoutMillis);
            socket.setSoTimeout(timeoutMillis);
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(new MessageObject(ACTION_LICENSE_LIST, null, CLIENT_ID));
            out.flush();
            return (LicenseList) new ObjectInputStream(socket.getInputStream()).readObject();
        } catch (ClassNotFoundException ex) {
            throw new IOException(ex);
        }
    }
}
