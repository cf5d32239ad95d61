/*
 * Binds NotificationsActivity's two switches by id. There are no click bindings, because the
 * activity attaches its own change listeners in refreshView; unbind clears the two fields after
 * checking that it has not already run.
 */
package com.rendalio.powerview.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    // The decor view is the lookup root, so the layout set by setChildContent must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    target.promotionalSwitch = Utils.findRequiredViewAsType(source, R.id.promo_switch, "field 'promotionalSwitch'", Switch.class);
    target.utilitySwitch = Utils.findRequiredViewAsType(source, R.id.utility_switch, "field 'utilitySwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promotionalSwitch = null;
    target.utilitySwitch = null;
  }
}
