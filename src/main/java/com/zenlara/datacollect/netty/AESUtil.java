package com.zenlara.datacollect.netty;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * AES 密钥
     */
    public static final String PASSWD = "your-aes-key-16b";
    private static IvParameterSpec zeroIv = new IvParameterSpec("0000000000000000".getBytes());
    private final String iv = "0000000000000000";

    public AESUtil() {
        try {
            zeroIv = new IvParameterSpec(iv.getBytes());
        }
        catch (Exception e) {
        }
    }

    public static String qdc_encrypt(String content, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
            byte[] result = cipher.doFinal(content.getBytes());
            Base64 base64 = new Base64();
            return base64.encode(result);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        catch (BadPaddingException e) {
            e.printStackTrace();
        }
        catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 解密
    public static String qdc_decrypt(String content, String password) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            Base64 base64 = new Base64();
            byte[] result = base64.decode(content);
            return new String(cipher.doFinal(result));
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        catch (BadPaddingException e) {
            e.printStackTrace();
        }
        catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        try (FileInputStream fis = new FileInputStream("gps.txt");
             InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
             BufferedReader br = new BufferedReader(isr)) {
            String mLine = br.readLine();
            System.out.print("读取的字符串:" + mLine.length() + "#" + mLine);
            String AESencstring = AESUtil.qdc_encrypt(mLine, PASSWD);
            String AESencstring2 = AESencstring.replaceAll("\r|\n", "");
            System.out.print("\n去掉换行符的字符串:" + AESencstring2.length() + "#" + AESencstring2);
            System.out.print("\n处理后的字符串:" + AESencstring.length() + "#" + AESencstring);
            System.out.println("\ndec cont:" + qdc_decrypt(AESencstring, PASSWD));
        }
    }
}
