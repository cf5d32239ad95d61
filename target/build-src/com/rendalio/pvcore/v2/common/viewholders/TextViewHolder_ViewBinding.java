package com.rendalio.pvcore.v2.common.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class TextViewHolder_ViewBinding implements Unbinder {
  private TextViewHolder target;

  public TextViewHolder_ViewBinding(TextViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
    target.checkedImage = Utils.findRequiredViewAsType(source, R.id.checked_image, "field 'checkedImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.checkedImage = null;
  }
}
