package com.hn.cc.union;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The request/response body cipher: Base64 of the UTF-8 bytes. A null, empty or undecodable text gives "".
 */
public class CryptoUtil {

    public static String encrypt(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        // NO_WRAP gives a single line, for example "hi" becomes "aGk=".
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decrypt(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
