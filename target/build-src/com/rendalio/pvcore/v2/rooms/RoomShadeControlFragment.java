package com.rendalio.pvcore.v2.rooms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.data.hub.Hub;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.RxFragment;
import com.rendalio.pvcore.v2.common.shadecontrols.BaseControllerFragment;

public class RoomShadeControlFragment extends RxFragment implements
    BaseControllerFragment.OnUpdateShadePositionListener {

  public Hub selectedHub;
  private Shade selectedShade;
  private int selectedGroupId = -1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.v2_fragment_room_shade_control, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshView();
  }

  public void setShadeDetails(Shade shade, int groupId) {
    boolean refresh = false;
    if (shade == null || groupId != -1) {
      refresh = false;
    } else if (selectedShade == null || shade.getId() != selectedShade.getId()) {
      refresh = true;
    }

    selectedShade = shade;
    selectedGroupId = groupId;
    refreshView();

    if (refresh) {
      RendaLioApi api = selectedHub.getActiveApi();
      LifeCycleDialogs.showLoadingDialog(getActivity(), R.string.refreshing_shade);
      addDisposable(api.refreshShade(selectedShade.getId())
          .compose(RxUtil.composeSingleThreads())
          .compose(RxUtil.keepActivityAwakeSingle(getActivity()))
          .subscribe(shade1 -> {
            selectedShade = shade1;
            refreshView();
            LifeCycleDialogs.dismissDialog(getActivity());
          }, throwable -> {
            LifeCycleDialogs.showErrorDialog(throwable, getActivity());
          })
      );
    }
  }

  public void refreshView() {
    if (selectedShade != null) {
      setShadeControlPosition(selectedShade.getPositions());
    }
  }

  private void setShadeControlPosition(ShadePosition position) {
    if (selectedShade != null) {
      int type = selectedShade.getType();
      BaseControllerFragment controller = getShadeControlsForType(type);
      controller.setPosition(position);
    }
  }

  private BaseControllerFragment getShadeControlsForType(int type) {
    BaseControllerFragment controller = (BaseControllerFragment) getChildFragmentManager()
        .findFragmentByTag("controller_" + type);
    if (controller == null) {
      controller = BaseControllerFragment.newInstance(type, null, true);
      getChildFragmentManager().beginTransaction()
          .replace(R.id.shade_controls, controller, "controller_" + type).commit();
    }
    controller.setUpdateShadePositionListener(this);
    return controller;
  }

  @Override
  public void onShadePositionUpdated(ShadePosition position) {
    if (selectedGroupId == -1) {
      updateShadePosition(position);
    } else {
      updateGroupPosition(position);
    }
  }

  void updateShadePosition(ShadePosition shadePosition) {
    RendaLioApi api = selectedHub.getActiveApi();
    addDisposable(
        api.updateShadePosition(selectedShade, shadePosition)
            .compose(RxUtil.composeSingleThreads())
            .compose(RxUtil.keepActivityAwakeSingle(getActivity()))
            .subscribe(shade1 -> selectedShade = shade1, throwable -> {
              LifeCycleDialogs.showErrorDialog(throwable, getActivity());
              refreshView();
            }));
    logPosition(shadePosition);
  }

  void updateGroupPosition(ShadePosition shadePosition) {
    RendaLioApi api = selectedHub.getActiveApi();
    addDisposable(api.updateShadeGroupPosition(shadePosition, selectedGroupId)
        .compose(RxUtil.composeSingleThreads())
        .compose(RxUtil.keepActivityAwakeSingle(getActivity()))
        .subscribe(result -> {

        }, throwable -> {
          LifeCycleDialogs.showErrorDialog(throwable, getActivity());
        }));
    logPosition(shadePosition);
  }

  void logPosition(ShadePosition position) {
    if (getActivity().getIntent().getIntExtra("callingClass", -1) == 1) {
      getAnalytics().logDidMoveShade("did_dashboard_shadeMove", position);
    } else {
      getAnalytics().logDidMoveShade("did_shade_move", position);
    }
  }

}
