/*
 * Wraps the hub's HTTP endpoints, all reached through the injected RendaLioService, as RxJava 1
 * Observables for shades, rooms, scenes, scene collections, scene and controller members,
 * schedules, scene controllers, repeaters, secondary hubs, user data, time, registration,
 * integrations and firmware. A typical method wraps its argument in a request model, unwraps the
 * reply with map, and writes the result into the shared HDCache or HubInfo as a side effect before
 * the subscriber receives it. Nothing runs until an Observable is subscribed. The list loaders
 * then block inside fromCallable, fetching entities one by one until every id the hub listed has a
 * body. Most delete calls treat a ProtocolException as success, so the cached entry is still
 * removed.
 */
package com.rendalio.powerview.data.api;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.HDColor;
import com.rendalio.powerview.data.api.models.HDUnique;
import com.rendalio.powerview.data.api.models.HubAccount;
import com.rendalio.powerview.data.api.models.HubFirmware;
import com.rendalio.powerview.data.api.models.Integrations;
import com.rendalio.powerview.data.api.models.Repeater;
import com.rendalio.powerview.data.api.models.RfNetwork;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneCollectionMember;
import com.rendalio.powerview.data.api.models.SceneController;
import com.rendalio.powerview.data.api.models.SceneControllerMember;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.data.api.models.SecondaryHub;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.ShadeJog;
import com.rendalio.powerview.data.api.models.ShadePosition;
import com.rendalio.powerview.data.api.models.Times;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.data.hub.HubInfo;
import com.rendalio.powerview.util.Base64Util;
import com.rendalio.powerview.util.RxUtil;

import org.json.JSONObject;

