package com.rendalio.pvcore.v2.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;

public class SlimTextViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public static SlimTextViewHolder createInParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_slim_text_view, parent, false);
        return new SlimTextViewHolder(view);
    }


    public SlimTextViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
