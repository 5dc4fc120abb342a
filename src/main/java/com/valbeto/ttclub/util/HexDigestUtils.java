/*
 * Turns bytes into their MD5 digest, written as lowercase hex with two digits per byte.
 */
package com.valbeto.ttclub.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class HexDigestUtils {

    /**
     * @return the MD5 of the bytes as 32 lowercase hex digits
     */
    public static String hashBytesToHex(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble first, so byte 0xA7 gives 'a' then '7'. The mask drops the sign bits
                // that shifting a negative byte brings in.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
