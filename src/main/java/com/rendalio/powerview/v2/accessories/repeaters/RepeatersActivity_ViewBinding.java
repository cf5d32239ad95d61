/*
 * Binds RepeatersActivity's recycler view and empty view, and sends taps on the discover button to
 * onDiscoverButtonClicked through a debouncing listener. unbind clears the two fields and the
 * listener, and a second call throws.
 */
package com.rendalio.powerview.v2.accessories.repeaters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RepeatersActivity_ViewBinding implements Unbinder {
  private RepeatersActivity target;

  private View buttonDiscoverRepeatersView;

  @UiThread
  public RepeatersActivity_ViewBinding(RepeatersActivity target) {
    // Uses the window's decor view, so the content layout must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepeatersActivity_ViewBinding(final RepeatersActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.button_discover_repeaters, "method 'onDiscoverButtonClicked'");
    buttonDiscoverRepeatersView = view;
    // The debouncing listener ignores a tap that arrives right after one already handled, so a
    // quick double tap opens one discovery dialog.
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
    // The field is nulled right after the check, so a second unbind throws instead of clearing
    // views again.
    RepeatersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;

    buttonDiscoverRepeatersView.setOnClickListener(null);
    buttonDiscoverRepeatersView = null;
  }
}
