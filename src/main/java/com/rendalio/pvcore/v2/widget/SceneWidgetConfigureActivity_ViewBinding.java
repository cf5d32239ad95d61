/*
 * Connects the SceneWidgetConfigureActivity's recyclerView field to the layout's view with id
 * recyclerView, and clears it on unbind. Without an explicit source, the activity's window decor
 * view is searched, so the content view must already be set. The lookup fails when the view is
 * missing or is not a RecyclerView.
 */
package com.rendalio.pvcore.v2.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneWidgetConfigureActivity_ViewBinding implements Unbinder {
  private SceneWidgetConfigureActivity target;

  @UiThread
  public SceneWidgetConfigureActivity_ViewBinding(SceneWidgetConfigureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneWidgetConfigureActivity_ViewBinding(final SceneWidgetConfigureActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneWidgetConfigureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field means any later unbind call fails right away at the null
    // check.
    this.target = null;

    target.recyclerView = null;
  }
}
