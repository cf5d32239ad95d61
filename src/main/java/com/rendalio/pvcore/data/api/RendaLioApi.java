/*
 * Wraps a RendaLioService for one hub and turns each call into an RxJava Single, Flowable or
 * Completable. Each method unwraps the response envelope and records the result: device, scene and
 * schedule data go into the shared HDCache, while user data, times, account, integrations,
 * firmware and HomeKit state are written onto the shared HubInfo. The list loaders fetch a first
 * response holding every id plus some of the objects, then block on per-id requests until every id
 * is loaded. Most deletes treat a ProtocolException as success, so the cache entry is still
 * removed. Request bodies are built when a method is called, and caching happens only after a
 * successful reply.
 */
package com.rendalio.pvcore.data.api;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.HDColor;
import com.rendalio.pvcore.data.api.models.HDUnique;
import com.rendalio.pvcore.data.api.models.HomeKit;
import com.rendalio.pvcore.data.api.models.HubAccount;
import com.rendalio.pvcore.data.api.models.HubFirmware;
import com.rendalio.pvcore.data.api.models.Integrations;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.data.api.models.RfNetwork;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneCollectionMember;
import com.rendalio.pvcore.data.api.models.SceneController;
import com.rendalio.pvcore.data.api.models.SceneControllerMember;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.data.api.models.SecondaryHub;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.api.models.ShadePosition;
import com.rendalio.pvcore.data.api.models.ShadeRepo;
import com.rendalio.pvcore.data.api.models.SmartPowerSuppliesResponse;
import com.rendalio.pvcore.data.api.models.SmartPowerSupply;
import com.rendalio.pvcore.data.api.models.SmartPowerSupplyDevice;
import com.rendalio.pvcore.data.api.models.SmartPowerSupplyResponse;
import com.rendalio.pvcore.data.api.models.Times;
import com.rendalio.pvcore.data.api.models.UserData;
import com.rendalio.pvcore.data.hub.HubInfo;
import com.rendalio.pvcore.util.Base64Util;
import com.rendalio.pvcore.util.RxUtil;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.net.ProtocolException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;

import retrofit2.Response;

import timber.log.Timber;

public class RendaLioApi {

    /**
     * Every hub request goes through this service. It is set only by the four-argument
     * constructor.
     */
    private RendaLioService service;
    /**
     * This is the cache that success callbacks write into. Some methods emit the value cacheXxx
     * returns (through map), others emit the reply object and call the cache only as a side effect
     * (through doOnSuccess or doOnNext).
     */
    public HDCache hdCache;

    /**
     * Holds hub-wide state. Methods here assign its fields or its user data directly from replies,
     * so whatever holds this instance sees the latest successful result.
     */
    protected HubInfo hubInfo;

    HashMap<String, Observable> mObservables;

    /**
     * Leaves service, hdCache, hubInfo and mObservables null. Any method on such an instance that
     * reaches one of them fails with a NullPointerException.
     */
    public RendaLioApi() {
    }

    public RendaLioApi(RendaLioService service, HDCache hdCache, HubInfo hubInfo) {
        this.hdCache = hdCache;
        this.hubInfo = hubInfo;
        this.mObservables = new HashMap<>();
        this.service = service;
    }

    /**
     * Returns the index of an object in a list of T by finding
     * a matching id. Returns -1 if no match is found.
     *
     * @param objects A list of Objects
     * @param id The id as an Integer
     * @return int
     */
    public int indexOfHDObject(List<? extends HDUnique> objects, Integer id) {
        // A null list is treated like an empty one: no match, -1.
        if(objects == null){
            return -1;
        }
        for (int i = 0; i < objects.size(); i++) {
            // The scan is linear and stops at the first match, so if ids repeat, the earliest
            // index is returned.
            if (objects.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans ids in order and returns the first one with no object of that id in objects, or -1
     * when all are present. Example: ids [3,5,8] with objects holding 3 and 8 returns 5. Each id
     * costs a linear indexOfHDObject scan, so one call is proportional to ids.size() times
     * objects.size().
     */
    public Integer getFirstIDNotLoaded(List<Integer> ids, List<? extends HDUnique> objects){
        for(Integer id : ids){
            if(indexOfHDObject(objects, id) == -1){
                return id;
            }
        }
        return -1;
    }

    /**
     * Merges one fetched reply into base without duplicates. The single result is added first,
     * then each element of results, and each is skipped when base already contains it by equals. A
     * null result or null results list adds nothing. base must be mutable, because it is changed
     * in place and not returned.
     */
    public <T> void addAllMissingResults(List<T> base, T result, List<T> results){
        if (result != null && !base.contains(result)) {
            base.add(result);
        }

        if(results != null) {
            for (T obj : results) {
                if (!base.contains(obj)) {
                    base.add(obj);
                }
            }
        }
    }

    //--- Shades ------------------------------------------------------

    /**
     * Get a list of all shades from the Hub.
     *
     * @return Flowable<List<Shade>>
     */
    public Flowable<List<Shade>> getAllShades(){

        // The whole paged download runs synchronously inside the callable and blocks the
        // subscribing thread for each request. Any failed request throws out of the callable and
        // becomes the Flowable's error, so no partial list is emitted or cached.
        return Flowable.fromCallable(() -> {
            List<Shade> shades;

            List<Integer> shadeIds;
            // blockingFirst takes only the first emission of getShades and waits for it. A failure
            // is logged here and then rethrown to the callable.
            Shade.GetShadesResponse getShadesResponse = service.getShades()
                    .doOnError(error -> Timber.e("Failed in GetShadesResponse, \n%s", error.toString()))
                    .blockingFirst();

            // The first reply carries the complete id list but only part of the shade data. The
            // loop below fetches the rest.
            shadeIds = getShadesResponse.getShadeIds();
            shades = getShadesResponse.getShadeData();

            // The loop fills by position: the next id requested is the one at index shades.size(),
            // so it relies on returned data arriving in id order. Example: ids [4,7,9] with data
            // [4] requests id 7. If that reply holds shade 7 and, in its data, shade 9, the size
            // reaches 3 and the loop ends.
            while(shades.size() < shadeIds.size()) {
                int nextId = shadeIds.get(shades.size());

                Shade.GetShadeResponse response = service.getShade(nextId)
                        .doOnError(error -> Timber.e("Failed to get shade %s\n%s", nextId, error.toString()))
                        .onErrorResumeNext(Single::error)
                        .blockingGet();

                // The requested shade goes in first, then any extra shades the reply carries, so
                // the next index lines up with the next unfetched id.
                shades.add(response.getShade());
                shades.addAll(response.getShadeData());
            }

            return shades;
        })
                .doOnError(error -> Timber.e("Failed to get full list of shades\n%s", error.toString()))
                .map(shades -> {
                    // Despite its name, this starts at the count of shades that already have a
                    // name, so generated numbers continue after them. Example: with 5 shades of
                    // which 3 are named, the two unnamed shades get 4 and 5 in list order.
                    int numUnnamed = 0;

                    //Find number of shades already named
                    for(Shade shade : shades) {
                        String shadeName = shade.getName();
                        if(shadeName != null) {
                            numUnnamed++;
                        }
                    }

                    //Create default names for every shade with a null name
                    for(Shade shade : shades){
                        if (shade.getName() == null) {
                            // The pre-increment hands out the next number. setDefaultNameWithNum
                            // also receives the whole list alongside the number.
                            shade.setDefaultNameWithNum(shades, ++numUnnamed);
                        }
                    }

                    return shades;
                })
                .doOnNext(shades -> hdCache.cacheAllShades(shades));
    }


    /**
     * Update a shade on the Hub.
     * Will be used to update shade details, not movements.
     *
     * @param shade     Shade with updated values
     * @return Single<Shade>
     */
    public Single<Shade> updateShade(Shade shade){
        Shade.ApiShadeRequestWrapper body = new Shade.ApiShadeRequestWrapper(shade);
        // Only the details wrapper is sent, under the shade's own id. The emitted shade is
        // whatever hdCache.cacheShade returns for the hub's reply, not the argument.
        return service.updateShade(shade.getId(), body)
                .map(Shade.ShadeResponse::getShade)
                .map(updatedShade -> hdCache.cacheShade(updatedShade));
    }


    /**
     * Move a shade on the Hub.
     *
     * @param shade The shade to be moved
     * @param position The position to move to
     * @return Single<Shade>
     */
    public Single<Shade> updateShadePosition(Shade shade, ShadePosition position){
        // The move body carries both the shade and the target position. Movement goes to a
        // different endpoint from updateShade.
        Shade.ApiMoveShadeWrapper body = new Shade.ApiMoveShadeWrapper(shade, position);

        return service.moveShade(shade.getId(), body)
                .map(Shade.ShadeResponse::getShade)
                .map(updatedShade -> hdCache.cacheShade(updatedShade));
    }


    /**
     * Move a group of shades in a room using the room id.
     *
     * @param position the position to move to
     * @param roomId the id of the room containing the group to move
     * @return Single<List<Integer>>
     */
    public Single<List<Integer>> updateShadeGroupPosition(ShadePosition position, int roomId){
        Shade.ApiShadeGroupPositionWrapper body = new Shade.ApiShadeGroupPositionWrapper(position);

        // Emits only the ids of the shades the hub reports for the room move. Nothing is cached,
        // so cached positions stay as they were until a shade refresh.
        return service.updateShadeGroup(body, roomId)
                .map(Shade.ApiShadeIdListWrapper::getShadeIds);
    }


    /**
     * Refreshes the shade position and gets the current shade data so that
     * the returned shade reflects the latest from the blind.
     *
     * @return Single<Shade>
     */
    public Single<Shade> refreshShade(int shadeId){
        // The reply to the refresh request already contains the shade, so one request both
        // triggers the refresh and yields the record to cache.
        return service.refreshShadePosition(shadeId)
                .map(Shade.ShadeResponse::getShade)
                .map(refreshedShade -> hdCache.cacheShade(refreshedShade));
    }

    /**
     * Refreshes the shade battery level and gets the current shade data so that
     * the returned shade reflects the latest from the blind.
     *
     * @return Single<Shade>
     */
    public Single<Shade> refreshShadeBattery(int shadeId){
        return service.refreshShadeBatteryLevel(shadeId)
                .map(Shade.ShadeResponse::getShade)
                .map(refreshedShade -> hdCache.cacheShade(refreshedShade));
    }

    /**
     * Refreshes the shade firmware information.
     *
     * @return Single<Shade>
     */
    public Single<Shade> getShadeFirmware(int shadeId) {
        // As with refreshShade, the firmware refresh reply carries the whole shade, which is
        // cached and emitted.
        return service.refreshShadeFirmware(shadeId)
                .map(Shade.ShadeResponse::getShade)
                .map(updatedShade -> hdCache.cacheShade(updatedShade));
    }

    public Single<Shade> getShadeMotorFirmware(int shadeId) {
        // Uses the motor-firmware endpoint but caches the shade from its reply in the same way as
        // getShadeFirmware.
        return service.refreshMotorFirmware(shadeId)
                .map(Shade.ShadeResponse::getShade)
                .map(updatedShade -> hdCache.cacheShade(updatedShade));
    }

    /**
     * Refreshes the shade signal strength and gets the current shade data so that
     * the returned shade reflects the latest from the blind.
     *
     * @return Single<Shade>
     */
    public Single<Shade> refreshShadeSignalStrength(int shadeId){
        // Unlike the other refresh calls, the reply to the signal-strength request is discarded. A
        // second request, getShade, runs only after the refresh succeeds and supplies the shade
        // that is cached.
        return service.refreshShadeSignalStrength(shadeId)
                .flatMap(putResponse -> service.getShade(shadeId))
                .map(getResponse -> hdCache.cacheShade(getResponse.getShade()));
    }

    /**
     * Initiate jog the shade on the Hub.
     *
     * @param shadeId Id of the shade to jog
     * @return Single<ResponseBody>
     */
    public Single<ResponseBody> jogShade(int shadeId){
        // The id is formatted with the default locale. A negative id is replaced by a fixed
        // non-numeric string, which is passed to the service as is.
        String shadeIdStr = String.format(Locale.getDefault(), "%d", shadeId);
        if (shadeId < 0) {
            shadeIdStr = "fff";
        }

        // A new, empty jog request body is built on every call.
        Shade.PutJogShadeRequest body = new Shade.PutJogShadeRequest();
        return service.jogShade(shadeIdStr, body);
    }


    /**
     * Calibrate a shade.
     *
     * @param shadeId Id of the shade to calibrate
     * @return Single<ResponseBody>
     */
    public Single<ResponseBody> calibrateShade(int shadeId){
        // As with jog, calibration sends a fresh request object and returns the raw body unparsed.
        // Nothing is cached.
        Shade.PutCalibrateShadeRequest body = new Shade.PutCalibrateShadeRequest();
        return service.calibrateShade(shadeId, body);
    }


    /**
     * Clear a shade.
     *
     * @param shadeId Id of the shade to clear
     * @return Single<ResponseBody>
     */
    public Single<ResponseBody> clearShade(int shadeId){
        // Pass-through: the raw body is returned and the cache is not touched, so cached shade
        // data may differ from the hub until it is fetched again.
        return service.clearShade(shadeId);
    }


    /**
     * Refresh shade memory.
     *
     * @param shadeId Id of the shade to refresh
     * @return Single<ResponseBody>
     */
    public Single<ResponseBody> refreshShadeMemory(int shadeId) {
        return service.refreshShadeMemory(shadeId);
    }


    /**
     * Delete a shade from the Hub.
     *
     * @param shadeId Id of the shade to be removed
     * @return Completable
     */
    public Completable deleteShade(int shadeId){
        // A ProtocolException from the delete counts as completion, so the cached shade is still
        // removed. Any other error propagates and leaves the cache untouched.
        return service.deleteShade(shadeId)
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    }

                    return Completable.error(error);
                })
                .doOnComplete(() -> hdCache.deleteShade(shadeId));
    }


