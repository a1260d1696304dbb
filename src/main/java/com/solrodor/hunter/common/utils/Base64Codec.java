/*
 * Converts between bytes and Base64 text using the standard 64-character alphabet with '='
 * padding. encode packs each group of up to three bytes into a 24-bit value and writes four
 * characters for it. decode looks each character up in a 256-entry reverse table and writes a byte
 * whenever at least eight bits have built up.
 */
package com.solrodor.hunter.common.utils;

public class Base64Codec {

    /**
     * Index 64 is the padding character, which encode writes for positions past the end of the
     * input.
     */
    private static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();

    private static byte[] DECODE_TABLE = new byte[256];

    static {

        // Every entry starts at -1, so decode skips any character outside the alphabet, '='
        // included.
        for (int i = 0; i < DECODE_TABLE.length; i++)
            DECODE_TABLE[i] = -1;

        for (int i = 'A'; i <= 'Z'; i++)
            DECODE_TABLE[i] = (byte) (i - 'A');

        for (int i = 'a'; i <= 'z'; i++)
            DECODE_TABLE[i] = (byte) (i + 26 - 'a');

        for (int i = '0'; i <= '9'; i++)
            DECODE_TABLE[i] = (byte) (i + 52 - '0');

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

    }

    public static String encode(byte[] data) {

        // Four characters for each started group of three bytes: a 1-byte input gives ((1+2)/3)*4
        // = 4 characters, and the last two are padding.
        char[] out = new char[((data.length + 2) / 3) * 4];

        for (int i = 0, index = 0; i < data.length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;

            int val = (0xFF & (int) data[i]);
            val <<= 8;

            if ((i + 1) < data.length) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }

            val <<= 8;

            if ((i + 2) < data.length) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }

            // Characters are filled from the low six bits upward; trip and quad record whether the
            // second and third bytes existed, and padding is written where they did not.
            out[index + 3] = ALPHABET[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = ALPHABET[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = ALPHABET[val & 0x3F];
            val >>= 6;
            out[index + 0] = ALPHABET[val & 0x3F];
        }

        return new String(out);
    }

    public static byte[] decode(char[] data) {

        // Upper bound of three bytes per four characters, reduced by one for each of the last two
        // characters that is '='; for "TWE=" it gives 3 - 1 = 2.
        int outLen = ((data.length + 3) / 4) * 3;

        if (data.length > 0 && data[data.length - 1] == '=')
            outLen--;

        if (data.length > 1 && data[data.length - 2] == '=')
            outLen--;

        byte[] out = new byte[outLen];

        int buff = 0;
        int accum = 0;
        int index = 0;

        for (int ix = 0; ix < data.length; ix++) {

            // Masking keeps the index inside the table; a character that maps to -1 is skipped by
            // the loop but still counted in outLen.
            int value = DECODE_TABLE[data[ix] & 0xff];

            if (value >= 0) {

                accum += 6;
                buff <<= 6;
                buff |= value;

                // For "TWE=", the three valid characters add 18 bits, bytes are written at 12 and
                // at 10 accumulated bits, and 2 bits are left over with index at 2.
                if (accum >= 8) {

                    accum -= 8;
                    out[index++] = (byte) ((buff >> accum) & 0xff);
                }
            }
        }

        // Raises an Error, not an Exception, when the written count differs from outLen; unpadded
        // "TWE" gives outLen 3 but only 2 bytes, for example.
        if (index != out.length) {
            throw new Error("data length dismatch.");
        }

        return out;
    }
}
