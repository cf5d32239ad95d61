package com.rendalio.pvcore.v2.common.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.util.ViewUtil;

public class TextViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public ImageView checkedImage;

    public static TextViewHolder createInParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_recycler_item_text_view, parent, false);
        return new TextViewHolder(view);
    }


    public TextViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        ViewUtil.setLayoutVisible(checkedImage, checked);
    }
}
