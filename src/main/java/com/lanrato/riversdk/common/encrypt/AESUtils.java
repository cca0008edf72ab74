/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, under one fixed key and a
 * fresh random IV for each encryption.
 */
package com.lanrato.riversdk.common.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC加解密本地数据，密文为Base64(IV + 密文)
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "RiverSDKLocalKey".getBytes(StandardCharsets.UTF_8);
    /**
     * The AES block size; the IV takes the first 16 bytes of the decoded output.
     */
    private static final int IV_LENGTH = 16;

    public static String aesEncrypt(String data) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // A new IV on each call, so the same plaintext gives a different string every time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // Example: 5 UTF-8 bytes pad to one 16-byte block, so out is 32 bytes and the result is 44
        // Base64 characters.
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String aesDecrypt(String data) throws Exception {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The IV comes from the first 16 decoded bytes and the cipher text from the rest; input
        // shorter than 16 bytes throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
