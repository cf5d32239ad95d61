package com.rendalio.pvcore.v2.common.themepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.views.ColorPickerItemView;

public class ThemeColorPickerAdapter$ColorPickerItemViewHolder_ViewBinding implements Unbinder {
  private ThemeColorPickerAdapter.ColorPickerItemViewHolder target;

  @UiThread
  public ThemeColorPickerAdapter$ColorPickerItemViewHolder_ViewBinding(ThemeColorPickerAdapter.ColorPickerItemViewHolder target,
      View source) {
    this.target = target;

    target.colorPickerView = Utils.findRequiredViewAsType(source, R.id.item, "field 'colorPickerView'", ColorPickerItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeColorPickerAdapter.ColorPickerItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colorPickerView = null;
  }
}
