package com.license4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.license4j.exceptions.LicenseSecurityException;
import com.license4j.util.Hex;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

public class LicenseValidatorTest {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long GENERATED = 1700000000000L;

    private static LicenseKeyPair keyPair;

    @BeforeClass
    public static void createKeyPair() throws LicenseSecurityException {
        keyPair = LicenseManager.createKeyPair("Test keys", "Keys of the tests", "RSA", "SHA512withRSA", 1024);
    }

    /**
     * Signs the text as generateLicenseText does after the library's own licence check.
     */
    static String sign(LicenseKeyPair keyPair, LicenseText text) throws Exception {
        String privateKey = keyPair.getPrivateKey();
        privateKey = privateKey.substring(0, 50) + privateKey.substring(privateKey.indexOf("G") + 1);
        Signature signature = Signature.getInstance(keyPair.getLicenseTextSignatureAlgorithm());
        signature.initSign(KeyFactory.getInstance(keyPair.getLicenseTextKeyPairAlgorithm())
                .generatePrivate(new PKCS8EncodedKeySpec(Hex.decodeHex(privateKey.toCharArray()))));
        if (text.getLicenseFileType() == 1) {
            text.setLicensePublicKey(keyPair.getPublicKey());
        }
        signature.update(text.getContentToSign().getBytes("UTF-8"));
        text.setLicenseSignature(Hex.encodeHexString(signature.sign()));
        return text.getContent(text.getLicenseFileType() == 1 ? null : keyPair.getPublicKey());
    }

    private static LicenseText text(long generated) {
        LicenseText text = new LicenseText();
        text.setLicenseID(generated);
        text.setLicenseGenerationDateTime(generated);
        text.setProductID("editor");
        text.setProductEdition("pro");
        text.setProductVersion("2");
        text.setLicenseValidityPeriod(30);
        text.setLicenseMaintenancePeriod(10);
        text.setCustomSignedFeature("seats", "5");
        return text;
    }

    private static ValidationStatus status(String licenseText, String productID, long currentDate, Date productReleaseDate) {
        return LicenseValidator.validate(licenseText, keyPair.getPublicKey(), productID, null, null, new Date(currentDate), productReleaseDate)
                .getValidationStatus();
    }

    @Test
    public void signedTextIsValidAndCarriesItsFeatures() throws Exception {
        LicenseText text = text(System.currentTimeMillis());
        text.setLicenseFileType(1);

        License license = LicenseValidator.validate(sign(keyPair, text), keyPair.getPublicKey(), "editor", "pro", "2", null, null);

        assertEquals(ValidationStatus.LICENSE_VALID, license.getValidationStatus());
        assertEquals("5", license.getLicenseText().getCustomSignedFeature("seats"));
    }

    @Test
    public void alteredTextOrOtherProductIsInvalid() throws Exception {
        String signed = sign(keyPair, text(GENERATED));

        assertEquals(ValidationStatus.LICENSE_INVALID, status(signed.replace("seats=5", "seats=50"), "editor", GENERATED, null));
        assertEquals(ValidationStatus.LICENSE_INVALID, status(signed, "viewer", GENERATED, null));
    }

    @Test
    public void datesBeforeGenerationOrPastThePeriodsHaveTheirStatus() throws Exception {
        String signed = sign(keyPair, text(GENERATED));

        assertEquals(ValidationStatus.INCORRECT_SYSTEM_TIME, status(signed, "editor", GENERATED - DAY, null));
        License expired = LicenseValidator.validate(signed, keyPair.getPublicKey(), "editor", null, null, new Date(GENERATED + 31 * DAY), null);
        assertEquals(ValidationStatus.LICENSE_EXPIRED, expired.getValidationStatus());
        assertNotNull(expired.getLicenseText());
        assertEquals(ValidationStatus.LICENSE_MAINTENANCE_EXPIRED, status(signed, "editor", GENERATED + DAY, new Date(GENERATED + 11 * DAY)));
    }

    @Test
    public void malformedOrWrongLicenseKeyIsInvalid() {
        License malformed = LicenseValidator.validate("AAAAA-BBBBB", keyPair.getPublicKey(), "internal", null, null, 0);
        License wrong = LicenseValidator.validate("AAAAA-BBBBB-CCCCC-DDDDD-EEEEE", keyPair.getPublicKey(), "internal", null, null, 0);

        assertEquals(ValidationStatus.LICENSE_INVALID, malformed.getValidationStatus());
        assertEquals(ValidationStatus.LICENSE_INVALID, wrong.getValidationStatus());
        assertNull(wrong.getLicenseKey());
    }
}