    /**
     * Get info about the current shade repo.
     *
     * @return Single<ShadeRepo>
     */
    public Single<ShadeRepo> getShadeRepo(){
        // Builds a new ShadeRepo whose type comes from the name the hub reports. Only that type is
        // kept from the reply, and nothing is cached.
        return service.getShadeRepo()
                .flatMap(apiResponse -> {
                    ShadeRepo shadeRepo = new ShadeRepo(ShadeRepo.Type.setType(apiResponse.getName()));
                    return Single.just(shadeRepo);
                });
    }

    /**
     * Create a new ShadeRepo.
     *
     * @return Completable
     */
    public Completable createShadeRepo(ShadeRepo shadeRepo){
        // Sends only the API name derived from the repo's type, not the ShadeRepo object itself.
        return service.createShadeRepo(ShadeRepo.Name.getNameForApi(shadeRepo.getRepoType()));
    }

    /**
     * Delete a ShadeRepo from the Hub.
     *
     * @return Completable
     */
    public Completable deleteShadeRepo(){
        return service.deleteShadeRepo();
    }

    //--- Hub Repo ------------------------------------------------------

    public Single<String> getHubRepo() {
        // Emits just the repo name from the reply. Neither the cache nor hubInfo is updated.
        return service.getHubRepo()
                .flatMap(getHubRepoResponse -> Single.just(getHubRepoResponse.getName()));
    }

    //--- Room ------------------------------------------------------

    /**
     * Get a list of all Rooms from the Hub
     *
     * @return Flowable<List<Room>>
     */
    public Flowable<List<Room>> getAllRooms(){

        // Uses the same position-driven paging and blocking as getAllShades, but without the
        // default-naming step. The cache receives the list exactly as fetched.
        return Flowable.fromCallable(() -> {
            List<Room> rooms;
            List<Integer> roomIds;

            // Here getRooms is read with blockingFirst and no per-step logging. Its failure
            // surfaces only through the outer doOnError.
            Room.GetRooms getRoomsResponse = service.getRooms().blockingFirst();
            roomIds = getRoomsResponse.getRoomIds();
            rooms = getRoomsResponse.getRoomData();

            while(rooms.size() < roomIds.size()) {
                int nextId = roomIds.get(rooms.size());

                Room.GetRoom response = service.getRoom(nextId)
                        .doOnError(error -> Timber.e("Failed to get room\nRoom ID = %s\n%s", nextId, error.toString()))
                        .blockingGet();

                rooms.add(response.getRoom());
                rooms.addAll(response.getRoomData());
            }

            return rooms;
        })
                .doOnError(error -> Timber.e("Failed to return list of rooms\n%s", error.toString()))
                .doOnNext(rooms -> hdCache.cacheAllRooms(rooms));
    }


    /**
     * Get a room from the Hub
     *
     * @return Single<Room>
     */
    public Single<Room> getRoom(Integer roomId){
        // The cache call is a side effect here: the room from the reply is emitted even if
        // cacheRoom returns something else.
        return service.getRoom(roomId)
                .map(Room.GetRoom::getRoom)
                .doOnSuccess(refreshedRoom -> hdCache.cacheRoom(refreshedRoom));
    }


    /**
     * Create a new Room on the Hub
     *
     * @return Single<Room>
     */
    public Single<Room> createRoom(Room room){
        // The room is placed in a new wrapper envelope. The hub's reply, which is expected to
        // carry the assigned id, is what gets cached and emitted.
        Room.RoomApiWrapper request = new Room.RoomApiWrapper();
        request.setRoom(room);

        return service.createRoom(request)
                .map(Room.RoomApiWrapper::getRoom)
                .doOnSuccess(createdRoom -> hdCache.cacheRoom(createdRoom));
    }


    /**
     * Update a Room on the Hub
     *
     * @return Single<Room>
     */
    public Single<Room> updateRoom(Room room){
        Room.RoomApiWrapper request = new Room.RoomApiWrapper();
        request.setRoom(room);

        // The path id is taken from the room itself, so the room passed in must already carry its
        // hub id.
        return service.updateRoom(room.getId(), request)
                .map(Room.RoomApiWrapper::getRoom)
                .doOnSuccess(updatedRoom -> hdCache.cacheRoom(updatedRoom));
    }


    /**
     * Delete a Room from the Hub
     *
     * @return Completable
     */
    public Completable deleteRoom(int id){
        // Same ProtocolException handling as deleteShade: that error still removes the cached
        // room, and other errors leave it.
        return service.deleteRoom(id)
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    }

