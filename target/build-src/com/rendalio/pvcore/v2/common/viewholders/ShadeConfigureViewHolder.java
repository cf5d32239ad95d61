package com.rendalio.pvcore.v2.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;

public class ShadeConfigureViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.checkbox)
    public CheckBox checkBox;
    @BindView(R.id.shade_label)
    public TextView shadeLabel;
    @BindView(R.id.shade_included_switch)
    public Switch shadeIncludedSwitch;

    public static ShadeConfigureViewHolder createInParent(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.v2_recycler_item_scene_shade_selector, parent, false);
        return new ShadeConfigureViewHolder(view);
    }

    public ShadeConfigureViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
