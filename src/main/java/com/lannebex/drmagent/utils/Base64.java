package com.lannebex.drmagent.utils;

/**
 * Standard Base64 (RFC 4648, with padding) for the agent's key and challenge data.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * Line breaks and other MIME whitespace in the text are skipped.
     */
    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
