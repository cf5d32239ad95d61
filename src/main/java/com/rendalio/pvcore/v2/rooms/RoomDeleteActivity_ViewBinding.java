/*
 * Binds the recycler view of RoomDeleteActivity by id and routes taps on the all-shades button to
 * the activity's onAssignAll handler. The single-argument constructor looks views up in the
 * window's decor view, so the activity's content view must already be set. The button is held only
 * so that unbind can remove its listener. unbind also nulls the recycler field and throws if it is
 * called twice.
 */
package com.rendalio.pvcore.v2.rooms;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class RoomDeleteActivity_ViewBinding implements Unbinder {
  private RoomDeleteActivity target;

  private View assignAllView;

  public RoomDeleteActivity_ViewBinding(RoomDeleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomDeleteActivity_ViewBinding(final RoomDeleteActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.all_shades_button, "method 'onAssignAll'");
    assignAllView = view;
    // Clicks pass through DebouncingOnClickListener, so a rapid repeat tap does not run
    // onAssignAll twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAssignAll();
      }
    });
  }

  @Override
  public void unbind() {
    RoomDeleteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    assignAllView.setOnClickListener(null);
    assignAllView = null;
  }
}
