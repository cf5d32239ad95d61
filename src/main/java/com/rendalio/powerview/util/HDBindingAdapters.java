/*
 * Data-binding adapters. One maps a boolean to a view's visibility; the other shows a text view's
 * message in the error color or the normal color depending on a validation flag.
 */
package com.rendalio.powerview.util;

import android.databinding.BindingAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendalio.powerview.R;

public class HDBindingAdapters {

    /**
     * false gives GONE rather than INVISIBLE, so the view also gives up its layout space.
     */
    @BindingAdapter("android:visibility")
    public static void setVisibility(View view, boolean isShown) {
        if (isShown) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * In error, shows text and validationText on separate lines and skips an empty part. For
     * example, "Name" and "Required" give "Name\nRequired", while an empty text gives
     * "\nRequired". Otherwise it shows only text, in the primary color.
     */
    @BindingAdapter({"android:text", "validationText","inError"})
    public static void setTextViewValidation(TextView view, String text, String startText, boolean hasError) {
        if(hasError) {

            String newText = TextUtils.isEmpty(text) ? "" : text ;
            newText += TextUtils.isEmpty(startText) ? "" : "\n" + startText ;
            String msgText = newText;

            view.setText(msgText);
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.setup_colorError));

        } else {
            view.setText(text);
            view.setTextColor(ContextCompat.getColor(view.getContext(), R.color.colorTextPrimary));
        }
    }

}
