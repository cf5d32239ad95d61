/*
 * Shows the controller for a shade's type and sends position changes from it to the hub. The
 * activity calls setShadeDetails, which stores the shade and group id and redraws through
 * refreshView. refreshView finds or creates the child controller tagged with the shade's type and
 * pushes the shade's positions into it. When the user moves the controller, onShadePositionUpdated
 * sends the new position to the hub, for the single shade or for the whole group depending on
 * selectedGroupId. It then logs an analytics event. selectedHub must be set before setShadeDetails
 * or any position update runs.
 */
package com.rendalio.powerview.v2.rooms;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.ShadePosition;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.RxFragment;
import com.rendalio.powerview.v2.common.shadecontrols.BaseControllerFragment;

import java.util.List;

import rx.Observer;

public class RoomShadeControlFragment extends RxFragment implements
    BaseControllerFragment.OnUpdateShadePositionListener {

    public Hub selectedHub;

    private Shade selectedShade;
    private int selectedGroupId = -1;

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

        return inflater.inflate(R.layout.v2_fragment_room_shade_control, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    public void setShadeDetails(Shade shade, int groupId) {
        // The shade is fetched from the hub only in single-shade mode when it differs from the one
        // held. The first call with shade 5 and group -1 finds selectedShade null and fetches. A
        // later resume passing shade 5 again does not.
        boolean needsUpdate = shade != null && groupId == -1
            && (selectedShade == null || shade.getId() != selectedShade.getId());
        selectedShade = shade;
        selectedGroupId = groupId;

        // The view is drawn at once from the cached positions while the fresh copy loads.
        refreshView();
        if (needsUpdate) {
            RendaLioApi api = selectedHub.getActiveApi();
            // onNext dismisses this dialog; onError shows an error dialog instead.
            LifeCycleDialogs.showLoadingDialog(getActivity(), R.string.refreshing_shade);
            addSubscription(api.refreshShade(selectedShade.getId())
                .compose(RxUtil.<Shade>composeThreads())
                .subscribe(new Observer<Shade>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, getActivity());
                    }

                    @Override public void onNext(Shade shade) {
                        // The hub's copy replaces the cached one, so the controls show the current
                        // position.
                        selectedShade = shade;
                        refreshView();
                        LifeCycleDialogs.dismissDialog(getActivity());
                    }
                }));
        }
    }


    public void refreshView() {
        if (selectedShade != null) {
            setShadeControlPosition(selectedShade.getPositions());
        }
    }

    private void setShadeControlPosition(ShadePosition sp) {
        if (selectedShade != null) {
            // The shade's type picks which controller class shows its position.
            BaseControllerFragment fragment = getShadeControlsForType(selectedShade.getType());
            fragment.setPosition(sp);
        }
    }

    private BaseControllerFragment getShadeControlsForType(int type) {
        BaseControllerFragment controller = (BaseControllerFragment) getChildFragmentManager()
            .findFragmentByTag("controller_" + type);
        if (controller == null) {
            controller = BaseControllerFragment.newInstance(type, null, true);
            getChildFragmentManager().beginTransaction()
                .replace(R.id.shade_controls, controller, "controller_" + type)
                .commit();
        }
        // The listener is set on every lookup, so a controller found by tag still reports back to
        // this fragment instance.
        controller.setUpdateShadePositionListener(this);
        return controller;
    }

    @Override
    public void onShadePositionUpdated(ShadePosition position) {
        // -1 marks single-shade mode; any other value is a group id and moves the whole group.
        if (selectedGroupId == -1) {
            updateShadePosition(position);
        } else {
            updateGroupPosition(position);
        }
    }

    void updateShadePosition(ShadePosition position) {
        RendaLioApi shadeApi = selectedHub.getActiveApi();
        addSubscription(shadeApi.updateShadePosition(selectedShade, position)
            .compose(RxUtil.<Shade>composeThreads())
            .subscribe(new Observer<Shade>() {
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {
                    LifeCycleDialogs.showErrorDialog(e, getActivity());
                }

                @Override public void onNext(Shade shade) {
                    selectedShade = shade;
                    refreshView();
                }
            }));
        // Logging runs right after the request is subscribed, whether or not it later succeeds.
        logPosition(position);
    }

    void updateGroupPosition(ShadePosition position) {
        RendaLioApi shadeApi = selectedHub.getActiveApi();
        addSubscription(shadeApi.updateShadeGroupPosition(position, selectedGroupId)
            .compose(RxUtil.<List<Integer>>composeThreads())
            .subscribe(new Observer<List<Integer>>() {
                @Override public void onCompleted() {

                }

                @Override public void onError(Throwable e) {
                    LifeCycleDialogs.showErrorDialog(e, getActivity());
                }

                // The ids of the moved shades are not used, and the controls are not redrawn after
                // a group move.
                @Override public void onNext(List<Integer> shadeIdsTouched) {

                }
            }));
        logPosition(position);
    }

    void logPosition(ShadePosition position) {
        // The event name comes from the hosting activity's intent. Only the dashboard value 1
        // gives did_dashboard_shadeMove; any other value, including a missing extra (-1), gives
        // did_shade_move.
        String event = getActivity().getIntent().getIntExtra(
            RoomShadeControlActivity.EXTRA_CALLING_CLASS, -1)
            == RoomShadeControlActivity.CALLING_CLASS_DASHBOARD ? "did_dashboard_shadeMove" :
            "did_shade_move";
        Bundle params = new Bundle();
        // Only the first position and its kind are logged.
        params.putInt("position", position.getPosition1());
        params.putInt("posKind", position.getPosKind1());
        analytics.logEvent(event, params);
    }
}
