package com.rendalio.pvcore.util;

import android.databinding.BindingAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalio.powerview.R;

public class HDBindingAdapters {
	@BindingAdapter("visibleGone")
	public static void setVisibility(View view, boolean visible) {
		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	@BindingAdapter({"field", "errorField", "isError"})
	public static void setTextViewValidation(TextView textView, String field, String errorField, boolean isError) {
		if (isError) {
			StringBuilder sb = new StringBuilder();
			sb.append(TextUtils.isEmpty(field) ? "" : field);
			sb.append(TextUtils.isEmpty(errorField) ? "" : "\n" + errorField);
			textView.setText(sb.toString());
			textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.setup_colorError));
		} else {
			textView.setText(field);
			textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.colorTextPrimary));
		}
	}
}
