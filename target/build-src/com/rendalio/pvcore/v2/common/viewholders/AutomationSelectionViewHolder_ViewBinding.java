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

public class AutomationSelectionViewHolder_ViewBinding implements Unbinder {
    private AutomationSelectionViewHolder target;

    @UiThread
    public AutomationSelectionViewHolder_ViewBinding(AutomationSelectionViewHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.click_area = Utils.findRequiredView(source, com.rendalio.powerview.R.id.click_area, "field 'click_area'");
        target.sceneIcon = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.icon_image_view, "field 'sceneIcon'", ImageView.class);
        target.sceneLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.scene_label, "field 'sceneLabel'", TextView.class);
        target.timeLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.time_label, "field 'timeLabel'", TextView.class);
        target.repeatLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.repeat_label, "field 'repeatLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutomationSelectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.click_area = null;
        target.sceneIcon = null;
        target.sceneLabel = null;
        target.timeLabel = null;
        target.repeatLabel = null;
    }
}
