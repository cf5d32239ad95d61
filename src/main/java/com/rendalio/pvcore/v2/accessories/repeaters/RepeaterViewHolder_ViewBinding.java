/*
 * Looks up repeaterLabel in a row view and stores it in the holder. unbind clears the field; it
 * may run only once and throws on a second call.
 */
package com.rendalio.pvcore.v2.accessories.repeaters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RepeaterViewHolder_ViewBinding implements Unbinder {
  private RepeaterViewHolder target;

  @UiThread
  public RepeaterViewHolder_ViewBinding(RepeaterViewHolder target, View source) {
    this.target = target;

    // Fails at bind time if the row layout lacks a TextView with this id.
    target.repeaterLabel = Utils.findRequiredViewAsType(source, R.id.repeater_label, "field 'repeaterLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeaterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeaterLabel = null;
  }
}
