package com.rendalio.pvcore.v2.scenes;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class EditableSceneViewHolder_ViewBinding implements Unbinder {
  private EditableSceneViewHolder target;

  public EditableSceneViewHolder_ViewBinding(EditableSceneViewHolder target, View source) {
    this.target = target;

    target.click_area = Utils.findRequiredView(source, R.id.click_area, "field 'click_area'");
    target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'sceneIcon'", ImageView.class);
    target.sceneName = Utils.findRequiredViewAsType(source, R.id.scene_label, "field 'sceneName'", TextView.class);
    target.subLabel = Utils.findOptionalViewAsType(source, R.id.sub_label, "field 'subLabel'", TextView.class);
    target.gripper = Utils.findRequiredViewAsType(source, R.id.gripper, "field 'gripper'", ImageView.class);
    target.deleteButton = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton'");
    target.editButton = Utils.findRequiredView(source, R.id.edit_button, "field 'editButton'");
    target.flatSceneShadow = Utils.findRequiredView(source, R.id.flat_scene_shadow, "field 'flatSceneShadow'");
  }

  @Override
  public void unbind() {
    EditableSceneViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.click_area = null;
    target.sceneIcon = null;
    target.sceneName = null;
    target.subLabel = null;
    target.gripper = null;
    target.deleteButton = null;
    target.editButton = null;
    target.flatSceneShadow = null;
  }
}
