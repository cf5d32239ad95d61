/*
 * Encodes text as UTF-8 bytes in Base64 with NO_WRAP, giving one line with no newlines.
 */
package com.rendalio.pvcore.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
