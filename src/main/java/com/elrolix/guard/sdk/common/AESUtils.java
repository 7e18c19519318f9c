package com.elrolix.guard.sdk.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The wire format of conf and material bodies: AES/CBC/PKCS5Padding with the key and IV below,
 * Base64 without line breaks.
 */
public class AESUtils {
    private static final byte[] KEY = "elrolixGuardKey1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "elrolixGuardIv01".getBytes(StandardCharsets.UTF_8);

    /**
     * Returns null when the text cannot be encrypted.
     */
    public String encrypt(String text) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the text is not Base64 of a body encrypted with this key.
     */
    public String decrypt(String text) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
