package com.rendalio.pvcore.v2.common.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RoomSelectionViewHolder_ViewBinding implements Unbinder {
    private RoomSelectionViewHolder target;

    @UiThread
    public RoomSelectionViewHolder_ViewBinding(RoomSelectionViewHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.click_area = Utils.findRequiredView(source, com.rendalio.powerview.R.id.click_area, "field 'click_area'");
        target.roomIcon = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.icon_image_view, "field 'roomIcon'", ImageView.class);
        target.roomLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.room_label, "field 'roomLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RoomSelectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.click_area = null;
        target.roomIcon = null;
        target.roomLabel = null;
    }
}
