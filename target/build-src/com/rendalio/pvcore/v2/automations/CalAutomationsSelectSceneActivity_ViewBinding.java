package com.rendalio.pvcore.v2.automations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class CalAutomationsSelectSceneActivity_ViewBinding implements Unbinder {
    private CalAutomationsSelectSceneActivity target;

    @UiThread
    public CalAutomationsSelectSceneActivity_ViewBinding(CalAutomationsSelectSceneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalAutomationsSelectSceneActivity_ViewBinding(CalAutomationsSelectSceneActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CalAutomationsSelectSceneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
