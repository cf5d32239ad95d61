/*
 * Shows one shade row with its status in a RecyclerView: createInParent inflates the row, the
 * constructor binds seven views through ButterKnife, and setShade fills them from a Shade.
 * setShade also reads the selected hub from the HubManager singleton to decide whether the signal
 * icon is shown. Each call rewrites the labels and the visibility of the subtype label, alert and
 * signal icon, then picks the battery and signal images.
 */
package com.rendalio.powerview.v2.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.util.ViewUtil;
import com.rendalio.powerview.views.ShadeMipMapImageView;

public class ShadeSimpleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imageView)
    public ShadeMipMapImageView imageView;

    @BindView(R.id.shade_label)
    public TextView shadeLabel;

    @BindView(R.id.shade_type_label)
    public TextView shadeTypeLabel;

    @BindView(R.id.shade_subtype_label)
    public TextView shadeSubTypeLabel;

    @BindView(R.id.battery_level)
    public ImageView batteryLevel;

    @BindView(R.id.signal_level)
    public ImageView signalLevel;

    @BindView(R.id.alert)
    public ImageView alertView;

    public ShadeSimpleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ShadeSimpleViewHolder createInParent(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_recycler_item_shade_simple, parent, false);
        return new ShadeSimpleViewHolder(v);
    }

    public void setShade(Shade shade) {
        imageView.setShade(shade);
        shadeLabel.setText(shade.getDecodedName());
        shadeTypeLabel.setText(shade.getShortName());
        shadeSubTypeLabel.setText(shade.getSubtypeName());
        // The subtype label appears only when the subtype is non-empty, the alert icon only for a
        // shade that is not assigned, and the signal icon only when the selected hub is not a V1
        // hub.
        ViewUtil.setLayoutVisible(shadeSubTypeLabel, !shade.getSubtypeName().isEmpty());
        ViewUtil.setLayoutVisible(alertView, !shade.isAssigned());
        ViewUtil.setLayoutVisible(signalLevel, !HubManager.getInstance().getSelectedHub().isV1());

        // Battery
        if (shade.getBatteryStatus() == 0) {
            batteryLevel.setImageResource(R.drawable.ic_power_unknown);
        } else if (shade.getBatteryStatus() == 1) {
            batteryLevel.setImageResource(R.drawable.ic_power_low);
        } else if (shade.getBatteryStatus() == 2) {
            batteryLevel.setImageResource(R.drawable.ic_power_med);
        } else if (shade.getBatteryStatus() == 3) {
            batteryLevel.setImageResource(R.drawable.ic_power_full);
        } else if (shade.getBatteryStatus() == 4) {
            batteryLevel.setImageResource(R.drawable.ic_power_plugged);
        }

        // Signal
        if (shade.getSignalStrength() == 0) {
            signalLevel.setImageResource(R.drawable.ic_signal_unknown);
        } else if (shade.getSignalStrength() == 1) {
            signalLevel.setImageResource(R.drawable.ic_signal_1);
        } else if (shade.getSignalStrength() == 2) {
            signalLevel.setImageResource(R.drawable.ic_signal_2);
        } else if (shade.getSignalStrength() == 3) {
            signalLevel.setImageResource(R.drawable.ic_signal_3);
        } else if (shade.getSignalStrength() == 4) {
            signalLevel.setImageResource(R.drawable.ic_signal_4);
        }

    }

}
