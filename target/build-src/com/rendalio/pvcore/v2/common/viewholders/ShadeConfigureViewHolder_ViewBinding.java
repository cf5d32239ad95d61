package com.rendalio.pvcore.v2.common.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.R;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShadeConfigureViewHolder_ViewBinding implements Unbinder {
    private ShadeConfigureViewHolder target;

    @UiThread
    public ShadeConfigureViewHolder_ViewBinding(ShadeConfigureViewHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.shadeLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.shade_label, "field 'shadeLabel'", TextView.class);
        target.shadeIncludedSwitch = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.shade_included_switch, "field 'shadeIncludedSwitch'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShadeConfigureViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.shadeLabel = null;
        target.shadeIncludedSwitch = null;
    }
}
