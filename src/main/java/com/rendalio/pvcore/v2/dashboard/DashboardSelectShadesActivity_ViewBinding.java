/*
 * Wires the shade-selection screen's views. It looks up the recycler view and attaches a click
 * handler to the missing-shades button, then undoes both on unbind.
 */
package com.rendalio.pvcore.v2.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class DashboardSelectShadesActivity_ViewBinding implements Unbinder {
  private DashboardSelectShadesActivity target;

  private View buttonDontSeeShadesView;

  @UiThread
  public DashboardSelectShadesActivity_ViewBinding(DashboardSelectShadesActivity target) {
    // With no explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashboardSelectShadesActivity_ViewBinding(final DashboardSelectShadesActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_dont_see_shades, "method 'onNoShadesClicked'");
    buttonDontSeeShadesView = view;
    // DebouncingOnClickListener ignores clicks that follow the previous one too closely, so a
    // burst of taps calls onNoShadesClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNoShadesClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardSelectShadesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the cleared activity.
    buttonDontSeeShadesView.setOnClickListener(null);
    buttonDontSeeShadesView = null;
  }
}
