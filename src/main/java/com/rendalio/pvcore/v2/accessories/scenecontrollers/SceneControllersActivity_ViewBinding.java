/*
 * Binds the scene-controller list screen: the floating action button, an empty-state view and the
 * RecyclerView go into the activity's fields, and two different views both send clicks to
 * onClickAddController. The fab is looked up twice, once as a typed field and once as a click
 * source, so target.fab and viewFab hold the same view. unbind clears all of it and refuses a
 * second call.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneControllersActivity_ViewBinding implements Unbinder {
  private SceneControllersActivity target;
  private View viewFab;
  private View viewAddSceneControllerButton;

  @UiThread
  public SceneControllersActivity_ViewBinding(SceneControllersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneControllersActivity_ViewBinding(final SceneControllersActivity target, View source) {
    this.target = target;

    View view;
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", android.support.design.widget.FloatingActionButton.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", android.view.View.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
    // Same id as the fab field above; this second lookup only captures the view for the click
    // listener and for unbind.
    view = Utils.findRequiredView(source, R.id.fab, "method 'onClickAddController'");
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddController();
      }
    });
    // A second click source for the same handler, so a click on either view runs
    // onClickAddController.
    view = Utils.findRequiredView(source, R.id.add_scene_controller_button, "method 'onClickAddController'");
    viewAddSceneControllerButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddController();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneControllersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;
    target.emptyView = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity after unbind.
    viewFab.setOnClickListener(null);
    viewFab = null;
    viewAddSceneControllerButton.setOnClickListener(null);
    viewAddSceneControllerButton = null;
  }
}
