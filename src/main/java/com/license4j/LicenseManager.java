/*
 * Creates and loads key pairs and produces signed license texts and license keys from them,
 * packing a primary key pair and, when java.version starts with 1.7 or 1.8, a second 112-bit pair
 * into one pair of hex strings. createKeyPair builds those strings with buildKeyPairString and
 * splices a G-terminated section in at index 50. loadKeyPair decrypts a stored property file,
 * strips that section and uses parseKeyPairString to recover the algorithms and key size.
 * generateLicenseText signs with the primary private key and the first generateLicenseKey with the
 * secondary one, while the second generateLicenseKey derives an unsigned short key from the public
 * key and random bytes through buildShortLicenseKey. Both key paths end in formatLicenseKey, and
 * each generator first asks isLicenseUsable and returns null when it fails.
 */
package com.license4j;

import com.license4j.exceptions.LicenseSecurityException;
import com.license4j.util.Base32;
import com.license4j.util.Crypto;
import com.license4j.util.Hex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Utility class for License Generation.
 *
 */
public class LicenseManager {

    /**
     * Creates the key pair.
     *
     * @param name the name
     * @param description the description
     * @param keypairAlgorithm the keypair algorithm
     * @param signatureAlgorithm the signature algorithm
     * @param keysize the keysize
     * @return the licensekeypair Object
     * @throws LicenseSecurityException the license security exception
     */
    public static LicenseKeyPair createKeyPair(String name, String description, String keypairAlgorithm, String signatureAlgorithm, int keysize) throws LicenseSecurityException {

        // The primary pair is generated first; an unknown algorithm name becomes
        // LicenseSecurityException, but other failures of initialize, such as an unsupported key
        // size, propagate unchanged because only NoSuchAlgorithmException is caught.
        KeyPair keyPair;
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(keypairAlgorithm);
            keyPairGenerator.initialize(keysize);
            keyPair = keyPairGenerator.genKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        }

        // Placeholders used when no secondary pair is made; loadKeyPair later removes them as the
        // text NOECG, and generateLicenseText removes them by cutting from index 50 through the
        // first G.
        String licenseKeyPrivateKey = "NOEC";
        String licenseKeyPublicKey = "NOEC";

        // The secondary pair is made only for java.version prefixes 1.7 and 1.8; a runtime
        // reporting 9, 11 or 17 gets the placeholders, and the first generateLicenseKey refuses
        // such runtimes outright.
        if (System.getProperty("java.version").startsWith("1.7")
                || System.getProperty("java.version").startsWith("1.8")) {
            KeyPair ecKeyPair;

            try {
                KeyPairGenerator keyPairGenerator = KeyPairGenerator
                        .getInstance(Crypto.decrypt("8e156e80d68a21e7"));
                // The key size is fixed at 112 whatever keysize was passed, and the same number is
                // written into the secondary public key's metadata below.
                keyPairGenerator.initialize(112);
                ecKeyPair = keyPairGenerator.genKeyPair();
            } catch (Exception e) {
                throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
            }

            String ecPublicKey = Hex.encodeHexString(ecKeyPair.getPublic().getEncoded());

            licenseKeyPrivateKey = Hex.encodeHexString(ecKeyPair.getPrivate().getEncoded());
            // Worked example: the metadata inserted here is 02EC311215SHA512withECDSA, that is
            // length 02 and EC, one-digit length 3 and size 112, then length 15 and the signature
            // name.
            licenseKeyPublicKey = buildKeyPairString("EC", "SHA512withECDSA", 112, ecPublicKey);
        }

        String publickey = Hex.encodeHexString(keyPair.getPublic().getEncoded());
        String privatekey = Hex.encodeHexString(keyPair.getPrivate().getEncoded());

        // Only the public key receives algorithm metadata; the private key stays plain hex, so
        // once the secondary section is cut out it decodes directly as PKCS#8.
        publickey = buildKeyPairString(keypairAlgorithm, signatureAlgorithm, keysize, publickey);

        // Each string becomes primary[0,50) + secondary + G + primary[50,end), so both must be at
        // least 50 characters. Hex digits never contain G, so the first G ends the section as long
        // as no G appears before it in the metadata.
        publickey = publickey.substring(0, 50) + licenseKeyPublicKey + "G" + publickey.substring(50, publickey.length());
        privatekey = privatekey.substring(0, 50) + licenseKeyPrivateKey + "G" + privatekey.substring(50, privatekey.length());

