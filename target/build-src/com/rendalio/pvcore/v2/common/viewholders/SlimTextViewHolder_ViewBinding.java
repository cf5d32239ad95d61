package com.rendalio.pvcore.v2.common.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SlimTextViewHolder_ViewBinding implements Unbinder {
  private SlimTextViewHolder target;

  public SlimTextViewHolder_ViewBinding(SlimTextViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    SlimTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