import java.net.ProtocolException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class RendaLioApi {

    /**
     * Set to a new empty map by the three-argument constructor; the no-argument constructor leaves
     * it null.
     */
    protected HashMap<String, Observable> mObservables;
    /**
     * Every network request in this class goes through this service. Its methods return
     * Observables of the hub's response wrappers, which the methods below unwrap.
     */
    RendaLioService mService;
    /**
     * Shared local store of hub entities. Every callback reads this field at the moment it fires,
     * so replacing it through setCache also redirects writes from pipelines that were built
     * earlier but have not yet emitted.
     */
    public HDCache hdCache;
    /**
     * Hub-level state that many methods overwrite as replies arrive: user data, times, account,
     * integrations, and both installed and latest online firmware.
     */
    protected HubInfo hubInfo;

    /**
     * Leaves every field null. mService and hubInfo must be supplied by other means before any
     * request method is used, because the pipelines dereference them when they run.
     */
    public RendaLioApi() {

    }

    /**
     * Normal construction path. Requests go to service, results are written into cache and
     * hubInfo, and mObservables starts as a fresh empty map.
     */
    public RendaLioApi(RendaLioService service, HDCache cache, HubInfo hubInfo) {
        mService = service;
        hdCache = cache;
        this.hubInfo = hubInfo;
        mObservables = new HashMap<>();
    }

    /**
     * Takes effect for every later cache write, including writes from Observables that were
     * created before this call but fire after it.
     */
    public void setCache(HDCache cache) {
        hdCache = cache;
    }

    /**
     * Linear scan that returns the position of the first element whose id matches id. Returns -1
     * when the list is null or has no match. For example, ids [5, 8, 8] with id 8 give 1.
     */
    public int indexOfHDObject(List<? extends HDUnique> objects, Integer id) {
        if (objects == null) {
            return -1;
        }

        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).getId() == id) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the first id in lhs that has no object in rhs, or -1 when every id is present. For
     * lhs [4, 7, 9] and rhs holding ids 4 and 9, the result is 7. The cost is the size of lhs
     * times the size of rhs. The paging loops call it only while rhs holds fewer items than lhs
     * has ids.
     */
    public Integer getFirstIDNotLoaded(List<Integer> lhs, List<? extends HDUnique> rhs) {
        for (Integer id : lhs) {
            if (indexOfHDObject(rhs, id) == -1) {
                return id;
            }
        }

        return -1;
    }

    /**
     * Appends gcrResult, then each element of gcrObjects, to results, skipping any item that
     * results already contains by equals. This keeps repeated replies from duplicating entries. A
     * null gcrResult or a null gcrObjects list is ignored. Items keep their order of first
     * appearance, and results must be a mutable list.
     */
    public <T> void addAllMissingResults(List<T> results, T gcrResult, List<T> gcrObjects) {
        if (gcrResult != null) {
            if (!results.contains(gcrResult)) {
                results.add(gcrResult);
            }
        }

        if (gcrObjects != null) {
            for (T gcrObj : gcrObjects) {
                if (!results.contains(gcrObj)) {
                    results.add(gcrObj);
                }
            }
        }
    }

    /*************************************************************/
    /* Methods related to API calls for Shade entities.          */
    /*************************************************************/

    public Observable<List<Shade>> getAllShades() {
        // On subscription, builds the full shade list in one blocking sequence. The first reply
        // lists every shade id but may carry only some shade bodies. The loop then requests the
        // shade at the next missing index until there are as many bodies as ids. Example: ids [10,
        // 11, 12, 13] with two bodies returned; the loop requests id 12, and if that reply also
        // carries shade 13, the loop ends after that single call.
        Observable<List<Shade>> upstream = Observable.fromCallable(new Callable<List<Shade>>() {
            @Override
            public List<Shade> call() throws Exception {
                // toBlocking().first() blocks whichever thread subscribed until the listing reply
                // arrives. A failure is rethrown from call and reaches the subscriber as onError.
                Shade.GetShades gss = mService.getShades().toBlocking().first();
                List<Integer> shadeIds = gss.getShadeIds();
                // This list is extended in place and then returned, so the model must hand back a
                // mutable list.
                List<Shade> shades = gss.getShadeData();

                // Each pass adds at least the requested shade, so the loop always advances. The
                // next id is chosen by the current body count, so bodies are taken to arrive in
                // the same order as the ids.
                while (shades.size() < shadeIds.size()) {
                    int sid = shadeIds.get(shades.size());
                    Shade.GetShade gs = mService.getShade(sid).toBlocking().first();
                    shades.add(gs.getShade());
                    // Any extra shades returned with the requested one are appended too, which can
                    // cut the number of follow-up requests.
                    shades.addAll(gs.getShadeData());
                }

                return shades;
            }
        });

        // Gives unnamed shades a numbered default name that continues after the number of named
        // shades. With five shades of which three are named, the two unnamed ones receive 4 and 5,
        // in list order.
        Observable<List<Shade>> defaultNameUpdater = upstream.map(new Func1<List<Shade>, List<Shade>>() {
            @Override
            public List<Shade> call(List<Shade> shades) {
                int numShadesNamed = 0;
                for (Shade shade : shades) {
                    if (shade.getName() != null) {
                        numShadesNamed++;
                    }
                }

                // A second pass is needed because numbering can start only after every named shade
                // has been counted in the first pass.
                for (Shade shade : shades) {
                    if (shade.getName() == null) {
                        numShadesNamed++;
                        shade.setDefaultNameWithNum(numShadesNamed);
                    }
                }

                return shades;
            }
        });

        // doOnNext runs before the downstream onNext, so the complete, renamed list is in the
        // cache before any subscriber sees it.
        Observable<List<Shade>> cachedShades = defaultNameUpdater.doOnNext(new Action1<List<Shade>>() {
            @Override
            public void call(List<Shade> shades) {
                hdCache.cacheAllShades(shades);
            }
        });

        return cachedShades;
    }

    /**
     * Sends the shade in its update wrapper and unwraps the reply. The emitted shade is the value
     * cacheShade returns, not the raw reply, so subscribers get whatever instance the cache hands
     * back.
     */
    public Observable<Shade> updateShade(Shade shade) {
        Shade.ApiShadeRequestWrapper wrapped = new Shade.ApiShadeRequestWrapper(shade);
        Observable<Shade> shadeUpdateObservable = mService.updateShade(shade.getId(), wrapped)
                .map(new Func1<Shade.ShadeApiReturnWrapper, Shade>() {
                    @Override
                    public Shade call(Shade.ShadeApiReturnWrapper shadeApiReturnWrapper) {
                        return shadeApiReturnWrapper.getShade();
                    }
                })
                .map(new Func1<Shade, Shade>() {
                    @Override
                    public Shade call(Shade shade) {
                        return hdCache.cacheShade(shade);
                    }
                });
        return shadeUpdateObservable;
    }

    /**
     * Moves a single shade to position. As with updateShade, the emitted value is what cacheShade
     * returns for the hub's reply.
     */
    public Observable<Shade> updateShadePosition(Shade shade, final ShadePosition position) {
        Shade.ApiMoveShadeWrapper wrapped = new Shade.ApiMoveShadeWrapper(shade, position);
        Observable<Shade> shadePositionUpdateObservable = mService.moveShade(shade.getId(), wrapped)
                .map(new Func1<Shade.ShadeApiReturnWrapper, Shade>() {
                    @Override
                    public Shade call(Shade.ShadeApiReturnWrapper shadeApiReturnWrapper) {
                        return shadeApiReturnWrapper.getShade();
                    }
                })
                .map(new Func1<Shade, Shade>() {
                    @Override
                    public Shade call(Shade shade) {
                        return hdCache.cacheShade(shade);
                    }
                });
        return shadePositionUpdateObservable;
    }

    /**
     * Moves every shade in group groupId to the same position and emits the shade ids the hub
     * reports. Nothing is cached here, so cached shade state is not updated by this call.
     */
    public Observable<List<Integer>> updateShadeGroupPosition(final ShadePosition position, int groupId) {
        Shade.ApiShadeGroupPositionWrapper wrapped = new Shade.ApiShadeGroupPositionWrapper(position);
        Observable<List<Integer>> shadeGroupUpdateObservable = mService.updateShadeGroup(wrapped, groupId)
                .map(new Func1<Shade.ApiShadeIdListWrapper, List<Integer>>() {
                    @Override
                    public List<Integer> call(Shade.ApiShadeIdListWrapper shadeIdListWrapper) {
                        return shadeIdListWrapper.getShadeIds();
                    }
                });
        return shadeGroupUpdateObservable;
    }

    /**
     * Calls the refresh endpoint with its boolean flag set to true, then caches the refreshed
     * shade from the reply and emits the value cacheShade returns.
     */
    public Observable<Shade> refreshShade(int shadeId) {
        Observable<Shade> freshShadeObservable = mService.refreshShade(shadeId, true)
                .map(new Func1<Shade.ShadeApiReturnWrapper, Shade>() {
                    @Override
                    public Shade call(Shade.ShadeApiReturnWrapper shadeApiReturnWrapper) {
                        return shadeApiReturnWrapper.getShade();
                    }
                })
                .map(new Func1<Shade, Shade>() {
                    @Override
                    public Shade call(Shade shade) {
                        return hdCache.cacheShade(shade);
                    }
                });
        return freshShadeObservable;
    }

    /**
     * Uses the two-argument getShade with its flag set to true, which is a different call from the
     * one-argument getShade used by the loaders. The reply's shade is cached, and the cached
     * result is emitted.
     */
    public Observable<Shade> refreshShadeBattery(int shadeId) {
        Observable<Shade> freshShadeBatteryObservable = mService.getShade(shadeId, true)
                .map(new Func1<Shade.GetShade, Shade>() {
                    @Override
                    public Shade call(Shade.GetShade getShade) {
                        return getShade.getShade();
                    }
                })
                .map(new Func1<Shade, Shade>() {
                    @Override
                    public Shade call(Shade shade) {
                        return hdCache.cacheShade(shade);
                    }
                });
        return freshShadeBatteryObservable;
    }

    /**
     * Same unwrap-and-cache pipeline as refreshShadeBattery, but sent to the firmware endpoint.
     */
    public Observable<Shade> getShadeFirmware(int shadeId) {
        Observable<Shade> freshShadeFirmwareObservable = mService.getShadeFirmware(shadeId, true)
                .map(new Func1<Shade.GetShade, Shade>() {
                    @Override
                    public Shade call(Shade.GetShade getShade) {
                        return getShade.getShade();
                    }
                })
                .map(new Func1<Shade, Shade>() {
                    @Override
                    public Shade call(Shade shade) {
                        return hdCache.cacheShade(shade);
                    }
                });
        return freshShadeFirmwareObservable;
    }

    /**
     * Makes two requests in order. The signal-strength reply is discarded, and once it arrives the
     * shade is reread with the plain getShade, so the cache receives the shade's state after the
     * refresh. If the first request fails, the second never runs.
     */
    public Observable<Shade> refreshShadeSignalStrength(final int shadeId) {
        Observable<Shade> freshShadeObservable = mService.refreshShadeSignalStrength(shadeId, true)
                .flatMap(new Func1<Shade.GetShadeSignalResponse, Observable<Shade.GetShade>>() {
                    @Override
                    public Observable<Shade.GetShade> call(Shade.GetShadeSignalResponse gssr) {
                        return mService.getShade(shadeId);
                    }
                })
                .map(new Func1<Shade.GetShade, Shade>() {
                    @Override
                    public Shade call(Shade.GetShade getShade) {
                        return hdCache.cacheShade(getShade.getShade());
                    }
                });
        return freshShadeObservable;
    }

    /**
     * Builds a jog request whose motion is the literal "jog" and sends it with the shade id
     * written as text in the request path.
     */
    public Observable<ResponseBody> jogShade(int shadeId) {
        ShadeJog.ShadeJogRequest request = new ShadeJog.ShadeJogRequest();
        ShadeJog shadeJog = new ShadeJog();
        shadeJog.setMotion("jog");
        request.setShade(shadeJog);

        String id_str = String.format("%d", shadeId);

        // Any negative id, not only -1, maps to the same fixed path segment in place of a number.
        if (shadeId < 0) {
            id_str = "fff";
        }
        return mService.jogShade(id_str, request);
    }

    /**
     * Sends an empty calibrate wrapper. The raw reply body is passed through, and nothing is
     * cached.
     */
    public Observable<ResponseBody> calibrateShade(int shadeId) {
        Shade.ApiCalibrateShadeWrapper wrapper = new Shade.ApiCalibrateShadeWrapper();
        return mService.calibrateShade(shadeId, wrapper);
    }

    /**
     * Pass-through call. The cached shade is left as it was until it is fetched again.
     */
    public Observable<ResponseBody> clearShade(int shadeId) {
        return mService.clearShade(shadeId);
    }

    /**
     * Pass-through call. The raw reply body is returned to the caller unread, and the cache is not
     * touched.
     */
    public Observable<ResponseBody> refreshShadeMemory(int shadeId) {
        return mService.refreshShadeMemory(shadeId);
    }

    /**
     * On success, or on a ProtocolException, the shade is removed from the cache. Any other error
     * reaches the subscriber, and the cached shade is kept.
     */
    public Observable<ResponseBody> deleteShade(final int shadeId) {
        Observable<ResponseBody> deleteShadeObservable = mService.deleteShade(shadeId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            // Swaps the exception for an empty text/plain body, so the doOnNext
                            // below still fires and removes the cached shade.
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                })
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteShade(shadeId);
                    }
                });
        return deleteShadeObservable;
    }

    /*************************************************************/
    /* Methods related to API calls for Room entities.           */
    /*************************************************************/

    public Observable<List<Room>> getAllRooms() {
        // Uses the same paging scheme as getAllShades. The ids come first, missing room bodies are
        // fetched by the id at the index equal to the current body count, and the complete list
        // goes to cacheAllRooms before it is emitted.
        Observable<List<Room>> roomsObservable = Observable.fromCallable(new Callable<List<Room>>() {
            @Override
            public List<Room> call() throws Exception {
                Room.GetRooms grs = mService.getRooms().toBlocking().first();
                List<Integer> roomIds = grs.getRoomIds();
                List<Room> rooms = grs.getRoomData();

                // Example: ids [1, 2, 3] with one body returned leads to a request for id 2. The
                // reply may or may not also carry room 3; if it does not, id 3 is requested next.
                while (rooms.size() < roomIds.size()) {
                    int rid = roomIds.get(rooms.size());
                    Room.GetRoom gr = mService.getRoom(rid).toBlocking().first();
                    rooms.add(gr.getRoom());
                    rooms.addAll(gr.getRoomData());
                }

                return rooms;
            }
        })
                .doOnNext(new Action1<List<Room>>() {
                    @Override
                    public void call(List<Room> rooms) {
                        hdCache.cacheAllRooms(rooms);
                    }
                });
        return roomsObservable;
    }

    /**
     * Emits rooms one at a time rather than as a list. concatMap takes the single listing reply.
     * Inside it, missing rooms are fetched with blocking calls, the complete list is cached, and
     * only then are the rooms emitted one by one.
     */
    public Observable<Room> getRooms() {
        return mService.getRooms().concatMap(new Func1<Room.GetRooms, Observable<? extends Room>>() {
            @Override
            public Observable<? extends Room> call(Room.GetRooms getRooms) {
                final List<Room> rooms = getRooms.getRoomData();

                // getRoomIds() is read again on each check. Only rooms grows; the id list is not
                // changed here.
                while (rooms.size() < getRooms.getRoomIds().size()) {
                    // forEach blocks until the room request completes. Each reply adds its main
                    // room plus any extra rooms it carries.
                    getNextRooms(getRooms.getRoomIds().get(rooms.size()))
                            .toBlocking()
                            .forEach(new Action1<Room.GetRoom>() {
                                @Override
                                public void call(Room.GetRoom getRoom) {
                                    rooms.add(getRoom.getRoom());
                                    rooms.addAll(getRoom.getRoomData());
                                }
                            });
                }
                // Caching happens inside concatMap, so the cache holds the whole list before the
                // first room reaches the subscriber.
                hdCache.cacheAllRooms(rooms);
                return rx.Observable.from(rooms);
            }
        });
    }

    /**
     * Single-room request used by the paging loop in getRooms.
     */
    private Observable<Room.GetRoom> getNextRooms(int id) {
        return mService.getRoom(id);
    }

    /**
     * Fetches one room by id and stores it with cacheRoom. Unlike the shade reads, the emitted
     * room is the hub's reply, not a value returned by the cache.
     */
    public Observable<Room> getRoom(Integer roomId) {
        Observable<Room> roomObservable = mService.getRoom(roomId)
                .map(new Func1<Room.GetRoom, Room>() {
                    @Override
                    public Room call(Room.GetRoom getRoom) {
                        return getRoom.getRoom();
                    }
                })
                .doOnNext(new Action1<Room>() {
                    @Override
                    public void call(Room room) {
                        hdCache.cacheRoom(room);
                    }
                });
        return roomObservable;
    }

    /**
     * Wraps the new room for the create endpoint. The room cached and emitted is the one in the
     * hub's reply, not the argument.
     */
    public Observable<Room> createRoom(Room room) {
        Room.RoomApiWrapper wrapper = new Room.RoomApiWrapper();
        wrapper.setRoom(room);
        Observable<Room> createRoomObservable = mService.createRoom(wrapper)
                .map(new Func1<Room.RoomApiWrapper, Room>() {
                    @Override
                    public Room call(Room.RoomApiWrapper apiReturnWrapper) {
                        return apiReturnWrapper.getRoom();
                    }
                })
                .doOnNext(new Action1<Room>() {
                    @Override
                    public void call(Room room) {
                        hdCache.cacheRoom(room);
                    }
                });
        return createRoomObservable;
    }

    /**
     * Updates the room at the argument's id. The hub's returned room is cached and emitted, so any
     * field values the hub sends back replace the local copy in the cache.
     */
    public Observable<Room> updateRoom(Room room) {
        Room.RoomApiWrapper returnWrapper = new Room.RoomApiWrapper();
        returnWrapper.setRoom(room);
        Observable<Room> updateRoomObservable = mService.updateRoom(room.getId(), returnWrapper)
                .map(new Func1<Room.RoomApiWrapper, Room>() {
                    @Override
                    public Room call(Room.RoomApiWrapper apiReturnWrapper) {
                        return apiReturnWrapper.getRoom();
                    }
                })
                .doOnNext(new Action1<Room>() {
                    @Override
                    public void call(Room room) {
                        hdCache.cacheRoom(room);
                    }
                });
        return updateRoomObservable;
    }

    /**
     * Removes the room from the cache on success, or on a ProtocolException, which is turned into
     * an empty body. Any other failure propagates and leaves the cached room in place.
     */
    public Observable<ResponseBody> deleteRoom(final int roomId) {
        Observable<ResponseBody> updateRoomObservable = mService.deleteRoom(roomId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                })
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteRoom(roomId);
                    }
                });
        return updateRoomObservable;
    }

    /*************************************************************/
    /* Methods related to API calls for Scene entities.          */
    /*************************************************************/

    public Observable<List<Scene>> getAllScenes() {
        // Pages scene bodies exactly as getAllShades pages shades, choosing each follow-up id by
        // the current body count. The complete list goes to cacheAllScenes.
        Observable<List<Scene>> scenesObservable = Observable.fromCallable(new Callable<List<Scene>>() {
            @Override
            public List<Scene> call() throws Exception {
                Scene.GetScenes grs = mService.getScenes().toBlocking().first();
                List<Integer> sceneIds = grs.getSceneIds();
                List<Scene> rooms = grs.getSceneData();

                while (rooms.size() < sceneIds.size()) {
                    int rid = sceneIds.get(rooms.size());
                    Scene.GetScene gr = mService.getScene(rid).toBlocking().first();
                    rooms.add(gr.getScene());
                    rooms.addAll(gr.getSceneData());
                }

                return rooms;
            }
        })
                .doOnNext(new Action1<List<Scene>>() {
                    @Override
                    public void call(List<Scene> scenes) {
                        hdCache.cacheAllScenes(scenes);
                    }
                });
        return scenesObservable;
    }

    /**
     * Reads one scene and caches the reply before emitting it unchanged. getScenesForCollection
     * calls this once for each collection member.
     */
    public Observable<Scene> getScene(int id) {
        Observable<Scene> sceneObservable = mService.getScene(id)
                .map(new Func1<Scene.GetScene, Scene>() {
                    @Override
                    public Scene call(Scene.GetScene getScene) {
                        return getScene.getScene();
                    }
                })
                .doOnNext(new Action1<Scene>() {
                    @Override
                    public void call(Scene scene) {
                        hdCache.cacheScene(scene);
                    }
                });
        return sceneObservable;
    }

    /**
     * Creates a scene and caches the copy the hub returns, which is also the value emitted.
     */
    public Observable<Scene> createScene(Scene scene) {
        Scene.SceneApiWrapper wrapper = new Scene.SceneApiWrapper();
        wrapper.setScene(scene);
        Observable<Scene> createSceneObservable = mService.createScene(wrapper)
                .map(new Func1<Scene.SceneApiWrapper, Scene>() {
                    @Override
                    public Scene call(Scene.SceneApiWrapper apiReturnWrapper) {
                        return apiReturnWrapper.getScene();
                    }
                })
                .doOnNext(new Action1<Scene>() {
                    @Override
                    public void call(Scene scene) {
                        hdCache.cacheScene(scene);
                    }
                });
        return createSceneObservable;
    }

    /**
     * Updates the scene at the argument's id, then caches and emits the scene from the reply.
     */
    public Observable<Scene> updateScene(Scene scene) {
        Scene.SceneApiWrapper returnWrapper = new Scene.SceneApiWrapper();
        returnWrapper.setScene(scene);
        Observable<Scene> updateSceneObservable = mService.updateScene(scene.getId(), returnWrapper)
                .map(new Func1<Scene.SceneApiWrapper, Scene>() {
                    @Override
                    public Scene call(Scene.SceneApiWrapper apiReturnWrapper) {
                        return apiReturnWrapper.getScene();
                    }
                })
                .doOnNext(new Action1<Scene>() {
                    @Override
                    public void call(Scene scene) {
                        hdCache.cacheScene(scene);
                    }
                });
        return updateSceneObservable;
    }

    /**
     * Activates the scene and emits sceneId itself, discarding the shade ids in the reply. The
     * cache is not touched, so cached shade positions stay as they were.
     */
    public Observable<Integer> activateScene(final int sceneId) {
        Observable<Integer> activateSceneObservable = mService.activateScene(sceneId)
                .map(new Func1<Scene.SceneShadeIdWrapper, Integer>() {
                    @Override
                    public Integer call(Scene.SceneShadeIdWrapper sceneShadeIdWrapper) {
                        return sceneId;
                    }
                });
        return activateSceneObservable;
    }

    /**
     * Deletes a scene with the same ProtocolException handling as the other deletes. The cached
     * scene is removed only when a body, real or substituted, is emitted.
     */
    public Observable<ResponseBody> deleteScene(final int sceneId) {
        Observable<ResponseBody> updateSceneObservable = mService.deleteScene(sceneId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                })
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteScene(sceneId);
                    }
                });
        return updateSceneObservable;
    }

    /*************************************************************/
    /* Methods related to API calls for Scene Collection entities.*/
    /*************************************************************/

    public Observable<List<SceneCollection>> getAllSceneCollections() {
        // Pages scene collections with the body-count index scheme, then hands the complete list
        // to cacheAllSceneCollections.
        Observable<List<SceneCollection>> allSceneCollectionsObservable = Observable.fromCallable(new Callable<List<SceneCollection>>() {
            @Override
            public List<SceneCollection> call() throws Exception {
                SceneCollection.GetSceneCollections gscs = mService.getSceneCollections().toBlocking().first();
                List<Integer> sceneCollectionIds = gscs.getSceneCollectionIds();
                List<SceneCollection> sceneCols = gscs.getSceneCollectionData();

                // Each pass adds at least the requested collection, so the loop ends after at most
                // as many follow-up requests as there are missing bodies.
                while (sceneCols.size() < sceneCollectionIds.size()) {
                    int scid = sceneCollectionIds.get(sceneCols.size());
                    SceneCollection.GetSceneCollection gsc = mService.getSceneCollection(scid).toBlocking().first();
                    sceneCols.add(gsc.getSceneCollection());
                    sceneCols.addAll(gsc.getSceneCollectionData());
                }

                return sceneCols;
            }
        })
                .doOnNext(new Action1<List<SceneCollection>>() {
                    @Override
                    public void call(List<SceneCollection> sceneCollections) {
                        hdCache.cacheAllSceneCollections(sceneCollections);
                    }
                });
        return allSceneCollectionsObservable;
    }

    /**
     * Reads one collection by id and caches the reply as it passes through.
     */
    public Observable<SceneCollection> getSceneCollection(Integer sceneColId) {
        Observable<SceneCollection> sceneCollectionObservable = mService.getSceneCollection(sceneColId)
                .map(new Func1<SceneCollection.GetSceneCollection, SceneCollection>() {
                    @Override
                    public SceneCollection call(SceneCollection.GetSceneCollection getSceneCollection) {
                        return getSceneCollection.getSceneCollection();
                    }
                })
                .doOnNext(new Action1<SceneCollection>() {
                    @Override
                    public void call(SceneCollection sceneCollection) {
                        hdCache.cacheSceneCollection(sceneCollection);
                    }
                });
        return sceneCollectionObservable;
    }

    /**
     * Returns the pipeline directly. The collection cached and emitted is the one in the hub's
     * reply.
     */
    public Observable<SceneCollection> createSceneCollection(SceneCollection sceneCollection) {
        SceneCollection.SceneCollectionApiWrapper wrapper = new SceneCollection.SceneCollectionApiWrapper();
        wrapper.setSceneCollection(sceneCollection);
        return mService.createSceneCollection(wrapper)
                .map(new Func1<SceneCollection.SceneCollectionApiWrapper, SceneCollection>() {
                    @Override
                    public SceneCollection call(SceneCollection.SceneCollectionApiWrapper sceneCollectionApiWrapper) {
                        return sceneCollectionApiWrapper.getSceneCollection();
                    }
                })
                .doOnNext(new Action1<SceneCollection>() {
                    @Override
                    public void call(SceneCollection sceneCollection) {
                        hdCache.cacheSceneCollection(sceneCollection);
                    }
                });
    }

    /**
     * Updates the collection at the argument's id. The reply is cached and emitted in the same way
     * as for createSceneCollection.
     */
    public Observable<SceneCollection> updateSceneCollection(SceneCollection sceneCollection) {
        SceneCollection.SceneCollectionApiWrapper wrapper = new SceneCollection.SceneCollectionApiWrapper();
        wrapper.setSceneCollection(sceneCollection);
        return mService.updateSceneCollection(sceneCollection.getId(), wrapper)
                .map(new Func1<SceneCollection.SceneCollectionApiWrapper, SceneCollection>() {
                    @Override
                    public SceneCollection call(SceneCollection.SceneCollectionApiWrapper sceneCollectionApiWrapper) {
                        return sceneCollectionApiWrapper.getSceneCollection();
                    }
                })
                .doOnNext(new Action1<SceneCollection>() {
                    @Override
                    public void call(SceneCollection sceneCollection) {
                        hdCache.cacheSceneCollection(sceneCollection);
                    }
                });
    }

    /**
     * Removes the collection from the cache on success or on a ProtocolException. Other errors
     * propagate, and the cached collection is kept.
     */
    public Observable<ResponseBody> deleteSceneCollection(final int sceneColId) {
        Observable<ResponseBody> deleteSceneColObservable = mService.deleteSceneCollection(sceneColId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                })
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteSceneCollection(sceneColId);
                    }
                });
        return deleteSceneColObservable;
    }

    /**
     * Emits sceneColId once the hub replies. The ActivatedSceneIds payload is ignored, and no
     * cached state changes.
     */
    public Observable<Integer> activateSceneCollection(final int sceneColId) {
        Observable<Integer> activateSceneCollectionObj = mService.activateSceneCollection(sceneColId)
                .map(new Func1<SceneCollection.ActivatedSceneIds, Integer>() {
                    @Override
                    public Integer call(SceneCollection.ActivatedSceneIds activatedSceneIds) {
                        return sceneColId;
                    }
                });

        return activateSceneCollectionObj;
    }

    /*************************************************************/
    /* Methods related to API calls for Scene Member entities.   */
    /*************************************************************/

    public Observable<List<SceneMember>> getAllSceneMembers() {
        // Unlike the shade and room loaders, this loop picks the next id with getFirstIDNotLoaded
        // and merges replies with addAllMissingResults. It therefore handles bodies in any order
        // and replies that repeat members already held. Example: ids [1, 2, 3] with only member 3
        // returned first; the loop requests 1, which adds member 1, and then requests 2.
        final Observable<List<SceneMember>> allSceneMembers = Observable.fromCallable(
                new Callable<List<SceneMember>>() {
                    @Override
                    public List<SceneMember> call() throws Exception {
                        SceneMember.GetSceneMembers gsms = mService.getSceneMembers().toBlocking().first();
                        List<Integer> sceneMemberIds = gsms.getSceneMemberIds();
                        List<SceneMember> sceneMembers = gsms.getSceneMemberData();

                        while (sceneMembers.size() < sceneMemberIds.size()) {
                            // The loop advances only through members that addAllMissingResults
                            // actually appends, because it repeats while the member count is below
                            // the id count.
                            int sid = getFirstIDNotLoaded(sceneMemberIds, sceneMembers);
                            SceneMember.GetSceneMember gss = mService.getSceneMember(sid).toBlocking().first();
                            addAllMissingResults(sceneMembers, gss.getSceneMember(), gss.getSceneMemberData());
                        }

                        return sceneMembers;
                    }
                })
                .doOnNext(new Action1<List<SceneMember>>() {
                    @Override
                    public void call(List<SceneMember> sceneMembers) {
                        hdCache.cacheAllSceneMembers(sceneMembers);
                    }
                });
        return allSceneMembers;
    }

    /**
     * Runs the same merge loop, restricted to one scene's members. The result goes to
     * cachePartialSceneMembers rather than cacheAllSceneMembers, so the cache receives only this
     * scene's subset.
     */
    public Observable<List<SceneMember>> getSceneMembersForScene(final int sceneid) {
        final Observable<List<SceneMember>> sceneMembersForScene = Observable.fromCallable(
                new Callable<List<SceneMember>>() {
                    @Override
                    public List<SceneMember> call() throws Exception {
                        SceneMember.GetSceneMembers gsms = mService.getSceneMembersByScene(sceneid).toBlocking().first();
                        List<Integer> sceneMemberIds = gsms.getSceneMemberIds();
                        List<SceneMember> sceneMembers = gsms.getSceneMemberData();

                        while (sceneMembers.size() < sceneMemberIds.size()) {
                            int sid = getFirstIDNotLoaded(sceneMemberIds, sceneMembers);
                            SceneMember.GetSceneMember gss = mService.getSceneMember(sid).toBlocking().first();
                            addAllMissingResults(sceneMembers, gss.getSceneMember(), gss.getSceneMemberData());
                        }

                        return sceneMembers;
                    }
                })
                .doOnNext(new Action1<List<SceneMember>>() {
                    @Override
                    public void call(List<SceneMember> sceneMembers) {
                        hdCache.cachePartialSceneMembers(sceneMembers);
                    }
                });
        return sceneMembersForScene;
    }

    /**
     * Calls the refresh endpoint with its flag set to true. The single refreshed member is cached
     * and emitted.
     */
    public Observable<SceneMember> refreshSceneMember(final int sceneMemberId) {
        Observable<SceneMember> sceneMemberObservable = mService.refreshSceneMember(sceneMemberId, true)
                .map(new Func1<SceneMember.GetSceneMember, SceneMember>() {
                    @Override
                    public SceneMember call(SceneMember.GetSceneMember getSceneMember) {
                        return getSceneMember.getSceneMember();
                    }
                })
                .doOnNext(new Action1<SceneMember>() {
                    @Override
                    public void call(SceneMember sceneMember) {
                        hdCache.cacheSceneMember(sceneMember);
                    }
                });
        return sceneMemberObservable;
    }

    /**
     * Creates memberships for every shade in the group with one request. It then reloads all
     * members of newSceneMember.sceneId through getSceneMembersForScene and emits that list, which
     * also passes through the partial cache update. The post reply only serves as the trigger.
     */
    public Observable<List<SceneMember>> createSceneMembershipsForShadeGroup(final SceneMember.NewSceneMember newSceneMember, int shadeGroupId) {
        SceneMember.PostSceneMemberRequest sceneMemberRequest = new SceneMember.PostSceneMemberRequest(newSceneMember);
        Observable<List<SceneMember>> createSceneMemberAssociationsForShadeGroup = mService.createSceneMembersByGroup(sceneMemberRequest, shadeGroupId)
                .flatMap(new Func1<SceneMember.PostSceneMemberGroupResponse, Observable<List<SceneMember>>>() {
                    @Override
                    public Observable<List<SceneMember>> call(SceneMember.PostSceneMemberGroupResponse postSceneMemberGroupResponse) {
                        return getSceneMembersForScene(newSceneMember.sceneId);
                    }
                });
        return createSceneMemberAssociationsForShadeGroup;
    }

    /**
     * Creates one membership. The member in the reply's sceneMember field is cached and emitted.
     */
    public Observable<SceneMember> createSceneMembership(SceneMember.NewSceneMember newSceneMember) {
        SceneMember.PostSceneMemberRequest sceneMemberRequest = new SceneMember.PostSceneMemberRequest(newSceneMember);
        Observable<SceneMember> createSceneMemberAssociations = mService.createSceneMember(sceneMemberRequest)
                .map(new Func1<SceneMember.PostSceneMemberResponse, SceneMember>() {
                    @Override
                    public SceneMember call(SceneMember.PostSceneMemberResponse postSceneMemberResponse) {
                        return postSceneMemberResponse.sceneMember;
                    }
                })
                .doOnNext(new Action1<SceneMember>() {
                    @Override
                    public void call(SceneMember sceneMember) {
                        hdCache.cacheSceneMember(sceneMember);
                    }
                });
        return createSceneMemberAssociations;
    }

    /**
     * Deletes each member's shade from sceneId strictly one at a time, in list order, because
     * concatMap waits for each request before starting the next. The bodies are then reduced to
     * one: the first body, or a new empty body when members is empty. Any error that
     * deleteSceneShadeMembership does not convert stops the remaining deletes and reaches the
     * subscriber.
     */
    public Observable<ResponseBody> deleteSceneMembershipByShadeGroup(final List<SceneMember> members, final int shadeGroupId, final int sceneId) {
       Observable<ResponseBody> deleteResponse = Observable.from(members).concatMap(new Func1<SceneMember, Observable<? extends ResponseBody>>() {
           @Override
           public Observable<? extends ResponseBody> call(SceneMember sceneMember) {
               return deleteSceneShadeMembership(sceneId, sceneMember);
           }
       }).toList().map(new Func1<List<ResponseBody>, ResponseBody>() {
           @Override
           public ResponseBody call(List<ResponseBody> result) {
               // toList emits an empty list when there were no members, so a body is created to
               // keep a single ResponseBody emission.
               if (result.isEmpty()) {
                   return ResponseBody.create(MediaType.parse("text/plain"), "");
               }
               return result.get(0);
           }
       });
        return deleteResponse;
    }

    /**
     * The hub request is keyed by the scene id and the member's shade id, but the cache removal
     * uses the member's own id, so member must carry both values. A ProtocolException counts as
     * success, as in the other deletes.
     */
    public Observable<ResponseBody> deleteSceneShadeMembership(final int sceneId, final SceneMember member) {
        Observable<ResponseBody> deleteRequest = mService.deleteSceneMemberForSceneAndShade(sceneId, member.getShadeId())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                })
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteSceneMember(member.getId());
                    }
                });;
        return deleteRequest;
    }

    /**
     * Repeater counterpart of deleteSceneShadeMembership. The request uses getRepeaterId, while
     * the cache is still cleared by the member's own id.
     */
    public Observable<ResponseBody> deleteSceneRepeaterMembership(final int sceneId, final SceneMember member) {
        Observable<ResponseBody> deleteRequest = mService.deleteSceneMemberForSceneAndRepeater(sceneId, member.getRepeaterId())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                })
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteSceneMember(member.getId());
                    }
                });
        return deleteRequest;
    }

    /*************************************************************/
    /* Methods related to API calls for Scene Collectionmember entities.*/
    /*************************************************************/

    public Observable<List<SceneCollectionMember>> getAllSceneCollectionMembers() {
        // Loads collection members with the order-tolerant merge loop and passes the complete set
        // to cacheAllSceneCollectionMembers.
        final Observable<List<SceneCollectionMember>> allSceneCollectionMembers = Observable.fromCallable(
                new Callable<List<SceneCollectionMember>>() {
                    @Override
                    public List<SceneCollectionMember> call() throws Exception {
                        SceneCollectionMember.GetSceneCollectionMembers gscms = mService.getSceneCollectionMembers().toBlocking().first();
                        List<Integer> sceneCollectionMemberIds = gscms.getSceneCollectionMemberIds();
                        List<SceneCollectionMember> sceneMembers = gscms.getSceneCollectionMemberData();

                        // The loop stops once the list holds as many members as ids. Each request
                        // targets the first listed id that has no member yet.
                        while (sceneMembers.size() < sceneCollectionMemberIds.size()) {
                            int sid = getFirstIDNotLoaded(sceneCollectionMemberIds, sceneMembers);
                            SceneCollectionMember.GetSceneCollectionMember gss = mService.getSceneCollectionMember(sid).toBlocking().first();
                            addAllMissingResults(sceneMembers, gss.getSceneCollectionMember(), gss.getSceneCollectionMemberData());
                        }

                        return sceneMembers;
                    }
                })
                .doOnNext(new Action1<List<SceneCollectionMember>>() {
                    @Override
                    public void call(List<SceneCollectionMember> sceneCollectionMemberList) {
                        hdCache.cacheAllSceneCollectionMembers(sceneCollectionMemberList);
                    }
                });
        return allSceneCollectionMembers;
    }

    /**
     * Loads one collection's members with the same merge loop, starting from the
     * collection-filtered listing.
     */
    public Observable<List<SceneCollectionMember>> getSceneCollectionMembersForCollection(final int sceneCollectionId) {
        final Observable<List<SceneCollectionMember>> allSceneCollectionMembersForCollection = Observable.fromCallable(
                new Callable<List<SceneCollectionMember>>() {
                    @Override
                    public List<SceneCollectionMember> call() throws Exception {
                        SceneCollectionMember.GetSceneCollectionMembers gscms = mService.getSceneCollectionMembers(sceneCollectionId).toBlocking().first();
                        List<Integer> sceneCollectionMemberIds = gscms.getSceneCollectionMemberIds();
                        List<SceneCollectionMember> sceneCollectionMembers = gscms.getSceneCollectionMemberData();

                        while (sceneCollectionMembers.size() < sceneCollectionMemberIds.size()) {
                            int sid = getFirstIDNotLoaded(sceneCollectionMemberIds, sceneCollectionMembers);
                            SceneCollectionMember.GetSceneCollectionMember gss = mService.getSceneCollectionMember(sid).toBlocking().first();
                            addAllMissingResults(sceneCollectionMembers, gss.getSceneCollectionMember(), gss.getSceneCollectionMemberData());
                        }

                        return sceneCollectionMembers;
                    }
                })
                .doOnNext(new Action1<List<SceneCollectionMember>>() {
                    @Override
                    public void call(List<SceneCollectionMember> sceneCollectionMemberList) {
                        // Each member goes to cacheSceneCollectionMember one at a time instead of
                        // through a bulk cache call.
                        for (SceneCollectionMember member : sceneCollectionMemberList) {
                            hdCache.cacheSceneCollectionMember(member);
                        }
                    }
                });
        return allSceneCollectionMembersForCollection;
    }

    /**
     * Builds the member from the two ids, posts it, and caches and emits the member in the hub's
     * reply.
     */
    public Observable<SceneCollectionMember> createSceneCollectionMember(int sceneColId, int sceneId) {
        SceneCollectionMember sceneColMember = new SceneCollectionMember(sceneColId, sceneId);
        SceneCollectionMember.SceneCollectionMemberApiWrapper wrapper = new SceneCollectionMember.SceneCollectionMemberApiWrapper();
        wrapper.setSceneCollectionMember(sceneColMember);
        Observable<SceneCollectionMember> createSceneColMemberObservable = mService.createSceneCollectionMember(wrapper)
                .map(new Func1<SceneCollectionMember.SceneCollectionMemberApiWrapper, SceneCollectionMember>() {
                    @Override
                    public SceneCollectionMember call(SceneCollectionMember.SceneCollectionMemberApiWrapper apiWrapper) {
                        return apiWrapper.getSceneCollectionMember();
                    }
                })
                .doOnNext(new Action1<SceneCollectionMember>() {
                    @Override
                    public void call(SceneCollectionMember sceneCollectionMember) {
                        hdCache.cacheSceneCollectionMember(sceneCollectionMember);
                    }
                });
        return createSceneColMemberObservable;
    }

    /**
     * The delete is addressed by the pair of collection id and scene id, and the cached entry is
     * removed by the same pair. A ProtocolException is treated as success.
     */
    public Observable<ResponseBody> deleteSceneCollectionMember(final int sceneColId, final int sceneId) {
        Observable<ResponseBody> deleteSceneColMemberObservable = mService.deleteSceneCollectionMember(sceneColId, sceneId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                })
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteSceneCollectionMember(sceneColId, sceneId);
                    }
                });
        return deleteSceneColMemberObservable;
    }

    /**
     * Loads the collection's members, flattens the list into single members, fetches each scene
     * through getScene (which also caches it) and collects the scenes into one list. flatMap
     * merges the per-scene requests, so the list follows the order in which replies arrive. An
     * empty collection yields an empty list, and any failed scene fetch fails the whole result.
     */
    public Observable<List<Scene>> getScenesForCollection(int sceneCollectionId) {
        return getSceneCollectionMembersForCollection(sceneCollectionId)
                .flatMap(new Func1<List<SceneCollectionMember>, Observable<SceneCollectionMember>>() {
                    @Override
                    public Observable<SceneCollectionMember> call(List<SceneCollectionMember> sceneCollectionMember) {
                        return Observable.from(sceneCollectionMember);
                    }
                }).flatMap(new Func1<SceneCollectionMember, Observable<Scene>>() {
                    @Override
                    public Observable<Scene> call(SceneCollectionMember sceneCollectionMember) {
                        return getScene(sceneCollectionMember.getSceneId());
                    }
                }).toList();
    }

    /*************************************************************/
    /* Methods related to API calls for Scheduled Event entities.*/
    /*************************************************************/

    public Observable<List<ScheduledEvent>> getAllScheduledEvents() {
        // Pages scheduled events with the same body-count index scheme as getAllShades and caches
        // the complete list with cacheAllScheduledEvents.
        Observable<List<ScheduledEvent>> schedEventsObservable = Observable.fromCallable(new Callable<List<ScheduledEvent>>() {
            @Override
            public List<ScheduledEvent> call() throws Exception {
                ScheduledEvent.GetEvents grs = mService.getScheduledEvents().toBlocking().first();
                List<Integer> eventIds = grs.getScheduledEventIds();
                List<ScheduledEvent> events = grs.getScheduledEventData();

                // Example: eventIds [3, 6] with no bodies in the first reply leads to a request
                // for 3, then for 6 unless event 6 arrived alongside 3.
                while (events.size() < eventIds.size()) {
                    int eid = eventIds.get(events.size());
                    ScheduledEvent.GetEvent ge = mService.getScheduledEvent(eid).toBlocking().first();
                    events.add(ge.getScheduledEvent());
                    events.addAll(ge.getScheduledEventData());
                }

                return events;
            }
        })
                .doOnNext(new Action1<List<ScheduledEvent>>() {
                    @Override
                    public void call(List<ScheduledEvent> scheduledEvents) {
                        hdCache.cacheAllScheduledEvents(scheduledEvents);
                    }
                });
        return schedEventsObservable;
    }

    /**
     * Reads one event by id and caches the reply before emitting it.
     */
    public Observable<ScheduledEvent> getScheduledEvent(Integer id) {
        Observable<ScheduledEvent> schedEventObservable = mService.getScheduledEvent(id)
                .map(new Func1<ScheduledEvent.GetEvent, ScheduledEvent>() {
                    @Override
                    public ScheduledEvent call(ScheduledEvent.GetEvent getEvent) {
                        return getEvent.getScheduledEvent();
                    }
                })
                .doOnNext(new Action1<ScheduledEvent>() {
                    @Override
                    public void call(ScheduledEvent scheduledEvent) {
                        hdCache.cacheScheduledEvent(scheduledEvent);
                    }
                });
        return schedEventObservable;
     }

    /**
     * The request wrapper and the reply wrapper are different types. The event inside the reply is
     * cached and emitted.
     */
    public Observable<ScheduledEvent> createScheduledEvent(ScheduledEvent event) {
        ScheduledEvent.ScheduledEventApiWrapper wrapped = new ScheduledEvent.ScheduledEventApiWrapper(event);
        Observable<ScheduledEvent> createScheduledEventObservable = mService.createScheduledEvent(wrapped)
                .map(new Func1<ScheduledEvent.ApiScheduledEventReturnWrapper, ScheduledEvent>() {
                    @Override
                    public ScheduledEvent call(ScheduledEvent.ApiScheduledEventReturnWrapper returnWrapper) {
                        return returnWrapper.getScheduledEvent();
                    }
                })
                .doOnNext(new Action1<ScheduledEvent>() {
                    @Override
                    public void call(ScheduledEvent scheduledEvent) {
                        hdCache.cacheScheduledEvent(scheduledEvent);
                    }
                });
        return createScheduledEventObservable;
    }

    /**
     * Updates the event at the argument's id. The reply's event, not the argument, is cached and
     * emitted.
     */
    public Observable<ScheduledEvent> updateScheduledEvent(ScheduledEvent event) {
        ScheduledEvent.ScheduledEventApiWrapper wrapped = new ScheduledEvent.ScheduledEventApiWrapper(event);
        Observable<ScheduledEvent> updateScheduledEventObservable = mService.updateScheduledEvent(event.getId(), wrapped)
                .map(new Func1<ScheduledEvent.ApiScheduledEventReturnWrapper, ScheduledEvent>() {
                    @Override
                    public ScheduledEvent call(ScheduledEvent.ApiScheduledEventReturnWrapper returnWrapper) {
                        return returnWrapper.getScheduledEvent();
                    }
                })
                .doOnNext(new Action1<ScheduledEvent>() {
                    @Override
                    public void call(ScheduledEvent scheduledEvent) {
                        hdCache.cacheScheduledEvent(scheduledEvent);
                    }
                });
        return updateScheduledEventObservable;
    }

    /**
     * Deletes an event. On success, or on a ProtocolException, the cached event is removed; other
     * errors leave it in place.
     */
    public Observable<ResponseBody> deleteScheduledEvent(final int eventId) {
        Observable<ResponseBody> deleteEventObservable = mService.deleteScheduledEvent(eventId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                }).doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteScheduledEvent(eventId);
                    }
                });
        return deleteEventObservable;
    }

    /*************************************************************/
    /* Methods related to API calls for Scene controller entities. */
    /*************************************************************/

    public Observable<List<SceneController>> getAllSceneControllers() {
        // Loads scene controllers with the order-tolerant merge loop based on getFirstIDNotLoaded
        // and addAllMissingResults. The full list goes to cacheAllSceneControllers.
        final Observable<List<SceneController>> sceneControllersObservable = Observable.fromCallable(new Callable<List<SceneController>>() {
            @Override
            public List<SceneController> call() throws Exception {
                SceneController.GetSceneControllers gscs = mService.getSceneControllers().toBlocking().first();
                List<Integer> sceneControllerIDs = gscs.getSceneControllerIds();
                List<SceneController> sceneControllers = gscs.getSceneControllerData();

                // Each request targets the first listed controller id still missing, so the order
                // of bodies in replies does not matter.
                while (sceneControllers.size() < sceneControllerIDs.size()) {
                    int scid = getFirstIDNotLoaded(sceneControllerIDs, sceneControllers);
                    SceneController.GetSceneController gsc = mService.getSceneController(scid).toBlocking().first();
                    addAllMissingResults(sceneControllers, gsc.getSceneController(), gsc.getSceneControllerData());
                }

                return sceneControllers;
            }
        })
                .doOnNext(new Action1<List<SceneController>>() {
                    @Override
                    public void call(List<SceneController> sceneControllers) {
                        hdCache.cacheAllSceneControllers(sceneControllers);
                    }
                });
        return sceneControllersObservable;
    }

    /**
     * Reads one controller by id and caches it before emitting the reply's controller.
     */
    public Observable<SceneController> getSceneConroller(final int sceneControllerId) {
        final Observable<SceneController> sceneControllerObservable = mService.getSceneController(sceneControllerId)
                .map(new Func1<SceneController.GetSceneController, SceneController>() {
                    @Override
                    public SceneController call(SceneController.GetSceneController getSceneController) {
                        return getSceneController.getSceneController();
                    }
                })
                .doOnNext(new Action1<SceneController>() {
                    @Override
                    public void call(SceneController sceneController) {
                        hdCache.cacheSceneController(sceneController);
                    }
                });
        return sceneControllerObservable;
    }

    /**
     * Sends the controller in a PutSceneController wrapper. The same wrapper type carries the
     * reply, and its sceneController field is cached and emitted.
     */
    public Observable<SceneController> updateSceneController(SceneController sceneController) {
        SceneController.PutSceneController wrapper = new SceneController.PutSceneController(sceneController);
        Observable<SceneController> updateSceneControllerObservable = mService.updateSceneController(sceneController.getId(), wrapper)
                .map(new Func1<SceneController.PutSceneController, SceneController>() {
                    @Override
                    public SceneController call(SceneController.PutSceneController putSceneController) {
                        return putSceneController.sceneController;
                    }
                })
                .doOnNext(new Action1<SceneController>() {
                    @Override
                    public void call(SceneController sceneController) {
                        hdCache.cacheSceneController(sceneController);
                    }
                });
        return updateSceneControllerObservable;
    }

    /**
     * Deletes a scene controller. A ProtocolException becomes an empty body, so the cached
     * controller is still removed; other errors keep it.
     */
    public Observable<ResponseBody> deleteSceneController(final int sceneControllerId) {
        Observable<ResponseBody> deleteSceneControllerObservable = mService.deleteSceneController(sceneControllerId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                })
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteSceneController(sceneControllerId);
                    }
                });;
        return deleteSceneControllerObservable;
    }

    /*************************************************************/
    /* Methods related to API calls for Scene controller member entities. */
    /*************************************************************/

    public Observable<List<SceneControllerMember>> getAllSceneControllerMembers() {
        // Loads controller members with the merge loop, reading the wrapper's public fields
        // directly rather than through getters, and caches the full set.
        final Observable<List<SceneControllerMember>> sceneControllerMemberObservable = Observable.fromCallable(
                new Callable<List<SceneControllerMember>>() {
                    @Override
                    public List<SceneControllerMember> call() throws Exception {
                        SceneControllerMember.GetSceneControllerMembers gscms = mService.getSceneControllerMembers().toBlocking().first();
                        List<Integer> sceneControllerMemberIds = gscms.sceneControllerMemberIds;
                        List<SceneControllerMember> sceneControllerMembers = gscms.sceneControllerMemberData;

                        // The loop continues while fewer members than listed ids are held,
                        // requesting the first listed id still missing.
                        while (sceneControllerMembers.size() < sceneControllerMemberIds.size()) {
                            int scmid = getFirstIDNotLoaded(sceneControllerMemberIds, sceneControllerMembers);
                            SceneControllerMember.GetSceneControllerMember gscm = mService.getSceneControllerMember(scmid).toBlocking().first();
                            addAllMissingResults(sceneControllerMembers, gscm.sceneControllerMember, gscm.sceneControllerMemberData);
                        }

                        return sceneControllerMembers;
                    }
                })
                .doOnNext(new Action1<List<SceneControllerMember>>() {
                    @Override
                    public void call(List<SceneControllerMember> sceneControllerMembers) {
                        hdCache.cacheAllSceneControllerMembers(sceneControllerMembers);
                    }
                });
        return sceneControllerMemberObservable;
    }

    /**
     * Runs the same merge loop for one controller's members and sends the result to
     * cachePartialSceneControllerMembers, so only that subset is passed to the cache.
     */
    public Observable<List<SceneControllerMember>> getSceneControllerMembersForSceneController(final int sceneControllerId) {
        final Observable<List<SceneControllerMember>> sceneControllerMemberObservable = Observable.fromCallable(
                new Callable<List<SceneControllerMember>>() {
                    @Override
                    public List<SceneControllerMember> call() throws Exception {
                        SceneControllerMember.GetSceneControllerMembers gscms =
                                mService.getSceneControllerMembersForSceneController(sceneControllerId).toBlocking().first();
                        List<Integer> sceneControllerMemberIds = gscms.sceneControllerMemberIds;
                        List<SceneControllerMember> sceneControllerMembers = gscms.sceneControllerMemberData;

                        while (sceneControllerMembers.size() < sceneControllerMemberIds.size()) {
                            int scmid = getFirstIDNotLoaded(sceneControllerMemberIds, sceneControllerMembers);
                            SceneControllerMember.GetSceneControllerMember gscm = mService.getSceneControllerMember(scmid).toBlocking().first();
                            addAllMissingResults(sceneControllerMembers, gscm.sceneControllerMember, gscm.sceneControllerMemberData);
                        }

                        return sceneControllerMembers;
                    }
                })
                .doOnNext(new Action1<List<SceneControllerMember>>() {
                    @Override
                    public void call(List<SceneControllerMember> sceneControllerMembers) {
                        hdCache.cachePartialSceneControllerMembers(sceneControllerMembers);
                    }
                });
        return sceneControllerMemberObservable;
    }

    /**
     * Posts the member. The reply comes back in the same GetSceneControllerMember wrapper used for
     * reads, and its member is cached and emitted.
     */
    public Observable<SceneControllerMember> createSceneControllerMember(SceneControllerMember member) {
        SceneControllerMember.PostSceneControllerMember wrapper = new SceneControllerMember.PostSceneControllerMember(member);
        Observable<SceneControllerMember> createScControllerMemberObservable = mService.createSceneControllerMember(wrapper)
                .map(new Func1<SceneControllerMember.GetSceneControllerMember, SceneControllerMember>() {
                    @Override
                    public SceneControllerMember call(SceneControllerMember.GetSceneControllerMember getSceneControllerMember) {
                        return getSceneControllerMember.sceneControllerMember;
                    }
                })
                .doOnNext(new Action1<SceneControllerMember>() {
                    @Override
                    public void call(SceneControllerMember sceneControllerMember) {
                        hdCache.cacheSceneControllerMember(sceneControllerMember);
                    }
                });
        return createScControllerMemberObservable;
    }

    /**
     * Updates the member at the argument's id. The reply's member is cached and emitted.
     */
    public Observable<SceneControllerMember> updateSceneControllerMember(SceneControllerMember member) {
        SceneControllerMember.PutSceneControllerMember wrapper = new SceneControllerMember.PutSceneControllerMember(member);
        Observable<SceneControllerMember> updateScControllerMemberObservable = mService.updateSceneControllerMember(member.getId(), wrapper)
                .map(new Func1<SceneControllerMember.GetSceneControllerMember, SceneControllerMember>() {
                    @Override
                    public SceneControllerMember call(SceneControllerMember.GetSceneControllerMember getSceneControllerMember) {
                        return getSceneControllerMember.sceneControllerMember;
                    }
                })
                .doOnNext(new Action1<SceneControllerMember>() {
                    @Override
                    public void call(SceneControllerMember sceneControllerMember) {
                        hdCache.cacheSceneControllerMember(sceneControllerMember);
                    }
                });
        return updateScControllerMemberObservable;
    }

    /**
     * The id given is used both for the hub delete and for hdCache.deleteSceneControllerMember. A
     * ProtocolException counts as success.
     */
    public Observable<ResponseBody> deleteSceneControllerMember(final int sceneControllerId) {
        Observable<ResponseBody> deleteSceneControllerMemberObservable = mService.deleteSceneControllerMember(sceneControllerId)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ResponseBody>>() {
                    @Override
                    public Observable<? extends ResponseBody> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            return Observable.just(ResponseBody.create(MediaType.parse("text/plain"), ""));
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                })
                .doOnNext(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        hdCache.deleteSceneControllerMember(sceneControllerId);
                    }
                });
        return deleteSceneControllerMemberObservable;
    }

    /*************************************************************/
    /* Methods related to API calls for Repeater entities.       */
    /*************************************************************/

    public Observable<List<Repeater>> getAllRepeaters() {
        // Unlike the other list loaders, repeaters come from a single request with no follow-up
        // paging. Unnamed repeaters then receive numbered names, and the full list is cached.
        Observable<List<Repeater>> allRepeatersObservable = mService.getRepeaters()
                .map(new Func1<Repeater.GetRepeatersResponse, List<Repeater>>() {
                    @Override
                    public List<Repeater> call(Repeater.GetRepeatersResponse getRepeatersResponse) {
                        return getRepeatersResponse.repeaterData;
                    }
                })
                .map(new Func1<List<Repeater>, List<Repeater>>() {
                    @Override
                    public List<Repeater> call(List<Repeater> repeaters) {
                        // Named repeaters are counted first so that generated numbers continue
                        // after them. With four repeaters of which one is named, the three unnamed
                        // ones get 2, 3 and 4.
                        int numroomsNamed = 0;
                        for (Repeater repeater : repeaters) {
                            if (repeater.getName() != null) {
                                numroomsNamed++;
                            }
                        }

                        for (Repeater repeater : repeaters) {
                            if (repeater.getName() == null) {
                                numroomsNamed++;
                                // The string resource is a format template that takes the number
                                // as text. The formatted result is passed to encodeNameAndSet
                                // rather than stored as given.
                                String template = PowerViewApplication.getAppContext().getString(R.string.repeater_number);
                                repeater.encodeNameAndSet(String.format(template, Integer.toString(numroomsNamed)));
                            }
                        }

                        return repeaters;
                    }
                })
                .doOnNext(new Action1<List<Repeater>>() {
                    @Override
                    public void call(List<Repeater> repeaters) {
                        hdCache.cacheAllRepeaters(repeaters);
                    }
                });
        return allRepeatersObservable;
    }

    /**
     * Reads a single repeater. As with shades, the emitted value is what cacheRepeater returns for
     * the reply.
     */
    public Observable<Repeater> getRepeater(int id) {
        Observable<Repeater> getRepeaterObservable = mService.getRepeater(id)
                .map(new Func1<Repeater.GetRepeaterResponse, Repeater>() {
                    @Override
                    public Repeater call(Repeater.GetRepeaterResponse getRepeaterResponse) {
                        return getRepeaterResponse.repeater;
                    }
                })
                .map(new Func1<Repeater, Repeater>() {
                    @Override
                    public Repeater call(Repeater repeater) {
                        return hdCache.cacheRepeater(repeater);
                    }
                });
        return getRepeaterObservable;
    }

    /**
     * Sends the identify request. The repeater in the reply is cached, and the cache's result is
     * emitted.
     */
    public Observable<Repeater> identifyRepeater(int id) {
        Observable<Repeater> identifyRepeaterObservable = mService.identifyRepeater(id)
                .map(new Func1<Repeater.GetRepeaterResponse, Repeater>() {
                    @Override
                    public Repeater call(Repeater.GetRepeaterResponse getRepeaterResponse) {
                        return getRepeaterResponse.repeater;
                    }
                })
                .map(new Func1<Repeater, Repeater>() {
                    @Override
                    public Repeater call(Repeater repeater) {
                        return hdCache.cacheRepeater(repeater);
                    }
                });
        return identifyRepeaterObservable;
    }

    /**
     * Same unwrap-and-cache pipeline as getRepeater, sent to the firmware endpoint.
     */
    public Observable<Repeater> getRepeaterFirmware(int id) {
        Observable<Repeater> getRepeaterObservable = mService.getRepeaterFirmware(id)
                .map(new Func1<Repeater.GetRepeaterResponse, Repeater>() {
                    @Override
                    public Repeater call(Repeater.GetRepeaterResponse getRepeaterResponse) {
                        return getRepeaterResponse.repeater;
                    }
                })
                .map(new Func1<Repeater, Repeater>() {
                    @Override
                    public Repeater call(Repeater repeater) {
                        return hdCache.cacheRepeater(repeater);
                    }
                });
        return getRepeaterObservable;
    }

    /**
     * Unlike the other repeater calls, emits the hub's reply itself and caches it as a side effect
     * in doOnNext, rather than emitting the value cacheRepeater returns.
     */
    public Observable<Repeater> createRepeater(Repeater repeater) {
        Repeater.PostRepeaterRequest postRepeaterRequest = new Repeater.PostRepeaterRequest();
        postRepeaterRequest.repeater = repeater;
        Observable<Repeater> createdRepeater = mService.createRepeater(postRepeaterRequest)
                .map(new Func1<Repeater.GetRepeaterResponse, Repeater>() {
                    @Override
                    public Repeater call(Repeater.GetRepeaterResponse getRepeaterResponse) {
                        return getRepeaterResponse.repeater;
                    }
                })
                .doOnNext(new Action1<Repeater>() {
                    @Override
                    public void call(Repeater repeater) {
                        hdCache.cacheRepeater(repeater);
                    }
                });;
        return createdRepeater;
    }

    /**
     * Updates the repeater at the argument's id and emits the value cacheRepeater returns for the
     * reply.
     */
    public Observable<Repeater> updateRepeater(Repeater repeater) {
        Repeater.PutRepeaterRequest repeaterRequest = new Repeater.PutRepeaterRequest();
        repeaterRequest.repeater = repeater;
        Observable<Repeater> createdRepeater = mService.updateRepeater(repeater.getId(), repeaterRequest)
                .map(new Func1<Repeater.GetRepeaterResponse, Repeater>() {
                    @Override
                    public Repeater call(Repeater.GetRepeaterResponse getRepeaterResponse) {
                        return getRepeaterResponse.repeater;
                    }
                })
                .map(new Func1<Repeater, Repeater>() {
                    @Override
                    public Repeater call(Repeater repeater) {
                        return hdCache.cacheRepeater(repeater);
                    }
                });;
        return createdRepeater;
    }

    /**
     * Removes the repeater from the cache only when the delete emits a body. Unlike the scene and
     * shade deletes, a ProtocolException is not converted; it reaches the subscriber, and the
     * cache is unchanged.
     */
    public Observable<ResponseBody> deleteRepeater(final int repeaterId) {
        Observable<ResponseBody> deleteRepeaterObservable = mService.deleteRepeater(repeaterId).doOnNext(new Action1<ResponseBody>() {
            @Override
            public void call(ResponseBody responseBody) {
                hdCache.deleteRepeater(repeaterId);
            }
        });
        return deleteRepeaterObservable;
    }

    /*************************************************************/
    /* Methods related to API calls for Secondary Hub entities.  */
    /*************************************************************/

    public Observable<List<SecondaryHub>> getAllSecondaryHubs() {
        // Fetches all secondary hubs with one request. The list is cached through
        // cacheAllSecondaryHubs and emitted.
        Observable<List<SecondaryHub>> allSecondaryHubsObservable = mService.getSecondaryHubs()
                .map(new Func1<SecondaryHub.GetSecondaryHubsResponse, List<SecondaryHub>>() {
                    @Override
                    public List<SecondaryHub> call(SecondaryHub.GetSecondaryHubsResponse getSecondaryHubsResponse) {
                        return getSecondaryHubsResponse.secondaryHubData;
                    }
                })
                .doOnNext(new Action1<List<SecondaryHub>>() {
                    @Override
                    public void call(List<SecondaryHub> hubs) {
                        hdCache.cacheAllSecondaryHubs(hubs);
                    }
                });
        return allSecondaryHubsObservable;
    }

    /**
     * The pairing reply has the same list shape as the listing call, so its hubs are cached
     * through cacheAllSecondaryHubs in the same way.
     */
    public Observable<List<SecondaryHub>> pairNewSecondaryHubs() {
        Observable<List<SecondaryHub>> pairSecondaryHubsObservable = mService.pairSecondaryHubs()
                .map(new Func1<SecondaryHub.GetSecondaryHubsResponse, List<SecondaryHub>>() {
                    @Override
                    public List<SecondaryHub> call(SecondaryHub.GetSecondaryHubsResponse getSecondaryHubsResponse) {
                        return getSecondaryHubsResponse.secondaryHubData;
                    }
                })
                .doOnNext(new Action1<List<SecondaryHub>>() {
                    @Override
                    public void call(List<SecondaryHub> hubs) {
                        hdCache.cacheAllSecondaryHubs(hubs);
                    }
                });
        return pairSecondaryHubsObservable;
    }

    /**
     * Pass-through call. The secondary hub cache is not updated by this call.
     */
    public Observable<ResponseBody> refreshSecondaryHubs() {
        return mService.refreshSecondaryHubs();
    }

    /**
     * Reads one secondary hub and emits the value cacheSecondaryHub returns.
     */
    public Observable<SecondaryHub> getSecondaryHub(int id) {
        Observable<SecondaryHub> secondatyHubObservable = mService.getSecondaryHub(id)
                .map(new Func1<SecondaryHub.GetSecondaryHubResponse, SecondaryHub>() {
                    @Override
                    public SecondaryHub call(SecondaryHub.GetSecondaryHubResponse getSecondaryHubResponse) {
                        return getSecondaryHubResponse.secondaryHub;
                    }
                })
                .map(new Func1<SecondaryHub, SecondaryHub>() {
                    @Override
                    public SecondaryHub call(SecondaryHub hub) {
                        return hdCache.cacheSecondaryHub(hub);
                    }
                });
        return secondatyHubObservable;
    }

    /**
     * Sends the identify request and emits the cached form of the hub in the reply.
     */
    public Observable<SecondaryHub> identifySecondaryHub(int id) {
        Observable<SecondaryHub> identifySecondaryHubObservable = mService.identiftySecondaryHub(id)
                .map(new Func1<SecondaryHub.GetSecondaryHubResponse, SecondaryHub>() {
                    @Override
                    public SecondaryHub call(SecondaryHub.GetSecondaryHubResponse getSecondaryHubResponse) {
                        return getSecondaryHubResponse.secondaryHub;
                    }
                })
                .map(new Func1<SecondaryHub, SecondaryHub>() {
                    @Override
                    public SecondaryHub call(SecondaryHub hub) {
                        return hdCache.cacheSecondaryHub(hub);
                    }
                });
        return identifySecondaryHubObservable;
    }

    /**
     * Wraps the hub in a PutSecondaryHubRequest. The cached result of the reply is emitted.
     */
    public Observable<SecondaryHub> updateSecondaryHub(SecondaryHub hub) {
        SecondaryHub.PutSecondaryHubRequest postSecondaryHubRequest = new SecondaryHub.PutSecondaryHubRequest();
        postSecondaryHubRequest.secondaryHub = hub;
        Observable<SecondaryHub> createdSecondaryHub = mService.updateSecondaryHub(hub.getId(), postSecondaryHubRequest)
                .map(new Func1<SecondaryHub.GetSecondaryHubResponse, SecondaryHub>() {
                    @Override
                    public SecondaryHub call(SecondaryHub.GetSecondaryHubResponse getSecondaryHubResponse) {
                        return getSecondaryHubResponse.secondaryHub;
                    }
                })
                .map(new Func1<SecondaryHub, SecondaryHub>() {
                    @Override
                    public SecondaryHub call(SecondaryHub hub) {
                        return hdCache.cacheSecondaryHub(hub);
                    }
                });;
        return createdSecondaryHub;
    }

    /**
     * Clears the cached secondary hub only when the delete emits a body. Errors, including
     * ProtocolException, reach the subscriber with the cache unchanged.
     */
    public Observable<ResponseBody> deleteSecondaryHub(final int id) {
        Observable<ResponseBody> deleteSecondaryHubObservable = mService.deleteSecondaryHub(id).doOnNext(new Action1<ResponseBody>() {
            @Override
            public void call(ResponseBody responseBody) {
                hdCache.deleteSecondaryHub(id);
            }
        });
        return deleteSecondaryHubObservable;
    }

    /*************************************************************/
    /* Methods related to API calls for hub user data.           */
    /*************************************************************/

    public Observable<UserData> getUserData() {
        // Fetches the hub's user data, stores it in the cache through updateUserDataWithoutPin and
        // in hubInfo, then emits it. enableDisableAllScheduledEvents falls back to this call.
        Observable<UserData> getUserDataObservable = mService.getUserData()
                .map(new Func1<UserData.GetUserData, UserData>() {
                    @Override
                    public UserData call(UserData.GetUserData getUserData) {
                        return getUserData.getUserData();
                    }
                })
                .doOnNext(new Action1<UserData>() {
                    @Override
                    public void call(UserData userData) {
                        hdCache.updateUserDataWithoutPin(userData);
                        hubInfo.setUserData(userData);
                    }
                });
        return getUserDataObservable;
    }

    /**
     * Pass-through call with no change to the cache or hubInfo.
     */
    public Observable<Void> resetWac() {
        return mService.resetWac();
    }

    /**
     * Sends the PIN as hand-built JSON rather than a model wrapper, so that a null PIN can be
     * written as an explicit JSON null. On success, the PIN passed in, not the reply's, is written
     * to the cache, and the reply replaces hubInfo's user data.
     */
    public Observable<UserData> updateHubPin(final String pin) {
        RequestBody body = null;
        MediaType JSON = MediaType.parse("application/json");
        // JSONObject.quote adds the surrounding quotes and escapes quotes and backslashes, so a
        // PIN such as 1234 gives {"userData":{"pin":"1234"}}, and a quote inside the PIN stays
        // within the string value.
        body = RequestBody.create(JSON, "{ \"userData\" : { \"pin\" : " + JSONObject.quote(pin) + " } }");


        if (pin == null) {
            // Replaces the quoted body when pin is null, so the request carries a JSON null
            // instead of a string.
            body = RequestBody.create(JSON, "{ \"userData\" : { \"pin\" : null } }");
        }

        Observable<UserData> getUserDataObservable = mService.updateUserDataWithRaw(body)
                .map(new Func1<UserData.GetUserData, UserData>() {
                    @Override
                    public UserData call(UserData.GetUserData getUserData) {
                        return getUserData.getUserData();
                    }
                })
                .doOnNext(new Action1<UserData>() {
                    @Override
                    public void call(UserData userData) {
                        hdCache.updateHubPin(pin);
                        hubInfo.setUserData(userData);
                    }
                });
        return getUserDataObservable;
    }

    /**
     * Base64-encodes the name before sending it. After hubInfo takes the reply, the same encoded
     * string, not the plain name, is stored in the cache.
     */
    public Observable<UserData> updateHubName(final String name) {
        final String base64encoded = Base64Util.encode(name);
        UserData.UserDataRequestWrapper urw = new UserData.UserDataRequestWrapper(base64encoded, 0);
        Observable<UserData> updateHubNameUserDataResultObservable = mService.updateUserData(urw)
                .map(new Func1<UserData.GetUserData, UserData>() {
                    @Override
                    public UserData call(UserData.GetUserData getUserData) {
                        return getUserData.getUserData();
                    }
                })
                .doOnNext(new Action1<UserData>() {
                    @Override
                    public void call(UserData userData) {
                        hubInfo.setUserData(userData);
                        hdCache.updateHubName(base64encoded);
                    }
                });
        return updateHubNameUserDataResultObservable;
    }

    /**
     * Uses the two-argument wrapper with 4 as its second argument. Unlike the other user-data
     * updates, the reply is only unwrapped; neither hubInfo nor the cache is written.
     */
    public Observable<UserData> updateHubSetupCompleted(boolean completed) {
        UserData.UserDataRequestWrapper urw = new UserData.UserDataRequestWrapper(completed, 4);
        Observable<UserData> updateHubSetupCompletedUserDataResultObservable = mService.updateUserData(urw)
                .map(new Func1<UserData.GetUserData, UserData>() {
                    @Override
                    public UserData call(UserData.GetUserData getUserData) {
                        return getUserData.getUserData();
                    }
                });
        return updateHubSetupCompletedUserDataResultObservable;
    }

    /**
     * The value sent is the negation of locked, so locking sends false. The reply then updates
     * hubInfo and the cached user data, without the PIN.
     */
    public Observable<UserData> updateHubLocked(boolean locked) {
        UserData.UserDataRequestWrapper urw = new UserData.UserDataRequestWrapper(!locked, 3);
        Observable<UserData> updateHubLockedUserDataResultObservable = mService.updateUserData(urw)
                .map(new Func1<UserData.GetUserData, UserData>() {
                    @Override
                    public UserData call(UserData.GetUserData getUserData) {
                        return getUserData.getUserData();
                    }
                })
                .doOnNext(new Action1<UserData>() {
                    @Override
                    public void call(UserData userData) {
                        hubInfo.setUserData(userData);
                        hdCache.updateUserDataWithoutPin(userData);
                    }
                });
        return updateHubLockedUserDataResultObservable;
    }

    /**
     * Logs at debug level through Timber, wraps the buffers request and returns the raw reply
     * body. Nothing is cached.
     */
    public Observable<ResponseBody> updateUserDataBuffers(UserData.UserDataSaveBuffersRequest saveBuffersRequest) {
        Timber.d("updateUserDataBuffers().......");
        UserData.UserDataSaveBuffersRequest.ApiUserDataSaveBuffersRequestWrapper urw = new UserData.UserDataSaveBuffersRequest.ApiUserDataSaveBuffersRequestWrapper();
        urw.setUserData(saveBuffersRequest);
        return mService.updateUserDataBuffers(urw);
    }

    /**
     * Builds the network values and sends them. When staticIp is false, the four address arguments
     * are ignored and every field is sent as 0.0.0.0. Only hubInfo takes the reply; the cache is
     * not updated here.
     */
    public Observable<UserData> updateStaticIP(boolean staticIp, String ip, String subnet,
                                               String gateway, String dns) {
        UserData.UserDataRequestWrapper userDataRequestWrapper = new UserData.UserDataRequestWrapper();
        UserData.UserDataNetworkValues userDataNetworkValues = new UserData.UserDataNetworkValues();

        userDataNetworkValues.setStaticIp(staticIp);

        if (staticIp) {
            userDataNetworkValues.setIp(ip);
            userDataNetworkValues.setMask(subnet);
            userDataNetworkValues.setGateway(gateway);
            userDataNetworkValues.setDns(dns);
        } else {
            userDataNetworkValues.setIp("0.0.0.0");
            userDataNetworkValues.setMask("0.0.0.0");
            userDataNetworkValues.setGateway("0.0.0.0");
            userDataNetworkValues.setDns("0.0.0.0");
        }
        userDataRequestWrapper.setUserData(userDataNetworkValues);

        Observable<UserData> updateHubLockedUserDataResultObservable = mService.updateUserData(userDataRequestWrapper)
                .map(new Func1<UserData.GetUserData, UserData>() {
                    @Override
                    public UserData call(UserData.GetUserData getUserData) {
                        return getUserData.getUserData();
                    }
                })
                .doOnNext(new Action1<UserData>() {
                    @Override
                    public void call(UserData userData) {
                        hubInfo.setUserData(userData);
                    }
                });
        return updateHubLockedUserDataResultObservable;
    }

    /**
     * Toggles all scheduled events through a user-data request. The reply updates hubInfo inside
     * map. If the request fails with a ProtocolException, the result is replaced by a fresh
     * getUserData(), which also updates the cache and hubInfo. Other errors propagate.
     */
    public Observable<UserData> enableDisableAllScheduledEvents(boolean enable) {

        ScheduledEvent.EnableDisableAllScheduledEvents enableDisableAllScheduledEvents =
                new ScheduledEvent.EnableDisableAllScheduledEvents();

        enableDisableAllScheduledEvents.setEnableScheduledEvents(enable);

        ScheduledEvent.EnableDisableAllScheduledEventsWrapper wrapper =
                new ScheduledEvent.EnableDisableAllScheduledEventsWrapper();

        wrapper.setUserData(enableDisableAllScheduledEvents);

        return mService.enableDisableAllScheduledEvents(wrapper)

                .map(new Func1<UserData.GetUserData, UserData>() {
                    @Override
                    public UserData call(UserData.GetUserData userData) {
                        // hubInfo is written as part of the transformation rather than in a
                        // separate doOnNext. The cache is not touched on this success path.
                        hubInfo.setUserData(userData.getUserData());
                        return userData.getUserData();
                    }
                })
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserData>>() {
                    @Override
                    public Observable<? extends UserData> call(Throwable throwable) {
                        if (throwable instanceof ProtocolException) {
                            // getUserData() starts a new request, so the emitted state is read
                            // back from the hub rather than taken from the failed reply.
                            return getUserData();
                        } else {
                            return Observable.error(throwable);
                        }
                    }
                });
    }

    /**
     * Sends only the color values. The reply refreshes hubInfo and the cached user data, without
     * the PIN.
     */
    public Observable<UserData> updateHubColor(HDColor color) {
        UserData.UserDataRequestWrapper urw = new UserData.UserDataRequestWrapper();
        urw.setUserData(new UserData.UserDataColorValues(color));
        Observable<UserData> updateHubNameUserDataResultObservable = mService.updateUserData(urw)
                .map(new Func1<UserData.GetUserData, UserData>() {
                    @Override
                    public UserData call(UserData.GetUserData getUserData) {
                        return getUserData.getUserData();
                    }
                })
                .doOnNext(new Action1<UserData>() {
                    @Override
                    public void call(UserData userData) {
                        hubInfo.setUserData(userData);
                        hdCache.updateUserDataWithoutPin(userData);
                    }
                });
        return updateHubNameUserDataResultObservable;
    }

    /**
     * Sends only the auto-backup flag. The reply then updates hubInfo and the cached user data,
     * without the PIN, in that order.
     */
    public Observable<UserData> updateAutoBackup(boolean autoBackup) {
        UserData.UserDataRequestWrapper autoBackupWrapper = new UserData.UserDataRequestWrapper();
        autoBackupWrapper.setUserData(new UserData.UserDataAutoBackupValues(autoBackup));
        Observable<UserData> updateHubNameUserDataResultObservable = mService.updateUserData(autoBackupWrapper)
                .map(new Func1<UserData.GetUserData, UserData>() {
                    @Override
                    public UserData call(UserData.GetUserData getUserData) {
                        return getUserData.getUserData();
                    }
                })
                .doOnNext(new Action1<UserData>() {
                    @Override
                    public void call(UserData userData) {
                        hubInfo.setUserData(userData);
                        hdCache.updateUserDataWithoutPin(userData);
                    }
                });
        return updateHubNameUserDataResultObservable;
    }

    /*************************************************************/
    /* Methods related to API calls for discovery.               */
    /*************************************************************/

    public Observable<ResponseBody> startShadeDiscovery() {
        // The discovery start and stop calls pass the hub's raw reply body through, and none of
        // them changes the cache.
        return mService.startShadeDiscovery();
    }

    public Observable<ResponseBody> startRepeaterDiscovery() {
        return mService.startRepeaterDiscovery();
    }

    public Observable<ResponseBody> stopShadeDiscovery() {
        return mService.stopShadeDiscovery();
    }

    public Observable<ResponseBody> startSceneControllerDiscovery() {
        return mService.startSceneControllerDiscovery();
    }

    /*************************************************************/
    /* Methods related to API calls for RF Network data.         */
    /*************************************************************/

    public Observable<RfNetwork> getRfNetwork() {
        // Unwraps the RF network from its wrapper. Nothing is cached or stored in hubInfo.
        return mService.getRfNetwork().map(
                new Func1<RfNetwork.RfNetworkWrapper, RfNetwork>() {
                    @Override
                    public RfNetwork call(RfNetwork.RfNetworkWrapper rfNetworkWrapper) {
                        return rfNetworkWrapper.getRfNetwork();
                    }
                });
    }

    /**
     * Turns the raw Retrofit Response into success or failure by status class: integer division by
     * 100 maps 201 to 2, 404 to 4 and 503 to 5. A 2xx response is emitted and the stream
     * completed. Every other class becomes onError with a message, so subscribers need not inspect
     * the code.
     */
    public Observable<Response> createPowerViewNetwork() {
        return mService.createPowerViewNetwork().lift(
                new RxUtil.OnNextOperator<Response>() {
                    @Override
                    public void onNext(Subscriber<? super Response> subscriber, Response response) {
                        // Integer division drops the last two digits, so a code such as 302 falls
                        // to the default branch.
                        switch (response.code() / 100) {
                            case 2:
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                                break;
                            case 4:
                                subscriber.onError(new Throwable("Failed to create PowerView network."));
                                break;
                            case 5:
                                subscriber.onError(new Throwable("Failed to create PowerView network, internal hub error."));
                                break;
                            default:
                                subscriber.onError(new Throwable("Failed to create PowerView network."));
                                break;
                        }
                    }
                });
    }

    /**
     * Applies the same status-class mapping to joining an existing network. 2xx responses are
     * emitted, while 4xx, 5xx and other codes become errors, each with its own message.
     */
    public Observable<Response> joinPowerViewNetwork() {
        return mService.joinPowerViewNetwork().lift(
                new RxUtil.OnNextOperator<Response>() {
                    @Override
                    public void onNext(Subscriber<? super Response> subscriber, Response response) {
                        switch (response.code() / 100) {
                            case 2:
                                subscriber.onNext(response);
                                break;
                            case 4:
                                subscriber.onError(new Throwable("Unable to clone PowerView network."));
                                break;
                            case 5:
                                subscriber.onError(new Throwable("Failed to clone PowerView network, internal hub error."));
                                break;
                            default:
                                subscriber.onError(new Throwable("Failed to clone PowerView network."));
                                break;
                        }
                    }
                });
    }


    /**
     * Unwraps the hub firmware and stores it on the user data held in hubInfo.
     * hubInfo.getUserData() is expected to be non-null by then, for example after getUserData()
     * has run. Otherwise the exception thrown in doOnNext reaches the subscriber as an error.
     */
    public Observable<HubFirmware> getFirmware() {
        return mService.getFirmware().map(
                new Func1<HubFirmware.GetHubFirmwareResponse, HubFirmware>() {
                    @Override
                    public HubFirmware call(HubFirmware.GetHubFirmwareResponse getHubFirmwareResponse) {
                        return getHubFirmwareResponse.firmware;
                    }
                })
                .doOnNext(new Action1<HubFirmware>() {
                    @Override
                    public void call(HubFirmware firmware) {
                        hubInfo.getUserData().setFirmware(firmware);
                    }
                });
    }

    /**
     * Builds the Times payload from the device clock: the default zone id, the current instant in
     * UTC as yyyy-MM-ddTHH:mm:ssZ, and the zone's current offset in sign, hours, minutes and
     * seconds form.
     */
    private Times getCurrentTimesObject() {
        // get current timezone
        TimeZone tz = TimeZone.getDefault();

        // initialize Times Object with current timezone id
        Times times = new Times();
        times.setTimezone(tz.getID());

        // get current UTC date/time
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Locale.US keeps digits and separators in ASCII whatever the device locale. For example,
        // a moment at 14:05:09 UTC formats with T14:05:09Z at its end.
        times.setCurrentUTC(sdf.format(new Date()));

        // get timezone offset
        sdf = new SimpleDateFormat("ZZZZZ", Locale.US);
        sdf.setTimeZone(tz);
        // The offset is taken for the current instant, so it reflects any daylight-saving shift in
        // effect now rather than the zone's standard offset.
        String offset = sdf.format(new Date());

        // a zero offset is formatted as Z; replace it with a numeric offset
        if (offset.equals("Z")) {
            offset = "+00:00";
        }

        // insert a colon if the offset lacks one, then append seconds
        if (offset.contains(":")) {
            times.setOffset(offset + ":00");
        } else {
            // Example: "+0530" becomes "+05" + ":" + "30" and is sent as "+05:30:00". Splitting at
            // index 3 keeps the sign with the hours.
            String offset_mod = offset.substring(0, 3) + ":" + offset.substring(3);
            times.setOffset(offset_mod + ":00");
        }


        return times;
    }

    /**
     * Pushes the device's current time and zone to the hub and stores the Times returned by the
     * hub in hubInfo.times.
     */
    public Observable<Times> updateHubTime() {
        Times times = getCurrentTimesObject();

        Times.ApiTimesWrapper wrapper = new Times.ApiTimesWrapper(times);
        Observable<Times> getTimesObservable = mService.updateTimes(wrapper)
                .map(new Func1<Times.ApiGetTimesWrapper, Times>() {
                    @Override
                    public Times call(Times.ApiGetTimesWrapper getTimesWrapper) {
                        return getTimesWrapper.getTimes();
                    }
                })
                .doOnNext(new Action1<Times>() {
                    @Override
                    public void call(Times times) {
                        hubInfo.times = times;
                    }
                });
        return getTimesObservable;
    }

    /**
     * Same as updateHubTime() but also sends the given latitude and longitude. The hub's returned
     * Times still replaces hubInfo.times.
     */
    public Observable<Times> updateHubTime(float lat, float lon) {
        Times times = getCurrentTimesObject();
        times.setLat(lat);
        times.setLon(lon);

        Times.ApiTimesWrapper wrapper = new Times.ApiTimesWrapper(times);
        Observable<Times> getTimesObservable =  mService.updateTimes(wrapper)
                .map(new Func1<Times.ApiGetTimesWrapper, Times>() {
                    @Override
                    public Times call(Times.ApiGetTimesWrapper getTimesWrapper) {
                        return getTimesWrapper.getTimes();
                    }
                })
                .doOnNext(new Action1<Times>() {
                    @Override
                    public void call(Times times) {
                        hubInfo.times = times;
                    }
                });
        return getTimesObservable;
    }

    /**
     * Reads the registration and builds a HubAccount that holds only the email. The reply may
     * carry the address as emailAddress or as emailaddress; the camel-case field wins when both
     * are set, and a null reply yields an account with no email. The account object is created
     * once per call, so resubscribing to the returned Observable fills in and stores that same
     * instance.
     */
    public Observable<HubAccount> getHubAccountRegistration() {
        final HubAccount hubAccount = new HubAccount();
        Observable<HubAccount> hubAccountObservable = mService.getRegistration()
                .map(new Func1<HubAccount.GetRegisterResponse, HubAccount>() {
                    @Override
                    public HubAccount call(HubAccount.GetRegisterResponse response) {
                        if (response != null) {
                            if (response.emailAddress != null) {
                                hubAccount.setHubRegistrationEmail(response.emailAddress);
                            } else if (response.emailaddress != null) {
                                hubAccount.setHubRegistrationEmail(response.emailaddress);
                            }
                        }

                        return hubAccount;
                    }
                })
                .doOnNext(new Action1<HubAccount>() {
                    @Override
                    public void call(HubAccount hubAccount) {
                        // hubInfo.account is replaced even when no email was found in the reply.
                        hubInfo.account = hubAccount;
                    }
                });

        return hubAccountObservable;
    }

    /**
     * Posts the given key and stores in hubInfo an account built from the returned email. As with
     * getHubAccountRegistration, all subscriptions to the returned Observable share one HubAccount
     * instance.
     */
    public Observable<HubAccount> registerHub(String pvkey) {
        HubAccount.PostRegisterRequest postRegisterRequest =
                new HubAccount.PostRegisterRequest();
        postRegisterRequest.setPvKey(pvkey);
        final HubAccount hubAccount = new HubAccount();

        return mService.createRegistration(postRegisterRequest).map(
                new Func1<HubAccount.PostRegisterResponse, HubAccount>() {
                    @Override
                    public HubAccount call(HubAccount.PostRegisterResponse response) {
                        if (response != null) {
                            hubAccount.setHubRegistrationEmail(response.getEmailAddress());
                        }

                        return hubAccount;
                    }
                })
                .doOnNext(new Action1<HubAccount>() {
                    @Override
                    public void call(HubAccount hubAccount) {
                        hubInfo.account = hubAccount;
                    }
                });
    }

    /**
     * Clears hubInfo.account once the delete emits a body. On an error the account is kept.
     */
    public Observable<ResponseBody> deleteHubRegistration() {
        return mService.deleteRegistration().doOnNext(new Action1<ResponseBody>() {
            @Override
            public void call(ResponseBody responseBody) {
                hubInfo.account = null;
            }
        });
    }

    /**
     * Reads the integrations from the hub and keeps them in hubInfo.integrations.
     */
    public Observable<Integrations> getIntegrations() {
        return mService.getIntegrations().map(
                new Func1<Integrations.GetIntegrationsResponse, Integrations>() {
                    @Override
                    public Integrations call(Integrations.GetIntegrationsResponse response) {
                        return response.getIntegrations();
                    }
                })
                .doOnNext(new Action1<Integrations>() {
                    @Override
                    public void call(Integrations integrations) {
                        hubInfo.integrations = integrations;
                    }
                });
    }

    /**
     * Wraps the integrations in a put request. The hub's reply, not the argument, ends up in
     * hubInfo.
     */
    public Observable<Integrations> putIntegrations(Integrations integrations) {
        Integrations.PutIntegrationsRequest request =
                new Integrations.PutIntegrationsRequest();
        request.setIntegrations(integrations);

        return mService.putIntegrations(request).map(
                new Func1<Integrations.GetIntegrationsResponse, Integrations>() {
                    @Override
                    public Integrations call(Integrations.GetIntegrationsResponse response) {
                        return response.getIntegrations();
                    }
                })
                .doOnNext(new Action1<Integrations>() {
                    @Override
                    public void call(Integrations integrations) {
                        hubInfo.integrations = integrations;
                    }
                });
    }

    /**
     * Pass-through call that forwards both module names as given and leaves local state untouched.
     */
    public Observable<ResponseBody> migrateModule(String oldModule, String newModule) {
        return mService.migrateModule(oldModule, newModule);
    }

    /**
     * Pass-through call. Neither the cache nor hubInfo is changed here.
     */
    public Observable<ResponseBody> sanitizeData() {
        return mService.sanitizeData();
    }

    /**
     * Fetches release information from a fixed absolute address rather than from the hub. Stores
     * it in hubInfo.latestOnlineFirmware, separate from the firmware held in the hub's user data.
     */
    public Observable<HubFirmware> getLatestOnlineFirmware() {
        return mService.getLatestOnlineFirmware(
                "http://firmware.example/repo/hub/v2/current_release.txt").map(
                new Func1<HubFirmware.GetHubFirmwareResponse, HubFirmware>() {
                    @Override
                    public HubFirmware call(HubFirmware.GetHubFirmwareResponse response) {
                        return response.firmware;
                    }
                })
                .doOnNext(new Action1<HubFirmware>() {
                    @Override
                    public void call(HubFirmware latestOnlineFirmware) {
                        hubInfo.latestOnlineFirmware = latestOnlineFirmware;
                    }
                });
    }
}
