/*
 * Represents one row of the notifications list: a label, a detail line and an icon. createInParent
 * inflates the row layout without attaching it, as RecyclerView expects. The adapter calls reset
 * before filling the row, either from a Shade through setShadeBattery or by setting the public fields
 * directly.
 */
package com.rendalio.pvcore.v2.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Shade;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.label) public TextView label;
    @BindView(R.id.detail) public TextView detailLabel;
    @BindView(R.id.icon) public ImageView iconView;

    public static NotificationViewHolder createInParent(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.v2_recycler_item_notification, parent, false);
        return new NotificationViewHolder(v);
    }

    public NotificationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Clears only the two texts. The icon keeps whatever the previous bind set, so each caller
     * sets its own icon.
     */
    public void reset() {
        label.setText("");
        detailLabel.setText("");
    }

    /**
     * Shows the shade's name and maps battery status 0 to 4 onto an icon; any other value leaves
     * the current icon unchanged. detailLabel is not touched, so it stays as reset left it.
     */
    public void setShadeBattery(Shade shade) {
        label.setText(shade.getDecodedName());

        if (shade.getBatteryStatus() == 0) { //unknown
            iconView.setImageResource(R.drawable.ic_power_unknown);
        } else if (shade.getBatteryStatus() == 1) { //low
            iconView.setImageResource(R.drawable.ic_power_low);
        } else if (shade.getBatteryStatus() == 2) { //medium
            iconView.setImageResource(R.drawable.ic_power_med);
        } else if (shade.getBatteryStatus() == 3) { //full
            iconView.setImageResource(R.drawable.ic_power_full);
        } else if (shade.getBatteryStatus() == 4) { //plugged in
            iconView.setImageResource(R.drawable.ic_power_plugged);
        }
    }

    public void setShadeUnassigned(Shade shade) {
        label.setText(shade.getDecodedName());
        detailLabel.setText(R.string.unassigned);
        iconView.setImageResource(R.drawable.ic_alert);
    }

    public void setSpsShadeDisconnected(Shade shade) {
        label.setText(shade.getDecodedName());
        detailLabel.setText(R.string.notification_offline);
        iconView.setImageResource(R.drawable.ic_no_internet);
    }

    public void setShadeRoomLabel(String name) {
        if (name != null) {
            detailLabel.setText(name);
        }
    }
}
