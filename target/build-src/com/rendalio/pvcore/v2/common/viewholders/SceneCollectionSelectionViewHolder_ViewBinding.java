package com.rendalio.pvcore.v2.common.viewholders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneCollectionSelectionViewHolder_ViewBinding implements Unbinder {
    private SceneCollectionSelectionViewHolder target;

    @UiThread
    public SceneCollectionSelectionViewHolder_ViewBinding(SceneCollectionSelectionViewHolder target, View source) {
        this.target = target;

        target.scene1View = Utils.findRequiredView(source, R.id.scene1, "field 'scene1View'");
        target.scene2View = Utils.findRequiredView(source, R.id.scene2, "field 'scene2View'");
        target.checkBox = Utils.findRequiredViewAsType(source, android.support.design.R.id.checkbox, "field 'checkBox'", CheckBox.class);
        target.click_area = Utils.findRequiredView(source, R.id.click_area, "field 'click_area'");
        target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'sceneIcon'", ImageView.class);
        target.sceneLabel = Utils.findRequiredViewAsType(source, R.id.scene_label, "field 'sceneLabel'", TextView.class);
        target.subLabel = Utils.findRequiredViewAsType(source, R.id.sub_label, "field 'subLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SceneCollectionSelectionViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scene1View = null;
        target.scene2View = null;
        target.checkBox = null;
        target.click_area = null;
        target.sceneIcon = null;
        target.sceneLabel = null;
        target.subLabel = null;
    }
}
