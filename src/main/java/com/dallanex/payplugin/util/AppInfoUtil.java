/*
 * Each method looks up the calling app's own package through its PackageManager. Lookup failures
 * are printed and become null rather than being thrown, so callers must handle a null for missing
 * meta-data or signatures.
 */
package com.dallanex.payplugin.util;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Reads the calling app's identity for the plugin's requests: manifest meta-data, package name and
 * the SHA-1 of its signing certificate.
 */
public class AppInfoUtil {

    /**
     * AndroidManifest.xml中application下的meta-data值，没有时返回null
     */
    public static String getMetaData(Application application, String key) {
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // String.valueOf turns non-string meta-data values, such as integers or booleans, into
            // text, so every key reads back as a String.
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 签名证书的SHA-1，大写十六进制不带分隔符；取不到签名时返回null
     */
    public static String getSignatureSha1(Application application) {
        try {
            Signature[] signatures = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // An empty or missing signature array gives null instead of hashing nothing.
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signing certificate is hashed, even when several are present.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF and printing %02X gives exactly two uppercase digits per byte,
                // so byte -1 becomes "FF" and a 20-byte digest becomes 40 characters.
                hex.append(String.format("%02X", b & 0xFF));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getPackageName(Application application) {
        return application.getPackageName();
    }
}
