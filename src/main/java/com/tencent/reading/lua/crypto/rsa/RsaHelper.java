package com.tencent.reading.lua.crypto.rsa;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA checks for the Lua scripts the server pushes.
 *
 * <p>{@link #verify} is real: it checks a base64 SHA1withRSA signature against an X.509 public key.
 * {@link #decrypt} is deliberately not provided in this port: the scripts arrive encrypted and
 * this port writes no decoder for the app's hidden content, so it always throws, and the caller
 * (LuaController) then runs no script.</p>
 */
public final class RsaHelper {
    public static final String SIGN_ALGORITHM = "SHA1withRSA";

    private RsaHelper() {
    }

    public static PublicKey parsePublicKey(String base64Key) throws Exception {
        byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * Whether {@code sign} (base64) is a valid signature of {@code data} under the given public key.
     * Any malformed input counts as not valid.
     */
    public static boolean verify(byte[] data, String base64PublicKey, String sign) {
        if (data == null || base64PublicKey == null || sign == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(parsePublicKey(base64PublicKey));
            signature.update(data);
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Not provided in this port (see the class comment).
     *
     * @throws UnsupportedOperationException always
     */
    public static byte[] decrypt(byte[] data, String base64Key, int keyType) throws Exception {
        throw new UnsupportedOperationException("script decryption is not provided in this port");
    }
}
