/*
 * Connects NestAutomationActivity's fields to the views in its layout and sends clicks on the
 * select-scene button to onSelectSceneClick through a debouncing listener. The one-argument
 * constructor looks up views under the window's decor view. unbind clears every field and the
 * click listener, and it may be called only once.
 */
package com.rendalio.powerview.v2.account.nest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NestAutomationActivity_ViewBinding implements Unbinder {
  private NestAutomationActivity target;

  /**
   * Keeps the select-scene button so unbind can still detach its listener after the activity's
   * field is cleared.
   */
  private View view2131296750;

  @UiThread
  public NestAutomationActivity_ViewBinding(NestAutomationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NestAutomationActivity_ViewBinding(final NestAutomationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, naming the quoted field, when the id is absent or the view has
    // the wrong type.
    target.nestSwitch = Utils.findRequiredViewAsType(source, R.id.nest_switch, "field 'nestSwitch'", SwitchCompat.class);
    target.sceneContainer = Utils.findRequiredViewAsType(source, R.id.scene_container, "field 'sceneContainer'", ViewGroup.class);
    target.sceneIconView = Utils.findRequiredViewAsType(source, R.id.icon_image_view, "field 'sceneIconView'", ImageView.class);
    target.sceneName = Utils.findRequiredViewAsType(source, R.id.scene_label, "field 'sceneName'", TextView.class);
    target.roomName = Utils.findRequiredViewAsType(source, R.id.room_label, "field 'roomName'", TextView.class);
    // One view serves both as the selectSceneButton field and as the click target, which is why
    // the description names both.
    view = Utils.findRequiredView(source, R.id.select_scene_button, "field 'selectSceneButton' and method 'onSelectSceneClick'");
    target.selectSceneButton = view;
    view2131296750 = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap does
    // not show the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSceneClick();
      }
    });
    target.sceneDetails = Utils.findRequiredView(source, R.id.nest_scene_details, "field 'sceneDetails'");
    target.switchBenefits = Utils.findRequiredViewAsType(source, R.id.nest_switch_benefits, "field 'switchBenefits'", TextView.class);
    target.switchLabel = Utils.findRequiredViewAsType(source, R.id.nest_switch_label, "field 'switchLabel'", TextView.class);
    target.nestSceneDetailsLabel = Utils.findRequiredViewAsType(source, R.id.nest_scene_details_label, "field 'nestSceneDetailsLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NestAutomationActivity target = this.target;
    // A second unbind throws, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nestSwitch = null;
    target.sceneContainer = null;
    target.sceneIconView = null;
    target.sceneName = null;
    target.roomName = null;
    target.selectSceneButton = null;
    target.sceneDetails = null;
    target.switchBenefits = null;
    target.switchLabel = null;
    target.nestSceneDetailsLabel = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
  }
}
