/*
 * Computes MD5 digests as 32-character lowercase hex, either of a string's UTF-8 bytes in one call
 * or of a file's contents read in 8 KB chunks; both paths share toHex.
 */
package com.ky.yunpanproject.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具，结果为 32 位小写十六进制
 */
public class MD5 {

    /**
     * 字符串（UTF-8）的 MD5，如图片/文本预览地址中的 MD5("system" + 文件id + "system")
     */
    public static String getMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // An unknown encoding would surface as UnsupportedEncodingException, which is an
            // IOException; Java requires MD5 and UTF-8 support, so the rethrow is not a normal
            // outcome.
            return toHex(digest.digest(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文件内容的 MD5，与服务器 file/hash 返回的值比较
     *
     * @param filePath 文件路径
     * @return 32 位小写十六进制；读取出错时返回 null
     */
    public static String md5HashCode32(String filePath) throws FileNotFoundException {
        // The stream is opened before the try, so a missing file throws FileNotFoundException to
        // the caller rather than returning null.
        InputStream in = new FileInputStream(filePath);
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high nibble first, and masking with 0xf drops the
            // sign-extended bits: byte 0xA3 (-93) yields "a3".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
