/*
 * Connects a CalAutomationsTabFragment to its layout. The constructor looks up each view by id,
 * stores it in the fragment's fields and attaches click handlers that call the fragment's filter
 * and disable methods; unbind reverses all of it. Each lookup is required, so a layout missing one
 * of these ids fails while binding instead of leaving a null field. Clicks go through
 * DebouncingOnClickListener, which ignores a second click that arrives right after the first.
 * unbind may be called only once, and after it the fragment must not use these fields.
 */
package com.rendalio.pvcore.v2.automations;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class CalAutomationsTabFragment_ViewBinding implements Unbinder {
  private CalAutomationsTabFragment target;

  /**
   * These views are kept only so that unbind can remove the listeners set on them.
   */
  private View disableAllButtonView;

  private View allButtonView;

  private View dayButtonView;

  public CalAutomationsTabFragment_ViewBinding(final CalAutomationsTabFragment target, View source) {
    this.target = target;

    target.standbyModeContainer = Utils.findRequiredViewAsType(source, R.id.standby_mode_container, "field 'standbyModeContainer'", ViewGroup.class);
    target.standbySwitch = Utils.findRequiredViewAsType(source, R.id.standby_switch, "field 'standbySwitch'", SwitchCompat.class);
    target.daySelectorRecycler = Utils.findRequiredViewAsType(source, R.id.day_selector_recycler, "field 'daySelectorRecycler'", RecyclerView.class);
    target.automationListContainer = Utils.findRequiredViewAsType(source, R.id.automation_list_container, "field 'automationListContainer'", ViewGroup.class);
    target.automationListRecycler = Utils.findRequiredViewAsType(source, R.id.automation_list_recycler, "field 'automationListRecycler'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.disable_all_button, "field 'disableAllButton' and method 'onDisableAll'");
    // castView checks that the found view is a Button before assigning it.
    target.disableAllButton = Utils.castView(view, R.id.disable_all_button, "field 'disableAllButton'", Button.class);
    disableAllButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the fragment, so the fragment stays reachable from this view until
        // the listener is removed.
        target.onDisableAll();
      }
    });
    target.automationListHeader = Utils.findRequiredViewAsType(source, R.id.automation_list_header, "field 'automationListHeader'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.all_button, "field 'allButton' and method 'onClickAllFilter'");
    target.allButton = Utils.castView(view, R.id.all_button, "field 'allButton'", RadioButton.class);
    allButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAllFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.day_button, "field 'dayButton' and method 'onClickDayFilter'");
    target.dayButton = Utils.castView(view, R.id.day_button, "field 'dayButton'", RadioButton.class);
    dayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDayFilter();
      }
    });
    target.allAutomationsLabel = Utils.findRequiredViewAsType(source, R.id.all_automations_label, "field 'allAutomationsLabel'", ViewGroup.class);
    target.emptyAllContainer = Utils.findRequiredViewAsType(source, R.id.empty_all_container, "field 'emptyAllContainer'", ViewGroup.class);
    target.emptyDayContainer = Utils.findRequiredViewAsType(source, R.id.empty_day_container, "field 'emptyDayContainer'", ViewGroup.class);
    target.automationsDisabledContainer = Utils.findRequiredViewAsType(source, R.id.automations_disabled_container, "field 'automationsDisabledContainer'", ViewGroup.class);
    // The whole all_filter and day_filter areas call the same handlers as the two radio buttons,
    // so a tap on either an area or its button reaches the same filter method.
    Utils.findRequiredView(source, R.id.all_filter, "method 'onClickAllFilter'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAllFilter();
      }
    });
    Utils.findRequiredView(source, R.id.day_filter, "method 'onClickDayFilter'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDayFilter();
      }
    });
    // A view holds one click listener, so this one replaces the listener set on the disable button
    // earlier; both call onDisableAll.
    Utils.findRequiredView(source, R.id.disable_all_button, "method 'onDisableAll'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableAll();
      }
    });
  }

  @Override
  public void unbind() {
    CalAutomationsTabFragment target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail the check above.
    this.target = null;

    target.standbyModeContainer = null;
    target.standbySwitch = null;
    target.daySelectorRecycler = null;
    target.automationListContainer = null;
    target.automationListRecycler = null;
    target.disableAllButton = null;
    target.automationListHeader = null;
    target.allButton = null;
    target.dayButton = null;
    target.allAutomationsLabel = null;
    target.emptyAllContainer = null;
    target.emptyDayContainer = null;
    target.automationsDisabledContainer = null;

    // Removing these listeners drops their references to the fragment.
    disableAllButtonView.setOnClickListener(null);
    disableAllButtonView = null;
    allButtonView.setOnClickListener(null);
    allButtonView = null;
    dayButtonView.setOnClickListener(null);
    dayButtonView = null;
  }
}
