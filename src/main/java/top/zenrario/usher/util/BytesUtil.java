/*
 * Converts between big-endian integers, strings and byte arrays, and joins byte arrays into one,
 * for building and reading binary records.
 */
package top.zenrario.usher.util;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * @Description 字节工具类, 整数按大端序读写
 */
public final class BytesUtil {

    private BytesUtil() {
        throw new RuntimeException("工具类不能新建");
    }

    public static int changeByteToInteger(byte[] bytes, int start, int length) {
        int result = 0;
        for (int i = start; i < start + length; i++) {
            // Shifts the result left one byte each step and ORs in the next byte as unsigned;
            // bytes 00 00 01 02 give 258. With more than four bytes the leading ones are shifted
            // out.
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }

    public static String changeByteToString(byte[] bytes, int start, int length, Charset charset) {
        return new String(bytes, start, length, charset);
    }

    public static byte[] changeIntegerToByte(int value) {
        // ByteBuffer writes big-endian by default, the same order changeByteToInteger reads.
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] concat(byte[]... arrays) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] array : arrays) {
            out.write(array, 0, array.length);
        }
        return out.toByteArray();
    }
}
