/*
 * Connects AutomationEditActivity to its layout. The constructor looks up the favorite switch and
 * the delete button under the given root and routes the button's clicks to onDeleteClicked; unbind
 * clears those references. The one-argument constructor uses the window's decor view as the root,
 * so it must run after the activity's content has been set.
 */
package com.rendalio.powerview.v2.automations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AutomationEditActivity_ViewBinding implements Unbinder {
  private AutomationEditActivity target;

  /**
   * Holds the delete button so unbind can detach its click listener.
   */
  private View view2131296407;

  @UiThread
  public AutomationEditActivity_ViewBinding(AutomationEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutomationEditActivity_ViewBinding(final AutomationEditActivity target, View source) {
    this.target = target;

    View view;
    target.favoriteSwitch = Utils.findRequiredViewAsType(source, R.id.favorite_switch, "field 'favoriteSwitch'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.delete_button, "method 'onDeleteClicked'");
    view2131296407 = view;
    // The debouncing listener forwards a tap to onDeleteClicked; rapid repeated taps are not all
    // forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutomationEditActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoriteSwitch = null;

    view2131296407.setOnClickListener(null);
    view2131296407 = null;
  }
}
