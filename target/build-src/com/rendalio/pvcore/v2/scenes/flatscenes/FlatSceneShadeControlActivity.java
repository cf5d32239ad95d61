package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.wizards.FlatSceneDataStore;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

import java.util.ArrayList;
import java.util.List;

public class FlatSceneShadeControlActivity extends StatefulNavActivity implements
        FlatSceneShadeControlFragment.SceneShadeControlFragmentListener {
    public static final String EXTRA_STORE_ID = "storeId";
    public static final String EXTRA_SCENE_MEMBER_IDS = "memberId";
    public static final String EXTRA_SHADE_IDS = "shadeId";

    List<SceneMember> sceneMembers = new ArrayList<>();
    List<Shade> selectedShades = new ArrayList<>();
    List<SceneMember> newSceneMembers = new ArrayList<>();

    Scene scene;

    FlatSceneDataStore dataStore;

    FlatSceneShadeControlFragment shadeControlFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        darkMode = true;
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_flatscene_shade_controls);
        ButterKnife.bind(this);

        if (selectedHub == null) return;

        HDCache cache = selectedHub.getSqlCache();

        dataStore = selectedHub.getTemporaryCache().getTemporaryFlatSceneStore(getIntent().getIntExtra(EXTRA_STORE_ID, -1));

        scene = dataStore.getScene();
        List<Integer> memberIds = getIntent().getIntegerArrayListExtra(EXTRA_SCENE_MEMBER_IDS);
        List<Integer> shadeIds = getIntent().getIntegerArrayListExtra(EXTRA_SHADE_IDS);
        if (memberIds != null) {
            for (Integer memberId : memberIds) {
                sceneMembers.add(dataStore.getActiveSceneMember(memberId));
            }
        }
        if (shadeIds != null) {
            for (Integer shadeId : shadeIds) {
                selectedShades.add(cache.getShade(shadeId));
            }
        }

        shadeControlFragment = (FlatSceneShadeControlFragment) getSupportFragmentManager().findFragmentById(R.id.shade_controls_fragment);

        shadeControlFragment.dataStore = dataStore;
        shadeControlFragment.selectedHub = selectedHub;
        shadeControlFragment.scene = scene;
        shadeControlFragment.setDetails(sceneMembers, selectedShades);


    }

    @Override
    public void onResume(){
        super.onResume();
        if (selectedShades.size() == 1) {
            setTitle(selectedShades.get(0).getDecodedName());
        } else {
            setTitle(getString(R.string.count_shades, selectedShades.size()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_done) {
            onDone();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_done);
        if (item != null) {
            item.setEnabled(sceneMembers.size() > 0 || newSceneMembers.size() > 0);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onSceneMembersCreated(List<SceneMember> members) {
        newSceneMembers.clear();
        newSceneMembers.addAll(members);
        invalidateOptionsMenu();
    }

    @Override
    public void onComplete() {
        onDone();
    }

    public void onDone() {
        for (SceneMember member: newSceneMembers) {
            dataStore.addNewSceneMember(member);
        }
        finish();
    }
}
