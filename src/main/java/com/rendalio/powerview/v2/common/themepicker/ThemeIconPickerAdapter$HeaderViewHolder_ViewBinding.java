package com.rendalio.powerview.v2.common.themepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

/**
 * Connects the textView field of HeaderViewHolder to the R.id.text_view view and clears that field
 * on unbind. Utils.findRequiredViewAsType fails when that view is missing or is not a TextView.
 */
public class ThemeIconPickerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ThemeIconPickerAdapter.HeaderViewHolder target;

  @UiThread
  public ThemeIconPickerAdapter$HeaderViewHolder_ViewBinding(
      ThemeIconPickerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeIconPickerAdapter.HeaderViewHolder target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
