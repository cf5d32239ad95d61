/*
 * Runs the settings screen for one Nest automation on the selected hub. A switch turns the
 * automation on or off, and while it is on the screen shows the scene chosen for it. Subclasses
 * supply the labels, read and write the feature flag on the hub's cached Nest model, resolve that
 * scene and report their type. onCreate binds the views and sets the text, and onResume reads the
 * flag, wires the switch and draws the scene. Saving goes through updateIntegrations, which pushes
 * the integrations to the hub and then redraws through onSaveScene, the same callback the
 * scene-select dialog calls.
 */
package com.rendalio.powerview.v2.account.nest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.HDTheme;
import com.rendalio.powerview.data.api.models.Integrations;
import com.rendalio.powerview.data.api.models.Nest;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.scenes.SceneRepeaterActivity;
import com.rendalio.powerview.v2.scenes.SceneShadeActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import timber.log.Timber;

public abstract class NestAutomationActivity extends StatefulNavActivity implements NestSceneSelectFragment.SaveSceneListener {

    /**
     * newInstance maps TYPE_HOME_AWAY to NestHomeAndAwayActivity and sends every other value to
     * NestRushHourActivity.
     */
    public static final int TYPE_HOME_AWAY = 0;
    public static final int TYPE_RUSH_HOUR = 1;

    /**
     * A source-retention marker for int type parameters; it lists no allowed values, so any int
     * passes the compiler.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Any value other than TYPE_HOME_AWAY, including out-of-range ones, opens the rush hour
     * screen. No extras are added, so the started screen knows its type only through its own
     * getType.
     */
    public static void newInstance(Context context, @Type int type) {
        Intent intent = new Intent(context, type == TYPE_HOME_AWAY ? NestHomeAndAwayActivity.class : NestRushHourActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.nest_switch)
    SwitchCompat nestSwitch;
    @BindView(R.id.scene_container)
    ViewGroup sceneContainer;
    @BindView(R.id.nest_scene_details)
    View sceneDetails;
    @BindView(R.id.icon_image_view)
    ImageView sceneIconView;
    @BindView(R.id.scene_label)
    TextView sceneName;
    @BindView(R.id.room_label)
    TextView roomName;
    @BindView(R.id.select_scene_button)
    View selectSceneButton;
    @BindView(R.id.nest_switch_benefits)
    TextView switchBenefits;
    @BindView(R.id.nest_switch_label)
    TextView switchLabel;
    @BindView(R.id.nest_scene_details_label)
    TextView nestSceneDetailsLabel;

    /**
     * Written asynchronously by checkForScenes on each resume and handed to the scene-select
     * dialog; it stays false until the first query result arrives.
     */
    private boolean hasScenes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, and the bind must run before
        // setTextValues because subclasses write into the bound labels.
        setChildContent(R.layout.v2_activity_nest_automation_settings);
        ButterKnife.bind(this);
        setTextValues();
    }

    protected abstract void setTextValues();

