/*
 * Turns a Base64 X.509 public-key string into an RSAPublicKey and encrypts bytes with it using
 * RSA/ECB/PKCS1Padding; callers load the key first and pass it to encrypt. Every library failure
 * is rethrown as a plain Exception whose message is a StringConst text chosen by the kind of
 * failure, so callers get no cause, only the message.
 */
package com.ky.yunpanproject.util;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA 公钥加密工具，错误提示见 StringConst
 */
public class RSAEncryptUtil {

    /**
     * 从字符串中加载公钥
     *
     * @param publicKeyStr Base64 编码的 X.509 公钥
     */
    public static RSAPublicKey loadPublicKeyByStr(String publicKeyStr) throws Exception {
        if (publicKeyStr == null) {
            throw new Exception(StringConst.PublicKeyNull);
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which the second
            // catch turns into the same PublicKeyIllegal message as a bad key spec.
            byte[] buffer = Base64.decode(publicKeyStr, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(StringConst.NullCalculation);
        } catch (InvalidKeySpecException | IllegalArgumentException e) {
            throw new Exception(StringConst.PublicKeyIllegal);
        }
    }

    /**
     * 公钥加密（RSA/ECB/PKCS1Padding）
     *
     * @param publicKey     公钥
     * @param plainTextData 明文数据
     */
    public static byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData) throws Exception {
        if (publicKey == null) {
            throw new Exception(StringConst.NullAddPublicKey);
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 v1.5 padding uses 11 bytes, so the plaintext can be at most the key size in
            // bytes minus 11: 117 bytes for a 1024-bit key, 245 for a 2048-bit key. Longer input
            // raises IllegalBlockSizeException and ends in the CheckClearKeyLength message.
            return cipher.doFinal(plainTextData);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new Exception(StringConst.NullAddSolveCalculation);
        } catch (InvalidKeyException e) {
            throw new Exception(StringConst.CheckAddPublicKey);
        } catch (IllegalBlockSizeException e) {
            throw new Exception(StringConst.CheckClearKeyLength);
        } catch (BadPaddingException e) {
            throw new Exception(StringConst.CheckClearKeyBroken);
        }
    }
}
