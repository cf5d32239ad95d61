package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.wizards.FlatSceneDataStore;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

import java.util.ArrayList;
import java.util.List;

public class FlatSceneRepeaterControlActivity extends StatefulNavActivity implements FlatSceneRepeaterControlFragment.SceneRepeaterControlFragmentListener {

    public static final String EXTRA_SCENE_MEMBER_IDS = "memberId";
    public static final String EXTRA_REPEATER_IDS = "repeaterId";
    public static final String EXTRA_STORE_ID = "storeId";
    FlatSceneRepeaterControlFragment controlFragment;

    FlatSceneDataStore dataStore;
    Scene scene;
    List<SceneMember> sceneMembers = new ArrayList<>();
    List<Repeater> selectedRepeaters = new ArrayList<>();
    List<SceneMember> newSceneMembers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        darkMode = true;
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_flatscene_repeater_controls);
        ButterKnife.bind(this);
        if (selectedHub != null) {
            HDCache cache = selectedHub.getSqlCache();
            dataStore = selectedHub.getTemporaryCache().getTemporaryFlatSceneStore(getIntent().getIntExtra(EXTRA_STORE_ID, -1));
            scene = dataStore.getScene();

            List<Integer> memberIds = getIntent().getIntegerArrayListExtra(EXTRA_SCENE_MEMBER_IDS);
            List<Integer> repeaterIds = getIntent().getIntegerArrayListExtra(EXTRA_REPEATER_IDS);

            if ( memberIds != null) {
                for (Integer id : memberIds) {
                    SceneMember sceneMember = dataStore.getActiveSceneMember(id);
                    sceneMembers.add(sceneMember);
                }
            }

            if ( repeaterIds != null) {
                for (Integer id : repeaterIds) {
                    selectedRepeaters.add(cache.getRepeater(id));
                }
            }

            controlFragment = (FlatSceneRepeaterControlFragment) getSupportFragmentManager().findFragmentById(R.id.control_fragment);
            controlFragment.dataStore = dataStore;
            controlFragment.selectedHub = selectedHub;
            controlFragment.scene = scene;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (selectedRepeaters.size() == 1) {
            setTitle(selectedRepeaters.get(0).getDecodedName());
        } else {
            setTitle(getString(R.string.count_repeaters, selectedRepeaters.size()));
        }
        controlFragment.setDetails(selectedRepeaters, sceneMembers);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_done) {
            this.onDone();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_done);

        if (menuItem != null) {
            menuItem.setEnabled(sceneMembers.size() > 0 || newSceneMembers.size() > 0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    void onDone() {
        for (SceneMember sceneMember : newSceneMembers) {
            dataStore.addNewSceneMember(sceneMember);
        }

        finish();
    }

    @Override
    public void onSceneMembersCreated(List<SceneMember> sceneMembers) {
        this.newSceneMembers.clear();
        this.newSceneMembers.addAll(sceneMembers);
        invalidateOptionsMenu();
    }
}
