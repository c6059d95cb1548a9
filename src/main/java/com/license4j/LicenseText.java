package com.license4j;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The content of a license text: key=value lines, the signed fields in a fixed order, then the signature.
 */
public class LicenseText {

    private static final String FEATURE = "feature.";

    private long licenseID;
    private long licenseGenerationDateTime;
    private int licenseFileType;
    private String productID;
    private String productEdition;
    private String productVersion;
    private int licenseValidityPeriod;
    private int licenseMaintenancePeriod;
    private String licensePublicKey;
    private String licenseSignature;
    private final Map<String, String> customSignedFeatures = new TreeMap<String, String>();

    public LicenseText() {
    }

    /**
     * Reads a license text as getContent writes it.
     *
     * @throws NumberFormatException when a number is missing or malformed
     */
    LicenseText(String content) {
        Map<String, String> values = new HashMap<String, String>();
        for (String line : content.split("\r?\n")) {
            int index = line.indexOf('=');
            if (index > 0) {
                values.put(line.substring(0, index), line.substring(index + 1));
                if (line.startsWith(FEATURE)) {
                    customSignedFeatures.put(line.substring(FEATURE.length(), index), line.substring(index + 1));
                }
            }
        }
        licenseID = Long.parseLong(values.get("licenseid"));
        licenseGenerationDateTime = Long.parseLong(values.get("generationdatetime"));
        licenseFileType = Integer.parseInt(values.get("filetype"));
        productID = values.get("productid");
        productEdition = values.get("productedition");
        productVersion = values.get("productversion");
        licenseValidityPeriod = Integer.parseInt(values.get("validityperiod"));
        licenseMaintenancePeriod = Integer.parseInt(values.get("maintenanceperiod"));
        licensePublicKey = values.get("publickey");
        licenseSignature = values.get("signature");
    }

    public long getLicenseID() {
        return licenseID;
    }

    public void setLicenseID(long licenseID) {
        this.licenseID = licenseID;
    }

    /**
     * @return the generation time in milliseconds since 1970
     */
    public long getLicenseGenerationDateTime() {
        return licenseGenerationDateTime;
    }

    public void setLicenseGenerationDateTime(long licenseGenerationDateTime) {
        this.licenseGenerationDateTime = licenseGenerationDateTime;
    }

    /**
     * @return 1 when the public key is part of the signed content, else 0
     */
    public int getLicenseFileType() {
        return licenseFileType;
    }

    public void setLicenseFileType(int licenseFileType) {
        this.licenseFileType = licenseFileType;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductEdition() {
        return productEdition;
    }

    public void setProductEdition(String productEdition) {
        this.productEdition = productEdition;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    /**
     * @return the days from generation the license is valid, 0 for no limit
     */
    public int getLicenseValidityPeriod() {
        return licenseValidityPeriod;
    }

    public void setLicenseValidityPeriod(int days) {
        this.licenseValidityPeriod = days;
    }

    /**
     * @return the days from generation within which released product versions are covered, 0 for no limit
     */
    public int getLicenseMaintenancePeriod() {
        return licenseMaintenancePeriod;
    }

    public void setLicenseMaintenancePeriod(int days) {
        this.licenseMaintenancePeriod = days;
    }

    public void setLicensePublicKey(String licensePublicKey) {
        this.licensePublicKey = licensePublicKey;
    }

    public String getLicenseSignature() {
        return licenseSignature;
    }

    public void setLicenseSignature(String licenseSignature) {
        this.licenseSignature = licenseSignature;
    }

    public String getCustomSignedFeature(String name) {
        return customSignedFeatures.get(name);
    }

    public void setCustomSignedFeature(String name, String value) {
        customSignedFeatures.put(name, value);
    }

    /**
     * @return the signed fields, one key=value line each, in a fixed order
     */
    public String getContentToSign() {
        StringBuilder content = new StringBuilder();
        appendLine(content, "licenseid", licenseID);
        appendLine(content, "generationdatetime", licenseGenerationDateTime);
        appendLine(content, "filetype", licenseFileType);
        appendLine(content, "productid", productID);
        appendLine(content, "productedition", productEdition);
        appendLine(content, "productversion", productVersion);
        appendLine(content, "validityperiod", licenseValidityPeriod);
        appendLine(content, "maintenanceperiod", licenseMaintenancePeriod);
        if (licenseFileType == 1) {
            appendLine(content, "publickey", licensePublicKey);
        }
        for (Map.Entry<String, String> feature : customSignedFeatures.entrySet()) {
            appendLine(content, FEATURE + feature.getKey(), feature.getValue());
        }
        return content.toString();
    }

    /**
     * @param publicKey a public key to add outside the signed content, or null
     * @return the license text: the signed content, the public key if given and the signature
     */
    public String getContent(String publicKey) {
        StringBuilder content = new StringBuilder(getContentToSign());
        if (publicKey != null) {
            appendLine(content, "publickey", publicKey);
        }
        appendLine(content, "signature", licenseSignature);
        return content.toString();
    }

    private static void appendLine(StringBuilder content, String key, Object value) {
        content.append(key).append('=').append(value == null ? "" : value).append('\n');
    }
}
