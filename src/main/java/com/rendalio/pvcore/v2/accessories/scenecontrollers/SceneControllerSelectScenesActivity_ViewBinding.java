/*
 * Looks up the favorite-scenes RecyclerView in a SceneControllerSelectScenesActivity's layout and
 * stores it in the activity's recyclerView field, and unbind nulls that field again. No click
 * handlers are attached, so binding and unbinding touch only this one view.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneControllerSelectScenesActivity_ViewBinding implements Unbinder {
  private SceneControllerSelectScenesActivity target;

  @UiThread
  public SceneControllerSelectScenesActivity_ViewBinding(SceneControllerSelectScenesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneControllerSelectScenesActivity_ViewBinding(final SceneControllerSelectScenesActivity target, View source) {
    this.target = target;

    // Throws if v2_favorite_scenes_list is missing or is not a RecyclerView, so the layout must be
    // set before this runs.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.v2_favorite_scenes_list, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneControllerSelectScenesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
