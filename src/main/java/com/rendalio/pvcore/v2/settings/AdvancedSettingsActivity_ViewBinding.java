/*
 * Fills AdvancedSettingsActivity's view fields from a view tree and sets them back to null on
 * unbind. The constructor looks each field up by id through Utils.findRequiredViewAsType. That
 * call throws IllegalStateException naming the field when the id is missing or the view has
 * another type.
 */
package com.rendalio.pvcore.v2.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AdvancedSettingsActivity_ViewBinding implements Unbinder {
  private AdvancedSettingsActivity target;

  @UiThread
  public AdvancedSettingsActivity_ViewBinding(AdvancedSettingsActivity target) {
    // Uses the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvancedSettingsActivity_ViewBinding(final AdvancedSettingsActivity target, View source) {
    this.target = target;

    target.shadeRepoLabel = Utils.findRequiredViewAsType(source, R.id.shadeRepoLabel, "field 'shadeRepoLabel'", android.widget.TextView.class);
    target.hubRepoLabel = Utils.findRequiredViewAsType(source, R.id.hubRepoLabel, "field 'hubRepoLabel'", android.widget.TextView.class);
    target.hubRepoContainer = Utils.findRequiredViewAsType(source, R.id.hubRepoContainer, "field 'hubRepoContainer'", android.widget.LinearLayout.class);
    target.shadeRepoContainer = Utils.findRequiredViewAsType(source, R.id.shadeRepoContainer, "field 'shadeRepoContainer'", android.widget.LinearLayout.class);
    target.otaSwitch = Utils.findRequiredViewAsType(source, R.id.otaSwitch, "field 'otaSwitch'", android.support.v7.widget.SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvancedSettingsActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shadeRepoLabel = null;
    target.hubRepoLabel = null;
    target.hubRepoContainer = null;
    target.shadeRepoContainer = null;
    target.otaSwitch = null;
  }
}
