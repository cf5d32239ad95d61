/*
 * Binds a RepeatersActivity's list, empty-state container and discover button from its layout into
 * the activity's fields, and sends discover clicks to onDiscoverButtonClicked. Each lookup throws
 * if its id is missing or has the wrong type, so the content view must be set before construction.
 * unbind reverses every assignment and may run only once.
 */
package com.rendalio.pvcore.v2.accessories.repeaters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RepeatersActivity_ViewBinding implements Unbinder {
  private RepeatersActivity target;
  /**
   * Kept only so unbind can detach the click listener; the activity has no field for this button.
   */
  private View viewDiscover;

  @UiThread
  public RepeatersActivity_ViewBinding(RepeatersActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be inflated
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepeatersActivity_ViewBinding(final RepeatersActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", android.view.ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.discover, "method 'onDiscoverButtonClicked'");
    viewDiscover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiscoverButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeatersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;

    viewDiscover.setOnClickListener(null);
    viewDiscover = null;
  }
}
