package com.rendalio.pvcore.v2.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;

public class SimpleHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView headerLabel;

    public static SimpleHeaderViewHolder createInParent(ViewGroup parent, int layoutRes) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new SimpleHeaderViewHolder(view);
    }

    public static SimpleHeaderViewHolder createInParent(ViewGroup parent) {
        return createInParent(parent, R.layout.v2_recycler_item_section_header_simple);
    }

    public SimpleHeaderViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
