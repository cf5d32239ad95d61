package com.rendalio.pvcore.v2.automations;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class CalAutomationsScheduleActivity_ViewBinding implements Unbinder {
  private CalAutomationsScheduleActivity target;

  private View toggleAllClickView;

  public CalAutomationsScheduleActivity_ViewBinding(CalAutomationsScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CalAutomationsScheduleActivity_ViewBinding(final CalAutomationsScheduleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toggle_all, "field 'toggleAll' and method 'onClickSelectall'");
    target.toggleAll = Utils.castView(view, R.id.toggle_all, "field 'toggleAll'", Button.class);
    toggleAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectall();
      }
    });
    target.toggleViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.toggle_sunday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_monday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_tuesday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_wednesday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_thursday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_friday, "field 'toggleViews'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.toggle_saturday, "field 'toggleViews'", Button.class));
  }

  @Override
  public void unbind() {
    CalAutomationsScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleAll = null;
    target.toggleViews = null;

    toggleAllClickView.setOnClickListener(null);
    toggleAllClickView = null;
  }
}
