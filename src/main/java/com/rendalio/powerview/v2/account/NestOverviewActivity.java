/*
 * Entry screen for enabling the Nest integration. The enable button checks the selected hub's
 * registration. With no hub selected, or with a hub registered to the signed-in user, it opens the
 * Nest login screen. Otherwise it shows a dialog whose OK button leads to the account screen, so
 * the hub can be registered first.
 */
package com.rendalio.powerview.v2.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.v2.account.nest.NestLoginActivity;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.SimpleNavActivity;

public class NestOverviewActivity extends SimpleNavActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setChildContent(R.layout.v2_activity_nest_overview);
    ButterKnife.bind(this);
  }

  @OnClick(R.id.button_enable_nest)
  public void onEnableClick() {
    // Check that Hub is selected
    Hub hub = HubManager.getInstance().getSelectedHub();
    // Short-circuiting keeps getHubInfo from being called on a null hub, and a null hub takes the
    // login branch. Example: a hub registered to another user gives true && false, so the dialog
    // is shown.
    if (hub == null || (hub.getHubInfo().isHubRegistered() && hub.getHubInfo().doesHubRegistrationMatchUser())) {
      Intent intent = new Intent(this, NestLoginActivity.class);
      startActivity(intent);
    } else {
      // If hub is not registered, or it’s registered to someone else, pop up the below dialog
      MaterialDialog dialog = new MaterialDialog.Builder(this)
              .content(R.string.please_register_to_continue)
              .positiveText(android.R.string.ok)
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                // Only the positive button has a callback; closing the dialog any other way leaves
                // the user on this screen.
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                  // If the user clicks ok, they should be directed to the account / registration screen
                  Intent intent = new Intent(dialog.getContext(), PowerViewAccountActivity.class);
                  dialog.getContext().startActivity(intent);
                }
              })
              .build();
      LifeCycleDialogs.showMaterialDialog(dialog, this);
    }
  }
}
