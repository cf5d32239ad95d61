package com.rendalio.pvcore.v2.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.views.ShadeMipMapImageView;

public class ShadeSelectionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.checkbox)
    public CheckBox checkBox;
    @BindView(R.id.image_view)
    public ShadeMipMapImageView imageView;
    @BindView(R.id.shade_label)
    public TextView shadeLabel;
    @BindView(R.id.shade_type_label)
    public TextView shadeTypeLabel;

    public static ShadeSelectionViewHolder createInParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.v2_recycler_item_shade_selector, parent, false);
        return new ShadeSelectionViewHolder(view);
    }

    public ShadeSelectionViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void setShade(Shade shade) {
        imageView.setShade(shade);
        shadeLabel.setText(shade.getDecodedName());
        if (shade.getSubtypeName().isEmpty()) {
            shadeTypeLabel.setText(shade.getShortName());
        } else {
            String text = String.format("%s\n%s", shade.getShortName(), shade.getSubtypeName());
            shadeTypeLabel.setText(text);
        }
    }
}
