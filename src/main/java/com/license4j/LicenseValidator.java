package com.license4j;

import com.license4j.util.Base32;
import com.license4j.util.Hex;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

/**
 * Validates license texts and license keys made by LicenseManager against the key pair's public key.
 * ValidationStatusSwitchMap is its switch map.
 */
public class LicenseValidator {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Validates a license text.
     *
     * @param licenseText the license text
     * @param publicKey the public key of the key pair that signed it
     * @param productID the product ID it must have, or null for any
     * @param productEdition the product edition it must have, or null for any
     * @param productVersion the product version it must have, or null for any
     * @param currentDate the date to check the validity period at, or null for now
     * @param productReleaseDate the release date to check the maintenance period at, or null for none
     * @return the license; it carries the license text when valid or expired
     */
    public static License validate(String licenseText, String publicKey, String productID, String productEdition,
            String productVersion, Date currentDate, Date productReleaseDate) {
        LicenseText text;
        try {
            text = new LicenseText(licenseText);
            String textKey = publicKey.substring(0, 50) + publicKey.substring(publicKey.indexOf("G") + 1);
            if (!verify(textKey, text.getContentToSign(), Hex.decodeHex(text.getLicenseSignature().toCharArray()))
                    || !matches(productID, text.getProductID())
                    || !matches(productEdition, text.getProductEdition())
                    || !matches(productVersion, text.getProductVersion())) {
                return new License(ValidationStatus.LICENSE_INVALID, null, null);
            }
        } catch (Exception e) {
            return new License(ValidationStatus.LICENSE_INVALID, null, null);
        }

        long now = currentDate == null ? System.currentTimeMillis() : currentDate.getTime();
        long generated = text.getLicenseGenerationDateTime();
        ValidationStatus status = ValidationStatus.LICENSE_VALID;
        if (now < generated) {
            status = ValidationStatus.INCORRECT_SYSTEM_TIME;
        } else if (text.getLicenseValidityPeriod() > 0 && now > generated + text.getLicenseValidityPeriod() * DAY) {
            status = ValidationStatus.LICENSE_EXPIRED;
        } else if (text.getLicenseMaintenancePeriod() > 0 && productReleaseDate != null
                && productReleaseDate.getTime() > generated + text.getLicenseMaintenancePeriod() * DAY) {
            status = ValidationStatus.LICENSE_MAINTENANCE_EXPIRED;
        }

        switch (ValidationStatusSwitchMap.caseIndexes[status.ordinal()]) {
            case 1:
            case 2:
            case 3:
                return new License(status, text, null);
            default:
                return new License(status, null, null);
        }
    }

    /**
     * Validates a license key.
     *
     * @param licenseKey the license key, in groups of five characters
     * @param publicKey the public key of the key pair it was generated for
     * @param internalString the internal string it was generated with
     * @param nameforValidation the name it was generated with, or null
     * @param companyforValidation the company it was generated with, or null
     * @param hardwareIDMethod 0: no hardware ID
     * @return the license; it carries the license key when valid
     */
    public static License validate(String licenseKey, String publicKey, String internalString, String nameforValidation,
            String companyforValidation, int hardwareIDMethod) {
        String name = nameforValidation == null ? "" : nameforValidation;
        String company = companyforValidation == null ? "" : companyforValidation;
        try {
            String raw = unformatLicenseKey(licenseKey.replace("-", ""));
            String[] activations = {"", "-ac"};
            for (String activation : activations) {
                boolean valid;
                if (raw.length() == 55) {
                    String licensestring = internalString + activation + name + company;
                    valid = verify(publicKey.substring(50, publicKey.indexOf("G")), String.valueOf(licensestring.hashCode()), Base32.decode(raw));
                } else {
                    int pubkeyhash = (publicKey + publicKey.substring(16, 90)).hashCode();
                    String licensestring = internalString + pubkeyhash + activation + name + company;
                    byte[] bytes = Arrays.copyOf(Base32.decode(raw.substring(0, 24)), 15);
                    valid = LicenseManager.buildShortLicenseKey(licensestring, bytes).equals(raw);
                }
                if (valid) {
                    LicenseKey key = new LicenseKey();
                    key.setInternalString(internalString);
                    key.setNameforValidation(name);
                    key.setCompanyforValidation(company);
                    key.setHardwareID("");
                    key.setActivationCompleted(!activation.isEmpty());
                    return new License(ValidationStatus.LICENSE_VALID, null, key);
                }
            }
        } catch (Exception e) {
            // an unreadable key, or a key or curve this Java can't load, is invalid
        }
        return new License(ValidationStatus.LICENSE_INVALID, null, null);
    }

    // Undoes the shuffle of formatLicenseKey, whose order is read off by running it on distinct characters
    private static String unformatLicenseKey(String key) {
        if (key.length() != 25 && key.length() != 55) {
            throw new IllegalArgumentException("License key length error.");
        }
        StringBuilder probe = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            probe.append((char) ('\u0100' + i));
        }
        String order = LicenseManager.formatLicenseKey(probe.toString()).replace("-", "");
        char[] license = new char[key.length()];
        for (int i = 0; i < key.length(); i++) {
            license[order.charAt(i) - '\u0100'] = key.charAt(i);
        }
        return new String(license).replace('9', 'O');
    }

    // Checks the signature over content with the key and signature algorithm that the key string carries
    private static boolean verify(String keyString, String content, byte[] signatureBytes) throws GeneralSecurityException {
        String[] key = LicenseManager.parseKeyPairString(keyString);
        Signature signature = Signature.getInstance(key[2]);
        signature.initVerify(KeyFactory.getInstance(key[0]).generatePublic(new X509EncodedKeySpec(Hex.decodeHex(key[3].toCharArray()))));
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        return signature.verify(signatureBytes);
    }

    private static boolean matches(String expected, String actual) {
        return expected == null || expected.equals(actual);
    }
}
