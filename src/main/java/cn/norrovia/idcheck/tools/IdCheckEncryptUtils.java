/*
 * Computes an MD5 digest of a string's UTF-8 bytes and renders it as lowercase hex text; md5
 * passes the digest to toHexString, which hands the whole array to bytesToHexString.
 */
package cn.norrovia.idcheck.tools;

import java.security.MessageDigest;

/**
 * 加密工具类
 */
public class IdCheckEncryptUtils {

    /**
     * 对某一String生成32位的MD5摘要
     */
    public static String md5(String pMessage) {

        try {
            // Null or empty input yields null rather than the digest of zero bytes.
            if (pMessage == null || pMessage.length() == 0) {
                return null;
            }
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            byte[] buffer = pMessage.getBytes("UTF-8");
            mdInst.update(buffer);
            // The 16-byte MD5 digest becomes a 32-character string.
            return toHexString(mdInst.digest());

        } catch (Exception e) {

        }
        // Any exception from the digest or encoding step is swallowed, so the caller also sees
        // null.
        return null;
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        return bytesToHexString(bytes, 0, bytes.length);
    }

    /**
     * 字节转换为16进制
     */
    public static String bytesToHexString(byte[] bytes, int offset, int count) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }

        // The range offset to offset+count must lie inside the array.
        if (offset < 0 || offset + count > bytes.length) {
            throw new IndexOutOfBoundsException();
        }

        final char[] digits = HEX_DIGITS;
        int szString = 2 * count;
        char[] chars = new char[szString];
        for (int srcIndex = offset, dstIndex = 0; srcIndex < offset
                + count; srcIndex++) {
            // Bytes are sign-extended, so the mask keeps each index in 0 to 15; for byte -85
            // (0xAB) the high nibble gives 10 and 'a', the low nibble gives 11 and 'b'.
            int b = bytes[srcIndex];
            chars[dstIndex++] = digits[(b >> 4) & 0xf];
            chars[dstIndex++] = digits[b & 0xf];
        }
        return new String(chars, 0, szString);
    }

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f',};
}
