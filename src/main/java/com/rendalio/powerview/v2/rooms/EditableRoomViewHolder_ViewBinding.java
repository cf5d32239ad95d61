/*
 * Connects the room row holder's fields to views in its item layout and clears them again on
 * unbind. Each lookup throws if the id is missing from the layout. The typed lookups also fail if
 * the view is not of the expected class, and the failure message names the field.
 */
package com.rendalio.powerview.v2.rooms;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class EditableRoomViewHolder_ViewBinding implements Unbinder {
  private EditableRoomViewHolder target;

  @UiThread
  public EditableRoomViewHolder_ViewBinding(EditableRoomViewHolder target, View source) {
    this.target = target;

    target.click_area = Utils.findRequiredView(source, R.id.click_area, "field 'click_area'");
    target.roomIcon = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'roomIcon'", ImageView.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_label, "field 'roomName'", TextView.class);
    target.shadeInfo = Utils.findRequiredViewAsType(source, R.id.shade_info_label, "field 'shadeInfo'", TextView.class);
    target.gripper = Utils.findRequiredViewAsType(source, R.id.gripper, "field 'gripper'", ImageView.class);
    target.deleteButton = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditableRoomViewHolder target = this.target;
    // The first unbind nulls the target, so a second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.click_area = null;
    target.roomIcon = null;
    target.roomName = null;
    target.shadeInfo = null;
    target.gripper = null;
    target.deleteButton = null;
  }
}
