/*
 * Binds a ShadeRoomSelectorActivity to its layout by setting its recyclerView field and making the
 * add-room button call onAddRoom; unbind undoes both and may run only once.
 */
package com.rendalio.pvcore.v2.shades;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class ShadeRoomSelectorActivity_ViewBinding implements Unbinder {
  private ShadeRoomSelectorActivity target;

  private View addRoomButton;

  /**
   * Looks views up from the window's decor view, so the activity's content must be set before this
   * runs.
   */
  public ShadeRoomSelectorActivity_ViewBinding(ShadeRoomSelectorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShadeRoomSelectorActivity_ViewBinding(final ShadeRoomSelectorActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_room, "method 'onAddRoom'");
    addRoomButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddRoom();
      }
    });
  }

  @Override
  public void unbind() {
    ShadeRoomSelectorActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The listener is removed first so the button no longer references the activity.
    addRoomButton.setOnClickListener(null);
    addRoomButton = null;
  }
}
