/*
 * Assigns the single-scene holder's view fields by resource id and nulls them on unbind. Every
 * view except the circle is required, so a missing one raises an exception during binding, while
 * the circle lookup is optional and may yield null.
 */
package com.rendalio.powerview.v2.automations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class ScheduledEventSceneItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private ScheduledEventSceneItemViewHolder target;

  @UiThread
  public ScheduledEventSceneItemViewHolder_ViewBinding(ScheduledEventSceneItemViewHolder target,
      View source) {
    this.target = target;

    target.click_area = Utils.findRequiredView(source, R.id.click_area, "field 'click_area'");
    target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'sceneIcon'", ImageView.class);
    target.sceneName = Utils.findRequiredViewAsType(source, R.id.scene_label, "field 'sceneName'", TextView.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_label, "field 'roomName'", TextView.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'timeLabel'", TextView.class);
    // Optional lookup, matching the @Nullable circle field.
    target.circleView = Utils.findOptionalViewAsType(source, R.id.circle, "field 'circleView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduledEventSceneItemViewHolder target = this.target;
    // Calling unbind twice throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.click_area = null;
    target.sceneIcon = null;
    target.sceneName = null;
    target.roomName = null;
    target.timeLabel = null;
    target.circleView = null;
  }
}
