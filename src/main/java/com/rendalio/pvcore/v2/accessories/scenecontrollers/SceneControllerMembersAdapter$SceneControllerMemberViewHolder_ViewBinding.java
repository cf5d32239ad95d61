/*
 * Binds a SceneControllerMemberViewHolder's nine view fields from its row layout and routes clicks
 * on the hearts image to OnClickHearts. The hearts image is looked up once and serves both as the
 * field, cast to ImageView, and as the owner of the debounced click listener. That view is kept in
 * heartsView so that unbind() can detach the listener. unbind() clears all fields and the
 * listener, and it throws if called again.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class SceneControllerMembersAdapter$SceneControllerMemberViewHolder_ViewBinding implements Unbinder {
  private SceneControllerMembersAdapter.SceneControllerMemberViewHolder target;

  /**
   * The only clickable view in the row binding; it is kept so unbind() can remove its listener.
   */
  private View heartsView;

  @UiThread
  public SceneControllerMembersAdapter$SceneControllerMemberViewHolder_ViewBinding(final SceneControllerMembersAdapter.SceneControllerMemberViewHolder target, View source) {
    this.target = target;

    View view;
    // clickArea and heartController are plain Views, so no type check is made for them.
    target.clickArea = Utils.findRequiredView(source, R.id.click_area, "field 'clickArea'");
    target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'sceneIcon'", ImageView.class);
    target.gripper = Utils.findRequiredViewAsType(source, R.id.gripper, "field 'gripper'", ImageView.class);
    target.sceneLabel = Utils.findRequiredViewAsType(source, R.id.scene_label, "field 'sceneLabel'", TextView.class);
    target.roomLabel = Utils.findRequiredViewAsType(source, R.id.room_label, "field 'roomLabel'", TextView.class);
    // The error label names both the field and the method, because this one lookup serves both.
    view = Utils.findRequiredView(source, R.id.hearts_image_view, "field 'heartsImageView' and method 'OnClickHearts'");
    // castView throws if the view found for the id is not an ImageView.
    target.heartsImageView = Utils.castView(view, R.id.hearts_image_view, "field 'heartsImageView'", ImageView.class);
    heartsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickHearts();
      }
    });
    target.heartController = Utils.findRequiredView(source, R.id.heart_controller, "field 'heartController'");
    target.heartSelector1 = Utils.findRequiredViewAsType(source, R.id.heart_selector_1, "field 'heartSelector1'", ImageView.class);
    target.heartSelector2 = Utils.findRequiredViewAsType(source, R.id.heart_selector_2, "field 'heartSelector2'", ImageView.class);
    Utils.findRequiredView(source, R.id.hearts_image_view, "method 'OnClickHearts'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickHearts();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneControllerMembersAdapter.SceneControllerMemberViewHolder target = this.target;
    // A null target marks bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clickArea = null;
    target.sceneIcon = null;
    target.gripper = null;
    target.sceneLabel = null;
    target.roomLabel = null;
    target.heartsImageView = null;
    target.heartController = null;
    target.heartSelector1 = null;
    target.heartSelector2 = null;

    heartsView.setOnClickListener(null);
    heartsView = null;
  }
}
