/*
 * Declares the Retrofit endpoints for the hub's local /api paths, each returning an RxJava 1
 * Observable that sends its request when subscribed and emits the result or an error. Typed
 * wrapper models are turned into and out of bodies by the converter set on the Retrofit instance.
 * ResponseBody results hand back the unparsed body, Response-wrapped results expose status and
 * headers, and RequestBody parameters are sent as the caller built them. Many calls share a method
 * and path and differ only in query parameters or body type, such as the PUTs to /api/shades/{id}
 * and /api/userdata/, and the interface holds no state.
 */
package com.rendalio.powerview.data.api;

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
import com.rendalio.powerview.data.api.models.Times;
import com.rendalio.powerview.data.api.models.UserData;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface RendaLioService {

  // /api/*
  // *******
  @GET("/api/scenes")
  Observable<Scene.SceneShadeIdWrapper> activateScene(@Query("sceneId") int sceneId);

  /**
   * Activation is a GET with the id as a query parameter; for example id 7 gives
   * /api/scenecollections?sceneCollectionId=7, and the reply is parsed as ActivatedSceneIds.
   */
  @GET("/api/scenecollections")
  Observable<SceneCollection.ActivatedSceneIds> activateSceneCollection(@Query("sceneCollectionId") int sceneCollectionId);

  /**
   * Calibrating, jogging, moving and updating a shade all PUT to /api/shades/{id}, and the
   * requests differ only in their body type.
   */
  @PUT("/api/shades/{shadeId}")
  Observable<ResponseBody> calibrateShade(@Path("shadeId") int shadeId, @Body Shade.ApiCalibrateShadeWrapper calibrateShadeRequest);

  @PUT("/api/shades/clearid={shadeId}")
  Observable<ResponseBody> clearShade(@Path("shadeId") int shadeId);

  /**
   * Wrapped in Response so the caller can read the HTTP status and headers; with the RxJava
   * adapter a non-2xx status is then emitted as a value instead of as an error.
   */
  @GET("/api/rfnetwork/commission/")
  Observable<Response<ResponseBody>> createPowerViewNetwork();

  @POST("/api/register")
  Observable<HubAccount.PostRegisterResponse> createRegistration(@Body HubAccount.PostRegisterRequest request);

  @POST("/api/repeaters/")
  Observable<Repeater.GetRepeaterResponse> createRepeater(@Body Repeater.PostRepeaterRequest request);

  @POST("/api/rooms/")
  Observable<Room.RoomApiWrapper> createRoom(@Body Room.RoomApiWrapper roomApiWrapper);

  @POST("/api/scenes/")
  Observable<Scene.SceneApiWrapper> createScene(@Body Scene.SceneApiWrapper sceneApiWrapper);

  @POST("/api/scenecollections/")
  Observable<SceneCollection.SceneCollectionApiWrapper> createSceneCollection(@Body SceneCollection.SceneCollectionApiWrapper sceneCollectionApiWrapper);

  @POST("/api/scenecollectionmembers/")
  Observable<SceneCollectionMember.SceneCollectionMemberApiWrapper> createSceneCollectionMember(@Body SceneCollectionMember.SceneCollectionMemberApiWrapper
      sceneCollectionMemberApiWrapper);

  @POST("/api/scenecontrollermembers/")
  Observable<SceneControllerMember.GetSceneControllerMember> createSceneControllerMember(@Body SceneControllerMember.PostSceneControllerMember request);

  @POST("/api/scenemembers/")
  Observable<SceneMember.PostSceneMemberResponse> createSceneMember(@Body SceneMember.PostSceneMemberRequest request);

  /**
   * Same path as createSceneMember, without the trailing slash and with a groupId query added, and
   * the reply is parsed into a group-specific response type.
   */
  @POST("/api/scenemembers")
  Observable<SceneMember.PostSceneMemberGroupResponse> createSceneMembersByGroup(@Body SceneMember.PostSceneMemberRequest request, @Query("groupId") int groupId);

  @POST("/api/scheduledevents/")
  Observable<ScheduledEvent.ApiScheduledEventReturnWrapper> createScheduledEvent(@Body ScheduledEvent.ScheduledEventApiWrapper scheduledEvent);

  /**
   * Takes a prebuilt RequestBody, so the body bypasses the converter and keeps whatever content
   * type the caller gave it.
   */
  @POST("/api/shades/")
  Observable<ResponseBody> createShade(@Body RequestBody shade);

  /**
   * Uses the same /api/register path that createRegistration posts to and getRegistration reads.
   */
  @DELETE("/api/register")
  Observable<ResponseBody> deleteRegistration();

  @DELETE("/api/repeaters/{repeaterId}")
  Observable<ResponseBody> deleteRepeater(@Path("repeaterId") int repeaterId);

  @DELETE("/api/rooms/{id}")
  Observable<ResponseBody> deleteRoom(@Path("id") int id);

  @DELETE("/api/scenes/{id}")
  Observable<ResponseBody> deleteScene(@Path("id") int id);

  @DELETE("/api/scenecollections/{id}")
  Observable<ResponseBody> deleteSceneCollection(@Path("id") int id);

  /**
   * Identifies the member by its collection and scene instead of its own id; collection 3 and
   * scene 9 give DELETE /api/scenecollectionmembers?sceneCollectionId=3&sceneId=9.
   */
  @DELETE("/api/scenecollectionmembers")
  Observable<ResponseBody> deleteSceneCollectionMember(@Query("sceneCollectionId") int sceneCollectionId, @Query("sceneId") int sceneId);

  @DELETE("/api/scenecontrollers/{sceneControllerId}/")
  Observable<ResponseBody> deleteSceneController(@Path("sceneControllerId") int sceneControllerId);

  @DELETE("/api/scenecontrollermembers/{sceneControllerMemberId}")
  Observable<ResponseBody> deleteSceneControllerMember(@Path("sceneControllerMemberId") int sceneControllerMemberId);

  /**
   * Three DELETEs share /api/scenemembers and are told apart only by the query pair they send;
   * query parameters follow parameter order, so deleteSceneMembersByGroup sends groupId before
   * sceneId.
   */
  @DELETE("/api/scenemembers")
  Observable<ResponseBody> deleteSceneMemberForSceneAndShade(@Query("sceneId") int sceneId, @Query("shadeId") int shadeId);

  @DELETE("/api/scenemembers")
  Observable<ResponseBody> deleteSceneMemberForSceneAndRepeater(@Query("sceneId") int sceneId, @Query("repeaterId") int repeaterId);

  @DELETE("/api/scenemembers")
  Observable<ResponseBody> deleteSceneMembersByGroup(@Query("groupId") int groupId, @Query("sceneId") int sceneId);

  @DELETE("/api/scheduledevents/{scheduledEventId}")
  Observable<ResponseBody> deleteScheduledEvent(@Path("scheduledEventId") int scheduledEventId);

  @DELETE("/api/sec_hubs/{secondaryHubId}")
  Observable<ResponseBody> deleteSecondaryHub(@Path("secondaryHubId") int id);

  @DELETE("/api/shades/{id}")
  Observable<ResponseBody> deleteShade(@Path("id") int id);

  /**
   * Enabling or disabling every scheduled event goes through the user data endpoint, not
   * /api/scheduledevents, and the reply is parsed as user data.
   */
  @PUT("/api/userdata/")
  Observable<UserData.GetUserData> enableDisableAllScheduledEvents(@Body ScheduledEvent.EnableDisableAllScheduledEventsWrapper enableDisableAllScheduledEvents);

  @GET("/api/fwversion/")
  Observable<HubFirmware.GetHubFirmwareResponse> getFirmware();

  @GET("/api/integrations")
  Observable<Integrations.GetIntegrationsResponse> getIntegrations();

  @GET
  Observable<HubFirmware.GetHubFirmwareResponse> getLatestOnlineFirmware(@Url String firmwareUrl);

  /**
   * Same path as getUserData, but the Response wrapper keeps the status and headers available and
   * does not turn a non-2xx status into an error.
   */
  @GET("/api/userdata/")
  Observable<Response<UserData.GetUserData>> getRawUserData();

  @GET("/api/register")
  Observable<HubAccount.GetRegisterResponse> getRegistration();

  @GET("/api/repeaters/{repeaterId}")
  Observable<Repeater.GetRepeaterResponse> getRepeater(@Path("repeaterId") int repeaterId);

  /**
   * The fixed query is part of the relative URL, so this call asks for the firmware revision every
   * time, while getRepeater requests the same path without it.
   */
  @GET("/api/repeaters/{repeaterId}?requestFirmwareRev=true")
  Observable<Repeater.GetRepeaterResponse> getRepeaterFirmware(@Path("repeaterId") int repeaterId);

  @GET("/api/repeaters/")
  Observable<Repeater.GetRepeatersResponse> getRepeaters();

  @GET("/api/rfnetwork/")
  Observable<RfNetwork.RfNetworkWrapper> getRfNetwork();

  @GET("/api/rooms/{id}")
  Observable<Room.GetRoom> getRoom(@Path("id") int id);

  @GET("/api/rooms/")
  Observable<Room.GetRooms> getRooms();

  @GET("/api/scenes/{id}")
  Observable<Scene.GetScene> getScene(@Path("id") int id);

  @GET("/api/scenecollections/{id}")
  Observable<SceneCollection.GetSceneCollection> getSceneCollection(@Path("id") int id);

  @GET("/api/scenecollectionmembers/{sceneCollectionMemberId}")
  Observable<SceneCollectionMember.GetSceneCollectionMember> getSceneCollectionMember(@Path("sceneCollectionMemberId") int sceneCollectionMemberId);

  /**
   * Without an argument, every member is fetched from the trailing-slash path; the overload below
   * filters by sceneCollectionId.
   */
  @GET("/api/scenecollectionmembers/")
  Observable<SceneCollectionMember.GetSceneCollectionMembers> getSceneCollectionMembers();

  @GET("/api/scenecollectionmembers")
  Observable<SceneCollectionMember.GetSceneCollectionMembers> getSceneCollectionMembers(@Query("sceneCollectionId") int sceneCollectionId);

  /**
   * Reuses the /api/scenes path that activateScene calls, but with a sceneCollectionId query, and
   * it expects a bare list of integers instead of a wrapper object.
   */
  @GET("/api/scenes")
  Observable<List<Integer>> getSceneCollectionSceneIds(@Query("sceneCollectionId") int sceneCollectionId);

  @GET("/api/scenecollections/")
  Observable<SceneCollection.GetSceneCollections> getSceneCollections();

  @GET("/api/scenecontrollers/{sceneControllerId}/")
  Observable<SceneController.GetSceneController> getSceneController(@Path("sceneControllerId") int sceneControllerId);

  @GET("/api/scenecontrollermembers/{sceneControllerMemberId}/")
  Observable<SceneControllerMember.GetSceneControllerMember> getSceneControllerMember(@Path("sceneControllerMemberId") int sceneControllerMemberId);

  @GET("/api/scenecontrollermembers/")
  Observable<SceneControllerMember.GetSceneControllerMembers> getSceneControllerMembers();

  /**
   * Filters by the controller id, sent under the all-lowercase query name scenecontrollerid
   * exactly as written.
   */
  @GET("/api/scenecontrollermembers")
  Observable<SceneControllerMember.GetSceneControllerMembers> getSceneControllerMembersForSceneController(@Query("scenecontrollerid") int sceneControllerId);

  @GET("/api/scenecontrollers/")
  Observable<SceneController.GetSceneControllers> getSceneControllers();

  @GET("/api/scenemembers/{sceneMemberId}")
  Observable<SceneMember.GetSceneMember> getSceneMember(@Path("sceneMemberId") int sceneMemberId);

  @GET("/api/scenemembers/")
  Observable<SceneMember.GetSceneMembers> getSceneMembers();

  /**
   * Same path as getSceneMembers, narrowed by a sceneId query parameter.
   */
  @GET("/api/scenemembers/")
  Observable<SceneMember.GetSceneMembers> getSceneMembersByScene(@Query("sceneId") int sceneId);

  @GET("/api/scenes/")
  Observable<Scene.GetScenes> getScenes();

  @GET("/api/scheduledevents/{scheduledEventId}")
  Observable<ScheduledEvent.GetEvent> getScheduledEvent(@Path("scheduledEventId") int scheduledEventId);

  @GET("/api/scheduledevents/")
  Observable<ScheduledEvent.GetEvents> getScheduledEvents();

  @GET("/api/sec_hubs/{secondaryHubId}")
  Observable<SecondaryHub.GetSecondaryHubResponse> getSecondaryHub(@Path("secondaryHubId") int id);

  @GET("/api/sec_hubs")
  Observable<SecondaryHub.GetSecondaryHubsResponse> getSecondaryHubs();

  @GET("/api/shades/{id}")
  Observable<Shade.GetShade> getShade(@Path("id") int id);

  /**
   * Adds updateBatteryLevel to the plain getShade, so getShade(5, true) requests
   * /api/shades/5?updateBatteryLevel=true; getShadeFirmware and refreshShadeBattery use the same
   * path with a different query name or return type.
   */
  @GET("/api/shades/{id}")
  Observable<Shade.GetShade> getShade(@Path("id") int id, @Query("updateBatteryLevel") boolean updateBatteryLevel);

  @GET("/api/shadedynamics/{id}")
  Observable<ResponseBody> getShadeDynamicData(@Path("id") int id);

  @GET("/api/shades/{id}")
  Observable<Shade.GetShade> getShadeFirmware(@Path("id") int id, @Query("requestFirmwareRev") boolean checkFirmware);

  @GET("/api/shades/")
  Observable<Shade.GetShades> getShades();

  /**
   * The boxed Integer lets a caller pass null, and Retrofit leaves out a null query parameter, so
   * getShadesForRoom(null) requests plain /api/shades.
   */
  @GET("/api/shades")
  Observable<Shade.GetShades> getShadesForRoom(@Query("roomId") Integer roomId);

  @GET("/api/shades")
  Observable<Shade.GetShades> getShadesForScene(@Query("sceneId") Integer sceneId);

  @GET("/api/times/")
  Observable<Times.ApiGetTimesWrapper> getTimes();

  @GET("/api/userdata/")
  Observable<UserData.GetUserData> getUserData();

  @GET("/api/sec_hubs/{secondaryHubId}?identify=true")
  Observable<SecondaryHub.GetSecondaryHubResponse> identiftySecondaryHub(@Path("secondaryHubId") int id);

  @GET("/api/repeaters/{repeaterId}?identify=true")
  Observable<Repeater.GetRepeaterResponse> identifyRepeater(@Path("repeaterId") int repeaterId);

  @GET("/api/rfnetwork/conddiscover/")
  Observable<ResponseBody> initiateShadeDiscovery();

  /**
   * The only shade call taking a String id; Retrofit URL-encodes that value into the path segment.
   */
  @PUT("/api/shades/{id}")
  Observable<ResponseBody> jogShade(@Path("id") String shadeId, @Body ShadeJog.ShadeJogRequest request);

  @GET("/api/rfnetwork/clone/")
  Observable<Response<ResponseBody>> joinPowerViewNetwork();

  /**
   * Both path values come from the caller, so the module string picks the resource segment:
   * "scenes" with second value "v" gives POST /api/scenes/v with an empty body.
   */
  @POST("/api/{module}/{oldhub}")
  Observable<ResponseBody> migrateModule(@Path("module") String module, @Path("oldhub") String hubOSTVersion);

  /**
   * Unlike calibrateShade and jogShade, this PUT parses the reply into ShadeApiReturnWrapper
   * instead of returning the raw body.
   */
  @PUT("/api/shades/{id}")
  Observable<Shade.ShadeApiReturnWrapper> moveShade(@Path("id") int shadeId, @Body Shade.ApiMoveShadeWrapper apiMoveShadeWrapper);

  @GET("/api/sec_hubs/pair")
  Observable<SecondaryHub.GetSecondaryHubsResponse> pairSecondaryHubs();

  @PUT("/api/integrations")
  Observable<Integrations.GetIntegrationsResponse> putIntegrations(@Body Integrations.PutIntegrationsRequest putIntegrations);

  /**
   * Same path as getSceneMember; the boolean is sent literally as refresh=true or refresh=false.
   */
  @GET("/api/scenemembers/{sceneMemberId}")
  Observable<SceneMember.GetSceneMember> refreshSceneMember(@Path("sceneMemberId") int sceneMemberId, @Query("refresh") boolean refresh);

  @GET("/api/sec_hubs/scan")
  Observable<ResponseBody> refreshSecondaryHubs();

  @GET("/api/shades/{shadeId}")
  Observable<Shade.ShadeApiReturnWrapper> refreshShade(@Path("shadeId") int shadeId, @Query("refresh") boolean refresh);

  @GET("/api/shades/{shadeId}")
  Observable<Shade.ShadeApiReturnWrapper> refreshShadeBattery(@Path("shadeId") int shadeId, @Query("updateBatteryLevel") boolean updateBatteryLevel);

  /**
   * Like clearShade, the id is embedded in one segment as refreshid={shadeId}, and the PUT carries
   * an empty body.
   */
  @PUT("/api/shades/refreshid={shadeId}")
  Observable<ResponseBody> refreshShadeMemory(@Path("shadeId") int shadeId);

  /**
   * Adds the survey query to the shade path, and the reply is parsed into a signal-specific type
   * instead of the usual shade wrapper.
   */
  @GET("/api/shades/{shadeId}")
  Observable<Shade.GetShadeSignalResponse> refreshShadeSignalStrength(@Path("shadeId") int shadeId, @Query("survey") boolean survey);

  /**
   * The result type is Void, so the body is discarded and only success or failure of the call
   * carries information.
   */
  @GET("/api/userdata?resetWAC=true")
  Observable<Void> resetWac();

  /**
   * No body argument is declared, so this PUT is sent with an empty body.
   */
  @PUT("/api/data/sanitize")
  Observable<ResponseBody> sanitizeData();

  @GET("/api/rfnetwork/discoverrepeaters/")
  Observable<ResponseBody> startRepeaterDiscovery();

  @GET("/api/rfnetwork/discoverscenecontrollers/")
  Observable<ResponseBody> startSceneControllerDiscovery();

  @GET("/api/rfnetwork/discovershades/")
  Observable<ResponseBody> startShadeDiscovery();

  @GET("/api/rfnetwork/stopdiscovershades/")
  Observable<ResponseBody> stopShadeDiscovery();

  @PUT("/api/repeaters/{repeaterId}")
  Observable<Repeater.GetRepeaterResponse> updateRepeater(@Path("repeaterId") int repeaterId, @Body Repeater.PutRepeaterRequest request);

  @PUT("/api/rooms/{id}")
  Observable<Room.RoomApiWrapper> updateRoom(@Path("id") int id, @Body Room.RoomApiWrapper roomApiWrapper);

  @PUT("/api/scenes/{sceneId}")
  Observable<Scene.SceneApiWrapper> updateScene(@Path("sceneId") int sceneId, @Body Scene.SceneApiWrapper sceneApiWrapper);

  @PUT("/api/scenecollections/{id}")
  Observable<SceneCollection.SceneCollectionApiWrapper> updateSceneCollection(@Path("id") int id, @Body SceneCollection.SceneCollectionApiWrapper sceneCollectionApiWrapper);

  @PUT("/api/scenecontrollers/{sceneControllerId}/")
  Observable<SceneController.PutSceneController> updateSceneController(@Path("sceneControllerId") int sceneControllerId, @Body SceneController.PutSceneController putSceneController);

  @PUT("/api/scenecontrollermembers/{sceneControllerMemberId}")
  Observable<SceneControllerMember.GetSceneControllerMember> updateSceneControllerMember(@Path("sceneControllerMemberId") int sceneControllerMemberId, @Body SceneControllerMember.PutSceneControllerMember putSceneControllerMember);

  @PUT("/api/scheduledevents/{scheduledEventId}")
  Observable<ScheduledEvent.ApiScheduledEventReturnWrapper> updateScheduledEvent(@Path("scheduledEventId") int scheduledEventId, @Body ScheduledEvent.ScheduledEventApiWrapper updatedEvent);

  @PUT("/api/sec_hubs/{secondaryHubId}")
  Observable<SecondaryHub.GetSecondaryHubResponse> updateSecondaryHub(@Path("secondaryHubId") int id, @Body SecondaryHub.PutSecondaryHubRequest request);

  @PUT("/api/shades/{id}")
  Observable<Shade.ShadeApiReturnWrapper> updateShade(@Path("id") int shadeId, @Body Shade.ApiShadeRequestWrapper apiShadeRequestWrapper);

  /**
   * A group move PUTs to /api/shades with no shade id; because groupId is boxed, passing null
   * drops the parameter and leaves a plain PUT /api/shades.
   */
  @PUT("/api/shades")
  Observable<Shade.ApiShadeIdListWrapper> updateShadeGroup(@Body Shade.ApiShadeGroupPositionWrapper apiShadeGroupPositionWrapper, @Query("groupId") Integer groupId);

  @PUT("/api/times/")
  Observable<Times.ApiGetTimesWrapper> updateTimes(@Body Times.ApiTimesWrapper times);

  /**
   * This is one of three PUTs to /api/userdata/ declared here, and each is chosen by how the
   * payload is built; this one converts a typed wrapper and parses the reply as user data.
   */
  @PUT("/api/userdata/")
  Observable<UserData.GetUserData> updateUserData(@Body UserData.UserDataRequestWrapper userDataRequestWrapper);

  /**
   * Sends a buffer-save wrapper and returns the raw body unparsed.
   */
  @PUT("/api/userdata/")
  Observable<ResponseBody> updateUserDataBuffers(@Body UserData.UserDataSaveBuffersRequest.ApiUserDataSaveBuffersRequestWrapper request);

  /**
   * Sends the caller's RequestBody without conversion while still parsing the reply as
   * GetUserData.
   */
  @PUT("/api/userdata/")
  Observable<UserData.GetUserData> updateUserDataWithRaw(@Body RequestBody body);
}
