/*
 * Wires a SceneControllerDetailsActivity's views to its fields and click handlers, and undoes that
 * wiring on demand. The constructor finds each required view under a source view and stores two of
 * them in the activity's nameLabel and memberRecycler fields. It attaches debounced click
 * listeners that forward to five activity methods, and keeps each clicked view in a field of its
 * own. unbind() may succeed only once after construction: it clears the activity fields and
 * detaches every listener, and any later call throws IllegalStateException.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneControllerDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null by unbind(), which also marks the bindings as cleared.
   */
  private SceneControllerDetailsActivity target;

  /**
   * The clicked views are kept so that unbind() can remove their listeners; nothing else reads
   * them.
   */
  private View controllerNameSelectionView;
  private View buttonSelectView;
  private View updatingSelectorView;
  private View forgettingSelectorView;
  private View deleteButtonView;

  @UiThread
  public SceneControllerDetailsActivity_ViewBinding(SceneControllerDetailsActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneControllerDetailsActivity_ViewBinding(final SceneControllerDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type; the quoted text names
    // the field or method in that error.
    target.nameLabel = Utils.findRequiredViewAsType(source, R.id.controller_name_label, "field 'nameLabel'", TextView.class);
    target.memberRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'memberRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.controller_name_layout, "method 'onControllerNameSelected'");
    controllerNameSelectionView = view;
    // The debouncing listener drops clicks that follow too closely on an earlier one, so a fast
    // double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onControllerNameSelected();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_scenes_button, "method 'OnClickSelectScenes'");
    buttonSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSelectScenes();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_button, "method 'OnClickUpdating'");
    updatingSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickUpdating();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_button, "method 'OnClickForgetting'");
    forgettingSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickForgetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_accessory, "method 'OnClickDelete'");
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneControllerDetailsActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails here instead of
    // dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLabel = null;
    target.memberRecycler = null;

    // Clearing the listeners releases the anonymous handlers, which capture the activity through
    // target.
    controllerNameSelectionView.setOnClickListener(null);
    controllerNameSelectionView = null;
    buttonSelectView.setOnClickListener(null);
    buttonSelectView = null;
    updatingSelectorView.setOnClickListener(null);
    updatingSelectorView = null;
    forgettingSelectorView.setOnClickListener(null);
    forgettingSelectorView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}
