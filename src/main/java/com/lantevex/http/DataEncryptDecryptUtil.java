/*
 * Holds the fixed-key cryptography for the request envelope: AES-CBC with PKCS5 padding for the
 * Data field, and HMAC-MD5 signatures written as uppercase hex. CommonRequest encrypts with
 * AesCbcEncode and signs with HMACMD5RequestEncode; CommonJsonCallback decrypts replies with
 * AesCbcDecode. The cipher and signature methods catch their listed crypto and encoding
 * exceptions, print them and return null, so callers see such failures only as a null result. The
 * AES key, IV and HMAC key are string literals encoded as UTF-8.
 */
package com.lantevex.http;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataEncryptDecryptUtil {




    private final static String CHARSETNAME = "utf-8";
    private final static String SIG_ALGORITHM = "HmacMD5";
    private static final String KEY_ALGORITHM = "AES";
    private static final String CBC_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";
    /**
     * AES accepts only 16, 24 or 32 key bytes, and CBC needs a 16-byte IV; other lengths make init
     * throw, and the methods return null.
     */
    private static final String SECRETKEY = "YOUR_AES_KEY_16B";
    private static final String IVVECTOR = "YOUR_AES_IV_16B_";

    /**
     * 解密
     * */
    public static String AesCbcDecode(String content) {
        // Expects Base64 text (line breaks are allowed with DEFAULT) of AES-CBC ciphertext; a
        // wrong key, IV or padding throws BadPaddingException and yields null. A null content
        // throws NullPointerException, which is not caught here.
        String desString = null;
        // 初始化向量
        AlgorithmParameterSpec iv = null;
        try {
            iv = new IvParameterSpec(IVVECTOR.getBytes(CHARSETNAME));
            //1.根据cbcCipherAlgorithm算法实例化Cipher对象
            Cipher cipher = Cipher.getInstance(CBC_CIPHER_ALGORITHM);
            //2.初始化Cipher对象，设置为解密模式，传入密钥
            Key firstkey = new SecretKeySpec(SECRETKEY.getBytes(CHARSETNAME), KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, firstkey,iv);
            desString = new String(cipher.doFinal(Base64.decode(content.getBytes(CHARSETNAME),Base64.DEFAULT)),CHARSETNAME);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return desString;
    }

    /**
     * 加密
     * */
    static String AesCbcEncode(String content) {
        String encryptedData = null;
        // 初始化向量
        AlgorithmParameterSpec iv = null;
        try {
            iv = new IvParameterSpec(IVVECTOR.getBytes(CHARSETNAME));
            //1.根据cbcCipherAlgorithm算法实例化Cipher对象
            Cipher cipher = Cipher.getInstance(CBC_CIPHER_ALGORITHM);
            //2.初始化Cipher对象，设置为加密模式，传入密钥
            Key firstkey = new SecretKeySpec(SECRETKEY.getBytes(CHARSETNAME),KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, firstkey,iv);
            // NO_WRAP keeps the Base64 on one line, so it embeds in the JSON Data field and is
            // signed as a single string.
            encryptedData = Base64.encodeToString(cipher.doFinal(content.getBytes(CHARSETNAME)),Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return encryptedData;
    }

    /**
     * 签名
     * HmacMD5(OperatorID+Data+TIMESTAMP+SEQ)
     * */
    static String HMACMD5RequestEncode(String Data, String TIMESTAMP) {
        // Same literal as the Seq field that CommonRequest sends alongside the signature.
        String SEQ = "0001";
        String encryptStr = null;
        SecretKey secretKey = null;
        try {
            secretKey = new SecretKeySpec("YOUR_HMAC_KEY".getBytes(CHARSETNAME),SIG_ALGORITHM);
            Mac mac = Mac.getInstance(SIG_ALGORITHM);
            mac.init(secretKey);
            // The fields are concatenated without separators; MD5 yields 16 bytes, so the
            // signature is 32 uppercase hex characters.
            byte[] bytes = mac.doFinal(("YOUR_OPERATOR_ID"+Data+TIMESTAMP+SEQ).getBytes(CHARSETNAME));
            encryptStr = byte2HexStr(bytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | IllegalStateException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encryptStr;
    }

    /**
     * 签名
     * HmacMD5(Ret+Data+TIMESTAMP+SEQ)，以key为密钥
     * */
    @SuppressLint("unused")
    public static String HMACMD5Encode(String Ret, String Data, String TIMESTAMP, String SEQ, String key) {
        String encryptStr = null;
        SecretKey secretKey = null;
        try {
            // Same scheme as HMACMD5RequestEncode, but with Ret in place of the operator ID, a
            // caller-chosen Seq and a caller-supplied key.
            secretKey = new SecretKeySpec(key.getBytes(CHARSETNAME),SIG_ALGORITHM);
            Mac mac = Mac.getInstance(SIG_ALGORITHM);
            mac.init(secretKey);
            byte[] bytes = mac.doFinal((Ret+Data+TIMESTAMP+SEQ).getBytes(CHARSETNAME));
            encryptStr = byte2HexStr(bytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | IllegalStateException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encryptStr;
    }
    /**
     * 把byte数组转为hex字符串
     * @param bytes
     * @return
     */
    private static String byte2HexStr(byte[] bytes) {
        StringBuilder hexStr = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking with 0xFF stops negative bytes from sign-extending: byte -1 becomes 255,
            // giving ff, where a plain int conversion would give ffffffff.
            String hex = Integer.toHexString(aByte & 0xFF);
            // Single digits are padded so that each byte takes two characters: 10 gives a, written
            // as 0a, then uppercased to 0A at the end.
            if (hex.length() == 1) {//1得到一位的进行补0操作
                hexStr.append("0").append(hex);
            }else{
                hexStr.append(hex);
            }
        }
        return hexStr.toString().toUpperCase();
    }
}
