/*
 * Sends commands to a hub through a remote service, and reads its rooms, scenes, scene
 * collections, members and schedules, caching each list in hdCache. Each command goes out as a
 * remote action. The returned action is added to actionPendingSet, which starts a loop on the
 * Handler that polls the hub's action list every five seconds. Each poll moves resolved or
 * vanished actions into actionResultSet and emits their outcome on the subject exposed by
 * getActionPump. The loop stops once nothing is pending. Every request sends the auth value set by
 * setCredentials and the hub serial from hubInfo. Shades, repeaters and power supplies are
 * returned as empty lists without any request.
 */
package com.rendalio.pvcore.data.api;

import android.os.Handler;
import android.util.Base64;

import com.rendalio.pvcore.data.api.account.RemoteAction;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneCollectionMember;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.api.models.SmartPowerSupply;
import com.rendalio.pvcore.data.api.models.UserData;
import com.rendalio.pvcore.data.hub.HubInfo;
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import timber.log.Timber;

public class RendaLioRemoteApi extends RendaLioApi {


  /**
   * The no-argument Handler binds to the Looper of the thread that builds this object, so
   * construction must happen on a Looper thread, and the polling runnable runs there.
   */
  private Handler handler = new Handler();
  /**
   * Stays empty until setCredentials receives non-null credentials, and requests made before that
   * send an empty auth value.
   */
  private String auth = "";
  RendaLioRemoteService mRemoteService;
  /**
   * Keeps startPolling from queuing a second copy of the runnable while a loop is running.
   */
  private boolean isPollingForActions;

  /**
   * Holds actions the hub has accepted but not yet resolved. Its size decides whether stopPolling
   * really stops.
   */
  public HashSet<RemoteAction> actionPendingSet;
  /**
   * Collects both hub-reported results and actions marked as timed out.
   */
  public HashSet<RemoteAction> actionResultSet;

  /**
   * A PublishSubject, so subscribers get only results emitted after they subscribe.
   */
  private PublishSubject<RemoteAction.ProcessRemoteActionsResult> publisher;

