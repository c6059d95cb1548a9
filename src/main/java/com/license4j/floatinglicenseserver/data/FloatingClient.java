package com.license4j.floatinglicenseserver.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A client holding a floating license: who, on which host, since when.
 */
public class FloatingClient implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String username;
    private final String hostname;
    private final Date issuetime;

    public FloatingClient(String username, String hostname, Date issuetime) {
        this.username = username;
        this.hostname = hostname;
        this.issuetime = issuetime;
    }

    public String getUsername() {
        return username;
    }

    public String getHostname() {
        return hostname;
    }

    public Date getIssuetime() {
        return issuetime;
    }
}
