package com.rendalio.pvcore.v2.common.themepicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class ThemePickerActivity_ViewBinding implements Unbinder {
  private ThemePickerActivity target;

  @UiThread
  public ThemePickerActivity_ViewBinding(ThemePickerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemePickerActivity_ViewBinding(ThemePickerActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_container, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemePickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
