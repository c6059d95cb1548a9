package com.license4j;

/**
 * A validated license: its status and the license text or license key it was read from.
 */
public class License {

    private final ValidationStatus validationStatus;
    private final LicenseText licenseText;
    private final LicenseKey licenseKey;

    License(ValidationStatus validationStatus, LicenseText licenseText, LicenseKey licenseKey) {
        this.validationStatus = validationStatus;
        this.licenseText = licenseText;
        this.licenseKey = licenseKey;
    }

    public ValidationStatus getValidationStatus() {
        return validationStatus;
    }

    /**
     * @return the license text, or null when none was read or its signature failed
     */
    public LicenseText getLicenseText() {
        return licenseText;
    }

    /**
     * @return the license key, or null when it is invalid
     */
    public LicenseKey getLicenseKey() {
        return licenseKey;
    }
}
