package com.license4j.floatinglicenseserver.data;

import java.io.Serializable;
import java.util.Date;

/**
 * A floating license a server serves, with the clients that use it.
 */
public class FloatingLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String productName;
    private final String productEdition;
    private final String productVersion;
    private final Date licenseExpireDate;
    private final int licenseCount;
    private final ClientList clientList = new ClientList();

    /**
     * @param licenseExpireDate the expire date, or null for none
     * @param licenseCount how many clients may use it at once
     */
    public FloatingLicense(String productName, String productEdition, String productVersion, Date licenseExpireDate, int licenseCount) {
        this.productName = productName;
        this.productEdition = productEdition;
        this.productVersion = productVersion;
        this.licenseExpireDate = licenseExpireDate;
        this.licenseCount = licenseCount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductEdition() {
        return productEdition;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public Date getLicenseExpireDate() {
        return licenseExpireDate;
    }

    public int getLicenseCount() {
        return licenseCount;
    }

    /**
     * @return how many clients use it now
     */
    public int getLicenseUsageCount() {
        return clientList.size();
    }

    public ClientList getClientList() {
        return clientList;
    }
}
