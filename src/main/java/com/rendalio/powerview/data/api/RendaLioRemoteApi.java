package com.rendalio.powerview.data.api;

import android.os.Handler;
import android.util.Base64;

import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.RemoteAction;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneCollectionMember;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.data.hub.HubInfo;
import com.rendalio.powerview.data.prefs.PVAccountCredentialStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class RendaLioRemoteApi extends RendaLioApi {


  private Handler handler = new Handler();
  private String auth = "";
  RendaLioRemoteService mRemoteService;
  private boolean isPollingForActions;

  public HashSet<RemoteAction> actionPendingSet;
  public HashSet<RemoteAction> actionResultSet;

  private PublishSubject<RemoteAction.ProcessRemoteActionsResult> publisher;

  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      Timber.d("poll remote actions");
      mRemoteService.getActions(getAuth(), getHubId())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<RemoteAction.GetRemoteActionsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              stopPolling();
            }

            @Override
            public void onNext(RemoteAction.GetRemoteActionsResponse response) {
              if (response != null && response.getActions() != null) {
                processRemoteActions(response.getActions());
              }
              stopPolling();
            }
          });
      handler.postDelayed(this, 5 * 1000);
    }
  };

  public RendaLioRemoteApi(RendaLioRemoteService remoteService, HDCache cache, HubInfo hubInfo) {
    mRemoteService = remoteService;
    this.hdCache = cache;
    this.hubInfo = hubInfo;

    mObservables = new HashMap<>();

    publisher = PublishSubject.create();

    isPollingForActions = false;

    actionPendingSet = new HashSet<>();
    actionResultSet = new HashSet<>();
  }

  public Observable<RemoteAction.ProcessRemoteActionsResult> getActionPump() {
    return publisher;
  }

  public void setCredentials(PVAccountCredentialStore.PVAccountCredentials credentials) {
    if (credentials != null) {
      String creds = String.format("%s:%s", credentials.getUserEmail(), credentials.getPvKey());
      auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
    }
  }

  public String getAuth() {
    return auth;
  }

  public String getHubId() {
    return hubInfo.getUserData().getSerialNumber();
  }

  void addActionToPollingSet(RemoteAction action) {
    actionPendingSet.add(action);
    startPolling();
  }

  void startPolling() {
    if (!isPollingForActions) {
      isPollingForActions = true;
      handler.postDelayed(runnable, 5 * 1000);
    }
  }

  void stopPolling() {
    if (actionPendingSet.size() == 0) {
      isPollingForActions = false;
      handler.removeCallbacks(runnable);
    }
  }

  private void processRemoteActions(List<RemoteAction> allResults) {
    ArrayList<RemoteAction> successList = new ArrayList<>();
    ArrayList<RemoteAction> failureList = new ArrayList<>();
    RemoteAction[] actionArray = new RemoteAction[actionPendingSet.size()];
    actionPendingSet.toArray(actionArray);
    // process actions that have resolved (status != 0)
    for (RemoteAction item : allResults) {
      if (item.getStatus() != 0) {
        for (RemoteAction checkAction : actionArray) {
          if (checkAction.getId() == item.getId()) {
            actionPendingSet.remove(checkAction);
            actionResultSet.add(item);

            Timber.d("process remote action: %s", item);

            if (item.getStatus() == 1) {
              successList.add(item);
            } else if (item.getStatus() == 2) {
              failureList.add(item);
            }
          }
        }
      }
    }
    // process actions that were not found in hub's list of results
    for (RemoteAction checkAction : actionArray) {
      boolean hasResult = false;
      // is this pending action missing from hub's list of results?
      for (RemoteAction item : allResults) {
        if (item.getId() == checkAction.getId()) {
          hasResult = true;
          break;
        }
      }
      // if not, it is now considered failed and we will stop polling for it.
      if (!hasResult) {
        checkAction.setStatus(2);
        checkAction.setMessageId(3);
        actionPendingSet.remove(checkAction);
        actionResultSet.add(checkAction);
        failureList.add(checkAction);
      }
    }

    if (successList.size() > 0 || failureList.size() > 0) {
      RemoteAction.ProcessRemoteActionsResult result = new RemoteAction.ProcessRemoteActionsResult();
      result.setSuccessActions(successList);
      result.setFailureActions(failureList);
      publisher.onNext(result);
    }
  }

  @Override
  public Observable<Integer> activateScene(final int sceneId) {
    RemoteAction action = new RemoteAction();
    action.setType(1);
    action.setResourceId1(sceneId);
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);
    return mRemoteService.createAction(getAuth(), getHubId(), request)
        .map(new Func1<RemoteAction.CreateRemoteActionResponse, Integer>() {
          @Override
          public Integer call(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }
            return sceneId;
          }
        });
  }

  @Deprecated
  public void activateRemoteScene(int sceneId) {
    RemoteAction action = new RemoteAction();
    action.setType(1);
    action.setResourceId1(sceneId);
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);
    mRemoteService.createAction(getAuth(), getHubId(), request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<RemoteAction.CreateRemoteActionResponse>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }
          }
        });
  }

  @Override
  public Observable<Integer> activateSceneCollection(final int sceneCollectionId) {
    RemoteAction action = new RemoteAction();
    action.setType(2);
    action.setResourceId1(sceneCollectionId);
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);
    return mRemoteService.createAction(getAuth(), getHubId(), request)
        .map(new Func1<RemoteAction.CreateRemoteActionResponse, Integer>() {
          @Override
          public Integer call(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }
            return sceneCollectionId;
          }
        });
  }

  @Deprecated
  public void activateRemoteSceneCollection(int sceneCollectionId) {
    RemoteAction action = new RemoteAction();
    action.setType(2);
    action.setResourceId1(sceneCollectionId);
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);
    mRemoteService.createAction(getAuth(), getHubId(), request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<RemoteAction.CreateRemoteActionResponse>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onNext(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }
          }
        });
  }

  @Override
  public Observable<List<Shade>> getAllShades() {
    return Observable.just(new ArrayList<Shade>());
  }

  @Override
  public Observable<List<Room>> getAllRooms() {
    return mRemoteService.getRooms(getAuth(), getHubId())
        .map(new Func1<Room.GetRooms, List<Room>>() {
          @Override
          public List<Room> call(Room.GetRooms getRooms) {
            return getRooms.getRoomData();
          }
        })
        .doOnNext(new Action1<List<Room>>() {
          @Override
          public void call(List<Room> rooms) {
            hdCache.cacheAllRooms(rooms);
          }
        });
  }

  @Override
  public Observable<List<Scene>> getAllScenes() {
    return mRemoteService.getScenes(getAuth(), getHubId())
        .map(new Func1<Scene.GetScenes, List<Scene>>() {
          @Override
          public List<Scene> call(Scene.GetScenes getScenes) {
            return getScenes.getSceneData();
          }
        })
        .doOnNext(new Action1<List<Scene>>() {
          @Override
          public void call(List<Scene> scenes) {
            hdCache.cacheAllScenes(scenes);
          }
        });
  }

  @Override
  public Observable<List<SceneCollection>> getAllSceneCollections() {
    return mRemoteService.getSceneCollections(getAuth(), getHubId())
        .map(new Func1<SceneCollection.GetSceneCollections, List<SceneCollection>>() {
          @Override
          public List<SceneCollection> call(SceneCollection.GetSceneCollections getSceneCollections) {
            return getSceneCollections.getSceneCollectionData();
          }
        })
        .doOnNext(new Action1<List<SceneCollection>>() {
          @Override
          public void call(List<SceneCollection> sceneCollections) {
            hdCache.cacheAllSceneCollections(sceneCollections);
          }
        });
  }

  @Override
  public Observable<List<SceneCollectionMember>> getAllSceneCollectionMembers() {
    return mRemoteService.getSceneCollectionMembers(getAuth(), getHubId())
        .map(new Func1<SceneCollectionMember.GetSceneCollectionMembers, List<SceneCollectionMember>>() {
          @Override
          public List<SceneCollectionMember> call(SceneCollectionMember.GetSceneCollectionMembers getSceneCollectionMembers) {
            return getSceneCollectionMembers.getSceneCollectionMemberData();
          }
        })
        .doOnNext(new Action1<List<SceneCollectionMember>>() {
          @Override
          public void call(List<SceneCollectionMember> sceneCollectionMembers) {
            hdCache.cacheAllSceneCollectionMembers(sceneCollectionMembers);
          }
        });
  }

  @Override
  public Observable<List<ScheduledEvent>> getAllScheduledEvents() {
    return mRemoteService.getScheduledEvents(getAuth(), getHubId())
        .map(new Func1<ScheduledEvent.GetEvents, List<ScheduledEvent>>() {
          @Override
          public List<ScheduledEvent> call(ScheduledEvent.GetEvents getEvents) {
            return getEvents.getScheduledEventData();
          }
        })
        .doOnNext(new Action1<List<ScheduledEvent>>() {
          @Override
          public void call(List<ScheduledEvent> scheduledEvents) {
            hdCache.cacheAllScheduledEvents(scheduledEvents);
          }
        });
  }

  @Override
  public Observable<UserData> enableDisableAllScheduledEvents(final boolean enable) {
    RemoteAction action = new RemoteAction();
    if (enable) {
      action.setType(3);
    } else {
      action.setType(4);
    }
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);

    return mRemoteService.createAction(getAuth(), getHubId(), request)
        .map(new Func1<RemoteAction.CreateRemoteActionResponse, UserData>() {
          @Override
          public UserData call(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }

            // assume success and update the hub's user data
            UserData userData = hubInfo.getUserData();
            userData.setEnableScheduledEvents(enable);
            hubInfo.setUserData(userData);
            return hubInfo.getUserData();
          }
        });
  }

  @Override
  public Observable<UserData> getUserData() {
    return Observable.just(hubInfo.getUserData());
  }
}
