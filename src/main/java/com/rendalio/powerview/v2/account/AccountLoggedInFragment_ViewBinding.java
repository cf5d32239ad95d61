/*
 * Connects AccountLoggedInFragment to its inflated layout: the constructor looks up each id,
 * stores views in the fragment's package-private fields, and for clickable ids installs a
 * DebouncingOnClickListener that calls the matching handler. Views that have a handler but no
 * field on the fragment are kept only in this object's Clickable fields. unbind reverses the work
 * by clearing the fragment's fields and removing every listener set here, and may run only once.
 */
package com.rendalio.powerview.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AccountLoggedInFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private AccountLoggedInFragment target;

  /**
   * Kept so unbind can detach the listeners; five of these views (account, nest, IFTTT, register
   * button, registration card) are held only here and not on the fragment.
   */
  private View alexaCardClickable;
  private View googleCardClickable;
  private View registrationMismatchClickable;
  private View accountCardClickable;
  private View nestCardClickable;
  private View iftttCardClickable;
  private View registerHubButtonClickable;
  private View registrationCardClickable;

  @UiThread
  public AccountLoggedInFragment_ViewBinding(final AccountLoggedInFragment target, View source) {
    this.target = target;

    View view;
    target.brandingImage = Utils.findRequiredViewAsType(source, R.id.branding_image, "field 'brandingImage'", ImageView.class);
    target.accountNameLabel = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountNameLabel'", TextView.class);
    target.connectedHubView = Utils.findRequiredView(source, R.id.connected_hub, "field 'connectedHubView'");
    target.hubNameLabel = Utils.findRequiredViewAsType(source, R.id.connected_hub_name, "field 'hubNameLabel'", TextView.class);
    target.hubImage = Utils.findRequiredViewAsType(source, R.id.hub_image, "field 'hubImage'", ImageView.class);
    target.unregisteredStateView = Utils.findRequiredView(source, R.id.unregistered_state, "field 'unregisteredStateView'");
    target.registeredStateView = Utils.findRequiredView(source, R.id.registered_state, "field 'registeredStateView'");
    target.hubRegistrationLabel = Utils.findRequiredViewAsType(source, R.id.hub_registration_label, "field 'hubRegistrationLabel'", TextView.class);
    target.remoteConnectSwitch = Utils.findRequiredViewAsType(source, R.id.switch_toggle_remote_connect, "field 'remoteConnectSwitch'", SwitchCompat.class);
    target.remoteConnectContainer = Utils.findRequiredView(source, R.id.remote_connect_container, "field 'remoteConnectContainer'");
    // For views that are both a field and a click target, one lookup serves both, and the
    // description names the field and the method so a failure message points at each.
    view = Utils.findRequiredView(source, R.id.alexa_card, "field 'alexaCard' and method 'onAlexaClicked'");
    target.alexaCard = view;
    alexaCardClickable = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlexaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.google_card, "field 'googleCard' and method 'onGoogleClicked'");
    target.googleCard = view;
    googleCardClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_mismatch, "field 'registrationMismatch' and method 'OnMismatchClicked'");
    target.registrationMismatch = view;
    registrationMismatchClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnMismatchClicked();
      }
    });
    target.registrationMismatchAlert = Utils.findRequiredViewAsType(source, R.id.registration_mismatch_alert, "field 'registrationMismatchAlert'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.account_card, "method 'onAccountClicked'");
    accountCardClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.nest_card, "method 'onNestClicked'");
    nestCardClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNestClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ifttt_card, "method 'onIFTTTClicked'");
    iftttCardClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIFTTTClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.register_hub_button, "method 'onRegisterClicked'");
    registerHubButtonClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_card, "method 'OnRegistrationCardClicked'");
    registrationCardClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnRegistrationCardClicked();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountLoggedInFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that any later call fails at the check above.
    this.target = null;

    // Nulling the fragment's view fields drops its references to this view hierarchy while the
    // fragment object itself lives on.
    target.brandingImage = null;
    target.accountNameLabel = null;
    target.connectedHubView = null;
    target.hubNameLabel = null;
    target.hubImage = null;
    target.unregisteredStateView = null;
    target.registeredStateView = null;
    target.hubRegistrationLabel = null;
    target.remoteConnectSwitch = null;
    target.remoteConnectContainer = null;
    target.alexaCard = null;
    target.googleCard = null;
    target.registrationMismatch = null;
    target.registrationMismatchAlert = null;

    // Listeners are removed through the stored references because five of these views have no
    // field on the fragment to reach them by.
    alexaCardClickable.setOnClickListener(null);
    alexaCardClickable = null;
    googleCardClickable.setOnClickListener(null);
    googleCardClickable = null;
    registrationMismatchClickable.setOnClickListener(null);
    registrationMismatchClickable = null;
    accountCardClickable.setOnClickListener(null);
    accountCardClickable = null;
    nestCardClickable.setOnClickListener(null);
    nestCardClickable = null;
    iftttCardClickable.setOnClickListener(null);
    iftttCardClickable = null;
    registerHubButtonClickable.setOnClickListener(null);
    registerHubButtonClickable = null;
    registrationCardClickable.setOnClickListener(null);
    registrationCardClickable = null;
  }
}
