/*
 * Lets the user choose whether a shade or shade group takes part in a scene, and at what position.
 * A switch adds or removes the membership, and a shade-type-specific child controller edits the
 * position. Every position change, and the use-current button, goes through
 * onShadePositionUpdated. That call creates a membership on the hub for one shade or for a group,
 * depending on selectedGroupId. After each successful hub call the fragment updates sceneMember,
 * redraws with refreshView and informs the host activity through
 * SceneShadeControlFragmentListener. The host must set selectedHub and scene before any hub call.
 */
package com.rendalio.powerview.v2.scenes;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.ShadePosition;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.RxFragment;
import com.rendalio.powerview.v2.common.shadecontrols.BaseControllerFragment;

import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;

public class SceneShadeControlFragment extends RxFragment
    implements BaseControllerFragment.OnUpdateShadePositionListener {

  @BindView(R.id.switch_include_in_scene) SwitchCompat includeInSceneSwitch;
  @BindView(R.id.button_use_current_position) Button useCurrentButton;

  public Scene scene;
  public Hub selectedHub;
  private Shade selectedShade;
  private SceneMember sceneMember;
  private int selectedGroupId = -1;

  private SceneShadeControlFragmentListener listener;

  /**
   * Passing null means no position is sent, so the new member's positions field is left unset.
   */
  @OnClick(R.id.button_use_current_position) void OnClickUseCurrent() {
    onShadePositionUpdated(null);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.v2_fragment_scene_shade_control, container, false);
    return v;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
  }

  /**
   * Called by the host on every resume; it redraws at once, so the views must already be bound.
   */
  public void setDetails(SceneMember sceneMember, Shade selectedShade, int groupId) {
    this.sceneMember = sceneMember;
    this.selectedShade = selectedShade;
    this.selectedGroupId = groupId;
    refreshView();
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is only the host context; a host that does not implement the interface gets no
    // callbacks.
    if (context instanceof SceneShadeControlFragmentListener) {
      listener = (SceneShadeControlFragmentListener) context;
    }
  }

  @Override public void onResume() {
    super.onResume();
    refreshView();
  }

  void refreshView() {
    // The listener is removed before setChecked so that showing the stored state does not itself
    // create or delete a membership, then it is put back for user toggles.
    includeInSceneSwitch.setOnCheckedChangeListener(null);
    includeInSceneSwitch.setChecked(sceneMember != null);
    includeInSceneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          OnClickUseCurrent();
        } else {
          deleteSceneMember();
        }
      }
    });

    // A stored member position takes priority; without a member, the controls start from the
    // shade's own current position.
    if (sceneMember != null) {
      setShadeControlPosition(sceneMember.getPositions());
    } else if (selectedShade != null) {
      setShadeControlPosition(selectedShade.getPositions());
    }
    // For shade type 66 the use-current button is hidden.
    if (selectedShade != null && selectedShade.getType() == 66) {
      useCurrentButton.setVisibility(View.GONE);
    }
  }

  /**
   * Reuses the child controller tagged with this shade type, or creates one and commits it into
   * shade_controls. The listener is set every time so position edits always reach this fragment,
   * including for a controller kept by the fragment manager.
   */
  private BaseControllerFragment getShadeControlsForType(int shadeType) {
    // Set listener to shade controller
    BaseControllerFragment controlsFragment = (BaseControllerFragment) getChildFragmentManager()
        .findFragmentByTag("controller_" + shadeType);
    if (controlsFragment == null) {
      controlsFragment = BaseControllerFragment.newInstance(shadeType, null, true);
      getChildFragmentManager().beginTransaction()
          .replace(R.id.shade_controls, controlsFragment, "controller_" + shadeType)
          .commit();
    }
    controlsFragment.setUpdateShadePositionListener(this);
    return controlsFragment;
  }

  private void setShadeControlPosition(ShadePosition shadePosition) {
    if (selectedShade != null) {
      getShadeControlsForType(selectedShade.getType()).setPosition(shadePosition);
    }
  }

  /**
   * selectedGroupId picks the request: -1 creates one shade's membership, otherwise memberships
   * for the whole group.
   */
  @Override public void onShadePositionUpdated(ShadePosition shadePosition) {
    if (selectedGroupId == -1) {
      createShadePosition(shadePosition);
    } else {
      createGroupPosition(shadePosition);
    }
  }

  void createShadePosition(ShadePosition shadePosition) {
    RendaLioApi api = selectedHub.getActiveApi();

    SceneMember.NewShadeSceneMember newMember = new SceneMember.NewShadeSceneMember();
    newMember.shadeId = selectedShade.getId();
    newMember.sceneId = scene.getId();
    if (shadePosition != null) {
      // A nonzero second position kind selects the dual-position request body; otherwise only the
      // primary position is sent.
      if (shadePosition.getPosKind2() != 0) {
        newMember.positions = new Shade.ApiShadePositionDualType(shadePosition);
      } else {
        newMember.positions = new Shade.ApiShadePositionSingleType(shadePosition);
      }
    }

    // The saving dialog is dismissed only in onNext; on error, the error dialog is shown instead.
    LifeCycleDialogs.showSavingDialog(getActivity(), R.string.shade_position_saved_to_scene);
    addSubscription(api.createSceneMembership(newMember)
        .compose(RxUtil.<SceneMember>composeThreads())
        .subscribe(new Observer<SceneMember>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            refreshView();
            LifeCycleDialogs.showErrorDialog(e, getActivity());
          }

          @Override public void onNext(SceneMember newMember) {
            // Storing the returned member before refreshView makes the switch show as checked and
            // the controls show the saved position.
            sceneMember = newMember;
            refreshView();
            if (listener != null) listener.onSceneMemberCreated(newMember);
            LifeCycleDialogs.dismissDialog(getActivity());
          }
        }));
  }

  void createGroupPosition(ShadePosition shadePosition) {
    SceneMember.NewShadeSceneMember newMember = new SceneMember.NewShadeSceneMember();
    // No single shade is named; the group id is passed separately to the group API call.
    newMember.shadeId = -1;
    newMember.sceneId = scene.getId();
    if (shadePosition != null) {
      if (shadePosition.getPosKind2() != 0) {
        newMember.positions = new Shade.ApiShadePositionDualType(shadePosition);
      } else {
        newMember.positions = new Shade.ApiShadePositionSingleType(shadePosition);
      }
    }

    LifeCycleDialogs.showSavingDialog(getActivity());
    addSubscription(selectedHub.getActiveApi()
        .createSceneMembershipsForShadeGroup(newMember, selectedGroupId)
        .compose(RxUtil.<List<SceneMember>>composeThreads())
        .subscribe(new Observer<List<SceneMember>>() {
          @Override public void onCompleted() {
          }

          @Override public void onError(Throwable e) {
            refreshView();
            LifeCycleDialogs.showErrorDialog(e, getActivity());
          }

          @Override public void onNext(List<SceneMember> newMembers) {
            // The first created member becomes the current one, matching what the host stores in
            // onSceneMembersCreated.
            sceneMember = newMembers.get(0);
            refreshView();
            if (listener != null) listener.onSceneMembersCreated(newMembers);
            LifeCycleDialogs.dismissDialog(getActivity());
          }
        }));
  }

  void deleteSceneMember() {
    RendaLioApi api = selectedHub.getActiveApi();

    Observable<ResponseBody> observable;
    if (selectedGroupId == -1) {
      // Single-shade removal sends the current member, so this path needs sceneMember to be set.
      observable = api.deleteSceneShadeMembership(scene.getId(), sceneMember);
    } else {
      // In group mode the members to remove come from the local SQL cache for this scene and
      // group, not from sceneMember.
      List<SceneMember> sceneMembers =
          selectedHub.getSqlCache().getSceneMembersForGroup(scene.getId(), selectedGroupId);
      observable =
          api.deleteSceneMembershipByShadeGroup(sceneMembers, selectedGroupId, scene.getId());
    }

    LifeCycleDialogs.showSavingDialog(getActivity());
    addSubscription(observable
        .compose(RxUtil.<ResponseBody>composeThreads())
        .subscribe(new Observer<ResponseBody>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            refreshView();
            LifeCycleDialogs.showErrorDialog(e, getActivity());
          }

          @Override public void onNext(ResponseBody responseBody) {
            // Clearing the member before refreshView leaves the switch unchecked and the controls
            // showing the shade's own position.
            sceneMember = null;
            refreshView();
            if (listener != null) listener.onSceneMemberDeleted();
            LifeCycleDialogs.dismissDialog(getActivity());
          }
        }));
  }

  public interface SceneShadeControlFragmentListener {
    void onSceneMemberCreated(SceneMember newMember);

    void onSceneMembersCreated(List<SceneMember> newMembers);

    void onSceneMemberDeleted();
  }
}
