/*
 * Wires the icon view of an icon-picker row to its holder and clears it again. The constructor
 * looks up the required ImageView in the row's view and stores it on the holder. unbind nulls that
 * field and drops the target, so a second call throws.
 */
package com.rendalio.pvcore.v2.common.themepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.rendalio.powerview.R;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ThemeIconPickerAdapter$IconViewHolder_ViewBinding implements Unbinder {
  private ThemeIconPickerAdapter.IconViewHolder target;

  @UiThread
  public ThemeIconPickerAdapter$IconViewHolder_ViewBinding(
      ThemeIconPickerAdapter.IconViewHolder target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeIconPickerAdapter.IconViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
  }
}
