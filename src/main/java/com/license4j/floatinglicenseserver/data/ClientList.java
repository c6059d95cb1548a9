package com.license4j.floatinglicenseserver.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The clients that hold a floating license.
 */
public class ClientList implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<FloatingClient> clients = new ArrayList<FloatingClient>();

    public void addClient(FloatingClient client) {
        clients.add(client);
    }

    public int size() {
        return clients.size();
    }

    public FloatingClient getClientByIndex(int index) {
        return clients.get(index);
    }
}
