package com.rendalio.pvcore.util;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.SecondaryHub;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.hub.HubManager;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.RxActivity;
import com.rendalio.pvcore.v2.hubinfo.backup.v1.HubBackupsActivityV1;
import com.rendalio.pvcore.v2.hubinfo.backup.v2.HubBackupsActivityV2;
import com.rendalio.pvcore.v2.migration.MigrationSelectHubsActivity;
import com.rendalio.pvcore.v2.setup.WelcomeActivity;
import com.rendalio.pvcore.v2.startup.ChooseHubActivity;
import com.rendalio.pvcore.v2.startup.ChooseSetupDialog;
import com.rendalio.pvcore.v2.startup.ValidateHubActivity;
import com.rendalio.pvcore.v2.wac.WacNetworkListActivity;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class HubNavigationUtil {

    public static void connectToHub(RxActivity context, @NonNull Hub hub, boolean coldStart) {
        connectToHub(context, hub, coldStart, null);
    }

    public static void connectToHub(RxActivity context, @NonNull Hub hub, boolean coldStart, @Nullable LockedCallback lockedCallback) {
        if (hub.getUserData().isLocked()) {
            if (lockedCallback == null) {
                showLockedDialog(context);
            } else {
                lockedCallback.onLocked();
            }
        } else {
            HubManager.getInstance().setSelectedHub(hub);
            if (hub.getSetupStatus() == Hub.SetupStatus.COMPLETED) {
                context.startActivity(new Intent(context, ValidateHubActivity.class));
            } else {
                ChooseSetupDialog dialog = (ChooseSetupDialog) context.getSupportFragmentManager().findFragmentByTag(ChooseSetupDialog.TAG);
                if (dialog != null) {
                    dialog.setCallback(getCallback(context, coldStart));
                } else {
                    ChooseSetupDialog.presentSetupOptions(hub, context, getCallback(context, coldStart));
                }
            }
        }
    }

    public static void reconnectDialog(RxActivity context, boolean coldStart) {

        ChooseSetupDialog dialog = (ChooseSetupDialog) context.getSupportFragmentManager().findFragmentByTag(ChooseSetupDialog.TAG);
        if (dialog != null) {
            dialog.setCallback(getCallback(context, coldStart));
        }
    }


    private static void showLockedDialog(RxActivity context) {

        LifeCycleDialogs.showLockedDialog(context);
    }

    private static ChooseSetupDialog.ChooseSetupCallback getCallback(final RxActivity context, final boolean isColdStart) {
        return new ChooseSetupDialog.ChooseSetupCallback() {
            @Override
            public void onNewSetup(Hub hub) {
                Intent intent = applyColdStartToIntent(new Intent(context, WelcomeActivity.class), isColdStart);
                context.startActivity(intent);
            }

            @Override
            public void onMigrateData(Hub oldHub, Hub newHub) {
                Intent intent = new Intent(context, MigrationSelectHubsActivity.class);
                intent.putExtra("migrateToHub", newHub.getSerialNumber());
                intent = applyColdStartToIntent(intent, isColdStart);
                context.startActivity(intent);
            }

            @Override
            public void onRestoreFromBackup(Hub hub) {
                Intent intent;
                if (hub.isV1()) {
                    intent = new Intent(context, HubBackupsActivityV1.class);
                } else
                    intent = new Intent(context, HubBackupsActivityV2.class);

                intent = applyColdStartToIntent(intent, isColdStart);
                context.startActivity(intent);
            }

            @Override
            public void onWifiSetup(Hub hub) {
                Intent intent = applyColdStartToIntent(new Intent(context, WacNetworkListActivity.class), isColdStart);
                context.startActivity(intent);
            }

            @Override
            public void onSetupAsSecondaryHub(final Hub hub, final Hub primaryHub) {
                LifeCycleDialogs.showLoadingDialog(context, R.string.secondary_hub_setup);

                Disposable sub = primaryHub.getActiveApi().pairNewSecondaryHubs()
                        .compose(RxUtil.<List<SecondaryHub>>composeFlowableThreads())
                        .subscribeWith(new RxUtil.OnResultSubscriber<List<SecondaryHub>>() {
                            @Override
                            public void onError(Throwable e) {
                                LifeCycleDialogs.showErrorDialog(e, context);

                            }

                            @Override
                            public void onNext(List<SecondaryHub> hubs) {
                                for (SecondaryHub h : hubs) {
                                    Hub existingHub = HubManager.getInstance().getHub(h.getSerialNumber());
                                    if (existingHub != null) {
                                        HubManager.getInstance().removeHub(existingHub);
                                    }
                                }
                                Intent intent = new Intent(context, ChooseHubActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            }
                        });
                context.addDisposable(sub);
            }
        };
    }

    private static Intent applyColdStartToIntent(Intent intent, boolean isColdStart) {

        if (isColdStart)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }


    public interface LockedCallback {
        void onLocked();
    }
}
