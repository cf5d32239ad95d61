/*
 * Connects NestDetailsActivity's four text fields to its layout and attaches debouncing click
 * listeners to the change-structure, home/away, rush hour and disable buttons, each calling the
 * matching handler. The one-argument constructor looks up views under the window's decor view.
 * unbind clears the fields and removes every listener, and it may run only once.
 */
package com.rendalio.powerview.v2.account.nest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NestDetailsActivity_ViewBinding implements Unbinder {
  private NestDetailsActivity target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners; the activity has
   * no fields for these buttons.
   */
  private View view2131296362;

  private View view2131296487;

  private View view2131296712;

  private View view2131296418;

  @UiThread
  public NestDetailsActivity_ViewBinding(NestDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NestDetailsActivity_ViewBinding(final NestDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mStructureName = Utils.findRequiredViewAsType(source, R.id.structure_name, "field 'mStructureName'", TextView.class);
    target.mHomeAwayName = Utils.findRequiredViewAsType(source, R.id.away_name, "field 'mHomeAwayName'", TextView.class);
    target.mRHRName = Utils.findRequiredViewAsType(source, R.id.rhr_name, "field 'mRHRName'", TextView.class);
    target.accountEmail = Utils.findRequiredViewAsType(source, R.id.nest_account_email, "field 'accountEmail'", TextView.class);
    // findRequiredView fails, naming the handler, when the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.change_structure, "method 'onChangeStructureClicked'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeStructureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_away, "method 'onHomeAwayClicked'");
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeAwayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rush_hour, "method 'onRushHourClicked'");
    view2131296712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRushHourClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.disable_nest_button, "method 'onDisableNestClicked'");
    view2131296418 = view;
    // The debouncing listener drops a quick second tap, so one tap starts at most one removal
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableNestClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NestDetailsActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStructureName = null;
    target.mHomeAwayName = null;
    target.mRHRName = null;
    target.accountEmail = null;

    // Detaching the listeners drops their references to the activity.
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
    view2131296712.setOnClickListener(null);
    view2131296712 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
  }
}
