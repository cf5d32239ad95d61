/*
 * Shows the type-specific shade controller for a group of shades and turns a chosen position into
 * one new scene member per shade. The host supplies hub, data store and scene through public
 * fields before calling setDetails, and refreshView depends on all of them. When the controller
 * reports a position, the position is sent to every selected shade through the hub API and fresh
 * members are created and reported to the listener. The use-current button refreshes each shade
 * from the hub, shows the result in its controller, then creates members and signals completion.
 */
package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.data.wizards.FlatSceneDataStore;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.RxFragment;
import com.rendalio.pvcore.v2.common.shadecontrols.BaseControllerFragment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FlatSceneShadeControlFragment extends RxFragment implements BaseControllerFragment.OnUpdateShadePositionListener {

    public interface SceneShadeControlFragmentListener {
        void onSceneMembersCreated(List<SceneMember> members);
        void onComplete();
    }

    Button useCurrentButton;

    /**
     * Private copies; setDetails copies the incoming lists, so later changes by the host do not
     * reach this fragment.
     */
    private List<SceneMember> sceneMembers = new ArrayList<>();
    private List<Shade> selectedShades = new ArrayList<>();
    private List<SceneMember> newSceneMembers = new ArrayList<>();

    public Hub selectedHub;
    public FlatSceneDataStore dataStore;
    public Scene scene;

    /**
     * Set only in onAttach when the host context implements the interface; otherwise it stays
     * null.
     */
    private SceneShadeControlFragmentListener listener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_fragment_flatscene_shade_control, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    void OnClickUseCurrent() {

        RendaLioApi api = selectedHub.getActiveApi();

        LifeCycleDialogs.showLoadingDialog(getActivity());
        // flatMap issues all refresh requests at once, and each refreshed shade pushes its
        // positions into the controller for its type; an error ends the stream, so the completion
        // step is skipped and no members are created.
        addDisposable(Observable.fromIterable(selectedShades)
                .flatMap(shade -> api.refreshShade(shade.getId()).toObservable())
                .compose(RxUtil.composeObservableThreads())
                .subscribe(fantomShade -> {
                            // Update Shade Position
                            getShadeControlsForType(fantomShade.getType()).setPosition(fantomShade.getPositions());
                        },
                        error -> {
                            LifeCycleDialogs.showErrorDialog(error, getActivity());
                        },
                        () -> {
                            LifeCycleDialogs.dismissDialog(getActivity());
                            // Builds members with no position set, then tells the listener the
                            // flow is complete.
                            createShadePosition(null);
                            listener.onComplete();
                        }));
    }

    void refreshView() {
        if (selectedShades.size() > 0) {
            // The first shade alone decides which controller type is shown and what it displays.
            Shade shade = selectedShades.get(0);

            // May create and attach the controller on first use.
            BaseControllerFragment shadeController = getShadeControlsForType(shade.getType());
            ShadePosition position = null;
            // No members yields the shade's current position, and one member per shade yields the
            // first member's position; any other count, e.g. 3 shades and 1 member, leaves the
            // position null.
            if (sceneMembers.size() == 0) {
                position = shade.getPositions();
            } else if (sceneMembers.size() == selectedShades.size()) {
                position = sceneMembers.get(0).getPositions();
            }
            shadeController.setPosition(position);

            // Shade type 66 has no "use current position" option
            if (shade.getType() == 66) {
                // The button is only hidden here and never shown again by this class.
                useCurrentButton.setVisibility(View.GONE);
            }
        }
    }

    public void setDetails(List<SceneMember> sceneMembers, List<Shade> selectedShades) {
        this.sceneMembers = new ArrayList<>(sceneMembers);
        this.selectedShades = new ArrayList<>(selectedShades);

        refreshView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SceneShadeControlFragmentListener) {
            this.listener = (SceneShadeControlFragmentListener) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }


    private BaseControllerFragment getShadeControlsForType(int shadeType) {
        // Controllers are reused by the tag "controller_" plus the type; a new one replaces
        // whatever occupies the shade_controls container.
        BaseControllerFragment controlFragment = (BaseControllerFragment) getChildFragmentManager().findFragmentByTag("controller_" + shadeType);
        if (controlFragment == null) {
            controlFragment = BaseControllerFragment.newInstance(shadeType, null, true);
            getChildFragmentManager().beginTransaction().replace(R.id.shade_controls, controlFragment, "controller_" + shadeType).commit();
        }

        // Set on every call, so a reused controller also reports its updates to this fragment.
        controlFragment.setUpdateShadePositionListener(this);
        return controlFragment;
    }

    @Override
    public void onShadePositionUpdated(ShadePosition position) {
        updateShadePosition(position);
        createShadePosition(position);
    }


    void updateShadePosition(ShadePosition position) {
        RendaLioApi api = selectedHub.getActiveApi();

        // One request per shade; failures are swallowed, and the activity is kept awake while each
        // request runs.
        for (Shade shade : selectedShades) {

            addDisposable(
                api.updateShadePosition(shade, position)
                        .compose(RxUtil.composeSingleThreads())
                        .compose(RxUtil.keepActivityAwakeSingle(getActivity()))
                        .subscribeWith(new RxUtil.SwallowAllSingleObserver<>())
            );
        }
    }

    void createShadePosition(ShadePosition position) {
        // Create Scene Members
        List<SceneMember> newMembers = new ArrayList<>();
        for (Shade shade : selectedShades) {
            // Every call makes fresh unique members of type 0 rather than editing the existing
            // ones.
            SceneMember member = dataStore.createUniqueSceneMember();
            member.setType(0);
            member.setShadeId(shade.getId());
            member.setPositions(position);
            newMembers.add(member);
        }

        // After this replacement the member count equals the shade count, so refreshView shows the
        // first member's position.
        sceneMembers = new ArrayList<>(newMembers);
        refreshView();

        if (listener != null) {
            listener.onSceneMembersCreated(newMembers);
        }
    }

    /**
     * Unlike OnClickUseCurrent, it builds members from each refreshed shade's real positions;
     * newMembers fills as responses arrive, so its order follows completion order, not selection
     * order.
     */
    void getCurrentShadePositions() {
        List<SceneMember> newMembers = new ArrayList<>();
        RendaLioApi api = selectedHub.getActiveApi();
        LifeCycleDialogs.showLoadingDialog(getActivity());
        addDisposable(Observable.fromIterable(selectedShades)
                .flatMap(shade -> api.refreshShade(shade.getId()).toObservable())
                .compose(RxUtil.composeObservableThreads())
                .subscribe(fantomShade -> {
                            SceneMember member = dataStore.createUniqueSceneMember();
                            member.setType(0);
                            member.setShadeId(fantomShade.getId());
                            member.setPositions(fantomShade.getPositions());
                            newMembers.add(member);
                        },
                        error -> {
                            LifeCycleDialogs.showErrorDialog(error, getActivity());
                        },
                        () -> {
                            LifeCycleDialogs.dismissDialog(getActivity());
                            // Without a listener the collected members are dropped.
                            if (listener != null) {
                                listener.onSceneMembersCreated(newMembers);
                                listener.onComplete();
                            }
                        }));
    }

}
