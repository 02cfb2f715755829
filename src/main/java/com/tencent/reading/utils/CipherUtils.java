package com.tencent.reading.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CipherUtils {

    /** DES encryption of the text (UTF-8) with the key and transformation; null on failure. */
    public static byte[] encrypt(String key, String text, String transformation) {
        if (key == null || text == null) {
            return null;
        }
        try {
            SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(text.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
