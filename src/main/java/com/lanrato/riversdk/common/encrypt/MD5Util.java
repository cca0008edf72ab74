/*
 * Hashes a string's UTF-8 bytes with MD5; FacebookSocialActivity uses the result as its sign
 * parameter.
 */
package com.lanrato.riversdk.common.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * 32位小写十六进制MD5
     */
    public static String getMd5(String str) {
        try {
            // String.valueOf turns null into the text "null", which is then hashed.
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes to two digits, so a successful result is
                // always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure returns the empty string instead of throwing.
            return "";
        }
    }
}
