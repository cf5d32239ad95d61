package com.rendalio.powerview.v2.startup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.RxDialogFragment;
import com.rendalio.powerview.v2.notifications.UpdateHubInstructionsActivity;

public class ChooseSetupDialog extends RxDialogFragment {

    public static final String TAG = "ChooseSetupDialog";

    private static final String HUB_KEY = "arg_hub_key";

    private Hub selectedHub;
    private Hub v1MigrateHub;

    private ChooseSetupCallback callback;

    /**
    *   Calls the necessary dialogs or activities to setup a hub
    *   Depending on the state of the hub, it could be:
    *       1 - Start a setup wizard
    *       2 - Start an update activity
    *       3 - Present an options dialog for a first time setup
    *   @param hub hub object to setup
    *   @param activity activity
    *   @param callback a callback to set the result of the dialog
    *
    *
    */
    public static void presentSetupOptions(final Hub hub, final FragmentActivity activity, final ChooseSetupCallback callback) {
        // check if there's a setup hub - if so, we'll have an option to set this one up as a secondary hub
        Hub primaryHub = null;
        for (Hub oHub : HubManager.getInstance().getHubs()) {
            if (oHub.isV2()) {
                if (oHub.getSetupStatus() == Hub.SetupStatus.COMPLETED && oHub.isLocal()) {
                    primaryHub = oHub;
                }
            }
        }

        if (hub.isV2() && hub.getSetupStatus() == Hub.SetupStatus.CONFIGURE_WIRELESS) {
            // a v2 hub gateway in config wifi mode
            callback.onWifiSetup(hub);
        } else if (hub.isV2() && primaryHub != null) {
            // v2 hub as secondary hub on setup wizard, already with hub setup
            callback.onSetupAsSecondaryHub(hub, primaryHub);
        } else if (hub.getHubInfo().isHubOutdated()) {
            // a v1 hub or a v2 hub
            MaterialDialog materialDialog = new MaterialDialog.Builder(activity)
                    .title(R.string.hub_update_required)
                    .content(R.string.this_hub_will_now_be_updated)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            HubManager.getInstance().setSelectedHub(hub);
                            Intent intent = new Intent(activity, UpdateHubInstructionsActivity.class);
                            intent.putExtra(UpdateHubInstructionsActivity.EXTRA_SHOW_ERROR, true);
                            activity.startActivity(intent);
                        }
                    })
                    .build();
            LifeCycleDialogs.showMaterialDialog(materialDialog, activity);
        } else {
            // present setup options as a dialog
            ChooseSetupDialog dialog = new ChooseSetupDialog();
            Bundle args = new Bundle();
            args.putString(HUB_KEY, hub.getSerialNumber());
            dialog.setArguments(args);
            dialog.setCallback(callback);
            dialog.show(activity.getSupportFragmentManager(), ChooseSetupDialog.TAG);
        }
    }

    @NonNull @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /**
         * User can migrate from v1 to v2 hub
         * v2 hub can have set up options
         * v1 hub can have set up options
         * find target hub
         * if v2 and migrate hub, call option that include migrate
         * if v2 or v1 and no migrate, option that doesn't include migrate
         */

        String hubKey = getArguments().getString(HUB_KEY);

        for (Hub oHub : HubManager.getInstance().getHubs()) {
            if(hubKey.equals(oHub.getSerialNumber())) {
                selectedHub = oHub;
            }

            if (oHub.isLocal() && oHub.getVersion() == Hub.HubVersion.V1
                    && oHub.getSetupStatus() == Hub.SetupStatus.COMPLETED) {
                v1MigrateHub = oHub;
            }
        }


        if (selectedHub.isV2() && v1MigrateHub != null) {
            return createV2OptionsWithMigrate();
        } else {
            return createV1Options();
        }
    }

    public void setCallback(ChooseSetupCallback callback) {
        this.callback = callback;
    }

    /**
     * V1: no migrate option
     */
    private Dialog createV1Options() {
        return new MaterialDialog.Builder(getContext())
                .negativeText(R.string.cancel)
                .items(getString(R.string.new_setup), getString(R.string.set_up_from_hub_backup))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (callback == null) {
                            return;
                        }
                        if (which == 0) {
                            callback.onNewSetup(selectedHub);
                        } else if (which == 1) {
                            callback.onRestoreFromBackup(selectedHub);
                        }
                    }
                }).build();
    }

    /**
     * V2: includes migrate option
     */
    private Dialog createV2OptionsWithMigrate() {
        return new MaterialDialog.Builder(getContext())
                .negativeText(R.string.cancel)
                .items(getString(R.string.new_setup), getString(R.string.migrate_data_to_new_hub), getString(R.string.set_up_from_hub_backup))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (callback == null) {
                            return;
                        }
                        if (which == 0) {
                            callback.onNewSetup(selectedHub);
                        } else if (which == 1) {
                            // migrate
                            callback.onMigrateData(v1MigrateHub, selectedHub);
                        } else if (which == 2) {
                            // restore from backup
                            callback.onRestoreFromBackup(selectedHub);
                        }
                    }
                }).build();
    }

    public interface ChooseSetupCallback {
        void onWifiSetup(Hub v2Hub);
        void onSetupAsSecondaryHub(Hub v2Hub, Hub setupHub);
        void onNewSetup(Hub hub);
        void onMigrateData(Hub v1Hub, Hub v2Hub);
        void onRestoreFromBackup(Hub hub);
    }
}
