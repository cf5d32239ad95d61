/*
 * Binds CalAutomationsEditActivity's edit screen. The constructor stores the favorite and enabled
 * switches, the card views, and the labels and icons for the time and scene on the activity. It
 * then attaches debouncing listeners on the scene picker, the time picker and the delete view that
 * call onSceneClicked, onScheduleClicked and onDeleteClicked. unbind undoes both halves once and
 * throws if repeated.
 */
package com.rendalio.pvcore.v2.automations;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class CalAutomationsEditActivity_ViewBinding implements Unbinder {
  private CalAutomationsEditActivity target;
  private View viewBtnSelectScene;
  private View viewBtnTimeSelect;
  private View viewBtnDelete;

  @UiThread
  public CalAutomationsEditActivity_ViewBinding(CalAutomationsEditActivity target) {
    // Searches under the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalAutomationsEditActivity_ViewBinding(final CalAutomationsEditActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view is not of the given class; the
    // quoted text names the member in that message.
    target.favoriteCard = Utils.findRequiredViewAsType(source, R.id.card_favorite, "field 'favoriteCard'", android.view.View.class);
    target.favoriteSwitch = Utils.findRequiredViewAsType(source, R.id.switch_favorite, "field 'favoriteSwitch'", android.support.v7.widget.SwitchCompat.class);
    target.enabledSwitch = Utils.findRequiredViewAsType(source, R.id.switch_enabled, "field 'enabledSwitch'", android.support.v7.widget.SwitchCompat.class);
    // btn_delete serves twice: it is stored as deleteCard here and given the onDeleteClicked
    // listener further down, so both refer to the same view.
    target.deleteCard = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'deleteCard'", android.view.View.class);
    target.scheduleTimeLabel = Utils.findRequiredViewAsType(source, R.id.event_time_label, "field 'scheduleTimeLabel'", android.widget.TextView.class);
    target.scheduleTimeIcon = Utils.findRequiredViewAsType(source, R.id.event_time_icon, "field 'scheduleTimeIcon'", android.widget.ImageView.class);
    target.sceneLabel = Utils.findRequiredViewAsType(source, R.id.event_scene_label, "field 'sceneLabel'", android.widget.TextView.class);
    target.subLabel = Utils.findRequiredViewAsType(source, R.id.event_scene_sublabel, "field 'subLabel'", android.widget.TextView.class);
    target.sceneIcon = Utils.findRequiredViewAsType(source, R.id.event_scene_icon, "field 'sceneIcon'", android.widget.ImageView.class);
    // The scene and time selector views are kept only in this binding, for unbind, and never reach
    // the activity.
    view = Utils.findRequiredView(source, R.id.btn_select_scene, "method 'onSceneClicked'");
    viewBtnSelectScene = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSceneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_time_select, "method 'onScheduleClicked'");
    viewBtnTimeSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScheduleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onDeleteClicked'");
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CalAutomationsEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing makes any second unbind hit the exception above.
    this.target = null;

    target.favoriteCard = null;
    target.favoriteSwitch = null;
    target.enabledSwitch = null;
    target.deleteCard = null;
    target.scheduleTimeLabel = null;
    target.scheduleTimeIcon = null;
    target.sceneLabel = null;
    target.subLabel = null;
    target.sceneIcon = null;

    // Detaching the listeners breaks their hold on the activity captured through the final target
    // parameter.
    viewBtnSelectScene.setOnClickListener(null);
    viewBtnSelectScene = null;
    viewBtnTimeSelect.setOnClickListener(null);
    viewBtnTimeSelect = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
  }
}
