package com.tencent.reading.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads the signing certificates of an installed package, for requests that carry the app's
 * signature.
 */
public class ShadowManager {
    private static final ShadowManager instance = new ShadowManager();

    public static ShadowManager getInstance() {
        return instance;
    }

    /**
     * Hex digests of the package's signing certificates: type 1 gives SHA-1, 2 SHA-256, any other
     * MD5. An unknown package gives an empty array. appId names the caller and does not change
     * the result.
     */
    public String[] sign(Context context, int type, String appId, String packageName) {
        if (context == null || packageName == null) {
            return new String[0];
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null) {
                return new String[0];
            }
            String algorithm = type == 1 ? "SHA-1" : type == 2 ? "SHA-256" : "MD5";
            String[] result = new String[signatures.length];
            for (int i = 0; i < signatures.length; i++) {
                result[i] = toHex(MessageDigest.getInstance(algorithm).digest(signatures[i].toByteArray()));
            }
            return result;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return new String[0];
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