  /**
   * Each run sends one request and then re-posts itself at once, before the async response comes
   * back. When the response leaves nothing pending, stopPolling removes that queued re-run, and
   * this is what ends the loop.
   */
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      Timber.d("poll remote actions");
      mRemoteService.getActions(getAuth(), getHubId())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new DisposableSingleObserver<RemoteAction.GetRemoteActionsResponse>() {
            @Override
            public void onError(Throwable e) {
              // On error, stopPolling ends the loop only if nothing is pending. Otherwise the
              // already-queued re-run keeps polling.
              stopPolling();
            }

            @Override
            public void onSuccess(RemoteAction.GetRemoteActionsResponse response) {
              // A null response or action list changes nothing, so pending actions stay and are
              // polled again.
              if (response != null && response.getActions() != null) {
                processRemoteActions(response.getActions());
              }
              stopPolling();
            }
          });
      handler.postDelayed(this, 5 * 1000);
    }
  };

  /**
   * hdCache, hubInfo and mObservables are inherited fields that this constructor fills.
   */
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

  /**
   * Builds an HTTP Basic value from "email:key" encoded in Base64. NO_WRAP keeps a line break out
   * of the header. Null credentials leave the previous value in place.
   */
  public void setCredentials(PVAccountCredentialStore.PVAccountCredentials credentials) {
    if (credentials != null) {
      String creds = String.format("%s:%s", credentials.getUserEmail(), credentials.getPvKey());
      auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
    }
  }

  public String getAuth() {
    return auth;
  }

  /**
   * Read on every request, so hubInfo must already hold user data.
   */
  public String getHubId() {
    return hubInfo.getUserData().getSerialNumber();
  }

  /**
   * If a loop is already running, startPolling does nothing, and the new action is picked up by
   * the next poll.
   */
  void addActionToPollingSet(RemoteAction action) {
    actionPendingSet.add(action);
    startPolling();
  }

  void startPolling() {
    if (!isPollingForActions) {
      isPollingForActions = true;
      // The first poll happens five seconds after the first pending action, not immediately.
      handler.postDelayed(runnable, 5 * 1000);
    }
  }

  /**
   * Runs after every poll, but stops the loop only when no action is still pending.
   */
  void stopPolling() {
    if (actionPendingSet.size() == 0) {
      isPollingForActions = false;
      handler.removeCallbacks(runnable);
    }
  }

  /**
   * Reports an action that never reached the hub. The locally built action is marked failed and
   * emitted alone with an empty success list, so pump listeners still hear about it.
   */
  private void publishFailedAction(RemoteAction action) {
    action.setStatus(RemoteAction.STATUS_FAILURE);
    ArrayList<RemoteAction> failureList = new ArrayList<>();
    failureList.add(action);
    RemoteAction.ProcessRemoteActionsResult result = new RemoteAction.ProcessRemoteActionsResult();
    result.setSuccessActions(new ArrayList<RemoteAction>());
    result.setFailureActions(failureList);
    publisher.onNext(result);
  }

  /**
   * Works on an array snapshot of the pending set, because entries are removed while looping, and
   * iterating the set itself would throw ConcurrentModificationException. Actions are matched by
   * id. Status 0 means unresolved, 1 success and 2 failure. For example, with pending ids 7 and 9
   * and a hub list of [7 with status 1, 9 with status 0], id 7 moves to the success list and id 9
   * stays pending. If 9 were missing from the hub list entirely, it would fail with
   * MESSAGE_TIMEOUT.
   */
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
            // Stores the hub's copy of the action, carrying the hub's status, rather than the
            // pending instance.
            actionResultSet.add(item);

            Timber.d("process remote action: %s", item);

            // A non-zero status other than 1 or 2 still leaves the pending set, but it lands in
            // neither list.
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
        // The pending instance itself is changed and recorded, since the hub has no copy to use.
        checkAction.setStatus(RemoteAction.STATUS_FAILURE);
        checkAction.setMessageId(RemoteAction.MESSAGE_TIMEOUT);
        actionPendingSet.remove(checkAction);
        actionResultSet.add(checkAction);
        failureList.add(checkAction);
      }
    }

    // Nothing is emitted when a poll resolves no action.
    if (successList.size() > 0 || failureList.size() > 0) {
      RemoteAction.ProcessRemoteActionsResult result = new RemoteAction.ProcessRemoteActionsResult();
      result.setSuccessActions(successList);
      result.setFailureActions(failureList);
      publisher.onNext(result);
    }
  }

  /**
   * Type 1 with the scene ID as resource. The Single emits the scene ID as soon as the hub accepts
   * the action. The real outcome arrives later through getActionPump. No schedulers are set here,
   * so the caller decides threading.
   */
  @Override
  public Single<Integer> activateScene(final int sceneId) {
    RemoteAction action = new RemoteAction();
    action.setType(1);
    action.setResourceId1(sceneId);
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);
    return mRemoteService.createAction(getAuth(), getHubId(), request)
        .map(new Function<RemoteAction.CreateRemoteActionResponse, Integer>() {
          @Override
          public Integer apply(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }
            return sceneId;
          }
        });
  }

  /**
   * Subscribes itself, with the request on the io scheduler and the result on the main thread, so
   * the pending set and Handler are touched on the main thread. A request error is reported
   * through publishFailedAction.
   */
  @Deprecated
  public void activateRemoteScene(int sceneId) {
    final RemoteAction action = new RemoteAction();
    action.setType(1);
    action.setResourceId1(sceneId);
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);
    mRemoteService.createAction(getAuth(), getHubId(), request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<RemoteAction.CreateRemoteActionResponse>() {
          @Override
          public void onError(Throwable e) {
            Timber.e(e, "activate remote scene failed");
            publishFailedAction(action);
          }

          @Override
          public void onSuccess(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }
          }
        });
  }

  /**
   * Same flow as activateScene, but type 2 with the scene collection ID.
   */
  @Override
  public Single<Integer> activateSceneCollection(final int sceneCollectionId) {
    RemoteAction action = new RemoteAction();
    action.setType(2);
    action.setResourceId1(sceneCollectionId);
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);
    return mRemoteService.createAction(getAuth(), getHubId(), request)
        .map(new Function<RemoteAction.CreateRemoteActionResponse, Integer>() {
          @Override
          public Integer apply(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }
            return sceneCollectionId;
          }
        });
  }

  /**
   * The scene-collection form of activateRemoteScene, with type 2 and the same error reporting.
   */
  @Deprecated
  public void activateRemoteSceneCollection(int sceneCollectionId) {
    final RemoteAction action = new RemoteAction();
    action.setType(2);
    action.setResourceId1(sceneCollectionId);
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);
    mRemoteService.createAction(getAuth(), getHubId(), request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<RemoteAction.CreateRemoteActionResponse>() {
          @Override
          public void onError(Throwable e) {
            Timber.e(e, "activate remote scene collection failed");
            publishFailedAction(action);
          }

          @Override
          public void onSuccess(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }
          }
        });
  }

  /**
   * Emits one empty list and makes no request.
   */
  @Override
  public Flowable<List<Shade>> getAllShades() {
    return Flowable.just(new ArrayList<Shade>());
  }

  @Override
  public Flowable<List<Repeater>> getAllRepeaters() {
    return Flowable.just(new ArrayList<Repeater>());
  }

  @Override
  public Single<List<SmartPowerSupply>> refreshSmartPowerSuppliesAndUpdateNames() {
    return Single.just(new ArrayList<SmartPowerSupply>());
  }

  /**
   * The map step unwraps the response, and doOnNext caches each room list before downstream sees
   * it.
   */
  @Override
  public Flowable<List<Room>> getAllRooms() {
    return mRemoteService.getRooms(getAuth(), getHubId())
        .map(new Function<Room.GetRooms, List<Room>>() {
          @Override
          public List<Room> apply(Room.GetRooms getRooms) {
            return getRooms.getRoomData();
          }
        })
        .doOnNext(new Consumer<List<Room>>() {
          @Override
          public void accept(List<Room> rooms) {
            hdCache.cacheAllRooms(rooms);
          }
        });
  }

  /**
   * doOnSuccess writes the scenes to the cache only when the request succeeds. An error leaves the
   * cache untouched.
   */
  @Override
  public Single<List<Scene>> getAllScenes() {
    return mRemoteService.getScenes(getAuth(), getHubId())
        .map(new Function<Scene.GetScenesResponse, List<Scene>>() {
          @Override
          public List<Scene> apply(Scene.GetScenesResponse getScenes) {
            return getScenes.getSceneData();
          }
        })
        .doOnSuccess(new Consumer<List<Scene>>() {
          @Override
          public void accept(List<Scene> scenes) {
            hdCache.cacheAllScenes(scenes);
          }
        });
  }

  @Override
  public Single<List<SceneCollection>> getAllSceneCollections() {
    return mRemoteService.getSceneCollections(getAuth(), getHubId())
        .map(new Function<SceneCollection.GetSceneCollectionsResponse, List<SceneCollection>>() {
          @Override
          public List<SceneCollection> apply(SceneCollection.GetSceneCollectionsResponse getSceneCollections) {
            return getSceneCollections.getSceneCollectionData();
          }
        })
        .doOnSuccess(new Consumer<List<SceneCollection>>() {
          @Override
          public void accept(List<SceneCollection> sceneCollections) {
            hdCache.cacheAllSceneCollections(sceneCollections);
          }
        });
  }

  @Override
  public Single<List<SceneCollectionMember>> getAllSceneCollectionMembers() {
    return mRemoteService.getSceneCollectionMembers(getAuth(), getHubId())
        .map(new Function<SceneCollectionMember.GetSceneCollectionMembersResponse, List<SceneCollectionMember>>() {
          @Override
          public List<SceneCollectionMember> apply(SceneCollectionMember.GetSceneCollectionMembersResponse getSceneCollectionMembers) {
            return getSceneCollectionMembers.getSceneCollectionMemberData();
          }
        })
        .doOnSuccess(new Consumer<List<SceneCollectionMember>>() {
          @Override
          public void accept(List<SceneCollectionMember> sceneCollectionMembers) {
            hdCache.cacheAllSceneCollectionMembers(sceneCollectionMembers);
          }
        });
  }

  @Override
  public Single<List<ScheduledEvent>> getAllScheduledEvents() {
    return mRemoteService.getScheduledEvents(getAuth(), getHubId())
        .map(new Function<ScheduledEvent.GetScheduledEventsResponse, List<ScheduledEvent>>() {
          @Override
          public List<ScheduledEvent> apply(ScheduledEvent.GetScheduledEventsResponse getEvents) {
            return getEvents.getScheduledEventData();
          }
        })
        .doOnSuccess(new Consumer<List<ScheduledEvent>>() {
          @Override
          public void accept(List<ScheduledEvent> scheduledEvents) {
            hdCache.cacheAllScheduledEvents(scheduledEvents);
          }
        });
  }

  /**
   * Type 3 enables and type 4 disables schedules, with no resource ID. The local user data is
   * updated as soon as the hub accepts the action, before the action resolves. The Single becomes
   * a Flowable with one item.
   */
  @Override
  public Flowable<UserData> enableDisableAllScheduledEvents(final boolean enable) {
    RemoteAction action = new RemoteAction();
    if (enable) {
      action.setType(3);
    } else {
      action.setType(4);
    }
    RemoteAction.CreateRemoteActionRequest request = new RemoteAction.CreateRemoteActionRequest();
    request.setAction(action);

    return mRemoteService.createAction(getAuth(), getHubId(), request)
        .map(new Function<RemoteAction.CreateRemoteActionResponse, UserData>() {
          @Override
          public UserData apply(RemoteAction.CreateRemoteActionResponse response) {
            if (response != null && response.getAction() != null) {
              addActionToPollingSet(response.getAction());
            }

            // assume success and update the hub's user data
            UserData userData = hubInfo.getUserData();
            userData.setEnableScheduledEvents(enable);
            hubInfo.setUserData(userData);
            return hubInfo.getUserData();
          }
        }).toFlowable();
  }

  /**
   * Emits the locally held user data once, with no request.
   */
  @Override
  public Flowable<UserData> getUserData() {
    return Flowable.just(hubInfo.getUserData());
  }
}
