package com.velnorio.rzlife.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the "alldata" request field and decrypts the reply's: AES/CBC/PKCS5Padding with a fixed
 * key and IV, UTF-8 text, Base64 (no line breaks) cipher text. The backend uses the same class.
 */
public class EncryptUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    // 16 字节密钥与向量
    private static final byte[] KEY = "rZ8l1fE-k3y.2018".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "rZ8l1fE-1v.-2018".getBytes(StandardCharsets.UTF_8);

    public static String encryptSce(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // AES/CBC/PKCS5Padding is available on every platform
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the text is not valid cipher text.
     */
    public static String decryptSce(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
