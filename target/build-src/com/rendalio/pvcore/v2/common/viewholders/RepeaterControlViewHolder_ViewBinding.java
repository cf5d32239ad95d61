package com.rendalio.pvcore.v2.common.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class RepeaterControlViewHolder_ViewBinding implements Unbinder {
    private RepeaterControlViewHolder target;

    @UiThread
    public RepeaterControlViewHolder_ViewBinding(RepeaterControlViewHolder target, View source) {
        this.target = target;

        target.repeaterLabel = Utils.findRequiredViewAsType(source, R.id.repeater_label, "field 'repeaterLabel'", TextView.class);
        target.dot = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'dot'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepeaterControlViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.repeaterLabel = null;
        target.dot = null;
    }
}
