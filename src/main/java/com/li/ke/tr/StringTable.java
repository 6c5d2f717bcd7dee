package com.li.ke.tr;

import java.nio.charset.StandardCharsets;

/**
 * The strings of this code base stay as they are: Decoder.decode returns the data
 * bytes as UTF-8 text and does not apply the key.
 */
public class StringTable {

    public static class Decoder {

        /**
         * The key is never read, so equal data gives equal text whatever the key.
         */
        public static String decode(byte[] data, byte[] key) {
            return new String(data, StandardCharsets.UTF_8);
        }
    }
}
