package com.rendalio.pvcore.v2.rooms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class EditableRoomViewHolder_ViewBinding implements Unbinder {
  private EditableRoomViewHolder target;

  public EditableRoomViewHolder_ViewBinding(EditableRoomViewHolder target, View source) {
    this.target = target;

    target.click_area = Utils.findRequiredView(source, R.id.click_area, "field 'click_area'");
    target.roomIcon = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'roomIcon'", ImageView.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_label, "field 'roomName'", TextView.class);
    target.shadeInfo = Utils.findRequiredViewAsType(source, R.id.shade_info_label, "field 'shadeInfo'", TextView.class);
    target.gripper = Utils.findRequiredViewAsType(source, R.id.gripper, "field 'gripper'", ImageView.class);
    target.editButton = Utils.findRequiredView(source, R.id.edit_button, "field 'editButton'");
    target.deleteButton = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton'");
  }

  @Override
  public void unbind() {
    EditableRoomViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.click_area = null;
    target.roomIcon = null;
    target.roomName = null;
    target.shadeInfo = null;
    target.gripper = null;
    target.editButton = null;
    target.deleteButton = null;
  }
}
