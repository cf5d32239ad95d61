/*
 * Holds one shade-selection row of a RecyclerView: createInParent inflates the row, the
 * constructor binds its image, two labels and checkbox through ButterKnife, and setShade shows a
 * Shade's image, name and type. setShade leaves the checkbox alone, so whoever binds the row sets
 * its checked state.
 */
package com.rendalio.powerview.v2.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.views.ShadeMipMapImageView;

public class ShadeSelectionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.imageView)
    public ShadeMipMapImageView imageView;

    @BindView(R.id.shade_label)
    public TextView shadeLabel;

    @BindView(R.id.shade_type_label)
    public TextView shadeTypeLabel;

    @BindView(R.id.checkbox)
    public CheckBox checkBox;

    public ShadeSelectionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static ShadeSelectionViewHolder createInParent(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_recycler_item_shade_selector, parent, false);

        return new ShadeSelectionViewHolder(v);
    }

    public void setShade(Shade shade) {
        imageView.setShade(shade);
        shadeLabel.setText(shade.getDecodedName());

        // With no subtype the type label shows the short name alone; otherwise the short name and
        // the subtype go on two lines, so short name "A" with subtype "B" shows "A" above "B".
        if (shade.getSubtypeName().isEmpty()) {
            shadeTypeLabel.setText(shade.getShortName());
        } else {
            String typeString = String.format("%s\n%s", shade.getShortName(), shade.getSubtypeName());
            shadeTypeLabel.setText(typeString);
        }
    }
}
