/*
 * Masks the part before the first @ with bullet characters and leaves the @ and everything after
 * it unchanged.
 */
package com.rendalio.powerview.util;

/**
 * Utility for manipulating email addresses for display
 */
public class EmailCensorUtil {

    static final char DOT = '\u2022';
    private static final char AT = '@';

    public static String censorEmail(String email) {
        // null gives an empty string, and text without an @ is returned as it is.
        if (email == null) {
            return "";
        }
        int atPosition = email.indexOf(AT);
        if(atPosition == -1) {
            return email;
        }
        String endHalfEmail = email.substring(atPosition);
        String beginHalfEmail = email.substring(0, atPosition);

        // Examples for the part before the @: "a" becomes one bullet, and "abc" becomes "a" plus
        // two bullets, since lengths 2 to 5 keep only the first character. "abcdefg" becomes "ab",
        // two bullets and "fg", so longer names always show six characters.
        if (beginHalfEmail.length() == 1) {
            return DOT + endHalfEmail;
        } else if (beginHalfEmail.length() < 6) {
            String firstChar = beginHalfEmail.substring(0, 1);
            StringBuilder builder = new StringBuilder();
            builder.append(firstChar);
            for (int i = 1; i < beginHalfEmail.length(); i++) {
                builder.append(DOT);
            }
            builder.append(endHalfEmail);
            return builder.toString();
        } else {
            return beginHalfEmail.substring(0, 2)
                    + DOT + DOT
                    + beginHalfEmail.substring(beginHalfEmail.length() - 2)
                    + endHalfEmail;
        }
    }
}
