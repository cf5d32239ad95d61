/*
 * Binds the account details screen: the name, email, postal, country and registered-hub labels
 * plus the registered-hubs RecyclerView become activity fields, and the edit, sign-out and delete
 * buttons forward clicks. Lookups throw when an id is missing or has the wrong type, so the layout
 * must be set first. unbind clears fields before listeners and throws on a second call.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class AccountDetailsActivity_ViewBinding implements Unbinder {
  private AccountDetailsActivity target;
  /**
   * Button references kept only for unbind; the activity has no fields for these three views.
   */
  private View viewV2NavEditBtn;
  private View viewSignOutBtn;
  private View viewDeleteBtn;

  @UiThread
  public AccountDetailsActivity_ViewBinding(AccountDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountDetailsActivity_ViewBinding(final AccountDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.firstNameLabel = Utils.findRequiredViewAsType(source, R.id.first_name_label, "field 'firstNameLabel'", android.widget.TextView.class);
    target.lastNameLabel = Utils.findRequiredViewAsType(source, R.id.last_name_label, "field 'lastNameLabel'", android.widget.TextView.class);
    target.emailLabel = Utils.findRequiredViewAsType(source, R.id.email_label, "field 'emailLabel'", android.widget.TextView.class);
    target.postalLabel = Utils.findRequiredViewAsType(source, R.id.postal_code_label, "field 'postalLabel'", android.widget.TextView.class);
    target.countryLabel = Utils.findRequiredViewAsType(source, R.id.country_label, "field 'countryLabel'", android.widget.TextView.class);
    target.registeredHubsLabel = Utils.findRequiredViewAsType(source, R.id.registered_hubs_label, "field 'registeredHubsLabel'", android.widget.TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.registered_hubs_list, "field 'recyclerView'", android.support.v7.widget.RecyclerView.class);
    // Clicks on v2_nav_edit_btn call onClickNotifications; the method name in the string argument
    // only labels the exception raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.v2_nav_edit_btn, "method 'onClickNotifications'");
    viewV2NavEditBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_out_btn, "method 'onClickSignOut'");
    viewSignOutBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignOut();
      }
    });
    // Debouncing keeps a quick double tap from calling onClickDelete twice.
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onClickDelete'");
    viewDeleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailsActivity target = this.target;
    // Null here means the bindings were already released, so the views below are not touched
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameLabel = null;
    target.lastNameLabel = null;
    target.emailLabel = null;
    target.postalLabel = null;
    target.countryLabel = null;
    target.registeredHubsLabel = null;
    target.recyclerView = null;

    viewV2NavEditBtn.setOnClickListener(null);
    viewV2NavEditBtn = null;
    viewSignOutBtn.setOnClickListener(null);
    viewSignOutBtn = null;
    viewDeleteBtn.setOnClickListener(null);
    viewDeleteBtn = null;
  }
}
