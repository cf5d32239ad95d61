/*
 * Migrates data from a source hub to a target hub one module at a time. Each resume calls
 * continueProcessing, which asks the target hub to migrate the module at processStep using the
 * source hub's IP. On success it appends a status line, advances processStep and calls itself
 * again. After the last module it fetches user data from the target hub, then passes both serials
 * and the deregister flag to MigrationCompleteActivity. processStep is kept across recreation as
 * saved state.
 */
package com.rendalio.powerview.v2.migration;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.SimpleNavActivity;

import icepick.State;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observer;

public class MigrationProcessActivity extends SimpleNavActivity {
    @BindView(R.id.processView) LinearLayout processView;
    /**
     * Index of the next module to migrate, from 0 to modules.size(). Reaching modules.size() means
     * every module has finished.
     */
    @State int processStep = 0;

    /**
     * Paired by index with successMessage, so both lists must keep the same length and order; each
     * currently has 11 entries.
     */
    List<String> modules = Arrays.asList(new String[]{"userdata", "rooms", "shades", "scenes",
            "scenemembers", "scenecollections", "scenecollectionmembers", "scheduledevents",
            "integrations", "scenecontrollers", "scenecontrollermembers" });
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.migration_process_migrating_to)
    TextView migratingTo;

    private List<String> successMessage;

    HubManager hubManager = HubManager.getInstance();
    Hub selectedv1Hub = null;
    Hub selectedv2Hub = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.v2_activity_migration_process);

        // Index-matched to modules: step 2 migrates "shades" and, on success, shows
        // migration_shade_data.
        successMessage = Arrays.asList(
                getString(R.string.migration_user_data),
                getString(R.string.migration_room_data),
                getString(R.string.migration_shade_data),
                getString(R.string.migration_scene_data),
                getString(R.string.migration_scene_member_data),
                getString(R.string.migration_multi_room_scene_data),
                getString(R.string.migration_multi_room_scene_member_data),
                getString(R.string.migration_automations),
                getString(R.string.migration_integration_data),
                getString(R.string.migration_scene_controller_data),
                getString(R.string.migration_scene_controller_member_data)
        );

        ButterKnife.bind(this);

        selectedv1Hub = hubManager.getHub(getIntent().getStringExtra("migrateFromHub"));
        selectedv2Hub = hubManager.getHub(getIntent().getStringExtra("migrateToHub"));

        // With 11 modules the bar runs from 0 to 11, one unit per finished module.
        progressBar.setMax(modules.size());

        // When the target hub is missing the label is left unset here; onResume then shows the
        // error.
        if (selectedv2Hub != null) {
            migratingTo.setText(getString(R.string.migrating_data_to_new_hub,
                    selectedv2Hub.getHubInfo().getUserData().getHubDecodedName()));
        }
    }

    @Override protected void onResume() {
        super.onResume();

        // Stops before continueProcessing, which dereferences both hubs.
        if (selectedv1Hub == null || selectedv2Hub == null) {
            LifeCycleDialogs.showErrorDialog(new Throwable(), this);
            return;
        }

        // Picks up at the current processStep, so a restored step does not restart from the first
        // module.
        continueProcessing();
    }

    void continueProcessing() {

        // With 11 modules, the step at index 10 completes and raises processStep to 11, and this
        // branch then ends the loop.
        if(processStep == modules.size()) {
            finishProcessing();
            return;
        }
        // Shows the number of modules already finished before the next request starts.
        progressBar.setProgress(processStep);
        final String moduleName = modules.get(processStep);
        // The request goes to the target hub and carries the source hub's IP, together with the
        // module name for this step.
        addSubscription(
                selectedv2Hub.getActiveApi().migrateModule(moduleName, selectedv1Hub.getUserData().getIp())
                        .compose(RxUtil.<ResponseBody> composeThreads())
                        .subscribe(new Observer<ResponseBody>() {
                            // Success is handled on completion because the response body is
                            // unused. The message is read before processStep is incremented, so it
                            // matches the module just migrated.
                            @Override public void onCompleted() {
                                TextView messageView = new TextView(MigrationProcessActivity.this);
                                String message = successMessage.get(processStep);

                                messageView.setText(message);
                                messageView.setTextSize(18);
                                messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                                processView.addView(messageView);

                                processStep++;
                                continueProcessing();
                            }

                            // Ends the chain with processStep unchanged, so the next
                            // continueProcessing call retries the same module.
                            @Override public void onError(Throwable e) {
                                LifeCycleDialogs.showErrorDialog(e, MigrationProcessActivity.this);
                            }

                            @Override public void onNext(ResponseBody data) { }
                        })
        );
    }

    /**
     * The fetched UserData itself is ignored; only its arrival moves on to continueNext. A stream
     * that completes without a value leaves this screen in place.
     */
    void finishProcessing() {

        Observer<UserData> observer = new Observer<UserData>() {
            @Override public void onCompleted() {
            }

            @Override public void onError(Throwable e) {
                LifeCycleDialogs.showErrorDialog(e, MigrationProcessActivity.this);
            }

            @Override public void onNext(UserData garbage) {
                continueNext();
            }
        };

        addSubscription(selectedv2Hub.getActiveChannel().fetchUserData()
                .compose(RxUtil.<UserData> composeThreads())
                .subscribe(observer));
    }

    /**
     * Sends serial numbers, which MigrationCompleteActivity resolves again via HubManager. The
     * deregister flag is forwarded unchanged from this activity's own intent, and finish removes
     * this screen from the back stack.
     */
    void continueNext() {
        Intent migrationCompleteIntent = new Intent(this, MigrationCompleteActivity.class);
        {
            migrationCompleteIntent.putExtra("migrateFromHub", selectedv1Hub.getSerialNumber());
            migrationCompleteIntent.putExtra("migrateToHub", selectedv2Hub.getSerialNumber());
            migrationCompleteIntent.putExtra("deregister", getIntent().getBooleanExtra("deregister", false));
        }
        startActivity(migrationCompleteIntent);
        finish();
    }
}
