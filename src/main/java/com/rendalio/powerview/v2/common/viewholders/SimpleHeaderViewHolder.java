/*
 * Holds a section header row for a RecyclerView: createInParent inflates the header layout, and
 * the constructor binds its one text label through ButterKnife. Nothing here sets the label text,
 * so callers write headerLabel directly.
 */
package com.rendalio.powerview.v2.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;

public class SimpleHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.header_label)
    public TextView headerLabel;

    public SimpleHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public static SimpleHeaderViewHolder createInParent(ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_recycler_item_section_header_simple, parent, false);
        return new SimpleHeaderViewHolder(v);
    }
}
