/*
 * Binds NameHubActivity's four view fields and calls onClickHubNameContainer when the hub name
 * container is tapped. Lookups throw IllegalStateException when a required view is absent. unbind
 * clears the fields, removes the listener and makes a second unbind throw.
 */
package com.rendalio.pvcore.v2.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NameHubActivity_ViewBinding implements Unbinder {
  private NameHubActivity target;
  private View viewHubNameContainer;

  @UiThread
  public NameHubActivity_ViewBinding(NameHubActivity target) {
    // Looks views up under the window's decor view, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NameHubActivity_ViewBinding(final NameHubActivity target, View source) {
    this.target = target;

    View view;
    target.hubNameContainer = Utils.findRequiredViewAsType(source, R.id.hub_name_container, "field 'hubNameContainer'", android.widget.LinearLayout.class);
    target.initHubBlock = Utils.findRequiredViewAsType(source, R.id.hub_name_initialize_text, "field 'initHubBlock'", android.widget.TextView.class);
    target.hubNameLabel = Utils.findRequiredViewAsType(source, R.id.hub_name_label, "field 'hubNameLabel'", android.widget.TextView.class);
    target.hubNameField = Utils.findRequiredViewAsType(source, R.id.hub_name_edit_field, "field 'hubNameField'", android.widget.TextView.class);
    // Uses the same id as the hubNameContainer field, so this is the same view. Replacing its
    // click listener through the field also removes this one.
    view = Utils.findRequiredView(source, R.id.hub_name_container, "method 'onClickHubNameContainer'");
    viewHubNameContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHubNameContainer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NameHubActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hubNameContainer = null;
    target.initHubBlock = null;
    target.hubNameLabel = null;
    target.hubNameField = null;

    // Removing the listener releases its reference to the activity.
    viewHubNameContainer.setOnClickListener(null);
    viewHubNameContainer = null;
  }
}
