package com.rendalio.pvcore.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;

public class EncodedLengthTextWatcher implements TextWatcher {

	EncodedResultListener resultListener;
	public interface EncodedResultListener {
		void onTextResult(String text);
	}

	private CharSequence previousString = "";
	private int maxLength = 52;

	public EncodedLengthTextWatcher() {
	}

	public EncodedLengthTextWatcher(EncodedResultListener listener) {
		resultListener = listener;
	}

	public EncodedLengthTextWatcher(int maxCharacters) {
		maxLength = maxCharacters;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		previousString = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (Base64.encodeToString(s.toString().getBytes(), Base64.NO_WRAP).length() > maxLength) {
			s.replace(0, s.length(), previousString);
		}
		if(resultListener != null) {
			resultListener.onTextResult(s.toString());
		}
	}

}
