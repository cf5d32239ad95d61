/*
 * Looks up the same four branding containers for the hub validation activity and stores them as
 * ViewGroup fields; unbind() clears the target and the fields. Each lookup is required and
 * type-checked, so a missing id or a wrong view type throws during construction. A second unbind()
 * throws IllegalStateException.
 */
package com.rendalio.pvcore.v2.startup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class ValidateHubActivity_ViewBinding implements Unbinder {
  private ValidateHubActivity target;

  @UiThread
  public ValidateHubActivity_ViewBinding(ValidateHubActivity target) {
    // The one-argument form searches the whole window, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidateHubActivity_ViewBinding(ValidateHubActivity target, View source) {
    this.target = target;

    target.rendaLioBranding = Utils.findRequiredViewAsType(source, R.id.hd_branding, "field 'rendaLioBranding'", ViewGroup.class);
    target.luxaflexBranding = Utils.findRequiredViewAsType(source, R.id.luxaflex_branding, "field 'luxaflexBranding'", ViewGroup.class);
    target.turnilsBranding = Utils.findRequiredViewAsType(source, R.id.turnils_branding, "field 'turnilsBranding'", ViewGroup.class);
    target.kirschBranding = Utils.findRequiredViewAsType(source, R.id.kirsch_branding, "field 'kirschBranding'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidateHubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rendaLioBranding = null;
    target.luxaflexBranding = null;
    target.turnilsBranding = null;
    target.kirschBranding = null;
  }
}
