package com.license4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.license4j.exceptions.LicenseSecurityException;
import com.license4j.util.Crypto;

import java.io.StringWriter;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;

public class LicenseManagerTest {

    private static final String NL = System.lineSeparator();

    private static LicenseKeyPair keyPair;

    @Rule
    public CapturedStreams streams = new CapturedStreams();

    @BeforeClass
    public static void createKeyPair() throws LicenseSecurityException {
        keyPair = LicenseManager.createKeyPair("Test keys", "Keys of the tests", "RSA", "SHA512withRSA", 1024);
    }

    @Test
    public void keyPairFileLoadsBackTheCreatedKeyPair() throws Exception {
        Properties prop = new Properties();
        prop.setProperty("id", keyPair.getId());
        prop.setProperty("name", keyPair.getName());
        prop.setProperty("description", keyPair.getDescription());
        prop.setProperty("publickey", keyPair.getPublicKey());
        prop.setProperty("privatekey", keyPair.getPrivateKey());
        StringWriter file = new StringWriter();
        prop.store(file, null);

        LicenseKeyPair loaded = LicenseManager.loadKeyPair(Crypto.encrypt(file.toString()));

        assertEquals(keyPair.getId(), loaded.getId());
        assertEquals("Test keys", loaded.getName());
        assertEquals("Keys of the tests", loaded.getDescription());
        assertEquals(keyPair.getPublicKey(), loaded.getPublicKey());
        assertEquals(keyPair.getPrivateKey(), loaded.getPrivateKey());
        assertEquals("RSA", loaded.getLicenseTextKeyPairAlgorithm());
        assertEquals("SHA512withRSA", loaded.getLicenseTextSignatureAlgorithm());
        assertEquals(1024, loaded.getKeysize());
        assertEquals("4.4.0", LicenseManager.getLibraryVersion());
    }

    @Test
    public void loadKeyPairRefusesAShortStringOrContentWithoutIdAndPublicKey() throws Exception {
        try {
            LicenseManager.loadKeyPair("0123456789abcdef");
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Keypair string error", expected.getMessage());
        }
        try {
            LicenseManager.loadKeyPair(Crypto.encrypt("name=Test keys\ndescription=A key pair file without its id and keys"));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Given key pair file content is invalid.", expected.getMessage());
        }
    }

    @Test
    public void generatorsWithoutLicenseReturnNull() throws LicenseSecurityException {
        assertNull(LicenseManager.generateLicenseText(keyPair, new LicenseText()));
        assertNull(LicenseManager.generateLicenseKey(keyPair.getPublicKey(), new LicenseKey()));
        String message = "License4J License: No license found." + NL;
        assertEquals(message + message, streams.err());
    }

    @Test
    public void wrongLicenseKeyPropertyIsInvalid() {
        System.setProperty("license4j.license.key", "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
        try {
            assertNull(LicenseManager.generateLicenseKey(keyPair.getPublicKey(), new LicenseKey()));
        } finally {
            System.clearProperty("license4j.license.key");
        }
        assertEquals("License4J License: Invalid." + NL, streams.err());
    }

    @Test
    public void licenseTextPropertySignedByAnotherKeyPairIsInvalid() throws Exception {
        LicenseText text = new LicenseText();
        text.setProductID("160928-0601-02-201101");
        System.setProperty("license4j.license.text", LicenseValidatorTest.sign(keyPair, text));
        try {
            assertNull(LicenseManager.generateLicenseText(keyPair, new LicenseText()));
        } finally {
            System.clearProperty("license4j.license.text");
        }
        assertEquals("License4J License: Invalid." + NL, streams.err());
    }

    @Test(expected = LicenseSecurityException.class)
    public void generateLicenseKeyWithKeyPairNeedsJava7Or8() throws LicenseSecurityException {
        LicenseManager.generateLicenseKey(keyPair, new LicenseKey());
    }
}
