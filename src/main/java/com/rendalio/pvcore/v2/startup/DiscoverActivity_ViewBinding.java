/*
 * Looks up four branding containers in the discover activity's layout and assigns them to its
 * fields, each as a ViewGroup; unbind() clears the target reference and those fields. No click
 * handlers are attached here. Each lookup is required, so a missing id or a view of another type
 * fails at construction rather than later. A second unbind() throws IllegalStateException.
 */
package com.rendalio.pvcore.v2.startup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class DiscoverActivity_ViewBinding implements Unbinder {
  private DiscoverActivity target;

  @UiThread
  public DiscoverActivity_ViewBinding(DiscoverActivity target) {
    // Binds against the window's decor view, so this must be called only after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoverActivity_ViewBinding(DiscoverActivity target, View source) {
    this.target = target;

    target.rendaLioBranding = Utils.findRequiredViewAsType(source, R.id.hd_branding, "field 'rendaLioBranding'", ViewGroup.class);
    target.luxaflexBranding = Utils.findRequiredViewAsType(source, R.id.luxaflex_branding, "field 'luxaflexBranding'", ViewGroup.class);
    target.turnilsBranding = Utils.findRequiredViewAsType(source, R.id.turnils_branding, "field 'turnilsBranding'", ViewGroup.class);
    target.kirschBranding = Utils.findRequiredViewAsType(source, R.id.kirsch_branding, "field 'kirschBranding'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rendaLioBranding = null;
    target.luxaflexBranding = null;
    target.turnilsBranding = null;
    target.kirschBranding = null;
  }
}
