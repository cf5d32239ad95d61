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

public class SceneSelectionViewHolder_ViewBinding implements Unbinder {
    private SceneSelectionViewHolder target;

    @UiThread
    public SceneSelectionViewHolder_ViewBinding(SceneSelectionViewHolder target, View source) {
        this.target = target;

        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.click_area = Utils.findRequiredView(source, com.rendalio.powerview.R.id.click_area, "field 'click_area'");
        target.sceneIcon = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.icon_image_view, "field 'sceneIcon'", ImageView.class);
        target.sceneLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.scene_label, "field 'sceneLabel'", TextView.class);
        target.subLabel = Utils.findRequiredViewAsType(source, com.rendalio.powerview.R.id.sub_label, "field 'subLabel'", TextView.class);
        target.flatSceneShadow = Utils.findRequiredView(source, com.rendalio.powerview.R.id.flat_scene_shadow, "field 'flatSceneShadow'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SceneSelectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.click_area = null;
        target.sceneIcon = null;
        target.sceneLabel = null;
        target.subLabel = null;
        target.flatSceneShadow = null;
    }
}
