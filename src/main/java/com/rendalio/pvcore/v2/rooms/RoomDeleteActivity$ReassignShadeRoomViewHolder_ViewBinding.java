/*
 * Wires a ReassignShadeRoomViewHolder to its row layout: the constructor looks up four required
 * child views by id in the given view and stores them in the holder's fields, and unbind sets
 * those fields back to null.
 */
package com.rendalio.pvcore.v2.rooms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class RoomDeleteActivity$ReassignShadeRoomViewHolder_ViewBinding implements Unbinder {
    private RoomDeleteActivity.ReassignShadeRoomViewHolder target;

    public RoomDeleteActivity$ReassignShadeRoomViewHolder_ViewBinding(RoomDeleteActivity.ReassignShadeRoomViewHolder target,
            View view) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has a different type, and names the
        // field in the message.
        target.label = Utils.findRequiredViewAsType(view, R.id.label, "field 'label'", TextView.class);
        target.unassignedLabel = Utils.findRequiredViewAsType(view, R.id.unassigned, "field 'unassignedLabel'",
                TextView.class);
        target.roomLabel = Utils.findRequiredViewAsType(view, R.id.room_name, "field 'roomLabel'", TextView.class);
        target.iconView = Utils.findRequiredViewAsType(view, R.id.icon, "field 'iconView'",
                ImageView.class);
    }

    @Override
    public void unbind() {
        RoomDeleteActivity.ReassignShadeRoomViewHolder target = this.target;
        // A second unbind call fails here rather than clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.label = null;
        target.unassignedLabel = null;
        target.roomLabel = null;
        target.iconView = null;
    }
}
