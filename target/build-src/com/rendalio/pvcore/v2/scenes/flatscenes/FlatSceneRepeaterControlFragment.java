package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.models.HDColor;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.wizards.FlatSceneDataStore;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.RxFragment;
import com.rendalio.pvcore.views.LightControl;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FlatSceneRepeaterControlFragment extends RxFragment implements LightControl.LightControlListener {
    
    LightControl lightControlFragment;

    List<Repeater> allRepeaters = new ArrayList<>();

    public Hub selectedHub;

    List<SceneMember> existingSceneMembers = new ArrayList<>();
    List<SceneMember> newSceneMembers = new ArrayList<>();

    public Scene scene;
    public FlatSceneDataStore dataStore;

    private SceneRepeaterControlFragmentListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_flatscene_repeater_control, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        lightControlFragment = LightControl.newInstance(1);
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, lightControlFragment).commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SceneRepeaterControlFragmentListener) {
            listener = (SceneRepeaterControlFragmentListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    public void setDetails(List<Repeater> repeaters, List<SceneMember> sceneMembers) {
        this.allRepeaters.clear();
        this.allRepeaters.addAll(repeaters);

        this.existingSceneMembers.clear();
        this.existingSceneMembers.addAll(sceneMembers);

        refreshView();
    }

    void refreshView() {
        HDColor matchingColor = null;

        if (newSceneMembers.size() > 0) {
            HDColor color = newSceneMembers.get(0).getColor();

            boolean matchingColors = true;

            for (SceneMember sceneMember : newSceneMembers) {
                if (!Objects.equals(color, sceneMember.getColor())) {
                    matchingColors = false;
                    break;
                }
            }

            if (matchingColors) {
                matchingColor = color;
            }

        } else if (existingSceneMembers.size() > 0) {
            HDColor color = existingSceneMembers.get(0).getColor();

            boolean matchingColors = true;

            for (SceneMember sceneMember : existingSceneMembers) {
                if (!Objects.equals(color, sceneMember.getColor())) {
                    matchingColors = false;
                    break;
                }
            }
            if (matchingColors) {
                matchingColor = color;
            }

        }

        lightControlFragment.setHdColor(matchingColor);
    }

    @Override
    public void colorChanged(HDColor color) {
        updateRepeaterColor(color);
        createRepeaterMember(color);
    }

    void updateRepeaterColor(HDColor color) {
        RendaLioApi api = selectedHub.getActiveApi();

        addDisposable(Flowable.fromIterable(allRepeaters)
                                .flatMap(repeater -> {
                                    repeater.setColor(color);
                                    return api.updateRepeaterColors(repeater)
                                            .toFlowable();
                                })
                                .toList()
                                .compose(RxUtil.composeSingleThreads())
                                .subscribeWith(new RxUtil.SwallowAllSingleObserver<>()));
    }

    void createRepeaterMember(HDColor color) {
        List<SceneMember> sceneMembers = new ArrayList<>();

        for (Repeater repeater : allRepeaters) {
            SceneMember sceneMember = dataStore.createUniqueSceneMember();
            // member type 1 marks a repeater member
            sceneMember.setType(1);
            sceneMember.setRepeaterId(repeater.getId());
            sceneMember.setColor(color);
            sceneMembers.add(sceneMember);
        }

        this.newSceneMembers = new ArrayList<>(sceneMembers);

        refreshView();

        if (listener != null) {
            listener.onSceneMembersCreated(sceneMembers);
        }
    }

    public interface SceneRepeaterControlFragmentListener {
        void onSceneMembersCreated(List<SceneMember> sceneMembers);
    }
}
