/*
 * Looks up the promotional and utility SwitchCompat views by id and stores them on
 * NotificationsActivity, then clears both fields on unbind; no click handling is attached here.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    // The decor view is the search root, so the content view must be set first or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationsActivity_ViewBinding(final NotificationsActivity target, View source) {
    this.target = target;

    target.promotionalSwitch = Utils.findRequiredViewAsType(source, R.id.switch_promo, "field 'promotionalSwitch'", android.support.v7.widget.SwitchCompat.class);
    target.utilitySwitch = Utils.findRequiredViewAsType(source, R.id.switch_utility, "field 'utilitySwitch'", android.support.v7.widget.SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeat unbind throw.
    this.target = null;

    target.promotionalSwitch = null;
    target.utilitySwitch = null;
  }
}
