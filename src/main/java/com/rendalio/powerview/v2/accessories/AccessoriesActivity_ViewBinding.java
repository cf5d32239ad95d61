/*
 * Finds AccessoriesActivity's two cards and stores the repeaters card in its field. Clicks on both
 * cards go to the activity's handlers through debouncing listeners, and unbind detaches them.
 */
package com.rendalio.powerview.v2.accessories;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AccessoriesActivity_ViewBinding implements Unbinder {
  private AccessoriesActivity target;

  /**
   * Kept so unbind can remove the listeners from the exact views they were set on.
   */
  private View repeatersCardView;

  private View sceneControllersCardView;

  @UiThread
  public AccessoriesActivity_ViewBinding(AccessoriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccessoriesActivity_ViewBinding(final AccessoriesActivity target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a CardView.
    view = Utils.findRequiredView(source, R.id.repeaters_card, "field 'repeatersCard' and method 'OnClickRepeaters'");
    target.repeatersCard = Utils.castView(view, R.id.repeaters_card, "field 'repeatersCard'", CardView.class);
    repeatersCardView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickRepeaters();
      }
    });
    view = Utils.findRequiredView(source, R.id.scene_controllers_card, "method 'OnClickSceneControllers'");
    sceneControllersCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickSceneControllers();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccessoriesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeatersCard = null;

    // Listeners are removed before the view references are dropped, so later clicks cannot reach
    // the cleared target.
    repeatersCardView.setOnClickListener(null);
    repeatersCardView = null;
    sceneControllersCardView.setOnClickListener(null);
    sceneControllersCardView = null;
  }
}
