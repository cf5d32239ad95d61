/*
 * Binds the activity's recycler view from its layout and clears that field on unbind. The
 * one-argument constructor searches the window's decor view, so it needs the content view to be
 * set already.
 */
package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class FlatSceneGroupSelectScenesActivity_ViewBinding implements Unbinder {
  private FlatSceneGroupSelectScenesActivity target;

  public FlatSceneGroupSelectScenesActivity_ViewBinding(FlatSceneGroupSelectScenesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FlatSceneGroupSelectScenesActivity_ViewBinding(FlatSceneGroupSelectScenesActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FlatSceneGroupSelectScenesActivity target = this.target;
    // Unbinding can only happen once, because target is set to null, and a second call throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
