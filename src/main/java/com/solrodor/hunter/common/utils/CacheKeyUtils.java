package com.solrodor.hunter.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Keys made from strings: the lower-case hex MD5 of the string. Cache entries, uploaded file keys
 * and password digests all use it, so a key made under one name matches one made under another.
 */
public final class CacheKeyUtils {

    private CacheKeyUtils() {
    }

    public static String md5(String s) {
        try {
            // The text is hashed as UTF-8, so the same string gives the same key on every device.
            // A null string throws.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two lower-case hex digits, high nibble first, with leading zeros
                // kept. The key is therefore always 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support MD5 and UTF-8, so neither catch is expected to run.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Every name below returns the same md5 value. Keys already stored under one name must keep
     * matching the others, so none may change alone.
     */
    public static String getKey(String s) {
        return md5(s);
    }

    public static String generate(String s) {
        return md5(s);
    }

    public static String generateKey(String s) {
        return md5(s);
    }

    public static String buildKey(String s) {
        return md5(s);
    }

    public static String hashKey(String s) {
        return md5(s);
    }

    public static String digest(String s) {
        return md5(s);
    }

    public static String encrypt(String s) {
        return md5(s);
    }
}
