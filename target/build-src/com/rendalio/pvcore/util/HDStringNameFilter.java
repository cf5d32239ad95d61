package com.rendalio.pvcore.util;

import android.text.InputFilter;
import android.text.Spanned;

public class HDStringNameFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        StringBuilder builder = new StringBuilder();
        String apostrophe = "'";
        for (int i = start; i < end; i++) {
            char character = source.charAt(i);
            if (Character.isLetterOrDigit(character) || Character.isSpaceChar(character) || character == (apostrophe.charAt(0))) {
                builder.append(character);
            }
        }

        // If all characters are valid, return null
        boolean allCharactersValid = builder.length() == (end - start);

        return allCharactersValid ? null : builder.toString();
    }
}
