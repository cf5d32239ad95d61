/*
 * Connects RoomRepeaterActivity's repeater list field and its select-all tap handler to views
 * found under a root. The tile's click goes through a debouncing listener that calls
 * onClickSelectAll. unbind clears the field and that listener, and fails if it is called a second
 * time.
 */
package com.rendalio.pvcore.v2.rooms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class RoomRepeaterActivity_ViewBinding implements Unbinder {
  private RoomRepeaterActivity target;

  private View selectAllButtonView;

  @UiThread
  public RoomRepeaterActivity_ViewBinding(RoomRepeaterActivity target) {
    // Looks up views from the window's decor view, so this constructor only works after the
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomRepeaterActivity_ViewBinding(final RoomRepeaterActivity target, View source) {
    this.target = target;

    View view;
    target.repeaterSelector = Utils.findRequiredViewAsType(source, R.id.repeater_list, "field 'repeaterSelector'", RecyclerView.class);
    // Only the click handler is bound here; the tile is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.scheduled_room_repeater_select_all_tile, "method 'onClickSelectAll'");
    selectAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomRepeaterActivity target = this.target;
    // Guards against a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeaterSelector = null;

    selectAllButtonView.setOnClickListener(null);
    selectAllButtonView = null;
  }
}
