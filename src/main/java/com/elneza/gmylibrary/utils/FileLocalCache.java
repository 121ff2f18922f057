package com.elneza.gmylibrary.utils;

import java.security.MessageDigest;

/**
 * Local helpers of the library module; md5 gives the password hash the shop server stores.
 */
public class FileLocalCache {

    /** Lower-case hex MD5 of the UTF-8 bytes of the text. */
    public static String md5(String text) {
        try {
            // UTF-8 is named so the hash does not depend on the platform's default charset.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff stops negative bytes from sign-extending. %02x keeps leading zeros, so
                // the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Null text throws inside the try as well, so it also ends up as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
