package com.ixlero.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Request signatures: signType 1 is the lower-case hex MD5 of the UTF-8 text (the query string
 * followed by the body); other types are not signed and give "".
 */
public class SignUtils {

    public static String sign(String text, int signType) {
        if (signType != 1 || text == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
