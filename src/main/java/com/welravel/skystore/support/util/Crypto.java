/*
 * Hashing helpers. computeHash digests the ISO-8859-1 bytes of its input with a digest algorithm
 * named by StringLookup and turns the result into lowercase hex through convertToHex. hmacSha1
 * signs bytes with HMAC-SHA1 and returns Base64 text.
 */
package com.welravel.skystore.support.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import lua.StringLookup;

/**
 *
 * A class to hold code related to the crypt function
 *
 */

public class Crypto
{

    public static String computeHash(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance(StringLookup.get(1982));
        // The length passed is the encoded byte count. Chars outside ISO-8859-1 become '?'.
        byte[] bytes = input.getBytes("iso-8859-1");
        digest.update(bytes, 0, bytes.length);
        byte[] hash = digest.digest();
        return convertToHex(hash);
    }


    /**
     * Emits two lowercase hex digits per byte, high nibble first. The do-while runs exactly twice,
     * first with the top four bits and then the bottom four, so 0xA3 becomes "a3" and 0x05 becomes
     * "05".
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
                halfbyte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    public static String hmacSha1(String value, String key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // This overload encodes value and key with the platform default charset, so for non-ASCII
        // text its bytes can differ from the ISO-8859-1 bytes used by computeHash.
        return hmacSha1(value.getBytes(), key.getBytes());
    }

    public static String hmacSha1(byte[] value, byte[] key)
            throws NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secretKeySpec);
        // NO_WRAP keeps the Base64 output on one line with no trailing newline.
        return Base64.encodeToString(mac.doFinal(value), Base64.NO_WRAP);
    }

}