    @Override
    protected void onResume() {
        super.onResume();
        checkForScenes();
        // The switch state is restored before the listener is attached, so setting it here does
        // not fire onCheckedChanged and start a save.
        final boolean featureEnabled = isFeatureEnabled(selectedHub.getHubInfo().integrations.getNest());
        nestSwitch.setChecked(featureEnabled);
        sceneContainer.setVisibility(featureEnabled ? View.VISIBLE : View.GONE);
        // Replaced on every resume, so only one listener is ever active on the switch.
        nestSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sceneContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // The flag is written to the cached Nest model first, so disableIntegration and
                // loadScene see the new value.
                setFeatureEnabled(selectedHub.getHubInfo().integrations.getNest(), isChecked);
                if (!isChecked) {
                    // Turning off saves at once through the subclass; turning on saves nothing
                    // here and only redraws the scene section.
                    disableIntegration();
                }
                if (isChecked) {
                    loadScene();
                }
            }
        });
        loadScene();
    }

    protected abstract boolean isFeatureEnabled(Nest nest);

    protected abstract void setFeatureEnabled(Nest nest, boolean enabled);

    protected abstract void disableIntegration();

    /**
     * Does nothing while the feature is off; the container is hidden in that case anyway. When it
     * is on, a null scene hides the details block. Example: a Scene with roomId 5 shows the name
     * of room 5 from the local cache, and a SceneCollection shows the multi-room label instead of
     * a room.
     */
    private void loadScene() {
        Nest nest = selectedHub.getHubInfo().integrations.getNest();
        if (isFeatureEnabled(nest)) {
            SceneItem sceneItem = getSceneItem(nest);
            if (sceneItem != null) {
                sceneDetails.setVisibility(View.VISIBLE);
                // The tile background takes the secondary color, and the icon is drawn with the
                // primary color.
                sceneIconView.setBackgroundColor(sceneItem.getSecondaryColor());
                HDTheme.loadThemeIcon(sceneItem, sceneIconView, sceneItem.getPrimaryColor());
                sceneName.setText(sceneItem.getDecodedName());

                if (sceneItem instanceof Scene) {
                    int roomId = ((Scene) sceneItem).getRoomId();
                    Room r = selectedHub.getSqlCache().getRoom(roomId);
                    roomName.setText(r != null ? r.getDecodedName() : "");
                } else if (sceneItem instanceof SceneCollection) {
                    roomName.setText(getString(R.string.multiroom_scene));
                }
            } else {
                sceneDetails.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    protected abstract SceneItem getSceneItem(Nest nest);

    @OnClick(R.id.select_scene_button)
    public void onSelectSceneClick() {
        // hasScenes tells the dialog whether any scene exists yet, and "sceneDialog" is the tag
        // the fragment is shown under.
        NestSceneSelectFragment.newInstance(getType(), hasScenes)
                .show(getSupportFragmentManager(), "sceneDialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both the request code and the result code are 1. A missing "sceneId"
        // extra reads as -1, and then no editor opens.
        if (requestCode == 1 && resultCode == 1) {
            if (data != null) {
                int sceneId = data.getIntExtra("sceneId", -1);
                if (sceneId != -1) {
                    HDCache sqlCache = selectedHub.getSqlCache();
                    Scene scene = sqlCache.getScene(sceneId);
                    Room r = sqlCache.getRoom(scene.getRoomId());
                    // Room type 1 opens the repeater scene editor, anything else the shade editor
                    if (r != null && r.getType() == 1) {
                        Intent repeaterIntent = new Intent(this, SceneRepeaterActivity.class);
                        repeaterIntent.putExtra(SceneRepeaterActivity.EXTRA_SCENE_ID, sceneId);
                        startActivity(repeaterIntent);
                    } else {
                        Intent shadeIntent = new Intent(this, SceneShadeActivity.class);
                        shadeIntent.putExtra(SceneShadeActivity.EXTRA_SCENE_ID, sceneId);
                        startActivity(shadeIntent);
                    }
                }
            }
        }

    }

    /**
     * take(1) reads the live query once and completes, so each resume sets hasScenes from a single
     * snapshot. An error is only logged and leaves the previous value.
     */
    private void checkForScenes() {
        selectedHub.getSqlCache().liveQuerySceneItemsWithLinks().take(1).subscribe(
                new RxUtil.OnResultObserver<List<SceneItem>>() {
                    @Override
                    public void onError(Throwable t) {
                        Timber.e(t);
                    }

                    @Override
                    public void onNext(List<SceneItem> sceneItems) {
                        hasScenes = !sceneItems.isEmpty();
                    }
                }
        );
    }

    /**
     * Shows a saving dialog and sends the whole Integrations object to the hub's active API. On
     * success it dismisses the dialog and redraws the scene; on failure it shows an error dialog
     * instead.
     */
    public void updateIntegrations(final Integrations integrations) {
        LifeCycleDialogs.showSavingDialog(this);
        addSubscription(selectedHub.getActiveApi().putIntegrations(integrations)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<Integrations>() {
                    @Override
                    public void onError(Throwable t) {
                        LifeCycleDialogs.showErrorDialog(t, NestAutomationActivity.this);
                    }

                    @Override
                    public void onNext(Integrations integrations) {
                        LifeCycleDialogs.dismissDialog(NestAutomationActivity.this);
                        onSaveScene();
                    }
                }));
    }

    @Override
    public void onSaveScene() {
        loadScene();
    }

    /**
     * Passed to NestSceneSelectFragment so the dialog knows which automation it is editing.
     */
    protected abstract int getType();
}
