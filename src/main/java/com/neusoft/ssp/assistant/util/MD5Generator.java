package com.neusoft.ssp.assistant.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Lower-case hex MD5 of a string, a file or an asset; null when it cannot be read. */
public class MD5Generator {

    public static String getMD5EncryptedString(String str) {
        if (str == null) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMD5EncryptedFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return digest(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMD5EncryptedFile(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return digest(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static String digest(InputStream in) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            md.update(buf, 0, n);
        }
        return hex(md.digest());
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
