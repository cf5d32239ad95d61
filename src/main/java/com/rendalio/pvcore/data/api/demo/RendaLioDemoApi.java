/*
 * Serves the hub API entirely from in-memory demo data instead of network calls. The constructor
 * takes a DemoModel instance and seeds the shared HDCache with its favorite and power-supply
 * shades, favorite scenes and favorite scheduled events. It also removes every scene collection
 * already in the cache. Most calls then read or change one of the DemoModel lists through four
 * generic helpers keyed by HDUnique ids, and write the result into HDCache once the returned Rx
 * stream emits. List changes happen as soon as a method is called, while cache writes and
 * deletions wait for subscription and, for deletes, for a completion delayed by 200 ms.
 */
package com.rendalio.pvcore.data.api.demo;

import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.HDUnique;
import com.rendalio.pvcore.data.api.models.HubFirmware;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneCollectionMember;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.data.api.models.SmartPowerSupply;
import com.rendalio.pvcore.data.api.models.SmartPowerSupplyDevice;
import com.rendalio.pvcore.data.api.models.UserData;
import com.rendalio.pvcore.data.hub.HubInfo;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Subclasses RendaLioApi so it can stand in for it; hdCache and hubInfo are the inherited fields
 * the constructor assigns.
 */
public class RendaLioDemoApi extends RendaLioApi {


    /**
     * Holds every demo list; the create, read, update and delete helpers change these lists in
     * place, so changes last for the life of this object.
     */
    private DemoModel demoModel;
    public RendaLioDemoApi(HDCache cache, HubInfo hubInfo) {
        demoModel = DemoModel.createInstance();
        this.hdCache = cache;
        this.hubInfo = hubInfo;
        this.hubInfo.times = demoModel.times;

        // save favorite shades and shades with a smart power supply to the cache
        List<Shade> shades = demoModel.shades;
        // The two checks are independent, so a shade that is both a favorite and has a smart power
        // supply is passed to saveShadeWithLocalValues twice.
        for (Shade lShade : shades) {

            if (lShade.isFavorite())
                hdCache.saveShadeWithLocalValues(lShade);

            if (lShade.hasSmartPowerSupply())
                hdCache.saveShadeWithLocalValues(lShade);
        }
        // save favorite scenes to the cache
        List<Scene> scenes = demoModel.scenes;
        for (Scene lScene : scenes) {

	        // Each scene name is logged at debug level through Timber, whether or not the scene is
	        // saved.
	        Timber.d("scene %s", lScene.getDecodedName());
	        if (lScene.isFavorite()) {
	        	Timber.d("save scene as favorite %s",lScene.getDecodedName());
		        hdCache.saveSceneWithLocalValues(lScene);
	        }
        }

	    // Only events flagged as favorites are copied into the cache; the rest exist only in
	    // demoModel.schedules.
	    List<ScheduledEvent> events = demoModel.schedules;
	    for (ScheduledEvent lEvent : events) {

		    if (lEvent.isFavorite())
			    hdCache.saveScheduledEventWithLocalValues(lEvent);
	    }

	    // Removes every scene collection already held in the cache, one id at a time;
	    // getAllSceneCollections also returns an empty list, so the cache and that call agree on
	    // having no collections.
	    List<SceneCollection> collections = hdCache.getSceneCollections();
	    if (!collections.isEmpty()) {
		    for (SceneCollection lCollection : collections) {
			    hdCache.deleteSceneCollection(lCollection.getId());
		    }
	    }


    }



    /**
     * Assigns the first free id at or above the list size and appends the item, overwriting any id
     * the item already had. For example, with ids 0, 1 and 3 the size is 3; id 3 is taken, so
     * checkId becomes 4 and the item is stored as 4. Each candidate id costs a full scan of the
     * list.
     */
    public <T extends HDUnique> T createObjectIn(List<T> uniqueArrayList, T data) {

        int checkId = uniqueArrayList.size();
        while (readObjectIn(uniqueArrayList, checkId) != null) {
            checkId++;
        }

        data.setId(checkId);
        uniqueArrayList.add(data);

        return data;
    }


