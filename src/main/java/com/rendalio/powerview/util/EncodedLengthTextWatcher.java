/*
 * Saves the text before each edit, then measures the Base64 encoding of the text's bytes after the
 * edit. If that encoding is too long, it restores the saved text. In either case it reports the
 * final text to the optional listener.
 */
package com.rendalio.powerview.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;

/**
 * TextWatcher which limits text based on the length of its Base64 encoding,
 * reverting to the previous text when the limit is exceeded.
 */
public class EncodedLengthTextWatcher implements TextWatcher {

    public interface EncodedResultListener {
        void onTextResult(String result);
    }

    /**
     * Base64 without line breaks uses 4 characters per 3 input bytes, rounded up, so 52 allows up
     * to 39 bytes. For example, 39 ASCII letters fit, while a 40th letter (56 characters encoded)
     * is reverted.
     */
    private int maxLength = 52;
    private CharSequence previousString = "";
    EncodedResultListener resultListener;

    /**
     * This constructor sets no listener; the listener constructor keeps the default of 52.
     */
    public EncodedLengthTextWatcher(int maxEncodedLength) {
        this.maxLength = maxEncodedLength;
    }
    public EncodedLengthTextWatcher(EncodedResultListener resultListener) {
        this.resultListener = resultListener;
    }
    public EncodedLengthTextWatcher() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousString = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // getBytes uses the default charset, so a non-ASCII character can count as more than one
        // byte.
        if (Base64.encodeToString(s.toString().getBytes(), Base64.NO_WRAP).length() > maxLength) {
            // Replacing the Editable fires this watcher's callbacks again, and that nested pass
            // finds the restored text within the limit.
            s.replace(0, s.length(), previousString);
        }
        if(resultListener != null) {
            resultListener.onTextResult(s.toString());
        }
    }
}
