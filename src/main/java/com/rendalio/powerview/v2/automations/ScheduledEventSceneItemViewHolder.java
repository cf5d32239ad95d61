/*
 * Binds one scheduled-event row for a single scene: createInParent inflates the row, the
 * constructor binds its views, and the adapter then sets the time text and the scene's name,
 * colours and icon. It shares the collection row's setScheduledEvent and setSceneItem logic but
 * has no member-scene swatches.
 */
package com.rendalio.powerview.v2.automations;

import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HDTheme;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.api.models.ScheduledEvent;

public class ScheduledEventSceneItemViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.click_area)
  public View         click_area;
  @BindView(R.id.icon_image_view)
  public ImageView    sceneIcon;
  @BindView(R.id.scene_label)
  public TextView     sceneName;
  @BindView(R.id.room_label)
  public TextView     roomName;
  @BindView(R.id.time_label)
  public TextView     timeLabel;
  /**
   * Absent in some layouts, so it may be null; both uses in setSceneItem check for it.
   */
  @BindView(R.id.circle)
  @Nullable
  public ImageView    circleView;

  public ScheduledEventSceneItemViewHolder(final View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public static ScheduledEventSceneItemViewHolder createInParent(
      final ViewGroup parent) {
    // attachToRoot is false because the RecyclerView adds item views to itself.
    final View view = LayoutInflater.from(parent.getContext())
                                    .inflate(R.layout
                                                 .v2_recycler_item_scheduled_event_scene,
                                             parent, false);
    return new ScheduledEventSceneItemViewHolder(view);
  }

  public void setScheduledEvent(final ScheduledEvent scheduledEvent) {
    timeLabel.setText(scheduledEvent.getFormattedTime(true));
  }

  public void setSceneItem(final SceneItem item, final boolean isActive) {
    sceneName.setText(item.getDecodedName());

    // isActive chooses the plain primary and secondary colours, otherwise their masked variants;
    // the circle tint multiplies by the same colour the click area gets.
    if (isActive) {
      click_area.setBackgroundColor(item.getPrimaryColor());
      sceneIcon.setBackgroundColor(item.getSecondaryColor());
      if (circleView != null) {
        circleView.setColorFilter(item.getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
      }
    }
    else {
      click_area.setBackgroundColor(item.getPrimaryMaskedColor());
      sceneIcon.setBackgroundColor(item.getSecondaryMaskedColor());
      if (circleView != null) {
        circleView.setColorFilter(item.getPrimaryMaskedColor(), PorterDuff.Mode.MULTIPLY);
      }
    }

    // The icon is tinted with the unmasked primary colour even for inactive rows.
    HDTheme.loadThemeIcon(item, sceneIcon, item.getPrimaryColor());
  }
}
