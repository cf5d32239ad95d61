/*
 * Binds the recycler view of RoomDeleteSelectRoomActivity and connects the create-room button to
 * its onAddRoom handler. Both are resolved by id from the given root view, or by default from the
 * window's decor view. The recycler is looked up under the id recyclerview rather than
 * recycler_view as on the other room screens, so the layout must use that spelling.
 */
package com.rendalio.pvcore.v2.rooms;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class RoomDeleteSelectRoomActivity_ViewBinding implements Unbinder {
  private RoomDeleteSelectRoomActivity target;

  private View addRoomView;

  public RoomDeleteSelectRoomActivity_ViewBinding(RoomDeleteSelectRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RoomDeleteSelectRoomActivity_ViewBinding(final RoomDeleteSelectRoomActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.create_room_button, "method 'onAddRoom'");
    addRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddRoom();
      }
    });
  }

  @Override
  public void unbind() {
    RoomDeleteSelectRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Detaching the listener drops the anonymous listener's reference to the activity, which it
    // captured as the final target.
    addRoomView.setOnClickListener(null);
    addRoomView = null;
  }
}