                    return Completable.error(error);
                })
                .doOnComplete(() -> hdCache.deleteRoom(id));

    }


    //--- Scene ------------------------------------------------------


    /**
     * Get list of scenes from the Hub.
     *
     * @return Single<List<Scene>>
     */
    public Single<List<Scene>> getAllScenes() {

        // Same paging as getAllShades, but as a Single because getScenes is read with blockingGet.
        // The whole list goes to the cache in one call, only on success.
        return Single.fromCallable(() -> {
            List<Scene> scenes;
            List<Integer> sceneIds;

            Scene.GetScenesResponse getScenesResponse = service.getScenes().blockingGet();
            sceneIds = getScenesResponse.getSceneIds();
            scenes = getScenesResponse.getSceneData();

            while(scenes.size() < sceneIds.size()) {
                int nextId = sceneIds.get(scenes.size());

                Scene.GetSceneResponse response = service.getScene(nextId)
                        .doOnError(error -> Timber.e("Failed to get scene\nScene ID = %s\n%s", nextId, error.toString()))
                        .onErrorResumeNext(Single::error)
                        .blockingGet();

                scenes.add(response.getScene());
                scenes.addAll(response.getSceneData());
            }

            return scenes;
        })
                .doOnSuccess(scenes -> hdCache.cacheAllScenes(scenes));
    }

    /**
     * Get a scene from the Hub
     *
     * @return Single<Scene>
     */
    public Single<Scene> getScene(int sceneId){
        // The scene from the reply is emitted and cached as a side effect.
        return service.getScene(sceneId)
                .map(Scene.GetSceneResponse::getScene)
                .doOnSuccess(scene -> hdCache.cacheScene(scene));
    }

    /**
     * Create a new scene on the Hub
     *
     * @return Single<Scene>
     */
    public Single<Scene> createScene(Scene scene){
        Scene.SceneRequest request = new Scene.SceneRequest();
        request.setScene(scene);

        // The hub's reply to the create request, not the argument, is cached and emitted.
        return service.createScene(request)
                .map(Scene.SceneResponse::getScene)
                .doOnSuccess(refreshedRoom -> hdCache.cacheScene(refreshedRoom));
    }

    /**
     * Update an existing scene
     *
     * @return Single<Scene>
     */
    public Single<Scene> updateScene(Scene scene){
        Scene.SceneRequest request = new Scene.SceneRequest();
        request.setScene(scene);

        // The path id comes from scene.getId(), so the scene must already exist on the hub.
        return service.updateScene(scene.getId(), request)
                .map(Scene.SceneResponse::getScene)
                .doOnSuccess(refreshedRoom -> hdCache.cacheScene(refreshedRoom));
    }


    /**
     * Activate a scene on the Hub
     *
     * @return Single<Integer> emitting the activated scene id
     */
    public Single<Integer> activateScene(int sceneId){
        // The reply body is ignored. Once the hub accepts the activation, the Single emits the id
        // passed in, so subscribers can tell which activation finished.
        return service.activateScene(sceneId)
                .map(apiResponse -> sceneId);
    }

    /**
     * Delete a scene.
     *
     * @param id
     * @return Completable
     */
    public Completable deleteScene(int id){
        // A ProtocolException counts as a successful delete and removes the cached scene. Other
        // errors propagate without touching the cache.
        return service.deleteScene(id)
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    }

                    return Completable.error(error);
                })
                .doOnComplete(() -> hdCache.deleteScene(id));
    }


    // --- Scene Collections ---

    /**
     * Create a Single to get a list of all the scene collections from the Hub.
     *
     * @return Single<List<SceneCollection>>
     */
    public Single<List<SceneCollection>> getAllSceneCollections(){

        // Position-driven paging like getAllScenes. Per-id requests here are not logged, so a
        // failing id shows up only as the Single's error.
        return Single.fromCallable(() -> {
            List<SceneCollection> sceneCollections;
            List<Integer> sceneCollectionIds;

            SceneCollection.GetSceneCollectionsResponse getSceneCollectionsResponse = service.getSceneCollections().blockingGet();
            sceneCollectionIds = getSceneCollectionsResponse.getSceneCollectionIds();
            sceneCollections = getSceneCollectionsResponse.getSceneCollectionData();

            while(sceneCollections.size() < sceneCollectionIds.size()) {
                int nextId = sceneCollectionIds.get(sceneCollections.size());

                SceneCollection.GetSceneCollectionResponse response = service.getSceneCollection(nextId)
                        .blockingGet();

                sceneCollections.add(response.getSceneCollection());
                sceneCollections.addAll(response.getSceneCollectionData());
            }

            return sceneCollections;
        })
                .doOnSuccess(sceneCollections -> hdCache.cacheAllSceneCollections(sceneCollections));
    }


    /**
     * Create a Single for a scene collection from the Hub.
     *
     * @return Single<SceneCollection>
     */
    public Single<SceneCollection> getSceneCollection(Integer id){
        // Emits the collection from the reply and caches it as a side effect.
        return service.getSceneCollection(id)
                .map(SceneCollection.GetSceneCollectionResponse::getSceneCollection)
                .doOnSuccess(collection -> hdCache.cacheSceneCollection(collection));
    }


    /**
     * Create a Single for creating a scene collection on the Hub.
     *
     * @return Single<SceneCollection>
     */
    public Single<SceneCollection> createSceneCollection(SceneCollection sceneCollection){
        SceneCollection.SceneCollectionRequest request = new SceneCollection.SceneCollectionRequest();
        request.setSceneCollection(sceneCollection);

        // The new collection is wrapped in a request envelope, and the reply's collection is what
        // gets cached.
        return service.createSceneCollection(request)
                .map(SceneCollection.SceneCollectionResponse::getSceneCollection)
                .doOnSuccess(createdSceneCollection -> hdCache.cacheSceneCollection(createdSceneCollection));
    }


    /**
     * Create a Single for updating a scene collection on the Hub.
     *
     * @return Single<SceneCollection>
     */
    public Single<SceneCollection> updateSceneCollection(SceneCollection sceneCollection){
        SceneCollection.SceneCollectionRequest request = new SceneCollection.SceneCollectionRequest();
        request.setSceneCollection(sceneCollection);

        // Updates by the collection's own id, so that id must be set before calling.
        return service.updateSceneCollection(sceneCollection.getId(), request)
                .map(SceneCollection.SceneCollectionResponse::getSceneCollection)
                .doOnSuccess(updatedSceneCollection -> hdCache.cacheSceneCollection(updatedSceneCollection));
    }


    /**
     * Delete a scene collection.
     */
    public Completable deleteSceneCollection(int id){
        // Same ProtocolException-as-success rule as the other deletes, followed by removal from
        // the cache.
        return service.deleteSceneCollection(id)
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    }

                    return Completable.error(error);
                })
                .doOnComplete(() -> hdCache.deleteSceneCollection(id));
    }


    /**
     * Activate a scene collection on the Hub
     *
     * @return Single<Integer> emitting the activated scene collection id
     */
    public Single<Integer> activateSceneCollection(int sceneCollectionId){
        // Like activateScene, the reply is ignored and the given collection id is emitted on
        // success.
        return service.activateSceneCollection(sceneCollectionId)
                .map(apiResponse -> sceneCollectionId);
    }


    // --- Scene Members ---

    /**
     * Create a Single to get all scene members
     *
     * @return Single<List<SceneMember>>
     */
    public Single<List<SceneMember>> getAllSceneMembers(){

        // Unlike the shade and scene loaders, this picks the next id by lookup and merges replies
        // without duplicates, so replies in any order still converge. Example: ids [10,11,12] with
        // data [11] requests 10 first. A reply of member 10 with data [11,12] adds 10 and 12,
        // skips 11, and the loop stops at size 3.
        return Single.fromCallable(() -> {
            List<SceneMember> members;
            List<Integer> memberIds;

            SceneMember.GetSceneMembersResponse getSceneMembersResponse = service.getSceneMembers().blockingGet();
            memberIds = getSceneMembersResponse.getSceneMemberIds();
            members  = getSceneMembersResponse.getSceneMemberData();

            while(members.size() < memberIds.size()){
                Integer nextIdToLoad = getFirstIDNotLoaded(memberIds, members);
                SceneMember.GetSceneMemberResponse singleObj = service.getSceneMember(nextIdToLoad).blockingGet();
                // The reply's single member and its extra data are merged into members in place.
                // That growth is what ends the loop.
                addAllMissingResults(members, singleObj.getSceneMember(), singleObj.getSceneMemberData());
            }

            return members;
        })
                .doOnSuccess(members -> hdCache.cacheAllSceneMembers(members));
    }

    /**
     * Create a Single to get the scene members for the specified scene from the Hub.
     *
     * @return Single<List<SceneMember>>
     */
    public Single<List<SceneMember>> getSceneMembersForScene(int sceneId){

        // The first request is scoped to the scene, but each missing member is fetched by its own
        // id. The result goes to cachePartialSceneMembers rather than the whole-set
        // cacheAllSceneMembers.
        return Single.fromCallable(() -> {
            List<SceneMember> members;
            List<Integer> memberIds;

            SceneMember.GetSceneMembersResponse getSceneMembersResponse = service.getSceneMembersByScene(sceneId).blockingGet();
            memberIds = getSceneMembersResponse.getSceneMemberIds();
            members  = getSceneMembersResponse.getSceneMemberData();

            while(members.size() < memberIds.size()){
                Integer nextIdToLoad = getFirstIDNotLoaded(memberIds, members);
                SceneMember.GetSceneMemberResponse singleObj = service.getSceneMember(nextIdToLoad).blockingGet();
                addAllMissingResults(members, singleObj.getSceneMember(), singleObj.getSceneMemberData());
            }

            return members;
        })
                .doOnSuccess(members -> hdCache.cachePartialSceneMembers(members));
    }

    /**
     * Create a Single for refreshing a scene member on the Hub.
     *
     * @return Single<SceneMember>
     */
    public Single<SceneMember> refreshSceneMember(int sceneMemberId){
        // The boolean true is passed straight through with the member id. The member in the reply
        // replaces the cached one.
        return service.refreshSceneMember(sceneMemberId, true)
                .map(SceneMember.GetSceneMemberResponse::getSceneMember)
                .doOnSuccess(newSceneMember -> hdCache.cacheSceneMember(newSceneMember));
    }


    /**
     * Create a Single to add an existing Shade to an existing Scene as a SceneMember.
     *
     * @return Single<SceneMember>
     */
    public Single<SceneMember> createSceneMembership(SceneMember.NewSceneMember newSceneMember){
        // The NewSceneMember is wrapped in a post request. The created member is read from the
        // reply's public field and cached.
        SceneMember.PostSceneMemberRequest request = new SceneMember.PostSceneMemberRequest(newSceneMember);
        return service.createSceneMember(request)
                .map(postResponse -> postResponse.sceneMember)
                .doOnSuccess(newSceneMember1 -> hdCache.cacheSceneMember(newSceneMember1));
    }


    /**
     * Delete scene member.
     */
    public Completable deleteSceneShadeMembership(int sceneId, SceneMember sceneMember){
        // The hub delete is keyed by scene id and the member's shade id, while the cache removal
        // uses the member's own id. The SceneMember passed in must therefore carry both.
        return service.deleteSceneMemberForSceneAndShade(sceneId, sceneMember.getShadeId())
            .onErrorResumeNext(error -> {
                if (error instanceof ProtocolException) {
                    return Completable.complete();
                }

                return Completable.error(error);
            })
            .doOnComplete(() -> hdCache.deleteSceneMember(sceneMember.getId()));
    }


    /**
     * Delete scene member.
     */
    public Completable deleteSceneRepeaterMembership(int sceneId, SceneMember sceneMember){
        // Same as deleteSceneShadeMembership, but the hub delete uses the member's repeater id
        // instead of its shade id.
        return service.deleteSceneMemberForSceneAndRepeater(sceneId, sceneMember.getRepeaterId())
            .onErrorResumeNext(error -> {
                if (error instanceof ProtocolException) {
                    return Completable.complete();
                }

                return Completable.error(error);
            })
            .doOnComplete(() -> hdCache.deleteSceneMember(sceneMember.getId()));
    }



    // --- Scene Collection Members ---

    /**
     * Get a list containing all scene collection members.
     *
     * @return Single<List<SceneCollectionMember>>
     */
    public Single<List<SceneCollectionMember>> getAllSceneCollectionMembers(){

        // Lookup-based paging with duplicate-free merging, as in getAllSceneMembers. The full list
        // is cached in one call on success.
        return Single.fromCallable(() -> {
            List<SceneCollectionMember> sceneCollectionMembers;
            List<Integer> sceneCollectionMemberIds;

            SceneCollectionMember.GetSceneCollectionMembersResponse getSceneCollectionMembersResponse = service.getSceneCollectionMembers().blockingGet();
            sceneCollectionMemberIds = getSceneCollectionMembersResponse.getSceneCollectionMemberIds();
            sceneCollectionMembers = getSceneCollectionMembersResponse.getSceneCollectionMemberData();

            while(sceneCollectionMembers.size() < sceneCollectionMemberIds.size()){
                Integer nextIdToLoad = getFirstIDNotLoaded(sceneCollectionMemberIds, sceneCollectionMembers);
                SceneCollectionMember.GetSceneCollectionMemberResponse singleObjResponse = service.getSceneCollectionMember(nextIdToLoad).blockingGet();
                addAllMissingResults(sceneCollectionMembers, singleObjResponse.getSceneCollectionMember(), singleObjResponse.getSceneCollectionMemberData());
            }

            return sceneCollectionMembers;
        })
                .doOnSuccess(collectionMembers -> hdCache.cacheAllSceneCollectionMembers(collectionMembers));
    }


    /**
     * Get a list containing all members of the specified scene collection.
     *
     * @param sceneCollectionId
     * @return Single<List<SceneCollectionMember>>
     */
    public Single<List<SceneCollectionMember>> getSceneCollectionMembersForCollection(int sceneCollectionId){

        // The first request is scoped to one collection, and any missing members are fetched
        // individually by id.
        return Single.fromCallable(() -> {
            List<SceneCollectionMember> sceneCollectionMembers;
            List<Integer> sceneCollectionMemberIds;

            SceneCollectionMember.GetSceneCollectionMembersResponse getSceneCollectionMembersResponse = service.getSceneCollectionMembers(sceneCollectionId).blockingGet();
            sceneCollectionMemberIds = getSceneCollectionMembersResponse.getSceneCollectionMemberIds();
            sceneCollectionMembers = getSceneCollectionMembersResponse.getSceneCollectionMemberData();

            while(sceneCollectionMembers.size() < sceneCollectionMemberIds.size()){
                Integer nextIdToLoad = getFirstIDNotLoaded(sceneCollectionMemberIds, sceneCollectionMembers);
                SceneCollectionMember.GetSceneCollectionMemberResponse singleObjResponse = service.getSceneCollectionMember(nextIdToLoad).blockingGet();
                addAllMissingResults(sceneCollectionMembers, singleObjResponse.getSceneCollectionMember(), singleObjResponse.getSceneCollectionMemberData());
            }

            return sceneCollectionMembers;
        })
                .doOnSuccess(collectionMembers -> {
                    // Members are cached one at a time through cacheSceneCollectionMember rather
                    // than through a bulk call.
                    for(SceneCollectionMember member : collectionMembers){
                        hdCache.cacheSceneCollectionMember(member);
                    }
                });
    }


    /**
     * Add a scene to the specified scene collection as a SceneCollectionMember.
     *
     * @param sceneCollectionId
     * @param sceneId
     * @return Single<SceneCollectionMember>
     */
    public Single<SceneCollectionMember> createSceneCollectionMember(int sceneCollectionId, int sceneId){
        // Fields are assigned directly on the new-member object before it is wrapped in the post
        // request.
        SceneCollectionMember.NewSceneCollectionMember sceneCollectionMember = new SceneCollectionMember.NewSceneCollectionMember();
        sceneCollectionMember.sceneCollectionId = sceneCollectionId;
        sceneCollectionMember.sceneId = sceneId;

        SceneCollectionMember.PostSceneCollectionMemberRequest request = new SceneCollectionMember.PostSceneCollectionMemberRequest(sceneCollectionMember);

        return service.createSceneCollectionMember(request)
                .map(postResponse -> postResponse.sceneCollectionMember)
                .doOnSuccess(newSceneCollectionMember -> hdCache.cacheSceneCollectionMember(newSceneCollectionMember));
    }


    /**
     * Delete a SceneCollectionMember
     *
     * @param sceneCollectionId
     * @param sceneId
     * @return Completable
     */
    public Completable deleteSceneCollectionMember(int sceneCollectionId, int sceneId){
        // The hub delete and the cache removal are both keyed by the same collection and scene id
        // pair. A ProtocolException still counts as success.
        return service.deleteSceneCollectionMember(sceneCollectionId, sceneId)
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    }

                    return Completable.error(error);
                })
                .doOnComplete(() -> hdCache.deleteSceneCollectionMember(sceneCollectionId, sceneId));
    }

    // --- Scheduled Events  ---


    /**
     * Returns a list of ScheduledEvent objects.
     *
     * @return Single<List<ScheduledEvent>>
     */
    public Single<List<ScheduledEvent>> getAllScheduledEvents(){
        // Position-driven paging as in getAllShades: the id at index scheduledEvents.size() is
        // fetched next, so replies must follow id order.
        return Single.fromCallable(() -> {
            List<ScheduledEvent> scheduledEvents;
            List<Integer> scheduledEventIds;

            ScheduledEvent.GetScheduledEventsResponse getScheduledEventsResponse = service.getScheduledEvents().blockingGet();
            scheduledEventIds = getScheduledEventsResponse.getScheduledEventIds();
            scheduledEvents = getScheduledEventsResponse.getScheduledEventData();

            while(scheduledEvents.size() < scheduledEventIds.size()) {
                int nextId = scheduledEventIds.get(scheduledEvents.size());

                ScheduledEvent.GetScheduledEventResponse response = service.getScheduledEvent(nextId).blockingGet();

                scheduledEvents.add(response.getScheduledEvent());
                scheduledEvents.addAll(response.getScheduledEventData());
            }

            return scheduledEvents;
        })
                .doOnSuccess(events -> hdCache.cacheAllScheduledEvents(events));
    }


    /**
     * Create a new scheduled event on the Hub.
     *
     * @param scheduledEvent
     * @return Single<ScheduledEvent>
     */
    public Single<ScheduledEvent> createScheduledEvent(ScheduledEvent scheduledEvent){
        ScheduledEvent.ScheduledEventRequest request = new ScheduledEvent.ScheduledEventRequest();
        // The event is wrapped in a NullableScheduledEvent, and that wrapper, not the
        // ScheduledEvent itself, is what the request carries.
        request.setScheduledEvent(new ScheduledEvent.NullableScheduledEvent(scheduledEvent));

        return service.createScheduledEvent(request)
                .map(ScheduledEvent.ScheduledEventResponse::getScheduledEvent)
                .doOnSuccess(updatedEvent -> hdCache.cacheScheduledEvent(updatedEvent));
    }


    /**
     * Update an existing scheduled event on the Hub.
     *
     * @param scheduledEvent
     * @return Single<ScheduledEvent>
     */
    public Single<ScheduledEvent> updateScheduledEvent(ScheduledEvent scheduledEvent){
        ScheduledEvent.ScheduledEventRequest request = new ScheduledEvent.ScheduledEventRequest();
        request.setScheduledEvent(new ScheduledEvent.NullableScheduledEvent(scheduledEvent));

        // Same wrapping as createScheduledEvent, sent to the event's own id. The reply replaces
        // the cached event.
        return service.updateScheduledEvent(scheduledEvent.getId(), request)
                .map(ScheduledEvent.ScheduledEventResponse::getScheduledEvent)
                .doOnSuccess(updatedEvent -> hdCache.cacheScheduledEvent(updatedEvent));
    }


    /**
     * Delete scheduled event.
     *
     * @param id
     * @return Completable
     */
    public Completable deleteScheduledEvent(int id){
        // A ProtocolException is treated as a completed delete, and the cached event is then
        // removed.
        return service.deleteScheduledEvent(id)
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    }

                    return Completable.error(error);
                })
                .doOnComplete(() -> hdCache.deleteScheduledEvent(id));
    }



    // --- Scene Controllers ---


    /**
     * Returns a list of SceneControllers from the Hub.
     *
     * @return Single<List<SceneController>>
     */
    public Single<List<SceneController>> getAllSceneControllers(){
        // Lookup-based paging with duplicate-free merging, as in getAllSceneMembers, so
        // out-of-order replies still fill the list.
        return Single.fromCallable(() -> {
            List<SceneController> sceneControllers;
            List<Integer> sceneControllerIds;

            SceneController.GetSceneControllers getSceneControllers = service.getSceneControllers().blockingGet();
            sceneControllerIds = getSceneControllers.getSceneControllerIds();
            sceneControllers = getSceneControllers.getSceneControllerData();

            while(sceneControllers.size() < sceneControllerIds.size()){
                Integer nextIdToLoad = getFirstIDNotLoaded(sceneControllerIds, sceneControllers);

                SceneController.GetSceneController getSceneController = service.getSceneController(nextIdToLoad).blockingGet();

                addAllMissingResults(sceneControllers, getSceneController.getSceneController(), getSceneController.getSceneControllerData());
            }

            return sceneControllers;
        })
                .doOnSuccess(sceneControllers -> hdCache.cacheAllSceneControllers(sceneControllers));
    }


    /**
     * Update details about the specified scene controller.
     *
     * @param sceneController
     * @return Single<SceneController>
     */
    public Single<SceneController> updateSceneController(SceneController sceneController){
        SceneController.PutSceneController request = new SceneController.PutSceneController(sceneController);

        // The updated controller is read from the reply's public field and cached as a side
        // effect.
        return service.updateSceneController(sceneController.getId(), request)
                .map(updateResponse -> updateResponse.sceneController)
                .doOnSuccess(updatedSceneController -> hdCache.cacheSceneController(updatedSceneController));
    }


    /**
     * Delete scene controller.
     * @param id
     * @return Completable
     */
    public Completable deleteSceneController(int id){
        // As with the other deletes, a ProtocolException still removes the cached controller.
        return service.deleteSceneController(id)
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    }

                    return Completable.error(error);
                })
                .doOnComplete(() -> hdCache.deleteSceneController(id));
    }


    // --- Scene Controller Member ---


    /**
     * Returns a list of SceneControllerMembers from the Hub.
     *
     * @return Single<List<SceneControllerMember>>
     */
    public Single<List<SceneControllerMember>> getAllSceneControllerMembers(){
        return Single.fromCallable(() -> {
            List<SceneControllerMember> sceneControllerMembers;
            List<Integer> sceneControllerMemberIds;

            // The response's id list and data are read from public fields rather than getters. The
            // paging is otherwise the same lookup-and-merge loop.
            SceneControllerMember.GetSceneControllerMembers getSceneControllerMembers = service.getSceneControllerMembers().blockingGet();
            sceneControllerMemberIds = getSceneControllerMembers.sceneControllerMemberIds;
            sceneControllerMembers = getSceneControllerMembers.sceneControllerMemberData;

            while(sceneControllerMembers.size() < sceneControllerMemberIds.size()){
                Integer nextIdToLoad = getFirstIDNotLoaded(sceneControllerMemberIds, sceneControllerMembers);

                SceneControllerMember.GetSceneControllerMember getSceneControllerMember = service.getSceneControllerMember(nextIdToLoad).blockingGet();

                addAllMissingResults(sceneControllerMembers, getSceneControllerMember.sceneControllerMember, getSceneControllerMember.sceneControllerMemberData);
            }

            return sceneControllerMembers;
        })
                .doOnSuccess(sceneControllerMembers -> hdCache.cacheAllSceneControllerMembers(sceneControllerMembers));
    }

    /**
     * Returns a list of SceneControllerMembers for the specified SceneController
     *
     * @param sceneControllerId
     * @return Single<List<SceneControllerMember>>
     */
    public Single<List<SceneControllerMember>> getSceneControllerMembersForSceneController(int sceneControllerId){
        // Scoped to one controller. The result goes to cachePartialSceneControllerMembers rather
        // than the bulk cache call.
        return Single.fromCallable(() -> {
            List<SceneControllerMember> sceneControllerMembers;
            List<Integer> sceneControllerMemberIds;

            SceneControllerMember.GetSceneControllerMembers getSceneControllerMembers = service.getSceneControllerMembersForSceneController(sceneControllerId).blockingGet();
            sceneControllerMemberIds = getSceneControllerMembers.sceneControllerMemberIds;
            sceneControllerMembers = getSceneControllerMembers.sceneControllerMemberData;

            while(sceneControllerMembers.size() < sceneControllerMemberIds.size()){
                Integer nextIdToLoad = getFirstIDNotLoaded(sceneControllerMemberIds, sceneControllerMembers);

                SceneControllerMember.GetSceneControllerMember getSceneControllerMember = service.getSceneControllerMember(nextIdToLoad).blockingGet();

                addAllMissingResults(sceneControllerMembers, getSceneControllerMember.sceneControllerMember, getSceneControllerMember.sceneControllerMemberData);
            }

            return sceneControllerMembers;
        })
        .doOnSuccess(sceneControllerMembers -> hdCache.cachePartialSceneControllerMembers(sceneControllerMembers));
    }


    /**
     * Create a SceneControllerMember for the specified SceneController.
     *
     * @param sceneControllerMember
     * @return Single<SceneControllerMember>
     */
    public Single<SceneControllerMember> createSceneControllerMember(SceneControllerMember sceneControllerMember){
        SceneControllerMember.PostSceneControllerMember request = new SceneControllerMember.PostSceneControllerMember(sceneControllerMember);

        // The reply's public sceneControllerMember field supplies the created member, which is
        // cached.
        return service.createSceneControllerMember(request)
                .map(createResponse -> createResponse.sceneControllerMember)
                .doOnSuccess(createdSceneControllerMember -> hdCache.cacheSceneControllerMember(createdSceneControllerMember));
    }


    /**
     * Update the data for a specified SceneControllerMember.
     *
     * @param sceneControllerMember
     * @return Single<SceneControllerMember>
     */
    public Single<SceneControllerMember> updateSceneControllerMember(SceneControllerMember sceneControllerMember){
        SceneControllerMember.PutSceneControllerMember request = new SceneControllerMember.PutSceneControllerMember(sceneControllerMember);

        // Updates by the member's own id and caches the member from the reply.
        return service.updateSceneControllerMember(sceneControllerMember.getId(), request)
                .map(updateResponse -> updateResponse.sceneControllerMember)
                .doOnSuccess(updatedSceneControllerMember -> hdCache.cacheSceneControllerMember(updatedSceneControllerMember));
    }


    /**
     * Delete the specified SceneControllerMember.
     *
     * @param id
     * @return Completable
     */
    public Completable deleteSceneControllerMember(int id){
        // A ProtocolException counts as a completed delete, and the cached member is removed.
        return service.deleteSceneControllerMember(id)
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    }

                    return Completable.error(error);
                })
                .doOnComplete(() -> hdCache.deleteSceneControllerMember(id));
    }


    //--- Repeater -----------------------------------------------------


    /**
     * Returns a list of Repeaters from the Hub.
     *
     * @return Flowable<List<Repeater>>
     */
    public Flowable<List<Repeater>> getAllRepeaters(){
        // No paging here: each emission's repeater data list is taken as complete, and every
        // emission is named and cached.
        Flowable<List<Repeater>> repeaterFlowable = service.getRepeaters()
                .map(getRepeatersResponse -> getRepeatersResponse.repeaterData);

        return repeaterFlowable
                .map(repeaters -> {
                    // As in getAllShades, numbering starts at the count of already-named
                    // repeaters. With 4 repeaters of which 1 is named, the unnamed ones get 2, 3
                    // and 4.
                    int numUnnamed = 0;

                    //Find number of Repeaters already named
                    for(Repeater repeater : repeaters) {
                        String repeaterName = repeater.getName();
                        if(repeaterName != null) {
                            numUnnamed++;
                        }
                    }

                    //Create default names for every Repeater with a null name
                    for (Repeater repeater : repeaters) {
                        if (repeater.getName() == null) {
                            // The default name is a string resource with a format placeholder,
                            // filled with the next number as a string. It is stored through
                            // encodeNameAndSet rather than a plain setter.
                            String defaultName = PowerViewApplication.getAppContext().getString(R.string.repeater_number);
                            defaultName = String.format(defaultName, Integer.toString(++numUnnamed));
                            repeater.encodeNameAndSet(defaultName);
                        }
                    }

                    return repeaters;
                })
                .doOnNext(repeaters -> hdCache.cacheAllRepeaters(repeaters));
    }

    public Single<Repeater> getRepeater(int repeaterId) {
        // Emits whatever cacheRepeater returns for the fetched repeater.
        return service.getRepeater(repeaterId)
                .map(getResponse -> getResponse.repeater)
                .map(refreshedRepeater -> hdCache.cacheRepeater(refreshedRepeater));
    }

    public Single<Repeater> identifyRepeater(int repeaterId) {
        // The identify reply carries the repeater, which is cached and emitted like a fetch.
        return service.identifyRepeater(repeaterId)
                .map(putResponse -> putResponse.repeater)
                .map(refreshedRepeater -> hdCache.cacheRepeater(refreshedRepeater));
    }

    public Single<Repeater> getRepeaterFirmware(int repeaterId) {
        // Firmware information arrives inside the repeater record of the reply, which replaces the
        // cached repeater.
        return service.getRepeaterFirmware(repeaterId)
                .map(putResponse -> putResponse.repeater)
                .map(refreshedRepeater -> hdCache.cacheRepeater(refreshedRepeater));
    }

    public Single<Repeater> createRepeater(Repeater repeater) {
        Repeater.PostRepeaterRequest request = new Repeater.PostRepeaterRequest();
        request.repeater = repeater;

        // The created repeater from the reply, expected to carry its new id, is cached as a side
        // effect and emitted.
        return service.createRepeater(request)
                .map(postResponse -> postResponse.repeater)
                .doOnSuccess(repeaterWithId -> hdCache.cacheRepeater(repeaterWithId));
    }

    /**
     * Mutates the argument: its color is nulled before the request is built, so after the call the
     * caller's repeater no longer holds its color.
     */
    public Single<Repeater> updateRepeaterDetails(Repeater repeater) {
        //Clears the color object so that it only changes name
        repeater.setColor(null);

        Repeater.PutRepeaterRequest request = new Repeater.PutRepeaterRequest();
        request.repeater = repeater;

        return service.updateRepeater(repeater.getId(), request)
                .map(putResponse -> putResponse.repeater)
                .map(updatedRepeater -> hdCache.cacheRepeater(updatedRepeater));
    }

    /**
     * Sends the whole repeater, color included, through the same update endpoint that
     * updateRepeaterDetails uses.
     */
    public Single<Repeater> updateRepeaterColors(Repeater repeater) {
        Repeater.PutRepeaterRequest request = new Repeater.PutRepeaterRequest();
        request.repeater = repeater;

        return service.updateRepeater(repeater.getId(), request)
                .map(putResponse -> putResponse.repeater)
                .map(updatedRepeater -> hdCache.cacheRepeater(updatedRepeater));
    }

    public Completable deleteRepeater(int id){
        // There is no ProtocolException fallback here. Any error from the delete skips the cache
        // removal.
        return service.deleteRepeater(id)
                .doOnComplete(() -> hdCache.deleteRepeater(id));
    }


    //--- Secondary Hub -----------------------------------------------------

    /**
     * Get all secondary hubs.
     *
     * @return Flowable<List<SecondaryHub>>
     */
    public Flowable<List<SecondaryHub>> getAllSecondaryHubs() {
        // Each emission replaces the whole cached set of secondary hubs.
        Flowable<List<SecondaryHub>> flowable = service.getSecondaryHubs()
                .map(getResponse -> getResponse.secondaryHubData);

        return flowable
                .doOnNext(secondaryHubs -> hdCache.cacheAllSecondaryHubs(secondaryHubs));
    }

    /**
     * Start pairing new secondary hubs and return the secondary hubs reported by the Hub.
     *
     * @return Flowable<List<SecondaryHub>>
     */
    public Flowable<List<SecondaryHub>> pairNewSecondaryHubs() {
        // The pairing reply lists secondary hubs, and they are cached the same way as in
        // getAllSecondaryHubs.
        Flowable<List<SecondaryHub>> flowable = service.pairSecondaryHubs()
                .map(putResponse -> putResponse.secondaryHubData);

        return flowable
                .doOnNext(secondaryHubs -> hdCache.cacheAllSecondaryHubs(secondaryHubs));
    }

    /**
     * Refresh the secondary hubs.
     *
     * @return Completable
     */
    public Completable refreshSecondaryHubs() {
        return service.refreshSecondaryHubs();
    }

    /**
     * Get a single secondary hub.
     *
     * @return Single<SecondaryHub>
     */
    public Single<SecondaryHub> getSecondaryHub(int id) {
        // Emits the value cacheSecondaryHub returns for the fetched hub.
        return service.getSecondaryHub(id)
                .map(getResponse -> getResponse.secondaryHub)
                .map(hub -> hdCache.cacheSecondaryHub(hub));
    }

    /**
     * Identify a secondary hub.
     *
     * @return Single<SecondaryHub>
     */
    public Single<SecondaryHub> identifySecondaryHub(int id) {
        // The reply is held for 1000 ms before mapping and caching. In RxJava this delay moves the
        // rest of the chain to the computation scheduler.
        return service.identiftySecondaryHub(id)
                .delay(1000, TimeUnit.MILLISECONDS)
                .map(getResponse -> getResponse.secondaryHub)
                .map(hub -> hdCache.cacheSecondaryHub(hub));
    }


    /**
     * Update a previously discovered secondary hub.
     *
     * @return Single<SecondaryHub>
     */
    public Single<SecondaryHub> updateSecondaryHub(SecondaryHub secondaryHub) {
        SecondaryHub.PutSecondaryHubRequest request = new SecondaryHub.PutSecondaryHubRequest();
        request.secondaryHub = secondaryHub;

        // The path id comes from the secondary hub itself, and the hub's reply is what gets
        // cached.
        return service.updateSecondaryHub(secondaryHub.getId(),request)
                .map(response -> response.secondaryHub)
                .map(updatedSecondaryHub -> hdCache.cacheSecondaryHub(updatedSecondaryHub));
    }

    /**
     * Delete secondary hub.
     *
     * @return Completable
     */
    public Completable deleteSecondaryHub(int id) {
        // Like deleteRepeater, any error skips the cache removal, and there is no
        // ProtocolException fallback.
        return service.deleteSecondaryHub(id)
                .doOnComplete(() -> hdCache.deleteSecondaryHub(id));
    }

    //--- UserData (HUB SETTINGS) -----------------------------------------

    /**
     * Retrieve user data including hub name and brand
     */
    public Flowable<UserData> getUserData(){
        // Each emission replaces the UserData held by hubInfo. Errors are logged at debug level
        // and still reach the subscriber.
        return service.getUserData()
                .map(UserData.GetUserData::getUserData)
                .doOnError(error -> Timber.d("Failed to get user data\n%s", error.toString()))
                .doOnNext(userData-> hubInfo.setUserData(userData));
    }


    /**
     * Send a WAC reset request to the Hub.
     *
     * @return Completable
     */
    public Completable resetWac(){
        return service.resetWac();
    }


    /**
     * Enable or disable remote access on the hub by setting or clearing its PIN.
     *
     * @param enabled Flag to enable or disable remote connect access
     * @return Flowable<UserData>
     */
    public Flowable<UserData> updateRemoteConnectEnabled(boolean enabled) {
        // Both bodies are raw JSON strings that contain only the pin field. The disabled form
        // sends JSON null, and the enabled form sends a fixed literal PIN.
        MediaType JSON = MediaType.parse("application/json");
        String bodyString = "{ \"userData\" : { \"pin\" : null } }";
        RequestBody body = RequestBody.create(bodyString, JSON);

        if(enabled) {
            bodyString = "{ \"userData\" : { \"pin\" : \"1234\" } }";
            body = RequestBody.create(bodyString, JSON);
        }

        // On a ProtocolException the stream falls back to getUserData, which re-reads the hub's
        // user data and stores it on hubInfo. Other errors propagate.
        return service.updateUserDataWithRaw(body)
                .map(UserData.GetUserData::getUserData)
                .doOnNext(userData -> hubInfo.setUserData(userData))
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return getUserData();
                    }

                    return Flowable.error(error);
                });
    }


    //--- Smart Power Supply ----------------------------------------------------------

    /**
     * Retrieve list of SmartPowerSupplies
     */
    public Single<List<SmartPowerSupply>> getSmartPowerSupplies() {
        // Errors are logged before mapping. On success the whole list is cached and then emitted.
        return service.getSmartPowerSupplies()
                .doOnError(error -> Timber.e("Failed to get Smart Power Supplies, error %s", error.toString()))
                .map(SmartPowerSuppliesResponse::getSmartPowerSupplyData)
                .doOnSuccess(smartPowerSupplies -> {
                    hdCache.cacheAllSmartPowerSupplies(smartPowerSupplies);
                    Timber.d("Caching Smart Power Supplies");
                });
    }


    /**
     * Grab the Smart Power Supplies from the Hub and add default names to any that don't have a name.
     */
    public Single<List<SmartPowerSupply>> refreshSmartPowerSuppliesAndUpdateNames(){
        // This counter numbers the unnamed supplies. It is first set to the total count, then
        // lowered once per unnamed supply, leaving the number of named supplies. Naming then
        // continues from there.
        AtomicInteger counter = new AtomicInteger();


        // The final list holds only the supplies that were renamed, each as returned by
        // updateSmartPowerSupply. The updates run one after another, and the first failure fails
        // the whole Single. If every supply already has a name, no update is sent and the list is
        // empty.
        return service.getSmartPowerSupplies()
                .map(SmartPowerSuppliesResponse::getSmartPowerSupplyData)
                .map(smartPowerSupplies -> {
                    // The list fetched from the hub is cached before any renaming, so names are
                    // filled in only after the updates below succeed.
                    hdCache.cacheAllSmartPowerSupplies(smartPowerSupplies);

                    // Sets the counter to N, the total number of supplies in the reply.
                    counter.getAndAdd(smartPowerSupplies.size());
                    return smartPowerSupplies;
                })
                .toFlowable()
                .concatMapIterable(sps -> sps)
                .filter(sps -> sps.getName() == null || sps.getName().isEmpty())
                .map(sps -> {
                    // An empty name counts as missing, just like null. Each unnamed supply lowers
                    // the counter by one.
                    counter.decrementAndGet();
                    return sps;
                })
                .toList()
                .map(smartPowerSupplies -> {

                    // This runs after toList, so every decrement has already happened. With 5
                    // supplies of which 2 are named, the counter is 2 and the three unnamed
                    // supplies are named with 3, 4 and 5 in list order.
                    for(SmartPowerSupply mSps : smartPowerSupplies){
                        // The resource string is a format with one placeholder, which is filled
                        // with the number as a string.
                        String defaultName = PowerViewApplication.getAppContext().getString(R.string.smart_power_supply_auto_name);
                        defaultName = String.format(defaultName, Integer.toString(counter.incrementAndGet()));
                        mSps.encodeNameAndSet(defaultName);
                    }

                    return smartPowerSupplies;
                })
                .flattenAsFlowable(sps -> sps)
                .concatMapSingle(this::updateSmartPowerSupply)
                .toList()
                .doOnError(error -> Timber.e("Failed to get Smart Power Supplies, error %s", error.toString()));
    }


    /**
     * Retrieve list of SmartPowerSuppliesDevices associated with the given parentId
     */
    public Single<List<SmartPowerSupplyDevice>> getSmartPowerSupplyDeviceList(int parentId) {
        // When the parent reports no devices, its cached devices are deleted before the empty list
        // is passed to the cache. A non-empty list is only cached.
        return service.getSmartPowerSupplyDeviceList(parentId)
                .doOnError(error -> Timber.e("Failed to get SPS Devices, \nerror %s", error.toString()))
                .map(SmartPowerSupplyResponse::getDeviceTable)
                .doOnSuccess(devices -> {
                    if (devices.isEmpty()) {
                        hdCache.deleteSmartPowerSupplyDevices(parentId);
                    }
                    hdCache.cacheSmartPowerSupplyDevices(devices);
                    Timber.d("Caching SPS Devices");
                });
    }


    /**
     * Start device discovery on a Smart Power Supply, timing out after 5 seconds.
     *
     * @return Completable
     */
    public Completable startSmartPowerSupplyDeviceDiscovery(int spsId){
        // If the hub does not complete within 5000 ms, the Completable fails with a
        // TimeoutException. That error is logged like any other.
        return service.startSmartPowerSupplyDeviceDiscovery(spsId)
                .timeout(5000, TimeUnit.MILLISECONDS)
                .doOnError(error -> Timber.e("Failed to start SPS Device Discovery, \nerror %s", error.toString()))
                .doOnComplete(() -> Timber.d("Successfully started SPS Device Discovery"));
    }


    /**
     * Delete Smart Power Supply.
     */
    public Completable deleteSmartPowerSupply(int id){
        // A ProtocolException counts as success, so the cached supply is still removed.
        return service.deleteSmartPowerSupply(id)
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    }

                    return Completable.error(error);
                })
                .doOnComplete(() -> hdCache.deleteSmartPowerSupply(id));
    }


    /**
     * The request body is built from the whole SmartPowerSupply. The supply in the reply is cached
     * and emitted. refreshSmartPowerSuppliesAndUpdateNames sends each renamed supply through here.
     */
    public Single<SmartPowerSupply> updateSmartPowerSupply(SmartPowerSupply sps){
        return service.updateSmartPowerSupply(sps.getId(), new SmartPowerSupply.UpdateSmartPowerSupplyRequest(sps))
                .doOnError(error -> Timber.e("Failed to update SPS, \nerror %s",error.toString()))
                .flatMap(apiResponse -> Single.just(apiResponse.getSmartPowerSupply()))
                .doOnSuccess(updatedSPS -> hdCache.cacheSmartPowerSupply(updatedSPS));
    }


    /**
     * Refresh Smart Power Supply status.
     */
    public Completable refreshSmartPowerSupplyStatus() {
        // Only triggers the refresh and logs failure. Fresh status must be read afterwards with
        // getSmartPowerSupplies.
        return service.refreshSmartPowerSupplyStatus()
                .doOnError(error -> Timber.e("Failed to update SPS status, \nerror %s",error.toString()));
    }


    /**
     * Identify a Smart Power Supply.
     *
     * @return Completable
     */
    public Completable identifySmartPowerSupply(int spsId) {
        // The boolean true is passed through with the id. The Completable carries no data back.
        return service.identifySmartPowerSupply(spsId, true)
                .doOnError(error -> Timber.e("Failed to identify SPS, \nerror %s",error.toString()));
    }


    /**
     * Update Smart Power Supply with static IP information.
     *
     * @param sps the SPS to update
     * @return Single<SmartPowerSupply>
     */
    public Single<SmartPowerSupply> updateSmartPowerSupplyStaticIp(SmartPowerSupply sps) {
        // Uses the static-IP form of the same update request. The reply's supply replaces the
        // cached one.
        return service.updateSmartPowerSupplyStaticIp(sps.getId(), new SmartPowerSupply.UpdateSmartPowerSupplyRequest(sps).createStaticIpRequest())
                .doOnError(error -> Timber.e("Failed to update static IP on SPS, \nerror %s",error.toString()))
                .flatMap(apiResponse -> Single.just(apiResponse.getSmartPowerSupply()))
                .doOnSuccess(updatedSPS -> hdCache.cacheSmartPowerSupply(updatedSPS));
    }


    /**
     * Update the name of the hub.
     *
     * @param name The new name of the hub as an unencoded string.
     * @return Flowable<UserData>
     */
    public Flowable<UserData> updateHubName(String name){
        // Delegates with an empty brand string.
        return updateHubNameAndBrand(name, "");
    }


    /**
     * Update the name and brand of the hub.
     *
     * @param name The new name of the hub as an unencoded string
     * @param brand The new brand of the hub as a string
     * @return Flowable<UserData>
     */
    public Flowable<UserData> updateHubNameAndBrand(String name, String brand){
        // Only the name is Base64-encoded. The brand is sent as given.
        String b64EncodedName = Base64Util.encode(name);

        UserData.UserDataNameChangeRequest nameChangeRequest = new UserData.UserDataNameChangeRequest(b64EncodedName, brand);
        UserData.UserDataRequestWrapper wrapper = new UserData.UserDataRequestWrapper(nameChangeRequest);

        // The user data in the reply replaces hubInfo's copy.
        return service.updateUserData(wrapper)
                .map(UserData.GetUserData::getUserData)
                .doOnNext(userData -> hubInfo.setUserData(userData));
    }


    /**
     *
     * @param completed Set true when hub setup is completed
     * @return Flowable<UserData>
     */
    public Flowable<UserData> updateHubSetupCompleted(boolean completed){
        // The flag is wrapped as a user-data request, and the full user data in the reply is
        // stored on hubInfo.
        UserData.UserDataSetupCompletedRequest completedRequest = new UserData.UserDataSetupCompletedRequest(completed);
        UserData.UserDataRequestWrapper wrapper = new UserData.UserDataRequestWrapper(completedRequest);

        return service.updateUserData(wrapper)
                .map(UserData.GetUserData::getUserData)
                .doOnNext(userData -> hubInfo.setUserData(userData));
    }


    /**
     *
     * @param isEditingEnabled Set true to enable editing on the Hub
     * @return Flowable<UserData>
     */
    public Flowable<UserData> updateHubEditingEnabled(boolean isEditingEnabled){
        // The same user-data update path, carrying only the editing-enabled flag.
        UserData.UserDataEditingEnabled editingEnabled = new UserData.UserDataEditingEnabled(isEditingEnabled);
        UserData.UserDataRequestWrapper wrapper = new UserData.UserDataRequestWrapper(editingEnabled);

        return service.updateUserData(wrapper)
                .map(UserData.GetUserData::getUserData)
                .doOnNext(userData -> hubInfo.setUserData(userData));
    }


    /**
     * Returns the raw response body and leaves hubInfo untouched, unlike the other user-data
     * updates.
     */
    public Single<ResponseBody> updateUserDataBuffers(UserData.UserDataSaveBuffersRequest request) {
        Timber.d("updateUserDataBuffers()......." );
        UserData.UserDataSaveBuffersRequest.ApiUserDataSaveBuffersRequestWrapper apiRequest = new UserData.UserDataSaveBuffersRequest.ApiUserDataSaveBuffersRequestWrapper();
        apiRequest.setUserData(request);

        return service.updateUserDataBuffers(apiRequest);
    }


    /**
     *
     * @param staticIp Set true to enable static IP addressing
     * @param ip IP address in String format
     * @param netmask Netmask in String format
     * @param gateway Gateway IP in String format
     * @param dns DNS IP in String format
     * @return Flowable<UserData>
     */
    public Flowable<UserData> updateStaticIP(boolean staticIp, String ip, String netmask, String gateway, String dns){
        UserData.UserDataNetworkValues userDataNetworkValues = new UserData.UserDataNetworkValues();
        userDataNetworkValues.setStaticIp(staticIp);

        // With static IP on, the four given strings are sent unchecked.
        if(staticIp) {
            userDataNetworkValues.setIp(ip);
            userDataNetworkValues.setMask(netmask);
            userDataNetworkValues.setGateway(gateway);
            userDataNetworkValues.setDns(dns);
        }
        else{
            // With static IP off, the address arguments are ignored and every field is sent as
            // 0.0.0.0.
            userDataNetworkValues.setIp("0.0.0.0");
            userDataNetworkValues.setMask("0.0.0.0");
            userDataNetworkValues.setGateway("0.0.0.0");
            userDataNetworkValues.setDns("0.0.0.0");
        }

        UserData.UserDataRequestWrapper wrapper = new UserData.UserDataRequestWrapper();
        wrapper.setUserData(userDataNetworkValues);
        return service.updateUserData(wrapper)
                .map(UserData.GetUserData::getUserData)
                .doOnNext(userData -> hubInfo.setUserData(userData));
    }


    /**
     * This call will allow the user to enable or disable scheduled events on the Hub
     *
     * @param enable Enable/Disable all Scheduled Events
     * @return Flowable<UserData>
     */
    public Flowable<UserData> enableDisableAllScheduledEvents(boolean enable){
        UserData.UserDataEnableScheduledEventsRequest localRequest = new UserData.UserDataEnableScheduledEventsRequest(enable);
        UserData.UserDataRequestWrapper wrapper = new UserData.UserDataRequestWrapper(localRequest);

        // On a ProtocolException the stream falls back to a fresh getUserData read, as
        // updateRemoteConnectEnabled does. Other errors propagate.
        return service.updateUserData(wrapper)
                .map(UserData.GetUserData::getUserData)
                .doOnNext(userData -> hubInfo.setUserData(userData))
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return getUserData();
                    }

                    return Flowable.error(error);
                });

    }


    /**
     *
     * @param mColor HDColor instance for the Hub
     * @return Flowable<UserData>
     */
    public Flowable<UserData> updateHubColor(HDColor mColor){
        UserData.UserDataRequestWrapper wrapper = new UserData.UserDataRequestWrapper();
        // The HDColor is wrapped in a color-only user-data value, so only color fields go out in
        // this update.
        UserData.UserDataColorValues userDataColorValues = new UserData.UserDataColorValues(mColor);
        wrapper.setUserData(userDataColorValues);

        return service.updateUserData(wrapper)
                .map(UserData.GetUserData::getUserData)
                .doOnNext(userData -> hubInfo.setUserData(userData));
    }


    /**
     *
     * @param autoBackup Flag to enable or disable auto-backup
     * @return Flowable<UserData>
     */
    public Flowable<UserData> updateAutoBackup(boolean autoBackup){
        UserData.UserDataRequestWrapper wrapper = new UserData.UserDataRequestWrapper();
        UserData.UserDataAutoBackupValues userDataAutoBackupValues = new UserData.UserDataAutoBackupValues(autoBackup);
        wrapper.setUserData(userDataAutoBackupValues);

        // The reply's user data is stored on hubInfo once the auto-backup flag is sent.
        return service.updateUserData(wrapper)
                .map(UserData.GetUserData::getUserData)
                .doOnNext(userData -> hubInfo.setUserData(userData));
    }

    ///DISCOVERIES

    /**
     * Start a shade discovery.
     */
    public Completable startShadeDiscovery(){
        // The service Completable is returned unchanged. Nothing is cached here.
        return service.startShadeDiscovery();
    }

    /**
     * Start a repeater discovery.
     */
    public Completable startRepeaterDiscovery() {
        // Pass-through like startShadeDiscovery, with no caching.
        return service.startRepeaterDiscovery();
    }


    /**
     * Stop discovery.
     */
    public Completable stopShadeDiscovery(){
        // Pass-through to the service's stop request.
        return service.stopShadeDiscovery();
    }

    /**
     * Start a scene controller discovery.
     */
    public Completable startSceneControllerDiscovery(){
        // Pass-through. Discovered controllers are not cached by this call.
        return service.startSceneControllerDiscovery();
    }


    //--- RF NETWORK --------------------------------------------

    public Flowable<RfNetwork> getRfNetwork(){
        // Unwraps the network object from each emission. Neither the cache nor hubInfo is updated.
        return service.getRfNetwork()
                .map(RfNetwork.RfNetworkWrapper::getRfNetwork);
    }

    public Flowable<Response> createPowerViewNetwork() {
        // The raw cast lets the service's return value be used as a Flowable of retrofit Response.
        // The generic type is unchecked.
        final Flowable<Response> flowable = (Flowable) service.createPowerViewNetwork();

        return flowable
                .lift(new RxUtil.OnNextOperatorFlowable<Response>() {
                    @Override
                    public void onNext(Subscriber<? super Response> downstream, Response response) {
                        // Integer division groups status codes by class. For example, 201 becomes
                        // 2 and is passed on, 503 becomes 5 and is reported as a hub error, and
                        // 404 becomes 4 and falls to the generic error.
                        switch(response.code()/100) {
                            case 2:
                                downstream.onNext(response);
                                // A 2xx reply is emitted and the stream completes immediately.
                                downstream.onComplete();
                                break;
                            case 5:
                                // Errors are plain Throwables carrying only a message, so
                                // subscribers can tell a hub-internal failure from others only by
                                // the text.
                                downstream.onError(new Throwable("Failed to create PowerView network, internal hub error."));
                                break;
                            default:
                                downstream.onError(new Throwable("Failed to create PowerView network."));
                                break;
                        }
                    }
                });
    }

    public Flowable<Response> joinPowerViewNetwork() {
        // Same status-class handling as createPowerViewNetwork, with join-specific error messages.
        final Flowable<Response> flowable = (Flowable) service.joinPowerViewNetwork();

        return flowable
                .lift(new RxUtil.OnNextOperatorFlowable<Response>() {
                    @Override
                    public void onNext(Subscriber<? super Response> downstream, Response response) {
                        switch(response.code()/100) {
                            case 2:
                                downstream.onNext(response);
                                downstream.onComplete();
                                break;
                            case 5:
                                downstream.onError(new Throwable("Failed to clone PowerView network, internal hub error."));
                                break;
                            default:
                                downstream.onError(new Throwable("Failed to clone PowerView network."));
                                break;
                        }
                    }
                });
    }


    //--- HUB FIRMWARE --------------------------------------------

    public Single<HubFirmware> getFirmware(){
        // The firmware is stored on the UserData currently returned by hubInfo, not in a separate
        // hubInfo field.
        return service.getFirmware()
                .map(getFirmwareResponse -> getFirmwareResponse.firmware)
                .doOnSuccess(firmware -> hubInfo.getUserData().setFirmware(firmware));
    }


    //--- TIME --------------------------------------------

    private Times getCurrentTimesObject(){
        // Builds the time payload from the device's default time zone at the moment of the call.
        TimeZone tz = TimeZone.getDefault();

        //timezone
        Times times = new Times();
        times.setTimezone(tz.getID());

        //UTC
        SimpleDateFormat func = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // The UTC string uses a literal Z suffix and Locale.US, so the digits and separators do
        // not depend on the device locale.
        final TimeZone utc = TimeZone.getTimeZone("UTC");
        func.setTimeZone(utc);
        final Date date = new Date();
        final String currentUTC = func.format(date);
        times.setCurrentUTC(currentUTC);

        //offset
        SimpleDateFormat format = new SimpleDateFormat("ZZZZZ", Locale.US);
        format.setTimeZone(tz);
        // The offset is computed for the current instant, so daylight saving is included.
        String result = format.format(new Date());
        // Normalizes the offset to sign, hours, minutes and seconds. A bare Z becomes +00:00 and
        // then +00:00:00, and a colon form such as -08:00 becomes -08:00:00.
        result = result.equals("Z") ? "+00:00" : result;
        if (result.contains(":")) {
            result = result + ":00";
        }
        else {
            // Handles the colon-less form. For example, -0500 is split after three characters into
            // -05 and 00, giving -05:00 and then -05:00:00.
            result = result.substring(0, 3) + ":" + result.substring(3);
            result = result + ":00";
        }
        times.setOffset(result);

        return times;
    }

    public Single<Times> updateHubTime(){
        // The time snapshot is taken when the method is called, not when the Single is subscribed.
        // A late subscription therefore sends an older time.
        Times times = getCurrentTimesObject();

        Times.ApiTimesWrapper wrapper = new Times.ApiTimesWrapper(times);

        // The times the hub returns replace hubInfo.times.
        return service.updateTimes(wrapper)
                .map(Times.ApiGetTimesWrapper::getTimes)
                .doOnSuccess(updatedTimes -> hubInfo.times = updatedTimes);
    }

    /**
     *
     * @param latitude
     * @param longitude
     * @return Single<Times>
     */
    public Single<Times> updateHubTime(float latitude, float longitude){
        // Same snapshot as updateHubTime(), with latitude and longitude added before wrapping.
        Times times = getCurrentTimesObject();

        times.setLat(latitude);
        times.setLon(longitude);

        Times.ApiTimesWrapper wrapper = new Times.ApiTimesWrapper(times);

        return service.updateTimes(wrapper)
                .map(Times.ApiGetTimesWrapper::getTimes)
                .doOnSuccess(updatedTimes -> hubInfo.times = updatedTimes);
    }

    //--- REGISTRATION -------------------------------------------------------------------------------

    /**
     * Request HUB Registration information from the Hub.
     *
     * @return Single<HubAccount>
     */
    public Single<HubAccount> getHubAccountRegistration(){
        // One HubAccount is created per method call. It is filled and stored on hubInfo for each
        // subscription of the returned Single.
        final HubAccount account = new HubAccount();
        return service.getRegistration()
                .map(registrationResponse -> {
                    if(registrationResponse != null) {
                        // The emailAddress field is preferred, and emailaddress is used only when
                        // it is null. If neither is set, or the reply is null, an account without
                        // an email is still emitted and stored.
                        if(registrationResponse.emailAddress != null) {
                            account.setHubRegistrationEmail(registrationResponse.emailAddress);
                        }
                        else if(registrationResponse.emailaddress != null) {
                            account.setHubRegistrationEmail(registrationResponse.emailaddress);
                        }
                    }

                    return account;
                })
                .doOnSuccess(cachedAccount -> hubInfo.account = cachedAccount);
    }

    /**
     * Register hub with a powerview key
     *
     * @return Single<HubAccount>
     */
    public Single<HubAccount> registerHub(String pvKey) {
        // The request carries only the pv key.
        HubAccount.PostRegisterRequest request = new HubAccount.PostRegisterRequest();
        request.setPvKey(pvKey);

        final HubAccount account = new HubAccount();

        return service.createRegistration(request)
                .map(registrationResponse -> {
                    if(registrationResponse != null) {
                        // The reply's email is copied into the account emitted and stored on
                        // hubInfo. A null reply leaves the account empty.
                        account.setHubRegistrationEmail(registrationResponse.getEmailAddress());
                    }

                    return account;
                })
                .doOnSuccess(cachedAccount -> hubInfo.account = cachedAccount);
    }


    /**
     * Delete previously Registered hub
     *
     * @return Completable
     */
    public Completable deleteHubRegistration() {
        // A ProtocolException counts as success. On completion hubInfo.account is cleared, while
        // any other error leaves it set.
        return service.deleteRegistration()
                .onErrorResumeNext(error -> {
                    if (error instanceof ProtocolException) {
                        return Completable.complete();
                    } else {
                        return Completable.error(error);
                    }
                })
                .doOnComplete(() -> hubInfo.account = null);
    }


    //--- INTEGRATION ---------------------------------------------------------

    /**
     * Get Hub's integration list
     *
     * @return Single<Integrations>
     */
    public Single<Integrations> getIntegrations(){
        // The integrations object replaces hubInfo.integrations on success.
        return service.getIntegrations()
                .map(Integrations.GetIntegrationsResponse::getIntegrations)
                .doOnSuccess(integrations -> hubInfo.integrations = integrations);
    }


    /**
     * Update the Hub's integrations.
     *
     * @return Single<Integrations>
     */
    public Single<Integrations> putIntegrations(Integrations integrations) {
        Integrations.PutIntegrationsRequest request = new Integrations.PutIntegrationsRequest();
        request.setIntegrations(integrations);

        // The reply is read with the same response type as getIntegrations, and its integrations
        // replace hubInfo's copy.
        return service.putIntegrations(request)
                .map(Integrations.GetIntegrationsResponse::getIntegrations)
                .doOnSuccess(cachedIntegrations -> hubInfo.integrations = cachedIntegrations);
    }

    public Single<ResponseBody> migrateModule(String migrationUrl, String version) {
        // Pass-through: both strings go to the service unchanged, and the raw body comes back.
        return service.migrateModule(migrationUrl, version);
    }

    public Single<ResponseBody> sanitizeData() {
        // Pass-through with no local state change.
        return service.sanitizeData();
    }


    //--- Latest Online Firmware --------------------------------

    public Single<HubFirmware> getLatestOnlineFirmware(){
        // The URL is the cloudUrl result with a fixed release-file path appended. The firmware
        // read from it is stored on hubInfo.latestOnlineFirmware.
        return service.getLatestOnlineFirmware(HDAccountManager.cloudUrl("http://firmware.vendor.example/") + "repo/hub/v2/current_release.txt")
                .map(getFirmwareResponse -> getFirmwareResponse.firmware)
                .doOnSuccess(newestFirmware -> hubInfo.latestOnlineFirmware = newestFirmware);
    }

    public Flowable<UserData> refreshHubInternetStatus() {
        // andThen fetches user data only after the refresh completes. If the refresh fails,
        // getUserData never runs and the error propagates.
        return service.refreshHubInternetStatus().andThen(getUserData());
    }


    //--- HomeKit ------------------------------------------------

    public Single<HomeKit> getHomeKit(){
        // The HomeKit state from the reply replaces hubInfo.homeKit.
        return service.getHomeKitIsPaired()
                .map(HomeKit.GetHomeKitResponse::getHomeKit)
                .doOnSuccess(homeKit -> hubInfo.homeKit = homeKit);
    }
}
