/*
 * Answers the app's hub API calls from in-memory lists held by a DemoModel, keeping the same
 * return types as the RendaLioApi methods it overrides. Most methods change the demo lists at
 * once, when the method is called, then return an Observable that emits the result. When that
 * result is delivered, the Observable copies it into hdCache, or into hubInfo for user data and
 * firmware. The four generic helpers give id-based create, read, update and delete over any list
 * of HDUnique items, and every entity section below is built from them. Actions with nothing to
 * store return a fixed body after a short delay, and unsupported calls return an error.
 */
package com.rendalio.powerview.data.api.demo;

import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.HDUnique;
import com.rendalio.powerview.data.api.models.HubFirmware;
import com.rendalio.powerview.data.api.models.Repeater;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneCollectionMember;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.ShadePosition;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.data.hub.HubInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class RendaLioDemoApi extends RendaLioApi {
	
	/**
	 * Source of every value returned here; its lists are changed in place by the create, update
	 * and delete methods, so later reads see those changes.
	 */
	private DemoModel demoModel;
	
	/**
	 * hdCache and hubInfo are not declared in this class, so they are fields inherited from
	 * RendaLioApi; both are set before the loops below use hdCache.
	 */
	public RendaLioDemoApi(HDCache hdCache, HubInfo hubInfo) {
		demoModel = DemoModel.createInstance();
		this.hdCache = hdCache;
		this.hubInfo = hubInfo;
		
		// Only favorite items are written to the cache here, with their local values; the rest
		// reach the cache only when a get, create or update call's Observable emits.
		for (Shade shade : demoModel.shades) {
			if (shade.isFavorite()) {
				this.hdCache.saveShadeWithLocalValues(shade);
			}
		}
		for (Scene scene : demoModel.scenes) {
			if (scene.isFavorite()) {
				this.hdCache.saveSceneWithLocalValues(scene);
			}
		}
		for (SceneCollection sceneCollection : demoModel.sceneCollections) {
			if (sceneCollection.isFavorite()) {
				this.hdCache.saveSceneCollectionWithLocalValues(sceneCollection);
			}
		}
		for (ScheduledEvent scheduledEvent : demoModel.schedules) {
			if (scheduledEvent.isFavorite()) {
				this.hdCache.saveScheduledEventWithLocalValues(scheduledEvent);
			}
		}
	}
	
	/**
	 * Picks the first free id, starting at the list size and counting up. For example, with ids
	 * {0, 1, 3} the size is 3, which is taken, so the object gets 4. Any id the object already had
	 * is overwritten before it is appended.
	 */
	public <T extends HDUnique> T createObjectIn(List<T> list, T object) {
		int newId = list.size();
		while (readObjectIn(list, newId) != null) {
			newId++;
		}
		object.setId(newId);
		list.add(object);
		return object;
	}
	
	/**
	 * Linear scan that returns the first element with a matching id, or null if none matches; an
	 * empty list always gives null.
	 */
	public <T extends HDUnique> T readObjectIn(List<T> list, int id) {
		for (T obj : list) {
			if (obj.getId() == id) {
				return obj;
			}
		}
		return null;
	}
	
	/**
	 * An id that no element has is not kept: the object goes through createObjectIn and gets a new
	 * id. For example, with ids {0, 1} an object with id 7 becomes id 2. A found element is
	 * removed and the new object appended, so updated items move to the end of the list.
	 */
	public <T extends HDUnique> T updateObjectIn(List<T> list, T object) {
		T obj = readObjectIn(list, object.getId());
		if (obj == null) {
			return createObjectIn(list, object);
		} else {
			list.remove(obj);
			list.add(object);
		}
		return object;
	}
	
	/**
	 * An unknown id leaves the list unchanged and raises nothing.
	 */
	public <T extends HDUnique> void deleteObjectIn(List<T> list, int id) {
		T obj = readObjectIn(list, id);
		if (obj != null) {
			list.remove(obj);
		}
	}
	
	/**
	 * Emits a successful Retrofit response with a null body after 200 ms; in RxJava 1 that delay
	 * moves the emission onto the computation scheduler.
	 */
	private Observable<Response<Void>> voidResponse() {
		return Observable.just(Response.success((Void) null))
				.delay(200, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Builds a successful response around a small text/plain body and keeps only the body, delayed
	 * 200 ms like voidResponse.
	 */
	private Observable<ResponseBody> okResponseBody() {
		return Observable.just(Response.success(ResponseBody.create(MediaType.parse("text/plain"), "mock")).body())
				.delay(200, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * Returned as a raw Observable so one helper can stand in for any element type, which is why
	 * the unchecked warning is suppressed; subscribers get onError at once.
	 */
	@SuppressWarnings("unchecked")
	private Observable errorResponse() {
		return Observable.error(new Exception("Method not implemented"));
	}
	
	// SHADES
  
	@Override
	public Observable<List<Shade>> getAllShades() {
		// Emits the model's own list object, so the cache receives the same list that later demo
		// calls keep changing.
		return Observable.just(demoModel.shades)
				.doOnNext(new Action1<List<Shade>>() {
					@Override
					public void call(List<Shade> shades) {
						hdCache.cacheAllShades(shades);
					}
				});
	}
	
	@Override
	public Observable<Shade> updateShade(Shade shade) {
		// updateObjectIn runs when this method is called, not when the Observable is subscribed,
		// so the model changes even if nobody subscribes; only the cache write waits for emission.
		return Observable.just(updateObjectIn(demoModel.shades, shade))
				.doOnNext(new Action1<Shade>() {
					@Override
					public void call(Shade shade) {
						hdCache.cacheShade(shade);
					}
				});
	}
	
	@Override
	public Observable<Shade> updateShadePosition(Shade shade, ShadePosition shadePosition) {
		// Changes the caller's Shade before it replaces the model entry, so the caller's object
		// and the stored one are the same instance afterward.
		shade.setPositions(shadePosition);
		return updateShade(shade);
	}
	
	@Override
	public Observable<List<Integer>> updateShadeGroupPosition(ShadePosition shadePosition, int shadeGroupId) {
		// Group position changes are not handled by the demo, so subscribers receive an error.
		return errorResponse();
	}
	
	@Override
	public Observable<Shade> refreshShade(int shadeId) {
		// An id not in the model makes readObjectIn return null, and that null is emitted and
		// handed to hdCache.cacheShade.
		return Observable.just(readObjectIn(demoModel.shades, shadeId))
				.doOnNext(new Action1<Shade>() {
					@Override
					public void call(Shade shade) {
						hdCache.cacheShade(shade);
					}
				});
	}
	
	@Override
	public Observable<Shade> refreshShadeBattery(int shadeId) {
		// Returns the stored shade unchanged; no battery value is refreshed.
		return refreshShade(shadeId);
	}
	
	@Override
	public Observable<ResponseBody> jogShade(int shadeId) {
		// Jog, calibrate and clear leave the model and cache untouched and only give the delayed
		// body.
		return okResponseBody();
	}
	
	@Override
	public Observable<ResponseBody> calibrateShade(int shadeId) {
		return okResponseBody();
	}
	
	@Override
	public Observable<ResponseBody> clearShade(int shadeId) {
		return okResponseBody();
	}
	
	@Override
	public Observable<Shade> getShadeFirmware(int shadeId) {
		// Gives back the stored shade as it is, the same as refreshShade.
		return refreshShade(shadeId);
	}
	
	@Override
	public Observable<ResponseBody> deleteShade(final int shadeId) {
		// The shade leaves the model right away, but hdCache.deleteShade runs only once the
		// delayed body is emitted to a subscriber, about 200 ms later.
		deleteObjectIn(demoModel.shades, shadeId);
		return okResponseBody()
				.doOnNext(new Action1<ResponseBody>() {
					@Override
					public void call(ResponseBody responseBody) {
						hdCache.deleteShade(shadeId);
					}
				});
	}
	
	// ROOMS
	
	@Override
	public Observable<List<Room>> getAllRooms() {
		// Emits the live rooms list and caches all of it on delivery.
		return Observable.just(demoModel.rooms)
				.doOnNext(new Action1<List<Room>>() {
					@Override
					public void call(List<Room> rooms) {
						hdCache.cacheAllRooms(rooms);
					}
				});
	}
	
	@Override
	public Observable<Room> getRoom(Integer roomId) {
		// roomId is an Integer that is unboxed when compared, so a null id throws
		// NullPointerException before anything is emitted.
		return Observable.just(readObjectIn(demoModel.rooms, roomId))
				.doOnNext(new Action1<Room>() {
					@Override
					public void call(Room room) {
						hdCache.cacheRoom(room);
					}
				});
	}
	
	@Override
	public Observable<Room> createRoom(Room room) {
		// Any id set on the incoming room is replaced by the next free id from createObjectIn.
		return Observable.just(createObjectIn(demoModel.rooms, room))
				.doOnNext(new Action1<Room>() {
					@Override
					public void call(Room room) {
						hdCache.cacheRoom(room);
					}
				});
	}
	
	@Override
	public Observable<Room> updateRoom(Room room) {
		return Observable.just(updateObjectIn(demoModel.rooms, room))
				.doOnNext(new Action1<Room>() {
					@Override
					public void call(Room room) {
						hdCache.cacheRoom(room);
					}
				});
	}
	
	@Override
	public Observable<ResponseBody> deleteRoom(final int roomId) {
		// Model removal happens now; the cache entry is removed only when the response is
		// delivered.
		deleteObjectIn(demoModel.rooms, roomId);
		return okResponseBody()
				.doOnNext(new Action1<ResponseBody>() {
					@Override
					public void call(ResponseBody responseBody) {
						hdCache.deleteRoom(roomId);
					}
				});
	}
	
	// SCENES
	
	@Override
	public Observable<List<Scene>> getAllScenes() {
		// Emits the live scenes list and caches all of it on delivery.
		return Observable.just(demoModel.scenes)
				.doOnNext(new Action1<List<Scene>>() {
					@Override
					public void call(List<Scene> scenes) {
						hdCache.cacheAllScenes(scenes);
					}
				});
	}
	
	@Override
	public Observable<Scene> getScene(int sceneId) {
		// Unknown scene ids emit null, which is then passed to hdCache.cacheScene.
		return Observable.just(readObjectIn(demoModel.scenes, sceneId))
				.doOnNext(new Action1<Scene>() {
					@Override
					public void call(Scene scene) {
						hdCache.cacheScene(scene);
					}
				});
	}
	
	@Override
	public Observable<Scene> createScene(Scene scene) {
		// The scene gets the next free id from createObjectIn before it is emitted and cached.
		return Observable.just(createObjectIn(demoModel.scenes, scene))
				.doOnNext(new Action1<Scene>() {
					@Override
					public void call(Scene scene) {
						hdCache.cacheScene(scene);
					}
				});
	}
	
	@Override
	public Observable<Scene> updateScene(Scene scene) {
		// Replaces the scene with the same id, or adds it under a new id if none matches.
		return Observable.just(updateObjectIn(demoModel.scenes, scene))
				.doOnNext(new Action1<Scene>() {
					@Override
					public void call(Scene scene) {
						hdCache.cacheScene(scene);
					}
				});
	}
	
	@Override
	public Observable<Integer> activateScene(int sceneId) {
		// Echoes the id at once, with no delay and no change to the model or cache.
		return Observable.just(sceneId);
	}
	
	@Override
	public Observable<ResponseBody> deleteScene(final int sceneId) {
		// Removes the scene from the model only; scene members that point to this scene are left
		// in their list.
		deleteObjectIn(demoModel.scenes, sceneId);
		return okResponseBody()
				.doOnNext(new Action1<ResponseBody>() {
					@Override
					public void call(ResponseBody responseBody) {
						hdCache.deleteScene(sceneId);
					}
				});
	}
	
	// SCENE MEMBERS
	
	@Override
	public Observable<List<SceneMember>> getAllSceneMembers() {
		// Emits the live members list and caches all of it on delivery.
		return Observable.just(demoModel.sceneMembers)
				.doOnNext(new Action1<List<SceneMember>>() {
					@Override
					public void call(List<SceneMember> sceneMembers) {
						hdCache.cacheAllSceneMembers(sceneMembers);
					}
				});
	}
	
	@Override
	public Observable<List<SceneMember>> getSceneMembersForScene(int sceneId) {
		// Builds a new list holding only this scene's members, so the result is a copy and not the
		// model list; an unknown scene gives an empty list.
		List<SceneMember> list = new ArrayList<>();
		for (SceneMember sm : demoModel.sceneMembers) {
			if (sm.getSceneId() == sceneId) {
				list.add(sm);
			}
		}
		return Observable.just(list)
				.doOnNext(new Action1<List<SceneMember>>() {
					@Override
					public void call(List<SceneMember> sceneMembers) {
						// Uses the partial-cache call because the list holds one scene's members,
						// not all of them.
						hdCache.cachePartialSceneMembers(sceneMembers);
					}
				});
	}
	
	@Override
	public Observable<SceneMember> refreshSceneMember(int sceneMemberId) {
		// Unknown member ids emit null, which is then passed to hdCache.cacheSceneMember.
		return Observable.just(readObjectIn(demoModel.sceneMembers, sceneMemberId))
				.doOnNext(new Action1<SceneMember>() {
					@Override
					public void call(SceneMember sceneMember) {
						hdCache.cacheSceneMember(sceneMember);
					}
				});
	}
	
	@Override
	public Observable<List<SceneMember>> createSceneMembershipsForShadeGroup(SceneMember.NewSceneMember newSceneMember, int shadeGroupId) {
		// Shade group memberships are not handled; subscribers get an error carrying no message.
		return Observable.error(new Throwable());
	}
	
	@Override
	public Observable<SceneMember> createSceneMembership(SceneMember.NewSceneMember newSceneMember) {
		// Starts from a fresh member, used when no existing member matches the requested scene and
		// device, or when the request is neither subtype.
		SceneMember sm = new SceneMember();
		if (newSceneMember instanceof SceneMember.NewShadeSceneMember) {
			SceneMember.NewShadeSceneMember shadeSM = (SceneMember.NewShadeSceneMember)newSceneMember;
			// When several members match the same scene and shade, the last one in the list is
			// chosen; its fields are then changed in place, which alters the model object
			// directly.
			for (SceneMember testSM : demoModel.sceneMembers) {
				if (testSM.getSceneId() == shadeSM.sceneId && testSM.getShadeId() == shadeSM.shadeId) {
					sm = testSM;
				}
			}
			sm.setSceneId(shadeSM.sceneId);
			sm.setShadeId(shadeSM.shadeId);
			// Positions are copied only when given, so a matched member keeps its old positions
			// when the request has none.
			if (shadeSM.positions != null) {
				sm.setPositions(shadeSM.positions.getShadePosition());
			}
		} else if (newSceneMember instanceof SceneMember.NewRepeaterSceneMember) {
			SceneMember.NewRepeaterSceneMember repeaterSM = (SceneMember.NewRepeaterSceneMember)newSceneMember;
			// Same search for repeater members, again keeping the last match; the color is always
			// taken from the request.
			for (SceneMember testSM : demoModel.sceneMembers) {
				if (testSM.getSceneId() == repeaterSM.sceneId && testSM.getRepeaterId() == repeaterSM.repeaterId) {
					sm = testSM;
				}
			}
			sm.setSceneId(repeaterSM.sceneId);
			sm.setRepeaterId(repeaterSM.repeaterId);
			sm.setColor(repeaterSM.color);
		}
		
		SceneMember result;
		// A getId() of -1 sends the member to createObjectIn for a new id. Any other id goes
		// through updateObjectIn, which for a matched member removes and re-adds the same object,
		// moving it to the end of the list.
		if (sm.getId() == -1) {
			result = createObjectIn(demoModel.sceneMembers, sm);
		} else {
			result = updateObjectIn(demoModel.sceneMembers, sm);
		}
		
		return Observable.just(result)
				.doOnNext(new Action1<SceneMember>() {
					@Override
					public void call(SceneMember sceneMember) {
						hdCache.cacheSceneMember(sceneMember);
					}
				});
	}
	
	@Override
	public Observable<ResponseBody> deleteSceneMembershipByShadeGroup(List<SceneMember> sceneMembers, final int sceneId, final int shadeGroupId) {
		// The ids of the given members decide what is removed; both model and cache are updated
		// right away, inside the loop, rather than when the response is delivered.
		for (SceneMember sceneMember : sceneMembers) {
			deleteObjectIn(demoModel.sceneMembers, sceneMember.getId());
			hdCache.deleteSceneMember(sceneMember.getId());
		}
		return okResponseBody();
	}
	
	public Observable<ResponseBody> deleteSceneMembership(final SceneMember sceneMember) {
		// The model entry goes now, the cache entry when the delayed response is delivered.
		deleteObjectIn(demoModel.sceneMembers, sceneMember.getId());
		return okResponseBody()
				.doOnNext(new Action1<ResponseBody>() {
					@Override
					public void call(ResponseBody responseBody) {
						hdCache.deleteSceneMember(sceneMember.getId());
					}
				});
	}
	
	// SCENE COLLECTIONS
	
	@Override
	public Observable<List<SceneCollection>> getAllSceneCollections() {
		// Emits the live collections list and caches all of it on delivery.
		return Observable.just(demoModel.sceneCollections)
				.doOnNext(new Action1<List<SceneCollection>>() {
					@Override
					public void call(List<SceneCollection> sceneCollections) {
						hdCache.cacheAllSceneCollections(sceneCollections);
					}
				});
	}
	
	@Override
	public Observable<SceneCollection> getSceneCollection(Integer sceneCollectionId) {
		// sceneCollectionId is unboxed in the comparison, so a null id throws
		// NullPointerException.
		return Observable.just(readObjectIn(demoModel.sceneCollections, sceneCollectionId))
				.doOnNext(new Action1<SceneCollection>() {
					@Override
					public void call(SceneCollection sceneCollection) {
						hdCache.cacheSceneCollection(sceneCollection);
					}
				});
	}
	
	@Override
	public Observable<SceneCollection> createSceneCollection(SceneCollection sceneCollection) {
		// The collection gets the next free id before it is emitted and cached.
		return Observable.just(createObjectIn(demoModel.sceneCollections, sceneCollection))
				.doOnNext(new Action1<SceneCollection>() {
					@Override
					public void call(SceneCollection sceneCollection) {
						hdCache.cacheSceneCollection(sceneCollection);
					}
				});
	}
	
	@Override
	public Observable<SceneCollection> updateSceneCollection(SceneCollection sceneCollection) {
		// Replaces by id, or adds under a new id when none matches.
		return Observable.just(updateObjectIn(demoModel.sceneCollections, sceneCollection))
				.doOnNext(new Action1<SceneCollection>() {
					@Override
					public void call(SceneCollection sceneCollection) {
						hdCache.cacheSceneCollection(sceneCollection);
					}
				});
	}
	
	@Override
	public Observable<ResponseBody> deleteSceneCollection(final int sceneCollectionId) {
		// Removes only the collection; its collection members stay in their own list.
		deleteObjectIn(demoModel.sceneCollections, sceneCollectionId);
		return okResponseBody()
				.doOnNext(new Action1<ResponseBody>() {
					@Override
					public void call(ResponseBody responseBody) {
						hdCache.deleteSceneCollection(sceneCollectionId);
					}
				});
	}
	
	@Override
	public Observable<Integer> activateSceneCollection(int sceneCollectionId) {
		// Echoes the id at once, with no delay and no change to the model.
		return Observable.just(sceneCollectionId);
	}
	
	// SCENE COLLECTION MEMBERS
	
	@Override
	public Observable<List<SceneCollectionMember>> getAllSceneCollectionMembers() {
		// Emits the live collection members list and caches all of it on delivery.
		return Observable.just(demoModel.sceneCollectionMembers)
				.doOnNext(new Action1<List<SceneCollectionMember>>() {
					@Override
					public void call(List<SceneCollectionMember> sceneCollectionMembers) {
						hdCache.cacheAllSceneCollectionMembers(sceneCollectionMembers);
					}
				});
	}
	
	@Override
	public Observable<List<SceneCollectionMember>> getSceneCollectionMembersForCollection(int sceneCollectionId) {
		// Filters into a new list; an empty result still emits once and caches nothing.
		List<SceneCollectionMember> list = new ArrayList<>();
		for (SceneCollectionMember scm : demoModel.sceneCollectionMembers) {
			if (scm.getSceneCollectionId() == sceneCollectionId) {
				list.add(scm);
			}
		}
		return Observable.just(list)
				.doOnNext(new Action1<List<SceneCollectionMember>>() {
					@Override
					public void call(List<SceneCollectionMember> sceneCollectionMembers) {
						// Each member is cached one at a time here, unlike the scene members case,
						// which passes the whole partial list in one call.
						for (SceneCollectionMember sceneCollectionMember : sceneCollectionMembers) {
							hdCache.cacheSceneCollectionMember(sceneCollectionMember);
						}
					}
				});
	}
	
	@Override
	public Observable<SceneCollectionMember> createSceneCollectionMember(int sceneCollectionId, int sceneId) {
		// The member is built from the two ids, and createObjectIn gives it the next free id; no
		// lookup for an existing pair is made here.
		SceneCollectionMember sceneCollectionMember = new SceneCollectionMember(sceneCollectionId, sceneId);
		return Observable.just(createObjectIn(demoModel.sceneCollectionMembers, sceneCollectionMember))
				.doOnNext(new Action1<SceneCollectionMember>() {
					@Override
					public void call(SceneCollectionMember sceneCollectionMember) {
						hdCache.cacheSceneCollectionMember(sceneCollectionMember);
					}
				});
	}
	
	@Override
	public Observable<ResponseBody> deleteSceneCollectionMember(final int sceneCollectionId, final int sceneId) {
		SceneCollectionMember scMember = null;
		// Keeps the last member that matches both ids, and only that one is removed from the
		// model.
		for (SceneCollectionMember scm : demoModel.sceneCollectionMembers) {
			if (scm.getSceneCollectionId() == sceneCollectionId && scm.getSceneId() == sceneId) {
				scMember = scm;
			}
		}
		if (scMember != null) {
			deleteObjectIn(demoModel.sceneCollectionMembers, scMember.getId());
		}
		return okResponseBody()
				.doOnNext(new Action1<ResponseBody>() {
					@Override
					public void call(ResponseBody responseBody) {
						// The cache is cleared by the id pair even when no model member matched.
						hdCache.deleteSceneCollectionMember(sceneCollectionId, sceneId);
					}
				});
	}

	// SCENES FOR COLLECTIONS
	
	@Override
	public Observable<List<Scene>> getScenesForCollection(final int sceneCollectionId) {
		// First caches this collection's members, then turns each member into a getScene call,
		// which also caches that scene, and toList gathers the scenes into one list. Because every
		// step emits at once, the order follows the members: scene ids 2 then 5 give [scene 2,
		// scene 5]. A missing scene adds a null entry.
		return getSceneCollectionMembersForCollection(sceneCollectionId)
				.flatMap(new Func1<List<SceneCollectionMember>, Observable<SceneCollectionMember>>() {
					@Override
					public Observable<SceneCollectionMember> call(List<SceneCollectionMember> sceneCollectionMembers) {
						return Observable.from(sceneCollectionMembers);
					}
				})
				.flatMap(new Func1<SceneCollectionMember, Observable<Scene>>() {
					@Override
					public Observable<Scene> call(SceneCollectionMember sceneCollectionMember) {
						return getScene(sceneCollectionMember.getSceneId());
					}
				})
				.toList();
	}
	
	// SCHEDULED EVENTS
	
	@Override
	public Observable<List<ScheduledEvent>> getAllScheduledEvents() {
		// Emits the live schedules list and caches all of it on delivery.
		return Observable.just(demoModel.schedules)
				.doOnNext(new Action1<List<ScheduledEvent>>() {
					@Override
					public void call(List<ScheduledEvent> scheduledEvents) {
						hdCache.cacheAllScheduledEvents(scheduledEvents);
					}
				});
	}
	
	@Override
	public Observable<ScheduledEvent> getScheduledEvent(Integer scheduledEventId) {
		// Null ids throw on unboxing; unknown ids emit null, which is then passed to
		// hdCache.cacheScheduledEvent.
		return Observable.just(readObjectIn(demoModel.schedules, scheduledEventId))
				.doOnNext(new Action1<ScheduledEvent>() {
					@Override
					public void call(ScheduledEvent scheduledEvent) {
						hdCache.cacheScheduledEvent(scheduledEvent);
					}
				});
	}
	
	@Override
	public Observable<ScheduledEvent> createScheduledEvent(ScheduledEvent scheduledEvent) {
		// The event gets the next free id before it is emitted and cached.
		return Observable.just(createObjectIn(demoModel.schedules, scheduledEvent))
				.doOnNext(new Action1<ScheduledEvent>() {
					@Override
					public void call(ScheduledEvent scheduledEvent) {
						hdCache.cacheScheduledEvent(scheduledEvent);
					}
				});
	}
	
	@Override
	public Observable<ScheduledEvent> updateScheduledEvent(ScheduledEvent scheduledEvent) {
		// Replaces by id, or adds under a new id when none matches.
		return Observable.just(updateObjectIn(demoModel.schedules, scheduledEvent))
				.doOnNext(new Action1<ScheduledEvent>() {
					@Override
					public void call(ScheduledEvent scheduledEvent) {
						hdCache.cacheScheduledEvent(scheduledEvent);
					}
				});
	}
	

	@Override
	public Observable<ResponseBody> deleteScheduledEvent(final int scheduledEventId) {
		// The model entry goes now, the cache entry when the delayed response is delivered.
		deleteObjectIn(demoModel.schedules, scheduledEventId);
		return okResponseBody()
				.doOnNext(new Action1<ResponseBody>() {
					@Override
					public void call(ResponseBody responseBody) {
						hdCache.deleteScheduledEvent(scheduledEventId);
					}
				});
	}

	// REPEATERS

	@Override
	public Observable<List<Repeater>> getAllRepeaters() {
		// Emits the live repeaters list and caches all of it on delivery.
		return Observable.just(demoModel.repeaters)
				.doOnNext(new Action1<List<Repeater>>() {
					@Override
					public void call(List<Repeater> repeaters) {
						hdCache.cacheAllRepeaters(repeaters);
					}
				});
	}

	@Override
	public Observable<Repeater> getRepeater(int repeaterId) {
		// Unlike the other reads, this uses map, so subscribers get whatever hdCache.cacheRepeater
		// returns instead of the model object.
		return Observable.just(readObjectIn(demoModel.repeaters, repeaterId))
				.map(new Func1<Repeater, Repeater>() {
					@Override
					public Repeater call(Repeater repeater) {
						return hdCache.cacheRepeater(repeater);
					}
				});
	}

	@Override
	public Observable<Repeater> identifyRepeater(int repeaterId) {
		// Identifying just re-reads the stored repeater through getRepeater; nothing else happens.
		return getRepeater(repeaterId);
	}

	@Override
	public Observable<Repeater> getRepeaterFirmware(int repeaterId) {
		// Gives back the stored repeater unchanged, the same as getRepeater.
		return getRepeater(repeaterId);
	}

	@Override
	public Observable<Repeater> createRepeater(Repeater repeater) {
		// The repeater gets the next free id; here the cache call's return value is ignored
		// because doOnNext is used.
		return Observable.just(createObjectIn(demoModel.repeaters, repeater))
				.doOnNext(new Action1<Repeater>() {
					@Override
					public void call(Repeater repeater) {
						hdCache.cacheRepeater(repeater);
					}
				});
	}

	@Override
	public Observable<Repeater> updateRepeater(Repeater repeater) {
		// Replaces by id, or adds under a new id when none matches.
		return Observable.just(updateObjectIn(demoModel.repeaters, repeater))
				.doOnNext(new Action1<Repeater>() {
					@Override
					public void call(Repeater repeater) {
						hdCache.cacheRepeater(repeater);
					}
				});
	}

	@Override
	public Observable<ResponseBody> deleteRepeater(final int repeaterId) {
		// The model entry goes now, the cache entry when the delayed response is delivered.
		deleteObjectIn(demoModel.repeaters, repeaterId);
		return okResponseBody()
				.doOnNext(new Action1<ResponseBody>() {
					@Override
					public void call(ResponseBody responseBody) {
						hdCache.deleteRepeater(repeaterId);
					}
				});
	}

	// HUB INFO
	
	@Override
	public Observable<UserData> getUserData() {
		// The demo user data is stored in hubInfo on delivery and is not cached in hdCache.
		return Observable.just(demoModel.userData)
				.doOnNext(new Action1<UserData>() {
					@Override
					public void call(UserData userData) {
						hubInfo.setUserData(userData);
					}
				});
	}
	
	@Override
	public Observable<HubFirmware> getFirmware() {
		// Needs hubInfo.getUserData() to return a UserData object when this emits, for example
		// after getUserData has delivered; the firmware is then set on that object.
		return Observable.just(demoModel.firmware)
				.doOnNext(new Action1<HubFirmware>() {
					@Override
					public void call(HubFirmware firmware) {
						hubInfo.getUserData().setFirmware(firmware);
					}
				});
	}
	
}
