package com.chinaums.pppay.c;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the ChinaUMS pay SDK's c.a, as used by c/b.java: Base64 text to bytes. Characters
 * outside the Base64 alphabet (padding, line breaks) are skipped, so "AQAB=" decodes too.
 */
public final class a {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static byte[] a(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int buf = 0;
        int bits = 0;
        for (int i = 0; i < s.length(); i++) {
            int v = ALPHABET.indexOf(s.charAt(i));
            if (v < 0) continue;
            buf = (buf << 6) | v;
            bits += 6;
            if (bits >= 8) {
                bits -= 8;
                out.write((buf >> bits) & 0xFF);
                buf &= (1 << bits) - 1;
            }
        }
        return out.toByteArray();
    }
}
