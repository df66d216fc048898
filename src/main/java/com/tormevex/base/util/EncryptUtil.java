/*
 * Encrypts and decrypts text for the API's protected fields. encrypt and decrypt work on
 * ISO-8859-1 strings whose chars are raw bytes, and encodeBase64 and decodeBase64 move those bytes
 * into and out of Base64 text. A value to send is therefore encodeBase64(encrypt(text)), and a
 * received one is read back with decrypt(decodeBase64(b64)).
 */
package com.tormevex.base.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the API's protected fields: AES/ECB/PKCS5Padding under KEY, sent as Base64.
 * Binary data travels as ISO-8859-1 strings (one char per byte).
 */
public class EncryptUtil {
    public static final String KEY = "tbook@dushu#2016";

    public static String decodeBase64(String b64) {
        // ISO-8859-1 maps each byte from 0 to 255 to exactly one char, so the bytes round-trip
        // unchanged.
        return new String(Base64.getDecoder().decode(b64), StandardCharsets.ISO_8859_1);
    }

    public static String encodeBase64(String iso) {
        return Base64.getEncoder().encodeToString(iso.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static String decrypt(String iso) throws GeneralSecurityException {
        // Throws a GeneralSecurityException when the input isn't a whole number of 16-byte AES
        // blocks or its padding doesn't check out.
        byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(iso.getBytes(StandardCharsets.ISO_8859_1));
        return new String(plain, StandardCharsets.UTF_8);
    }

    public static String encrypt(String text) throws GeneralSecurityException {
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
        return new String(data, StandardCharsets.ISO_8859_1);
    }

    /**
     * A new Cipher is made for each call, because Cipher instances must not be shared between
     * threads.
     */
    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.ISO_8859_1), "AES"));
        return cipher;
    }
}
