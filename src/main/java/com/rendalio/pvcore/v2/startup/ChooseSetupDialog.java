/*
 * Decides how a discovered hub should be set up and reports the choice through a
 * ChooseSetupCallback. presentSetupOptions may call the callback directly for Wi-Fi or
 * secondary-hub setup, or show an update-required dialog for an outdated hub. Otherwise it shows
 * this fragment with the hub's serial number as its argument. onCreateDialog finds the hub again
 * by that serial in HubManager's list and builds a two- or three-item list, adding a migrate
 * option when a local, completed first-generation hub exists. Item positions map to callback
 * methods, so the item order and the position checks must change together.
 */
package com.rendalio.pvcore.v2.startup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.RxDialogFragment;
import com.rendalio.pvcore.v2.notifications.UpdateHubInstructionsActivity;

public class ChooseSetupDialog extends RxDialogFragment {
  public static final String TAG = ChooseSetupDialog.class.getSimpleName();
  /**
   * Argument key under which the chosen hub's serial number travels from presentSetupOptions to
   * onCreateDialog.
   */
  private static final String HUB_KEY = "arg_hub_key";

  /**
   * Set by setCallback before show; while it is null, list selections are ignored.
   */
  private ChooseSetupCallback callback;

  private Hub selectedHub;
  /**
   * Source hub for the migrate option; it stays null when no local, completed first-generation hub
   * is found.
   */
  private Hub v1MigrateHub;

  /**
   * Branch order matters. A second-generation hub awaiting wireless configuration goes to Wi-Fi
   * setup even when a completed local hub exists. Otherwise any completed local second-generation
   * hub makes this one a secondary hub, and only the remaining cases check for outdated firmware.
   */
  public static void presentSetupOptions(final Hub hub, final FragmentActivity activity, final ChooseSetupCallback callback) {
    Hub v2IdentifyHub = null;
    // The loop does not break, so when several hubs match, the last one in the list is used.
    for (Hub identifyHub : HubManager.getInstance().getHubs()) {
      if (identifyHub.isV2() && identifyHub.getSetupStatus() == Hub.SetupStatus.COMPLETED && identifyHub.isLocal()) {
        v2IdentifyHub = identifyHub;
      }
    }

    if (hub.isV2() && hub.getSetupStatus() == Hub.SetupStatus.CONFIGURE_WIRELESS) {
      callback.onWifiSetup(hub);
    } else if (hub.isV2() && v2IdentifyHub != null) {
      callback.onSetupAsSecondaryHub(hub, v2IdentifyHub);
    } else {
      if (hub.getHubInfo().isHubOutdated()) {
        MaterialDialog getLatestDialog = new MaterialDialog.Builder(activity)
            .title(R.string.hub_update_required)
            .content(R.string.this_hub_will_now_be_updated)
            .positiveText(R.string.ok)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Records the hub as selected in HubManager before opening the update instructions
                // screen with showError set to true.
                HubManager.getInstance().setSelectedHub(hub);
                Intent intent = new Intent(activity, UpdateHubInstructionsActivity.class);
                intent.putExtra("showError", true);
                activity.startActivity(intent);
              }
            })
            .build();
        LifeCycleDialogs.showMaterialDialog(getLatestDialog, activity);
      } else {
        ChooseSetupDialog dialog = new ChooseSetupDialog();

        Bundle args = new Bundle();
        // Passes the serial rather than the Hub object; onCreateDialog resolves it back against
        // HubManager's list.
        args.putString(HUB_KEY, hub.getSerialNumber());
        dialog.setArguments(args);
        // The callback is held only in this field, not in the arguments Bundle.
        dialog.setCallback(callback);

        dialog.show(activity.getSupportFragmentManager(), ChooseSetupDialog.TAG);
      }
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    String hubKey = arguments.getString(HUB_KEY);

    // A single pass both resolves the selected hub and picks a migration source; as in the earlier
    // loop, later matches overwrite earlier ones.
    for (Hub hub : HubManager.getInstance().getHubs()) {
      if (hubKey.equals(hub.getSerialNumber())) {
        selectedHub = hub;
      }

      if (hub.isLocal()
          && hub.getVersion() == Hub.HubVersion.V1
          && hub.getSetupStatus() == Hub.SetupStatus.COMPLETED) {
        v1MigrateHub = hub;
      }
    }

    // Migration is offered only when the selected hub is second-generation and a first-generation
    // source was found. For example, selecting a V2 hub while a local, completed V1 hub exists
    // gives three items; otherwise there are two.
    if (selectedHub.isV2() && v1MigrateHub != null) {
      return createV2OptionsWithMigrate();
    } else {
      return createV1Options();
    }
  }

  public void setCallback(ChooseSetupCallback callback) {
    this.callback = callback;
  }

  private Dialog createV1Options() {
    MaterialDialog dialog = new MaterialDialog.Builder(getContext())
        .negativeText(R.string.cancel)
        .items(getString(R.string.new_setup), getString(R.string.set_up_from_hub_backup))
        .itemsCallback(new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog dialog, View itemView, int position,
                                  CharSequence text) {
            if (callback == null) {
              return;
            }
            // Position 0 is new setup and 1 is restore, matching the order of the items list
            // above.
            if (position == 0) {
              callback.onNewSetup(selectedHub);
            } else if (position == 1) {
              callback.onRestoreFromBackup(selectedHub);
            }
          }
        })
        .build();

    return dialog;
  }

  private Dialog createV2OptionsWithMigrate() {
    MaterialDialog dialog = new MaterialDialog.Builder(getContext())
        .negativeText(R.string.cancel)
        .items(getString(R.string.new_setup),
            getString(R.string.migrate_data_to_new_hub),
            getString(R.string.set_up_from_hub_backup))
        .itemsCallback(new MaterialDialog.ListCallback() {
          @Override
          public void onSelection(MaterialDialog dialog, View itemView, int position,
                                  CharSequence text) {
            if (callback == null) {
              return;
            }
            // Positions follow the three items: 0 is new setup, 1 migrates from v1MigrateHub to
            // the selected hub, and 2 restores from backup.
            if (position == 0) {
              callback.onNewSetup(selectedHub);
            } else if (position == 1) {
              callback.onMigrateData(v1MigrateHub, selectedHub);
            } else if (position == 2) {
              callback.onRestoreFromBackup(selectedHub);
            }
          }
        })
        .build();

    return dialog;
  }

  public interface ChooseSetupCallback {
    void onWifiSetup(Hub hub);
    void onSetupAsSecondaryHub(Hub hub, Hub newHub);
    void onNewSetup(Hub hub);
    void onRestoreFromBackup(Hub hub);
    void onMigrateData(Hub oldHub, Hub newHub);
  }
}
