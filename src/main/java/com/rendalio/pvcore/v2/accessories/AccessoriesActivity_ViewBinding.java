/*
 * Wires AccessoriesActivity to its layout: two LinearLayout cards go into the activity's fields,
 * and three buttons get click listeners that call the matching activity methods. The views that
 * received listeners are kept in this binding's own fields so unbind can detach the listeners and
 * drop every reference.
 */
package com.rendalio.pvcore.v2.accessories;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class AccessoriesActivity_ViewBinding implements Unbinder {
  private AccessoriesActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View repeatersCardView;

  private View spsCardView;

  private View sceneControllersCardView;

  public AccessoriesActivity_ViewBinding(AccessoriesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccessoriesActivity_ViewBinding(final AccessoriesActivity target, View source) {
    this.target = target;

    View view;
    target.repeatersCard = Utils.findRequiredViewAsType(source, R.id.repeaters_card, "field 'repeatersCard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_repeaters, "method 'onClickRepeaters'");
    repeatersCardView = view;
    // The debouncing listener drops rapid repeat clicks before doClick forwards to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeaters();
      }
    });
    target.spsCard = Utils.findRequiredViewAsType(source, R.id.sps_card, "field 'spsCard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sps, "method 'onClickSmartPowerSupplies'");
    spsCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSmartPowerSupplies();
      }
    });
    // The scene controllers button has a handler but no card field in the activity.
    view = Utils.findRequiredView(source, R.id.btn_scene_controllers, "method 'onClickSceneControllers'");
    sceneControllersCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSceneControllers();
      }
    });
    // A view holds one click listener, so this replaces the one set on btn_repeaters above; both
    // call onClickRepeaters, and unbind clears it through repeatersCardView.
    Utils.findRequiredView(source, R.id.btn_repeaters, "method 'onClickRepeaters'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeaters();
      }
    });
    // Likewise replaces the listener set on btn_sps above; unbind clears it through spsCardView.
    Utils.findRequiredView(source, R.id.btn_sps, "method 'onClickSmartPowerSupplies'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSmartPowerSupplies();
      }
    });
  }

  @Override
  public void unbind() {
    AccessoriesActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.repeatersCard = null;
    target.spsCard = null;

    // Listeners are removed before the references are dropped so the buttons no longer call back
    // into the activity.
    repeatersCardView.setOnClickListener(null);
    repeatersCardView = null;
    spsCardView.setOnClickListener(null);
    spsCardView = null;
    sceneControllersCardView.setOnClickListener(null);
    sceneControllersCardView = null;
  }
}
