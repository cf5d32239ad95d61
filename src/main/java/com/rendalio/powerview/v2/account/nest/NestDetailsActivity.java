/*
 * Shows the hub's Nest integration: the selected structure's name and the scene names for
 * home/away and rush hour, or "off" where none applies. Three sources feed the single refreshView.
 * They are the hub's cached Nest settings, the structure list fetched from the account API, and a
 * live query of scene items from the local cache; each source refills its list and redraws. The
 * buttons open the structure picker or either automation screen, or remove the integration and
 * close the screen.
 */
package com.rendalio.powerview.v2.account.nest;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RNestStructure;
import com.rendalio.powerview.data.api.models.Integrations;
import com.rendalio.powerview.data.api.models.Nest;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class NestDetailsActivity extends StatefulNavActivity {

    @BindView(R.id.structure_name)
    TextView mStructureName;
    @BindView(R.id.away_name)
    TextView mHomeAwayName;
    @BindView(R.id.rhr_name)
    TextView mRHRName;
    @BindView(R.id.nest_account_email)
    TextView accountEmail;

    HDAccountManager accountManager = HDAccountManager.getInstance();
    /**
     * Filled by refreshRemoteData; the same list is cleared and refilled, so refreshView always
     * reads the latest fetch.
     */
    List<RNestStructure> nestStructureList = new ArrayList<>();
    /**
     * Mirrors the live scene query and is replaced in full on every emission.
     */
    List<SceneItem> sceneItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.activity_nest_details);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        // refreshView runs first with the lists already held, which are empty on a first start, so
        // the labels read empty or "off" until the query and the fetch deliver.
        super.onResume();
        refreshView();
        setFetchListeners();
        refreshRemoteData();
    }

    @OnClick(R.id.change_structure)
    void onChangeStructureClicked() {
        startActivity(new Intent(this, NestStructureActivity.class));
    }

    @OnClick(R.id.home_away)
    void onHomeAwayClicked() {
        NestAutomationActivity.newInstance(this, NestAutomationActivity.TYPE_HOME_AWAY);
    }

    @OnClick(R.id.rush_hour)
    void onRushHourClicked() {
        NestAutomationActivity.newInstance(this, NestAutomationActivity.TYPE_RUSH_HOUR);
    }

    /**
     * Deletes the Nest link on the account server, then clears the Nest entry in the hub's
     * integrations and pushes them to the hub. flatMap starts the hub update only after the delete
     * emits. On success the cached structures are cleared and the screen closes; a failure in
     * either step shows an error dialog.
     */
    @OnClick(R.id.disable_nest_button)
    void onDisableNestClicked() {
        LifeCycleDialogs.showSavingDialog(this);
        addSubscription(HDAccountManager.getInstance().getApi().deleteNest(selectedHub.getSerialNumber())
                .flatMap(new Func1<Void, Observable<Integrations>>() {
                    @Override
                    public Observable<Integrations> call(Void v) {
                        Integrations integrations = selectedHub.getHubInfo().integrations;
                        integrations.setNest(null);
                        return selectedHub.getActiveApi().putIntegrations(integrations);
                    }
                })
                .compose(RxUtil.<Integrations>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<Integrations>() {
                    @Override
                    public void onError(Throwable t) {
                        Timber.e(t, "Unable to remove Nest integration");
                        LifeCycleDialogs.showErrorDialog(t, NestDetailsActivity.this);
                    }

                    @Override
                    public void onNext(Integrations integrations) {
                        // Cleared along with the integration, so no structure list from the
                        // removed link stays on the hub info.
                        selectedHub.getHubInfo().availableNestStructures = null;
                        LifeCycleDialogs.dismissDialog(NestDetailsActivity.this);
                        finish();
                    }
                }));
    }


    void setFetchListeners() {
        // The live query keeps emitting while subscribed, and results are observed on the main
        // thread because refreshView touches views.
        addSubscription(selectedHub.getSqlCache().liveQuerySceneItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SceneItem>>() {
                    @Override
                    public void call(List<SceneItem> sceneItems) {
                        sceneItemList.clear();
                        sceneItemList.addAll(sceneItems);
                        refreshView();
                    }
                }));
    }

    void refreshRemoteData() {
        // The lookup is keyed by the hub's serial number. On error the list keeps its previous
        // contents, and an error dialog is shown.
        addSubscription(accountManager.getApi().getNestStructures(selectedHub.getSerialNumber())
                .compose(RxUtil.<List<RNestStructure>>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<List<RNestStructure>>() {
                    @Override
                    public void onError(Throwable t) {
                        Timber.e(t);
                        LifeCycleDialogs.showErrorDialog(t, NestDetailsActivity.this);
                    }

                    @Override
                    public void onNext(List<RNestStructure> rNestStructures) {
                        nestStructureList.clear();
                        nestStructureList.addAll(rNestStructures);
                        refreshView();
                    }
                }));
    }

    /**
     * Labels start as an empty structure name and "off". A scene name replaces "off" only when the
     * automation is enabled, its stored id and type are nonzero, and a scene item with that id has
     * the matching kind. Example: away enabled with id 12 and type 2 shows the name of scene
     * collection 12, while type 1 with only collection 12 present stays "off".
     */
    void refreshView() {
        String structureName = "";
        String haName = getString(R.string.off);
        String rhrName = getString(R.string.off);
        Nest nest = selectedHub.getHubInfo().integrations.getNest();
        if (nest != null) {
            String structureId = selectedHub.getHubInfo().integrations.getNest().getSelectedStructure();
            for (RNestStructure structure : nestStructureList) {
                // Without a match, for example before the fetch returns, the name stays empty.
                // Because the loop never breaks, the last matching entry wins.
                if (structure.getStructure_id().equals(structureId)) {
                    structureName = structure.getName();
                }
            }

            if (nest.isHdAwayEnabled()) {
                int sceneId = nest.getHdAwaySceneId();
                // Type 1 must pair with a SCENE item and type 2 with a SCENE_COLLECTION, since a
                // scene and a collection can share an id.
                if (sceneId != 0 && nest.getHdAwaySceneType() != 0) {
                    for (SceneItem item : sceneItemList) {
                        if (item.getId() == sceneId) {
                            if (nest.getHdAwaySceneType() == 1 && item.sceneType == SceneItem.SceneType.SCENE) {
                                haName = item.getDecodedName();
                            } else if (nest.getHdAwaySceneType() == 2 && item.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
                                haName = item.getDecodedName();
                            }
                        }
                    }
                }
            }
            if (nest.isHdRHREnabled()) {
                int sceneId = nest.getHdRHRSceneId();
                if (sceneId != 0 && nest.getHdRHRSceneType() != 0) {
                    for (SceneItem item : sceneItemList) {
                        if (item.getId() == sceneId) {
                            if (nest.getHdRHRSceneType() == 1 && item.sceneType == SceneItem.SceneType.SCENE) {
                                rhrName = item.getDecodedName();
                            } else if (nest.getHdRHRSceneType() == 2 && item.sceneType == SceneItem.SceneType.SCENE_COLLECTION) {
                                rhrName = item.getDecodedName();
                            }
                        }
                    }
                }
            }
        }
        mStructureName.setText(structureName);
        mHomeAwayName.setText(haName);
        mRHRName.setText(rhrName);
    }
}
