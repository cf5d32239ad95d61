/*
 * Binds the logged-in account fragment to its view. Sixteen views, covering account and hub
 * labels, four integration cards, registration state layouts, the remote-connect switch and
 * container, and the branding and hub images, are stored on the fragment, and eight clickable
 * views forward taps to their handlers. Only the two-argument constructor exists, so the caller
 * supplies the root view as source. unbind nulls the sixteen fields, then detaches and drops all
 * eight listeners, and throws if called again.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AccountLoggedInFragment_ViewBinding implements Unbinder {
  private AccountLoggedInFragment target;
  /**
   * Click sources kept so unbind can remove their listeners; five of them are the same views that
   * are also assigned to fields on the target.
   */
  private View viewItemAccount;
  private View viewCardAlexa;
  private View viewCardGoogle;
  private View viewCardNest;
  private View viewCardIfttt;
  private View viewButtonRegister;
  private View viewCardHubRegistration;
  private View viewHubRegistrationMismatch;

  @UiThread
  public AccountLoggedInFragment_ViewBinding(final AccountLoggedInFragment target, View source) {
    this.target = target;

    View view;
    target.accountNameLabel = Utils.findRequiredViewAsType(source, R.id.label_account_name, "field 'accountNameLabel'", android.widget.TextView.class);
    // hubRegistrationLabel reads label_registration_name while hubNameLabel reads label_hub_name;
    // the field and id names differ, so check the id when editing either.
    target.hubRegistrationLabel = Utils.findRequiredViewAsType(source, R.id.label_registration_name, "field 'hubRegistrationLabel'", android.widget.TextView.class);
    target.hubNameLabel = Utils.findRequiredViewAsType(source, R.id.label_hub_name, "field 'hubNameLabel'", android.widget.TextView.class);
    // This indicator image is distinct from the registrationMismatch view bound below with id
    // hub_registration_mismatch, which is also clickable.
    target.registrationMismatchAlert = Utils.findRequiredViewAsType(source, R.id.hub_registration_mismatch_indicator, "field 'registrationMismatchAlert'", android.widget.ImageView.class);
    target.alexaCard = Utils.findRequiredViewAsType(source, R.id.card_alexa, "field 'alexaCard'", android.view.View.class);
    target.googleCard = Utils.findRequiredViewAsType(source, R.id.card_google, "field 'googleCard'", android.view.View.class);
    target.nestCard = Utils.findRequiredViewAsType(source, R.id.card_nest, "field 'nestCard'", android.view.View.class);
    target.ifttttCard = Utils.findRequiredViewAsType(source, R.id.card_ifttt, "field 'ifttttCard'", android.view.View.class);
    target.connectedHubView = Utils.findRequiredViewAsType(source, R.id.connected_account_layout, "field 'connectedHubView'", android.view.View.class);
    // These three are typed only as View, so any layout element with these ids passes the type
    // check.
    target.unregisteredStateView = Utils.findRequiredViewAsType(source, R.id.unregistered_state_layout, "field 'unregisteredStateView'", android.view.View.class);
    target.registeredStateView = Utils.findRequiredViewAsType(source, R.id.registered_state_layout, "field 'registeredStateView'", android.view.View.class);
    target.registrationMismatch = Utils.findRequiredViewAsType(source, R.id.hub_registration_mismatch, "field 'registrationMismatch'", android.view.View.class);
    // Must be a SwitchCompat; it gets no listener from this binding.
    target.remoteConnectSwitch = Utils.findRequiredViewAsType(source, R.id.remote_connect_switch, "field 'remoteConnectSwitch'", android.support.v7.widget.SwitchCompat.class);
    target.remoteConnectContainer = Utils.findRequiredViewAsType(source, R.id.remote_connect_container, "field 'remoteConnectContainer'", android.view.View.class);
    target.brandingImage = Utils.findRequiredViewAsType(source, R.id.branding_image, "field 'brandingImage'", android.widget.ImageView.class);
    target.hubImage = Utils.findRequiredViewAsType(source, R.id.hub_image, "field 'hubImage'", android.widget.ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_account, "method 'onAccountClicked'");
    viewItemAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccountClicked();
      }
    });
    // card_alexa was already fetched as alexaCard; this lookup takes the same view again as the
    // click source for onAlexaClicked, and the Google, Nest and IFTTT cards below repeat the
    // pattern.
    view = Utils.findRequiredView(source, R.id.card_alexa, "method 'onAlexaClicked'");
    viewCardAlexa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlexaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_google, "method 'onGoogleClicked'");
    viewCardGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoogleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_nest, "method 'onNestClicked'");
    viewCardNest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNestClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_ifttt, "method 'onIFTTTClicked'");
    viewCardIfttt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIFTTTClicked();
      }
    });
    // button_register and card_hub_registration are not assigned to any target field; this binding
    // attaches only their click listeners.
    view = Utils.findRequiredView(source, R.id.button_register, "method 'onRegisterClicked'");
    viewButtonRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_hub_registration, "method 'onRegistrationCardClicked'");
    viewCardHubRegistration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistrationCardClicked();
      }
    });
    // The mismatch view is both the target.registrationMismatch field and this click source; a tap
    // calls onMismatchClicked through the same debouncing wrapper.
    view = Utils.findRequiredView(source, R.id.hub_registration_mismatch, "method 'onMismatchClicked'");
    viewHubRegistrationMismatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMismatchClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountLoggedInFragment target = this.target;
    // Because this.target is nulled right after the check, a second unbind always ends at this
    // exception rather than at the null listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountNameLabel = null;
    target.hubRegistrationLabel = null;
    target.hubNameLabel = null;
    target.registrationMismatchAlert = null;
    target.alexaCard = null;
    target.googleCard = null;
    target.nestCard = null;
    target.ifttttCard = null;
    target.connectedHubView = null;
    target.unregisteredStateView = null;
    target.registeredStateView = null;
    target.registrationMismatch = null;
    target.remoteConnectSwitch = null;
    target.remoteConnectContainer = null;
    target.brandingImage = null;
    target.hubImage = null;

    // The listener fields still hold their views even though the matching target fields were
    // nulled above, so removal also works for the five shared views.
    viewItemAccount.setOnClickListener(null);
    viewItemAccount = null;
    viewCardAlexa.setOnClickListener(null);
    viewCardAlexa = null;
    viewCardGoogle.setOnClickListener(null);
    viewCardGoogle = null;
    viewCardNest.setOnClickListener(null);
    viewCardNest = null;
    viewCardIfttt.setOnClickListener(null);
    viewCardIfttt = null;
    viewButtonRegister.setOnClickListener(null);
    viewButtonRegister = null;
    viewCardHubRegistration.setOnClickListener(null);
    viewCardHubRegistration = null;
    viewHubRegistrationMismatch.setOnClickListener(null);
    viewHubRegistrationMismatch = null;
  }
}
