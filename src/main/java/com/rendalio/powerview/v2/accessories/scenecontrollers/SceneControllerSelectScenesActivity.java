/*
 * Lets the user choose which scenes and scene collections belong to one scene controller, which is
 * identified by an intent extra. onCreate loads the controller from the selected hub's SQL cache
 * and attaches the adapter. onResume subscribes to live cache queries for the controller's
 * members, for rooms and for scene items, and passes each update to the adapter on the main
 * thread. Toggling a row becomes an API call that creates or deletes a member while a saving
 * dialog is shown. The activity never edits the adapter's selection itself; it changes only
 * through the member query.
 */
package com.rendalio.powerview.v2.accessories.scenecontrollers;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.SceneController;
import com.rendalio.powerview.data.api.models.SceneControllerMember;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.List;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class SceneControllerSelectScenesActivity extends StatefulNavActivity
    implements SceneControllerSelectScenesAdapter.SceneControllerSelectScenesAdapterListener{
  /**
   * The intent extra key that holds the id of the controller being edited.
   */
  public static final String EXTRA_SCENE_CONTROLLER_ID = "controller_id";

  @BindView(R.id.recycler_view) RecyclerView recyclerView;

  SceneControllerSelectScenesAdapter adapter;
  SceneController selectedController;


  void loadController() {
    // Gives -1 when the extra is absent.
    int controllerId = getIntent().getIntExtra(EXTRA_SCENE_CONTROLLER_ID, -1);
    selectedController = selectedHub.getSqlCache().getSceneController(controllerId);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setChildContent(R.layout.v2_activity_favorite_scenes);
    ButterKnife.bind(this);

    // loadController and the adapter both depend on selectedHub, so neither is set up without one.
    if (selectedHub != null) {
      loadController();

      adapter = new SceneControllerSelectScenesAdapter(this);
      recyclerView.setHasFixedSize(true);
      recyclerView.setAdapter(adapter);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The subscriptions are made again on every resume; they use selectedController and the
    // adapter set up in onCreate, so they are skipped when onCreate had no hub to set these up.
    if (adapter != null) {
      setFetchListeners();
    }
  }

  void setFetchListeners() {
    HDCache cache = selectedHub.getSqlCache();

    // Member changes from creates and deletes arrive here and update the adapter's selected state.
    addSubscription(cache.liveQuerySceneControllerMembers(selectedController.getId())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<SceneControllerMember>>() {
          @Override
          public void call(List<SceneControllerMember> sceneControllerMembers) {
            adapter.setSelectedMembers(sceneControllerMembers);
          }
        }));

    addSubscription(cache.liveQueryRooms()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<Room>>() {
          @Override
          public void call(List<Room> rooms) {
            adapter.setRooms(rooms);
          }
        }));

    addSubscription(cache.liveQuerySceneItemsWithLinks()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<List<SceneItem>>() {
          @Override
          public void call(List<SceneItem> sceneItems) {
            adapter.setSceneItems(sceneItems);
          }
        }));
  }

  @Override
  public void onSceneItemSelected(SceneItem scene, boolean isSelected) {
    Timber.d("Scene Item selected");
    // Selecting creates a member. Deselecting deletes the member that matches the item.
    if (isSelected) {
      createNewMember(scene);
    } else {
      SceneControllerMember existingMember = adapter.memberForSceneItem(scene);
      // If no loaded member matches the item, no delete request is sent.
      if (existingMember != null) {
        deleteControllerMember(existingMember);
      }
    }
  }

  void createNewMember(SceneItem scene) {
    SceneControllerMember newMember = new SceneControllerMember();
    newMember.setSceneControllerId(selectedController.getId());

    // Any type other than SCENE is stored as a scene collection id.
    if (scene.sceneType == SceneItem.SceneType.SCENE) {
      newMember.setSceneId(scene.getId());

    } else {
      newMember.setSceneCollectionId(scene.getId());
    }

    RendaLioApi api = selectedHub.getActiveApi();
    // The dialog stays up until onNext dismisses it, or until onError shows an error dialog.
    LifeCycleDialogs.showSavingDialog(this);

    addSubscription(api.createSceneControllerMember(newMember)
        .compose(RxUtil.<SceneControllerMember>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<SceneControllerMember>() {
          @Override
          public void onError(Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, SceneControllerSelectScenesActivity.this);
          }

          @Override
          public void onNext(SceneControllerMember SceneControllerMember) {
            // This only dismisses the dialog; the adapter is updated through the live member
            // query, not here.
            LifeCycleDialogs.dismissDialog(SceneControllerSelectScenesActivity.this);
          }
        }));
  }

  void deleteControllerMember(SceneControllerMember member) {
    RendaLioApi api = selectedHub.getActiveApi();
    LifeCycleDialogs.showSavingDialog(this);
    // The member is deleted by its id, so the member passed in must carry the id it was stored
    // with.
    addSubscription(api.deleteSceneControllerMember(member.getId())
        .compose(RxUtil.<ResponseBody>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
          @Override
          public void onError(Throwable e) {
            LifeCycleDialogs.showErrorDialog(e, SceneControllerSelectScenesActivity.this);
          }

          @Override
          public void onNext(ResponseBody responseBody) {
            LifeCycleDialogs.dismissDialog(SceneControllerSelectScenesActivity.this);
          }
        }));
  }
}
