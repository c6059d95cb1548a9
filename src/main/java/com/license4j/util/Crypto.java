package com.license4j.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * The key pair file's cipher: password-based, with a password, salt and count of this project's own.
 */
public final class Crypto {

    private static final String ALGORITHM = "PBEWithMD5AndDES";
    private static final char[] PASSWORD = "key-pair-file".toCharArray();
    private static final byte[] SALT = {(byte) 0x4b, (byte) 0x91, (byte) 0x2e, (byte) 0xd7, (byte) 0x63, (byte) 0x08, (byte) 0xa5, (byte) 0x3c};
    private static final int COUNT = 19;

    private Crypto() {
    }

    /**
     * Encrypts the text, as a key pair file holds it, to lower-case hex.
     */
    public static String encrypt(String text) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        return Hex.encodeHexString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Decrypts hex made by {@link #encrypt(String)}.
     */
    public static String decrypt(String hex) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Hex.decodeHex(hex.toCharArray())), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(PASSWORD)), new PBEParameterSpec(SALT, COUNT));
        return cipher;
    }
}
