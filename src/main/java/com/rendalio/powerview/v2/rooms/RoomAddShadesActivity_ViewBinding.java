/*
 * Wires the add-shades screen's recycler view, empty view and two buttons. Button clicks reach the
 * activity's handlers through debouncing listeners. Each button is kept in a field so unbind can
 * remove its listener and drop the reference, along with the target's own fields.
 */
package com.rendalio.powerview.v2.rooms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RoomAddShadesActivity_ViewBinding implements Unbinder {
  private RoomAddShadesActivity target;

  private View view2131296335;

  private View view2131296333;

  @UiThread
  public RoomAddShadesActivity_ViewBinding(RoomAddShadesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomAddShadesActivity_ViewBinding(final RoomAddShadesActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyShadeView = Utils.findRequiredView(source, R.id.empty_shades_view, "field 'emptyShadeView'");
    view = Utils.findRequiredView(source, R.id.button_dont_see_shades, "method 'onNoShadesClicked'");
    // Keeping the button in view2131296335 lets unbind remove the listener later.
    view2131296335 = view;
    // DebouncingOnClickListener forwards a click to doClick and drops repeat clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoShadesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_discover_shades, "method 'discoverButtonClicked'");
    view2131296333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discoverButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomAddShadesActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyShadeView = null;

    // Clearing the listeners removes their hold on the activity, whose other fields were already
    // nulled above.
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
  }
}