    /**
     * Linear search by id that returns the first match, or null when nothing matches; callers that
     * wrap the result in Single.just or Flowable.just get RxJava's NullPointerException for a null
     * value at call time.
     */
    public <T extends HDUnique> T readObjectIn(List<T> uniqueArrayList, int id) {
        for (T item : uniqueArrayList) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Replaces the stored item that has the same id, or creates it when none exists. In the create
     * branch createObjectIn assigns a fresh id, so an item sent with an unknown id, say 42 in a
     * list holding ids 0 to 4, comes back with id 5.
     */
    public <T extends HDUnique> T updateObjectIn(List<T> uniqueArrayList, T data) {

        T item = readObjectIn(uniqueArrayList, data.getId());
        if (item == null) {
            createObjectIn(uniqueArrayList, data);
        } else {
            // Removing and then adding moves the replaced item to the end of the list, so list
            // order follows update order rather than id order.
            uniqueArrayList.remove(item);
            uniqueArrayList.add(data);
        }

        return data;
    }

    /**
     * Deleting an unknown id does nothing and raises no error, so the delete calls below don't
     * check first.
     */
    public <T extends HDUnique> void deleteObjectIn(List<T> uniqueArrayList, int id) {
        T item = readObjectIn(uniqueArrayList, id);

        if (item == null) {
            return;
        }

        uniqueArrayList.remove(item);
    }

    /**
     * Builds a plain-text body holding "mock" and emits it once after 200 ms; delay runs on
     * RxJava's computation scheduler by default, so subscribers receive it off the calling thread.
     */
    private Flowable<ResponseBody> okResponseBodyObservable() {
        ResponseBody body = Response.success(ResponseBody.create("mock", MediaType.parse("text/plain"))).body();
        return Flowable.just(body).delay(200, TimeUnit.MILLISECONDS);
    }

    private Single<ResponseBody> okResponseBodySingle() {
        ResponseBody body = Response.success(ResponseBody.create("mock", MediaType.parse("text/plain"))).body();
        // Single.just rejects null, so requireNonNull states that precondition before the delay.
        return Single.just(Objects.requireNonNull(body)).delay(200, TimeUnit.MILLISECONDS);
    }

    /**
     * Completes with no value after the same 200 ms delay as the body helpers.
     */
    private Completable okResponseBodyCompletable() {
        return Completable.complete().delay(200, TimeUnit.MILLISECONDS);
    }

    /**
     * Raw Single that fails at once, so it can be returned where any typed Single is expected;
     * subscribers get the exception through onError.
     */
    private Single errorResponseSingle() {
        return Single.error(new Exception("Method not implemented"));
    }

    /**
     * Emits the live demoModel.shades list itself, not a copy made here, and caches the full list
     * again on every subscription.
     */
    @Override
    public Flowable<List<Shade>> getAllShades() {
        return Flowable.just(demoModel.shades)
          .doOnNext(shades -> hdCache.cacheAllShades(shades));
    }

    @Override
    public Single<Shade> updateShade(Shade shade) {
        // updateObjectIn runs when this method is called, before any subscription, so the demo
        // list changes even if the Single is never subscribed; only the cache write waits for
        // success.
        return Single.just(updateObjectIn(demoModel.shades, shade))
          .doOnSuccess(s -> hdCache.cacheShade(s));
    }

    @Override
    public Single<Shade> updateShadePosition(Shade shade, ShadePosition shadePosition) {
        // The incoming Shade object is changed in place before it is stored.
        shade.setPositions(shadePosition);
        return updateShade(shade);
    }

    @Override
    public Single<List<Integer>> updateShadeGroupPosition(ShadePosition shadePosition, int i) {
        return errorResponseSingle();
    }

    /**
     * Backs the shade read variants below (battery, motor firmware, signal strength, firmware);
     * each returns the stored shade unchanged. The lambda caches the shade looked up here rather
     * than the emitted value, which is the same object.
     */
    @Override
    public Single<Shade> refreshShade(int id) {
        Shade shade = readObjectIn(demoModel.shades, id);
        return Single.just(shade)
          .doOnSuccess(s -> hdCache.cacheShade(shade));
    }

    @Override
    public Single<Shade> refreshShadeBattery(int id) {
        return refreshShade(id);
    }

    @Override
    public Single<Shade> getShadeMotorFirmware(int id) {
        return refreshShade(id);
    }

    @Override
    public Single<Shade> refreshShadeSignalStrength(int id) {
        return refreshShade(id);
    }

    /**
     * Jog, calibrate, clear and memory refresh only return the mock body after 200 ms; the shade
     * id is never read.
     */
    @Override
    public Single<ResponseBody> jogShade(int i) {
        return okResponseBodySingle();
    }

    @Override
    public Single<ResponseBody> calibrateShade(int i) {
        return okResponseBodySingle();
    }

    @Override
    public Single<ResponseBody> clearShade(int i) {
        return okResponseBodySingle();
    }

    @Override
    public Single<Shade> getShadeFirmware(int id) {
        return refreshShade(id);
    }

    @Override
    public Single<ResponseBody> refreshShadeMemory(int id) {
        return okResponseBodySingle();
    }

    @Override
    public Completable deleteShade(int id) {
        // The shade leaves the demo list at once; the cache entry is removed only when a
        // subscriber reaches completion after the 200 ms delay.
        deleteObjectIn(demoModel.shades, id);

        return Completable.complete()
          .delay(200, TimeUnit.MILLISECONDS)
          .doOnComplete(() -> hdCache.deleteShade(id));
    }

    @Override
    public Flowable<List<Room>> getAllRooms() {
        return Flowable.just(demoModel.rooms)
          .doOnNext(rooms -> hdCache.cacheAllRooms(rooms));
    }

    /**
     * An unknown roomId makes readObjectIn return null, which fails inside Single.just when this
     * method is called.
     */
    @Override
    public Single<Room> getRoom(Integer roomId) {
        return Single.just(readObjectIn(demoModel.rooms, roomId))
          .doOnSuccess(r -> hdCache.cacheRoom(r));
    }

    /**
     * The room receives an id from createObjectIn, replacing whatever id it carried.
     */
    @Override
    public Single<Room> createRoom(Room room) {
        return Single.just(createObjectIn(demoModel.rooms, room))
          .doOnSuccess(r -> hdCache.cacheRoom(r));
    }

    @Override
    public Single<Room> updateRoom(Room room) {
        return Single.just(updateObjectIn(demoModel.rooms, room))
          .doOnSuccess(r -> hdCache.cacheRoom(r));
    }

    @Override
    public Completable deleteRoom(int id) {
        deleteObjectIn(demoModel.rooms, id);

        return Completable.complete()
          .delay(200, TimeUnit.MILLISECONDS)
          .doOnComplete(() -> hdCache.deleteRoom(id));
    }

    /**
     * Unlike shades and rooms, scenes are returned as a Single of the live list.
     */
    @Override
    public Single<List<Scene>> getAllScenes() {
        return Single.just(demoModel.scenes)
          .doOnSuccess(scenes -> hdCache.cacheAllScenes(scenes));
    }

    @Override
    public Single<Scene> getScene(int id) {
        return Single.just(readObjectIn(demoModel.scenes, id))
          .doOnSuccess(scene -> hdCache.cacheScene(scene));
    }

    @Override
    public Single<Scene> createScene(Scene scene) {
        return Single.just(createObjectIn(demoModel.scenes, scene))
          .doOnSuccess(s -> hdCache.cacheScene(s));
    }

    @Override
    public Single<Scene> updateScene(Scene scene) {
        return Single.just(updateObjectIn(demoModel.scenes, scene))
          .doOnSuccess(s -> hdCache.cacheScene(s));
    }

    /**
     * Activation has no effect on the demo data; the Single simply echoes the given scene id.
     */
    @Override
    public Single<Integer> activateScene(int i) {
        return Single.just(i);
    }

    @Override
    public Completable deleteScene(int id) {
        deleteObjectIn(demoModel.scenes, id);

        return okResponseBodyCompletable().doOnComplete(() -> hdCache.deleteScene(id));
    }

    @Override
    public Single<List<SceneMember>> getAllSceneMembers() {
        return Single.just(demoModel.sceneMembers)
          .doOnSuccess(sceneMembers -> hdCache.cacheAllSceneMembers(sceneMembers));
    }

    /**
     * Collects the members whose scene id equals i into a new list; an unknown scene gives an
     * empty list, which is still passed to cachePartialSceneMembers.
     */
    @Override
    public Single<List<SceneMember>> getSceneMembersForScene(int i) {
        List<SceneMember> foundMembers = new ArrayList<>();

        for (SceneMember sm: demoModel.sceneMembers) {
            if (sm.getSceneId() == i) {
                foundMembers.add(sm);
            }
        }

        return Single.just(foundMembers)
          .doOnSuccess(sceneMembers -> hdCache.cachePartialSceneMembers(sceneMembers));
    }

    @Override
    public Single<SceneMember> refreshSceneMember(int i) {
        return Single.just(readObjectIn(demoModel.sceneMembers, i))
          .doOnSuccess(sm -> hdCache.cacheSceneMember(sm));
    }

    /**
     * Fails immediately with a bare Throwable on every call.
     */
    public  Flowable<List<SceneMember>> createSceneMembershipsForShadeGroup(SceneMember.NewSceneMember newSceneMember, int i) {
        return Flowable.error(new Throwable());
    }

    /**
     * Upserts one scene member from a request that names either a shade or a repeater. It starts
     * from a blank SceneMember, swaps in an existing member that matches the same scene and
     * device, and copies the request's fields onto that record. It then creates the record when
     * its id is -1 and otherwise replaces it by id.
     */
    @Override
    public Single<SceneMember> createSceneMembership(SceneMember.NewSceneMember newSceneMember) {
        SceneMember newRecord = new SceneMember();

        SceneMember.NewShadeSceneMember shadeSceneMember;
        SceneMember.NewRepeaterSceneMember repeaterSceneMember;

        if (newSceneMember instanceof SceneMember.NewShadeSceneMember) {
            shadeSceneMember = (SceneMember.NewShadeSceneMember) newSceneMember;

            // Scans the whole list, so if several members match, the last one wins; a found member
            // has its fields edited in place in the list before updateObjectIn runs.
            for (SceneMember member: demoModel.sceneMembers) {
                if (member.getSceneId() == shadeSceneMember.sceneId && member.getShadeId() == shadeSceneMember.shadeId) {
                    newRecord = member;
                }
            }

            newRecord.setSceneId(shadeSceneMember.sceneId);
            newRecord.setShadeId(shadeSceneMember.shadeId);

            // Null positions leave any existing positions on the record untouched.
            if (shadeSceneMember.positions != null) {
                ShadePosition sp = new ShadePosition();

                if (shadeSceneMember.positions instanceof ShadePosition.UpdateShadePositionSingle) {
                    ShadePosition.UpdateShadePositionSingle positionSingle = (ShadePosition.UpdateShadePositionSingle) shadeSceneMember.positions;
                    sp.setPosKind1(positionSingle.posKind1);
                    sp.setPosition1(positionSingle.position1);
                } else {
                    // Any positions value that is not the single form is cast to the dual form,
                    // which copies both kinds and both positions.
                    ShadePosition.UpdateShadePositionDual positionDual = (ShadePosition.UpdateShadePositionDual) shadeSceneMember.positions;
                    sp.setPosKind1(positionDual.posKind1);
                    sp.setPosition1(positionDual.position1);
                    sp.setPosKind2(positionDual.posKind2);
                    sp.setPosition2(positionDual.position2);
                }

                newRecord.setPositions(sp);
            }

        } else if (newSceneMember instanceof SceneMember.NewRepeaterSceneMember) {
            repeaterSceneMember = (SceneMember.NewRepeaterSceneMember) newSceneMember;

            // Same last-match-wins lookup, keyed on scene and repeater id; the color is always
            // overwritten from the request.
            for (SceneMember member: demoModel.sceneMembers) {
                if (member.getSceneId() == repeaterSceneMember.sceneId && member.getRepeaterId() == repeaterSceneMember.repeaterId) {
                    newRecord = member;
                }
            }
            newRecord.setSceneId(repeaterSceneMember.sceneId);
            newRecord.setRepeaterId(repeaterSceneMember.repeaterId);
            newRecord.setColor(repeaterSceneMember.color);
        }

        // A request that is neither a shade member nor a repeater member keeps the blank record,
        // so it reaches this check unchanged.
        if (newRecord.getId() == -1) {
            newRecord = createObjectIn(demoModel.sceneMembers, newRecord);
        } else {
            newRecord = updateObjectIn(demoModel.sceneMembers, newRecord);
        }

        return Single.just(newRecord).doOnSuccess(sm -> hdCache.cacheSceneMember(sm));
    }

    /**
     * Each member is removed from both the demo list and the cache at call time, before any
     * subscription; the returned Flowable only delivers the mock body after 200 ms.
     */
    public Flowable<ResponseBody> deleteSceneMembershipByShadeGroup(List<SceneMember> sceneMembers, int sceneId, int shadeGroupId) {
        for (SceneMember sceneMember: sceneMembers) {
            deleteObjectIn(demoModel.sceneMembers, sceneMember.getId());
            hdCache.deleteSceneMember(sceneMember.getId());
        }

        return okResponseBodyObservable();
    }

    /**
     * Shared by the shade and repeater delete overrides below, which ignore their sceneId
     * arguments.
     */
    public Completable deleteSceneMembership(SceneMember member) {
        deleteObjectIn(demoModel.sceneMembers, member.getId());

        return okResponseBodyCompletable().doOnComplete(() -> hdCache.deleteSceneMember(member.getId()));
    }

    @Override
    public Completable deleteSceneShadeMembership(int sceneId, SceneMember member) {
        return deleteSceneMembership(member);
    }

    @Override
    public Completable deleteSceneRepeaterMembership(int sceneId, SceneMember member) {
        return deleteSceneMembership(member);
    }

    /**
     * Always returns a new empty list and never reads demoModel.sceneCollections or touches the
     * cache.
     */
    @Override
    public Single<List<SceneCollection>> getAllSceneCollections() {
        return Single.just(new ArrayList<>());
    }

    @Override
    public Single<SceneCollection> getSceneCollection(Integer sceneCollectionId) {
        return Single.just(readObjectIn(demoModel.sceneCollections, sceneCollectionId))
          .doOnSuccess(sc -> hdCache.cacheSceneCollection(sc));
    }

    @Override
    public Single<SceneCollection> createSceneCollection(SceneCollection sceneCollection) {
        return Single.just(createObjectIn(demoModel.sceneCollections, sceneCollection))
          .doOnSuccess(s -> hdCache.cacheSceneCollection(s));
    }

    @Override
    public Single<SceneCollection> updateSceneCollection(SceneCollection sceneCollection) {
        return Single.just(updateObjectIn(demoModel.sceneCollections, sceneCollection))
          .doOnSuccess(s -> hdCache.cacheSceneCollection(s));
    }

    @Override
    public Completable deleteSceneCollection(int i) {
        deleteObjectIn(demoModel.sceneCollections, i);
        return okResponseBodyCompletable().doOnComplete(() -> hdCache.deleteSceneCollection(i));
    }

    @Override
    public Single<Integer> activateSceneCollection(int i) {
        return Single.just(i);
    }

    /**
     * Also returns an empty list regardless of demoModel.sceneCollectionMembers, whereas the
     * per-collection lookup below does read that list.
     */
    @Override
    public Single<List<SceneCollectionMember>> getAllSceneCollectionMembers() {
        return Single.just(new ArrayList<>());
    }

    @Override
    public Single<List<SceneCollectionMember>> getSceneCollectionMembersForCollection(int sceneCollectionId) {
        List<SceneCollectionMember> foundMembers = new ArrayList<>();

        for (SceneCollectionMember scm: demoModel.sceneCollectionMembers) {
            if (scm.getSceneCollectionId() == sceneCollectionId) {
                foundMembers.add(scm);
            }
        }
        // Each matching member is cached on its own when the Single succeeds; an empty result
        // caches nothing.
        return Single.just(foundMembers)
          .doOnSuccess(scms -> {
              for (SceneCollectionMember scm: scms) {
                  hdCache.cacheSceneCollectionMember(scm);
              }
          });
    }

    @Override
    public Single<SceneCollectionMember> createSceneCollectionMember(int sceneCollectionId, int sceneId) {
        SceneCollectionMember scm = new SceneCollectionMember();
        scm.setSceneCollectionId(sceneCollectionId);
        scm.setSceneId(sceneId);

        return Single.just(createObjectIn(demoModel.sceneCollectionMembers, scm))
          .doOnSuccess(s -> hdCache.cacheSceneCollectionMember(s));
    }

    /**
     * Finds the member by its collection and scene pair, keeping the last match, then deletes it
     * by its own id. When no pair matches, the list is left alone, but the cache deletion still
     * runs on completion.
     */
    @Override
    public Completable deleteSceneCollectionMember(int sceneCollectionId, int sceneId) {

        SceneCollectionMember lSceneCollectionMember = null;
        for(SceneCollectionMember scm: demoModel.sceneCollectionMembers) {
            if (scm.getSceneCollectionId() == sceneCollectionId && scm.getSceneId() == sceneId) {
                lSceneCollectionMember = scm;
            }
        }

        if (lSceneCollectionMember != null) {
            deleteObjectIn(demoModel.sceneCollectionMembers, lSceneCollectionMember.getId());
        }

        return okResponseBodyCompletable().doOnComplete(() -> hdCache.deleteSceneCollectionMember(sceneCollectionId, sceneId));
    }

	@Override
	public Single<List<ScheduledEvent>> getAllScheduledEvents() {
		return Single.just(demoModel.schedules)
		  .doOnSuccess(scheduledEvents -> hdCache.cacheAllScheduledEvents(scheduledEvents));

	}

	/**
	 * Emits through a Flowable of one item; an unknown eventId fails inside Flowable.just at call
	 * time.
	 */
	public Flowable<ScheduledEvent> getScheduledEvent(Integer eventId) {
		return Flowable.just(readObjectIn(demoModel.schedules, eventId))
			.doOnNext(scheduledEvent -> hdCache.cacheScheduledEvent(scheduledEvent));
	}

	@Override
	public Single<ScheduledEvent> createScheduledEvent(ScheduledEvent scheduledEvent) {
		return Single.just(createObjectIn(demoModel.schedules, scheduledEvent))
		  .doOnSuccess(s -> hdCache.cacheScheduledEvent(s));
	}

	@Override
	public Single<ScheduledEvent> updateScheduledEvent(ScheduledEvent scheduledEvent) {
		return Single.just(updateObjectIn(demoModel.schedules, scheduledEvent))
		  .doOnSuccess(s -> hdCache.cacheScheduledEvent(s));
	}

	@Override
	public Completable deleteScheduledEvent(int i) {
		deleteObjectIn(demoModel.schedules, i);
		return okResponseBodyCompletable().doOnComplete(() -> hdCache.deleteScheduledEvent(i));
	}

    @Override
    public Flowable<List<Repeater>> getAllRepeaters() {
        return Flowable.just(demoModel.repeaters)
          .doOnNext(repeaters -> hdCache.cacheAllRepeaters(repeaters));
    }

    /**
     * Uses map instead of doOnSuccess, so subscribers receive whatever hdCache.cacheRepeater
     * returns rather than the stored repeater; identifyRepeater and getRepeaterFirmware both go
     * through here.
     */
    @Override
    public Single<Repeater> getRepeater(int id) {
        return Single.just(readObjectIn(demoModel.repeaters, id))
          .map(repeater -> hdCache.cacheRepeater(repeater));
    }

    @Override
    public Single<Repeater> identifyRepeater(int id) {
        return getRepeater(id);
    }

    @Override
    public Single<Repeater> getRepeaterFirmware(int id) {
        return getRepeater(id);
    }

    @Override
    public Single<Repeater> createRepeater(Repeater repeater) {
        return Single.just(createObjectIn(demoModel.repeaters, repeater))
          .doOnSuccess(r -> hdCache.cacheRepeater(r));
    }

    /**
     * Backs updateRepeaterColors, so a color change replaces the whole repeater by id.
     */
    public Single<Repeater> updateRepeater(Repeater repeater) {
        return Single.just(updateObjectIn(demoModel.repeaters, repeater))
          .doOnSuccess(r -> hdCache.cacheRepeater(r));
    }

    @Override
    public Completable deleteRepeater(int id) {
        deleteObjectIn(demoModel.repeaters, id);

        return Completable.complete()
          .delay(200, TimeUnit.MILLISECONDS)
          .doOnComplete(() -> hdCache.deleteRepeater(id));
    }

    @Override
    public Single<Repeater> updateRepeaterColors(Repeater repeater) {
        return updateRepeater(repeater);
    }

    /**
     * Stores the demo user data on hubInfo at each emission; refreshHubInternetStatus returns this
     * same stream.
     */
    @Override
    public Flowable<UserData> getUserData() {
        return Flowable.just(demoModel.userData)
          .doOnNext(userData -> hubInfo.setUserData(userData));

    }

    /**
     * Writes the firmware onto whatever UserData hubInfo holds when the Single succeeds, such as
     * the one getUserData stored there.
     */
    @Override
    public Single<HubFirmware> getFirmware() {
        return Single.just(demoModel.firmware)
          .doOnSuccess(hubFirmware -> hubInfo.getUserData().setFirmware(hubFirmware));
    }

    @Override
    public Flowable<UserData> refreshHubInternetStatus() {
        return getUserData();
    }

    /**
     * Single.never neither emits nor terminates, so subscribers to the power supply list, device
     * list and update calls wait indefinitely.
     */
    @Override
    public Single<List<SmartPowerSupply>> getSmartPowerSupplies() {
        return Single.never();
    }

    @Override
    public Single<List<SmartPowerSupplyDevice>> getSmartPowerSupplyDeviceList(int id) {
        return Single.never();
    }

    // power supply
    @Override
    public Completable startSmartPowerSupplyDeviceDiscovery(int id) {
        // The discovery, delete, status refresh and identify calls only complete after 200 ms and
        // change no state.
        return Completable.complete().delay(200, TimeUnit.MILLISECONDS);
    }

    @Override
    public Completable deleteSmartPowerSupply(int id) {
        return Completable.complete().delay(200, TimeUnit.MILLISECONDS);
    }

    @Override
    public Single<SmartPowerSupply> updateSmartPowerSupply(SmartPowerSupply supply) {
        return Single.never();
    }

    /**
     * Fails at once through errorResponseSingle, as updateShadeGroupPosition does.
     */
    @Override
    public Single<List<SmartPowerSupply>> refreshSmartPowerSuppliesAndUpdateNames() {
        return errorResponseSingle();
    }

    @Override
    public Completable refreshSmartPowerSupplyStatus() {
        return Completable.complete().delay(200, TimeUnit.MILLISECONDS);
    }

    @Override
    public Completable identifySmartPowerSupply(int id) {
        return Completable.complete().delay(200, TimeUnit.MILLISECONDS);
    }

    @Override
    public Single<SmartPowerSupply> updateSmartPowerSupplyStaticIp(SmartPowerSupply supply) {
        return Single.never();
    }
}
