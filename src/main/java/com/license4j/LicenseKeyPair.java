package com.license4j;

/**
 * A key pair for signing license texts and license keys, as LicenseManager creates or loads it.
 */
public class LicenseKeyPair {

    private final String id;
    private final String name;
    private final String description;
    private final String publicKey;
    private final String privateKey;
    private final String keypairAlgorithm;
    private final String signatureAlgorithm;
    private final int keysize;

    public LicenseKeyPair(String id, String name, String description, String publicKey, String privateKey,
            String keypairAlgorithm, String signatureAlgorithm, int keysize) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.keypairAlgorithm = keypairAlgorithm;
        this.signatureAlgorithm = signatureAlgorithm;
        this.keysize = keysize;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public int getKeysize() {
        return keysize;
    }

    public String getLicenseTextKeyPairAlgorithm() {
        return keypairAlgorithm;
    }

    public String getLicenseTextSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    /**
     * @return the algorithm of the license key part, which createKeyPair makes EC
     */
    public String getLicenseKeyKeyPairAlgorithm() {
        return "EC";
    }

    /**
     * @return the signature algorithm of the license key part
     */
    public String getLicenseKeySignatureAlgorithm() {
        return "SHA512withECDSA";
    }
}