        // The id is the creation time in milliseconds, so two pairs made within the same
        // millisecond share an id.
        String id = String.valueOf(System.currentTimeMillis());
        return new LicenseKeyPair(id, name, description, publickey, privatekey, keypairAlgorithm, signatureAlgorithm, keysize);
    }

    /**
     * Load key pair from the String representation of keypair file.
     *
     * @param keypairString the keypair string
     * @return the licensekeypair object
     * @throws LicenseSecurityException the license security exception
     */
    public static LicenseKeyPair loadKeyPair(String keypairString) throws LicenseSecurityException {

        Properties prop = new Properties();

        // Null or strings under 100 characters are rejected with IllegalArgumentException before
        // any decryption, not with LicenseSecurityException.
        if (keypairString == null || keypairString.length() < 100) {
            throw new IllegalArgumentException("Keypair string error");
        }

        String keypairContent = null;

        try {
            // Each checked failure of Crypto.decrypt is rethrown as LicenseSecurityException
            // carrying only its message.
            keypairContent = Crypto.decrypt(keypairString);
        } catch (NoSuchAlgorithmException ex) {
            throw new LicenseSecurityException(ex.getLocalizedMessage());
        } catch (InvalidKeySpecException ex) {
            throw new LicenseSecurityException(ex.getLocalizedMessage());
        } catch (NoSuchPaddingException ex) {
            throw new LicenseSecurityException(ex.getLocalizedMessage());
        } catch (IllegalBlockSizeException ex) {
            throw new LicenseSecurityException(ex.getLocalizedMessage());
        } catch (BadPaddingException ex) {

            throw new LicenseSecurityException(ex.getLocalizedMessage());
        } catch (InvalidKeyException ex) {

            throw new LicenseSecurityException(ex.getLocalizedMessage());
        } catch (InvalidAlgorithmParameterException ex) {

            throw new LicenseSecurityException(ex.getLocalizedMessage());
        }

        try {
            // The decrypted text is read as a Properties file; a read error is only logged at
            // FINE, and whatever was loaded must still pass the id and publickey check below.
            prop.load(new ByteArrayInputStream(keypairContent.getBytes("UTF-8")));
        } catch (IOException ex) {
            Logger.getLogger(LicenseManager.class.getName()).log(Level.FINE, null, ex);
        }

        if (prop.getProperty("id") == null || prop.getProperty("publickey") == null) {
            throw new IllegalArgumentException("Given key pair file content is invalid.");
        }

        // Only the public key is parsed; pub is a working copy with the secondary section removed,
        // while publickey keeps the full combined string that goes into the returned pair.
        String pub = prop.getProperty("publickey");
        String publickey = pub;
        // A secondary section is recognised by its signature name, and then everything from index
        // 50 through the first G is dropped; without it, the NOECG placeholder inserted by
        // createKeyPair is removed instead.
        if (pub.indexOf("SHA512withECDSA") != -1) {
            //EC
            pub = pub.substring(0, 50) + pub.substring(pub.indexOf("G") + 1, pub.length());
        } else {
            //Non EC
            if (pub.indexOf("NOEC") != -1) {
                pub = pub.replace("NOECG", "");
            }
        }
        // parsed holds keypair algorithm, key size, signature algorithm and bare key; a
        // non-numeric size makes parseInt throw NumberFormatException.
        String[] parsed = parseKeyPairString(pub);
        int keysize = Integer.parseInt(parsed[1]);

        String id = prop.getProperty("id");
        // privatekey, name and description are optional in the file and stay null when absent.
        String privatekey = prop.getProperty("privatekey");
        String name = prop.getProperty("name");
        String description = prop.getProperty("description");

        return new LicenseKeyPair(id, name, description, publickey, privatekey, parsed[0], parsed[2], keysize);
    }

    /**
     * Generates the license text based on content provided in the licensetext Object.
     *
     * @param keypair the keypair
     * @param licenseTextObject the license text Object
     * @return the license text
     * @throws LicenseSecurityException the license security exception
     */
    public static String generateLicenseText(LicenseKeyPair keypair, LicenseText licenseTextObject) throws LicenseSecurityException {

        // The signer is built and initialised before isLicenseUsable is asked, so a bad algorithm
        // or key throws even where the method would otherwise return null.
        Signature signature;
        try {
            signature = Signature.getInstance(keypair.getLicenseTextSignatureAlgorithm());
        } catch (NoSuchAlgorithmException e) {

            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        }

        String privatekey = keypair.getPrivateKey();
        String licenseTextPrivateKey = privatekey;
        // Cutting from index 50 through the first G restores the primary PKCS#8 hex; for a key
        // made without a secondary pair only the five characters NOECG are removed.
        if (licenseTextPrivateKey.indexOf("G") != -1) {
            //LicenseText
            licenseTextPrivateKey = privatekey.substring(0, 50) + privatekey.substring(privatekey.indexOf("G") + 1, privatekey.length());
        }

        // Any failure here, such as malformed hex or a key of the wrong type, is wrapped with its
        // message.
        try {
            byte[] bytePrivatekey = Hex.decodeHex(licenseTextPrivateKey.toCharArray());
            KeyFactory keyFact = KeyFactory.getInstance(keypair.getLicenseTextKeyPairAlgorithm());
            PrivateKey privKey = keyFact.generatePrivate(new PKCS8EncodedKeySpec(bytePrivatekey));
            signature.initSign(privKey);
        } catch (Exception e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        }

        // Null, not an exception, signals a failed library license check, and the object may
        // already have been changed by that check.
        if (!isLicenseUsable(licenseTextObject)) {
            return null;
        }

        // A zero id is replaced by the current time, and a zero generation time then copies that
        // id, so a fresh object gets equal values in both.
        if (licenseTextObject.getLicenseID() == 0) {
            licenseTextObject.setLicenseID(System.currentTimeMillis());
        }

        if (licenseTextObject.getLicenseGenerationDateTime() == 0) {
            licenseTextObject.setLicenseGenerationDateTime(licenseTextObject.getLicenseID());
        }

        // For file type 1 the public key is stored in the object before signing and the content is
        // later rendered with a null key; other types pass the key to getContent instead.
        if (licenseTextObject.getLicenseFileType() == 1) {
            licenseTextObject.setLicensePublicKey(keypair.getPublicKey());
        }

        try {
            // The signed bytes are the UTF-8 form of getContentToSign, so every field it reads
            // must be set before this call.
            signature.update(licenseTextObject.getContentToSign().getBytes("UTF-8"));
        } catch (SignatureException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        } catch (UnsupportedEncodingException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        }

        String licenseSignature;
        try {
            // The raw signature is hex-encoded and stored on the object before the content is
            // rendered.
            licenseSignature = Hex.encodeHexString(signature.sign());
        } catch (SignatureException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        }
        licenseTextObject.setLicenseSignature(licenseSignature);

        if (licenseTextObject.getLicenseFileType() == 1) {
            return licenseTextObject.getContent(null);
        } else {
            return licenseTextObject.getContent(keypair.getPublicKey());
        }
    }

    /**
     * <p>
     * Generates the license key based on content provided in the licensekey Object.
     * </p><p>
     * <b>Note:</b> To Manually build license key on the system having older Java version (1.6 or below),
     * you have to use {@link #generateLicenseKey(java.lang.String, com.license4j.LicenseKey) } method.
     * </p>
     * @param keypair the {@link com.license4j.LicenseKeyPair}
     * @param licenseKeyObject the {@link com.license4j.LicenseKey} Object
     * @return the license key
     * @throws LicenseSecurityException the license security exception
     */
    public static String generateLicenseKey(LicenseKeyPair keypair, LicenseKey licenseKeyObject) throws LicenseSecurityException {

        // A null key pair is rejected first; the runtime check then requires java.version to start
        // with 1.7 or 1.8, the same runtimes on which createKeyPair produces a secondary pair.
        if (keypair == null) {
            throw new IllegalArgumentException("Key pair must be not null.");
        }

        Signature signature;
        if (!System.getProperty("java.version").startsWith("1.7")
                && !System.getProperty("java.version").startsWith("1.8")) {
            throw new LicenseSecurityException("License security error. JDK 1.7+ is required for generating cryptographically secure license key.");
        }
        try {
            signature = Signature.getInstance(keypair.getLicenseKeySignatureAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        }

        String privatekey = keypair.getPrivateKey();
        String licenseKeyPrivateKey = null;
        // The secondary private key is the text between index 50 and the first G.
        if (privatekey.indexOf("G") != -1) {
            //LicenseKey
            licenseKeyPrivateKey = privatekey.substring(50, privatekey.indexOf("G"));
        }

        // Only algorithm, key and key-spec errors are wrapped here; other failures propagate
        // unchanged.
        try {
            byte[] bytePrivatekey = Hex.decodeHex(licenseKeyPrivateKey.toCharArray());
            KeyFactory keyFact = KeyFactory.getInstance(keypair.getLicenseKeyKeyPairAlgorithm());
            PrivateKey privKey = keyFact.generatePrivate(new PKCS8EncodedKeySpec(bytePrivatekey));
            signature.initSign(privKey);
        } catch (NoSuchAlgorithmException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        } catch (InvalidKeyException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        } catch (InvalidKeySpecException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        }

        // As in generateLicenseText, null is returned when the library's own license fails, after
        // the signer is ready.
        if (!isLicenseUsable(licenseKeyObject)) {
            return null;
        }

        // Null name, company and hardware id become empty strings written back into the object, so
        // they add nothing to the signed string; this runs after isLicenseUsable, so a name it
        // sets is kept.
        if (licenseKeyObject.getNameforValidation() == null) {
            licenseKeyObject.setNameforValidation("");
        }

        if (licenseKeyObject.getCompanyforValidation() == null) {
            licenseKeyObject.setCompanyforValidation("");
        }

        if (licenseKeyObject.getHardwareID() == null) {
            licenseKeyObject.setHardwareID("");
        }

        // Activation completed wins over activation required. Example: required with period 30
        // gives -ar-30- followed by the generation date as yyyy.MM.dd, and neither flag gives an
        // empty string.
        String activationstring = "";
        if (licenseKeyObject.isActivationCompleted()) {
            activationstring = "-ac";
        } else {
            if (licenseKeyObject.isActivationRequired()) {
                activationstring = "-ar-";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String date = sdf.format(licenseKeyObject.getGenerationDateTime());
                activationstring += licenseKeyObject.getActivationPeriod() + "-" + date;
            }
        }

        // Fields are joined without separators, so name AB with company C and name A with company
        // BC give the same string.
        String licensestring = licenseKeyObject.getInternalString() + activationstring + licenseKeyObject.getNameforValidation() + licenseKeyObject.getCompanyforValidation() + licenseKeyObject.getHardwareID();

        try {
            // Only the decimal text of licensestring.hashCode() is signed, for example the eight
            // UTF-8 bytes of -1234567.
            signature.update(String.valueOf(licensestring.hashCode()).getBytes("UTF-8"));
        } catch (SignatureException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        } catch (UnsupportedEncodingException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        }

        String sigstring;
        try {
            // A signature's Base32 text can differ in length between calls, so signing repeats
            // until it is exactly 55 characters, the long form formatLicenseKey expects; sign()
            // resets the Signature, hence the data is fed again before each retry.
            sigstring = Base32.encode(signature.sign());
            while (sigstring.length() != 55) {
                try {
                    signature.update(String.valueOf(licensestring.hashCode()).getBytes("UTF-8"));
                } catch (SignatureException e) {
                    throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
                } catch (UnsupportedEncodingException e) {
                    throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
                }
                sigstring = Base32.encode(signature.sign());
            }
        } catch (SignatureException e) {
            throw new LicenseSecurityException("License security error. " + e.getLocalizedMessage());
        }

        return formatLicenseKey(sigstring);
    }

    /**
     * <p>
     * Generates the license key based on given public key and license key object.
     * </p><p>
     * <b>Important:</b> This is shortcut method for generating license key on the system having older Java version (1.6 or below).
     * </p>
     * @param publickey the public key from the {@link com.license4j.LicenseKeyPair} Object
     * @param licenseKeyObject the {@link com.license4j.LicenseKey} Object
     * @return the license key
     */
    public static String generateLicenseKey(String publickey, LicenseKey licenseKeyObject) {

        // Null and keys under 100 characters are rejected; the hash below reads characters 16 to
        // 89, so at least 90 are needed.
        if (publickey == null) {
            throw new IllegalArgumentException("Public key must be not null.");
        }

        if (publickey.length() < 100) {
            throw new IllegalArgumentException("Public key error.");
        }

        // Builds the same activation text as the other overload, -ar then -period-date, but before
        // isLicenseUsable runs.
        String activationstring = "";
        if (licenseKeyObject.isActivationCompleted()) {
            activationstring = "-ac";
        } else {
            if (licenseKeyObject.isActivationRequired()) {
                activationstring = "-ar";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String date = sdf.format(licenseKeyObject.getGenerationDateTime());
                activationstring += "-" + licenseKeyObject.getActivationPeriod() + "-" + date;
            }
        }

        // Null is returned on a failed library license; isLicenseUsable may set the object's name
        // before the empty-string defaults below.
        if (!isLicenseUsable(licenseKeyObject)) {
            return null;
        }

        if (licenseKeyObject.getNameforValidation() == null) {
            licenseKeyObject.setNameforValidation("");
        }

        if (licenseKeyObject.getCompanyforValidation() == null) {
            licenseKeyObject.setCompanyforValidation("");
        }

        if (licenseKeyObject.getHardwareID() == null) {
            licenseKeyObject.setHardwareID("");
        }
        // The public key enters only through this hash of the key followed by its characters 16 to
        // 89, inserted right after the internal string.
        int pubkeyhash = (publickey + publickey.substring(16, 90)).hashCode();
        String licensestring = licenseKeyObject.getInternalString() + pubkeyhash + activationstring + licenseKeyObject.getNameforValidation() + licenseKeyObject.getCompanyforValidation() + licenseKeyObject.getHardwareID();

        // Fifteen bytes are drawn, but buildShortLicenseKey keeps only the first five as seed and
        // overwrites the other ten with digest bytes.
        SecureRandom secureRandom = new SecureRandom();
        byte[] keyBytes = new byte[15];
        secureRandom.nextBytes(keyBytes);

        return formatLicenseKey(buildShortLicenseKey(licensestring, keyBytes));
    }

    // Completes the short license key from the five random bytes that keyBytes starts with; LicenseValidator recomputes it so
    static String buildShortLicenseKey(String licensestring, byte[] keyBytes) {
        // The input is first reduced to the decimal text of its hashCode and then Base32-encoded
        // into ASCII bytes.
        licensestring = String.valueOf(licensestring.hashCode());

        String encoded = null;
        try {
            encoded = Base32.encode(licensestring.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }

        byte[] encodedBytes = null;
        try {
            encodedBytes = encoded.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // result is the five seed bytes followed by the encoded hash, and it feeds both the digest
        // and the checksum below.
        byte[] result = new byte[5 + encodedBytes.length];

        System.arraycopy(keyBytes, 0, result, 0, 5);
        System.arraycopy(encodedBytes, 0, result, 5, encodedBytes.length);

        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            sha256.reset();
            byte[] digest = sha256.digest(result);

            // The first 10 SHA-256 bytes fill keyBytes[5,15), so keyBytes must hold at least 15
            // bytes and is changed in place; the caller's array ends as seed plus digest.
            System.arraycopy(digest, 0, keyBytes, 5, 10);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(LicenseManager.class.getName()).log(Level.FINE, null, ex);
        }

        // The checksum adds the signed byte values of result to 17; sum & 31 keeps the low five
        // bits even when sum is negative, so a sum of -3 gives index 29, the character 5.
        int sum = 17;
        for (int i = 0; i < result.length; i++) {
            sum += result[i];
        }

        char[] base32Table = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();
        // The returned text is the Base32 form of all 15 key bytes plus the checksum character;
        // the short path of formatLicenseKey reads 25 characters, so this must supply at least
        // that many.
        return Base32.encode(keyBytes) + base32Table[sum & 31];
    }

    static String formatLicenseKey(String license) {
        // Digit 0 becomes 8 and letter O becomes 9; neither 8 nor 9 occurs in the alphabet used
        // for the checksum, so for text drawn from it the substitution stays distinguishable.
        license = license.replace('0', '8');
        license = license.replace('O', '9');

        int limit = 20;
        int offset = 0;
        // A 55-character input is the signed form with ten groups plus a final one; any other
        // length is handled as the 25-character short form, and inputs shorter than 25 make
        // substring throw.
        if (license.length() == 55) {
            limit = 50;
            offset = 10;
        }

        // the first five characters are moved and interleaved further into the key
        String head = license.substring(0, 5);
        // With offset 0 the order is L[10], L[13], L[17], L[20], L[23], L[5,10), L[0], L[11,13),
        // L[1], L[14,17), L[2], L[18,20), L[3], L[21,23), L[4], L[24,end), a permutation of all 25
        // characters; offset 10 shifts the later picks so all 55 are likewise used once.
        StringBuilder shuffled = new StringBuilder();
        shuffled.append(license.substring(10, 11));
        shuffled.append(license.substring(offset + 13, offset + 14));
        shuffled.append(license.substring(offset + 17, offset + 18));
        shuffled.append(license.substring(offset + 20, offset + 21));
        shuffled.append(license.substring(offset + 23, offset + 24));
        shuffled.append(license.substring(5, 10));
        shuffled.append(head.substring(0, 1));
        shuffled.append(license.substring(11, offset + 13));
        shuffled.append(head.substring(1, 2));
        shuffled.append(license.substring(offset + 14, offset + 17));
        shuffled.append(head.substring(2, 3));
        shuffled.append(license.substring(offset + 18, offset + 20));
        shuffled.append(head.substring(3, 4));
        shuffled.append(license.substring(offset + 21, offset + 23));
        shuffled.append(head.substring(4, 5));
        shuffled.append(license.substring(offset + 24, license.length()));

        String resultTemp = shuffled.toString();

        // groups of five characters separated by dashes
        String formatted = "";
        // For 25 characters, groups at 0, 5, 10 and 15 each gain a dash and 20 to 25 is appended,
        // giving AAAAA-BBBBB-CCCCC-DDDDD-EEEEE; characters past limit + 5 are dropped.
        for (int i = 0; i < limit; i += 5) {
            formatted = formatted + resultTemp.substring(i, i + 5) + "-";
        }
        return formatted + resultTemp.substring(limit, limit + 5);
    }

    // Inserts the length-prefixed algorithm, key size and signature algorithm into the key string
    private static String buildKeyPairString(String keypairAlgorithm, String signatureAlgorithm, int keysize, String publickey) {
        // Algorithm names get two-digit lengths, so they must be shorter than 100 characters, and
        // the key size length is one digit, so it may have at most nine digits.
        int length = keypairAlgorithm.length();
        String len1 = String.valueOf(length);
        if (length < 10) {
            len1 = "0" + len1;
        }
        length = signatureAlgorithm.length();
        String len2 = String.valueOf(length);
        if (length < 10) {
            len2 = "0" + len2;
        }

        String size = String.valueOf(keysize);
        String len3 = String.valueOf(size.length());
        // Example: RSA, SHA512withRSA and 1024 give 03RSA4102413SHA512withRSA.
        String finalstring = len1 + keypairAlgorithm + len3 + size + len2 + signatureAlgorithm;

        // The metadata goes at index 25, or at 250 once the key is at least 250 characters;
        // parseKeyPairString picks its index from the length of the combined string.
        int index = 25;
        if (publickey.length() >= 250) {
            index = 250;
        }
        return publickey.substring(0, index) + finalstring + publickey.substring(index, publickey.length());
    }

    // Reads back what buildKeyPairString inserted: keypair algorithm, key size and signature algorithm, then the key without them
    static String[] parseKeyPairString(String pub) {
        int index = 25;
        if (pub.length() >= 250) {
            index = 250;
        }

        // Reads a two-digit length and the keypair algorithm, a one-digit length and the key size,
        // then a two-digit length and the signature algorithm; 03RSA4102413SHA512withRSA yields
        // RSA, 1024 and SHA512withRSA, and the key is rejoined from the text before the index and
        // after the metadata.
        int length = Integer.parseInt(pub.substring(index, index + 2));
        String keypairAlgorithm = pub.substring(index + 2, index + 2 + length);
        length = Integer.parseInt(pub.substring(index + 2 + keypairAlgorithm.length(), index + 2 + keypairAlgorithm.length() + 1));
        String keysize = pub.substring(index + 2 + keypairAlgorithm.length() + 1, index + 2 + keypairAlgorithm.length() + 1 + length);
        length = Integer.parseInt(pub.substring(index + 2 + keypairAlgorithm.length() + 1 + keysize.length(), index + 2 + keypairAlgorithm.length() + 1 + keysize.length() + 2));
        String signatureAlgorithm = pub.substring(index + 2 + keypairAlgorithm.length() + 1 + keysize.length() + 2, index + 2 + keypairAlgorithm.length() + 1 + keysize.length() + 2 + length);
        String key = pub.substring(0, index) + pub.substring(index + 2 + keypairAlgorithm.length() + 1 + keysize.length() + 2 + length);
        return new String[]{keypairAlgorithm, keysize, signatureAlgorithm, key};
    }

    public static String getLibraryVersion() {
        return "4.4.0";
    }

    /**
     * Checks the library's own license taken from system properties and may adjust licenseObject
     * as a side effect; each generator calls it before producing any output.
     */
    private static boolean isLicenseUsable(Object licenseObject) {
        String licenseKey = null;
        String licenseText = null;
        String publicKey = "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00042f5625c362eca734e4060f274a02682174b667b84037c3a19ecea441G02818100c362c45032aadb5d289d0c9bd09bcfb1fd9918abbbc56b67f828f3dea0e1022813b6aa343b5433972d71c1131cbaabc0037ee291573d79d6fab1061ef5413086f1d905a278de04f8f7bed7f7a245947c2dcaa3332626527df188392fbfa85f4a03RSA4102413SHA512withRSAa2c0bd9f061ba5d5a30baa3668d4a937cd0b941c98d7c8c8d856d93a06be83310203010001";
        String ossProperty = System.getProperty("java.oss");

        if (ossProperty != null && ossProperty.compareToIgnoreCase("java.oss") == 0) {
            return true;
        }

        // The license text property takes precedence; the key property is consulted only when no
        // text is set.
        licenseKey = System.getProperty("license4j.license.key");

        licenseText = System.getProperty("license4j.license.text");

        if (licenseText != null) {
            // The text is validated against the embedded public key with fixed arguments.
            License license = LicenseValidator.validate(licenseText, publicKey, "160928-0601-02-201101", null, null, null, new Date(1404950400000L));
            switch (license.getValidationStatus()) {
                case LICENSE_VALID:
                    // A valid text whose custom signed feature t equals 1 marks a trial: a
                    // LicenseText gets 10 as validity and maintenance periods, a LicenseKey gets
                    // the trial name, and generation proceeds.
                    if (license.getLicenseText().getCustomSignedFeature("t") != null
                            && license.getLicenseText().getCustomSignedFeature("t").compareTo("1") == 0) {
                        if (licenseObject instanceof LicenseText) {
                            ((LicenseText) licenseObject).setLicenseValidityPeriod(10);
                            ((LicenseText) licenseObject).setLicenseMaintenancePeriod(10);
                        } else {
                            if (licenseObject instanceof LicenseKey) {
                                ((LicenseKey) licenseObject).setNameforValidation("License4J Trial");
                            }
                        }
                        System.err.println("License4J License: Trial version running. License expire day and maintenance expire day will be set to 10 days.");
                    }
                    break;
                // Each listed failure prints its reason to standard error and stops generation;
                // any other status falls through to true.
                case LICENSE_INVALID:
                    System.err.println("License4J License: Invalid.");
                    return false;
                case LICENSE_EXPIRED:
                    System.err.println("License4J License: Expired.");
                    return false;
                case INCORRECT_SYSTEM_TIME:
                    System.err.println("License4J License: System date/time is incorrect, change it before.");
                    return false;
                case MISMATCH_HARDWARE_ID:
                    System.err.println("License4J License: Hardware ID mismatch.");
                    return false;
                default:
                    break;
            }
        } else {
            // With neither property set, generation is refused.
            if (licenseKey == null) {
                System.err.println("License4J License: No license found.");
                return false;
            }

            License license = LicenseValidator.validate(licenseKey, publicKey, "license4j", null, null, 0);

            switch (license.getValidationStatus()) {
                case LICENSE_VALID:
                    // A valid key with zero or fewer activation days remaining renames the object
                    // and still returns false.
                    if (license.getLicenseKey().getLicenseActivationDaysRemaining(null) <= 0) {
                        System.err.println("License4J License: Activation period expired. License key name will be set as 'License4J Trial'.");
                        ((LicenseKey) licenseObject).setNameforValidation("License4J Trial");
                        return false;
                    }
                    break;
                case LICENSE_INVALID:
                    System.err.println("License4J License: Invalid.");
                    return false;
                case LICENSE_EXPIRED:
                    System.err.println("License4J License: Expired.");
                    return false;
                case INCORRECT_SYSTEM_TIME:
                    System.err.println("License4J License: System date/time is incorrect, change it before.");
                    return false;
                default:
                    break;
            }

        }

        // Reached for a valid license or for any status not listed in the switch.
        return true;
    }
}
