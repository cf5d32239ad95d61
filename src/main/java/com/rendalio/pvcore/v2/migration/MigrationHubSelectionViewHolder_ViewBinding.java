/*
 * Looks up the four row views of MigrationHubSelectionViewHolder under the given item view and
 * assigns them to its public fields. unbind nulls them and may be called only once.
 */
package com.rendalio.pvcore.v2.migration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class MigrationHubSelectionViewHolder_ViewBinding implements Unbinder {
  private MigrationHubSelectionViewHolder target;

  /**
   * Takes the root view explicitly, because a view holder has no window whose decor view could be
   * searched.
   */
  @UiThread
  public MigrationHubSelectionViewHolder_ViewBinding(MigrationHubSelectionViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the field's name if the id is missing or has the wrong view type.
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.hubLabel = Utils.findRequiredViewAsType(source, R.id.hub_label, "field 'hubLabel'", TextView.class);
    target.secondaryOptions = Utils.findRequiredViewAsType(source, R.id.secondary_options, "field 'secondaryOptions'", LinearLayout.class);
    target.deregisterCheckbox = Utils.findRequiredViewAsType(source, R.id.deregister_checkbox, "field 'deregisterCheckbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MigrationHubSelectionViewHolder target = this.target;
    // target was cleared by the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.hubLabel = null;
    target.secondaryOptions = null;
    target.deregisterCheckbox = null;
  }
}
