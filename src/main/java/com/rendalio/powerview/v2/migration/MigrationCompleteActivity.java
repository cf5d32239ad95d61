/*
 * Finishes a hub migration by reading the source hub serial, target hub serial and a deregister
 * flag from the launching intent, then resolving both hubs through the shared HubManager. On
 * creation it asks the target hub to sanitize its data. On each resume it shows the target hub's
 * name and, if deregistration was requested, deletes the source hub's registration. The continue
 * button makes the target hub the selected hub and opens validation or welcome setup, depending on
 * its setup status.
 */
package com.rendalio.powerview.v2.migration;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.SimpleNavActivity;
import com.rendalio.powerview.v2.setup.WelcomeActivity;
import com.rendalio.powerview.v2.startup.ValidateHubActivity;

import okhttp3.ResponseBody;

public class MigrationCompleteActivity extends SimpleNavActivity {

    @BindView(R.id.new_hub_label) TextView newHubLabel;

    HubManager hubManager = HubManager.getInstance();
    Hub selectedv1Hub = null;
    Hub selectedv2Hub = null;
    /**
     * Copied from the "deregister" extra and cleared once the deletion call emits a response, so a
     * later onResume of this instance skips the request.
     */
    boolean deregister = false;

    public MigrationCompleteActivity() {}

    /**
     * Does nothing when the "migrateToHub" serial did not resolve to a hub.
     */
    @OnClick(R.id.button_continue) void OnClickContinue() {
        if (selectedv2Hub != null) {
            connectToHub(selectedv2Hub);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.v2_activity_migration_complete);
        ButterKnife.bind(this);

        // The extras hold serial numbers, which getHub turns back into Hub objects.
        selectedv1Hub = hubManager.getHub(getIntent().getStringExtra("migrateFromHub"));
        selectedv2Hub = hubManager.getHub(getIntent().getStringExtra("migrateToHub"));
        deregister = getIntent().getBooleanExtra("deregister", false);

        // Runs once per creation of this screen, not on every resume.
        sanitizeHub2();
    }

    @Override protected void onResume() {
        super.onResume();

        newHubLabel.setText(selectedv2Hub.getUserData().getHubDecodedName());

        if (deregister) {
            addSubscription(
                    selectedv1Hub.getActiveApi().deleteHubRegistration()
                            .compose(RxUtil.<ResponseBody> composeThreads())
                            .subscribe(new RxUtil.OnErrorObserver<ResponseBody>() {
                                @Override public void onNext(ResponseBody responseBody) {
                                    deregister = false;
                                }

                                @Override public void onError(Throwable e) {
                                    LifeCycleDialogs.showErrorDialog(e, MigrationCompleteActivity.this);
                                }
                            })
            );
        }
    }

    /**
     * Any result or error is discarded by SwallowAll, so sanitizing never blocks or alters the
     * flow of this screen.
     */
    void sanitizeHub2() {
        addSubscription(
            selectedv2Hub.getActiveApi().sanitizeData()
                .compose(RxUtil.<ResponseBody> composeThreads())
                .subscribe(new RxUtil.SwallowAll<ResponseBody>())
        );
    }

    /**
     * Stores the hub as selected first. A COMPLETED setup status leads to ValidateHubActivity and
     * any other status to WelcomeActivity. finish keeps Back from returning to this screen.
     */
    void connectToHub(Hub hub) {
        HubManager.getInstance().setSelectedHub(hub);
        if (hub.getSetupStatus() == Hub.SetupStatus.COMPLETED) {
            startActivity(new Intent(this, ValidateHubActivity.class));
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }
}
