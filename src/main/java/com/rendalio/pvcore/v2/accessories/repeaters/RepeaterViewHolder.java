/*
 * One list row per repeater. createInParent inflates the row layout, the constructor binds
 * repeaterLabel, and setRepeater shows the repeater's decoded name. RepeatersAdapter creates rows
 * through createInParent and fills them in onBindViewHolder.
 */
package com.rendalio.pvcore.v2.accessories.repeaters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Repeater;

public class RepeaterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.repeater_label)
    public TextView repeaterLabel;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches rows itself.
     */
    public static RepeaterViewHolder createInParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_recycler_item_repeater, parent, false);
        return new RepeaterViewHolder(view);
    }

    public RepeaterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setRepeater(Repeater repeater) {
        repeaterLabel.setText(repeater.getDecodedName());
    }
}
