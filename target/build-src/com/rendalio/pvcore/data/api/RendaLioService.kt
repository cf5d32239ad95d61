package com.rendalio.pvcore.data.api

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface RendaLioService {
    @GET("/api/userdata/")
    fun getUserData(): io.reactivex.Flowable<com.rendalio.pvcore.data.api.models.UserData.GetUserData>

    @GET("/api/userdata/")
    fun getRawUserData(): io.reactivex.Flowable<retrofit2.Response<com.rendalio.pvcore.data.api.models.UserData.GetUserData>>

    @POST("/api/{module}/{oldhub}")
    fun migrateModule(
        @Path("module") moduleName: String,
        @Path("oldhub") oldHubIPAddress: String
    ): Single<ResponseBody>

    @PUT("/api/userdata/")
    fun updateUserData(
        @Body userDataRequestWrapper: com.rendalio.pvcore.data.api.models.UserData.UserDataRequestWrapper
    ): io.reactivex.Flowable<com.rendalio.pvcore.data.api.models.UserData.GetUserData>

    @PUT("/api/userdata/")
    fun updateUserDataWithRaw(
        @Body rawBody: RequestBody
    ): io.reactivex.Flowable<com.rendalio.pvcore.data.api.models.UserData.GetUserData>

    @PUT("/api/userdata/")
    fun updateUserDataBuffers(
        @Body userDataRequest: com.rendalio.pvcore.data.api.models.UserData.UserDataSaveBuffersRequest.ApiUserDataSaveBuffersRequestWrapper
    ): Single<ResponseBody>

    @GET("/api/userdata?resetWAC=true")
    fun resetWac(): Completable

    @PUT("/api/data/sanitize")
    fun sanitizeData(): Single<ResponseBody>

    @GET("/api/fwversion/")
    fun getFirmware(): Single<com.rendalio.pvcore.data.api.models.HubFirmware.GetHubFirmwareResponse>

    @GET
    fun getLatestOnlineFirmware(
        @Url url: String
    ): Single<com.rendalio.pvcore.data.api.models.HubFirmware.GetHubFirmwareResponse>

    @GET("/api/shades/")
    fun getShades(): io.reactivex.Flowable<com.rendalio.pvcore.data.api.models.Shade.GetShadesResponse>

    @GET("/api/shades/{id}")
    fun getShade(
        @Path("id") shadeId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Shade.GetShadeResponse>

    @GET("/api/shades")
    fun getShadesForScene(
        @Query("sceneId") sceneId: Int?
    ): Single<com.rendalio.pvcore.data.api.models.Shade.GetShadesResponse>

    @GET("/api/shades")
    fun getShadesForRoom(
        @Query("roomId") roomId: Int?
    ): Single<com.rendalio.pvcore.data.api.models.Shade.GetShadesResponse>

    @GET("/api/shades/{id}?refresh=true")
    fun refreshShadePosition(
        @Path("id") shadeId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Shade.ShadeResponse>

    @GET("/api/shades/{id}?updateBatteryLevel=true")
    fun refreshShadeBatteryLevel(
        @Path("id") shadeId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Shade.ShadeResponse>

    @GET("/api/shades/{id}?survey=true")
    fun refreshShadeSignalStrength(
        @Path("id") shadeId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Shade.GetShadeSignalResponse>

    @GET("/api/shades/{id}?requestFirmwareRev=true")
    fun refreshShadeFirmware(
        @Path("id") shadeId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Shade.ShadeResponse>

    @GET("/api/shades/{id}?requestMotorFirmwareRev=true")
    fun refreshMotorFirmware(
        @Path("id") shadeId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Shade.ShadeResponse>

    @PUT("/api/shades/refreshid={shadeId}")
    fun refreshShadeMemory(
        @Path("shadeId") shadeId: Int
    ): Single<ResponseBody>

    @PUT("/api/shades/clearid={shadeId}")
    fun clearShade(
        @Path("shadeId") shadeId: Int
    ): Single<ResponseBody>

    @GET("/api/rfnetwork/discovershades/")
    fun startShadeDiscovery(): Completable

    @GET("/api/rfnetwork/conddiscover/")
    fun initiateShadeDiscovery(): Completable

    @GET("/api/rfnetwork/stopdiscovershades/")
    fun stopShadeDiscovery(): Completable

    @GET("/api/rfnetwork/discoverscenecontrollers/")
    fun startSceneControllerDiscovery(): Completable

    @GET("/api/rfnetwork/discoverrepeaters/")
    fun startRepeaterDiscovery(): Completable

    @PUT("/api/shades/{id}")
    fun updateShade(
        @Path("id") shadeId: Int,
        @Body shade: com.rendalio.pvcore.data.api.models.Shade.ApiShadeRequestWrapper
    ): Single<com.rendalio.pvcore.data.api.models.Shade.ShadeResponse>

    @PUT("/api/shades")
    fun updateShadeGroup(
        @Body apiShadeGroupPositionWrapper: com.rendalio.pvcore.data.api.models.Shade.ApiShadeGroupPositionWrapper,
        @Query("groupId") groupId: Int?
    ): Single<com.rendalio.pvcore.data.api.models.Shade.ApiShadeIdListWrapper>

    @PUT("/api/shades/{id}")
    fun moveShade(
        @Path("id") shadeId: Int,
        @Body apiMoveShadeWrapper: com.rendalio.pvcore.data.api.models.Shade.ApiMoveShadeWrapper
    ): Single<com.rendalio.pvcore.data.api.models.Shade.ShadeResponse>

    @PUT("/api/shades/{id}")
    fun jogShade(
        @Path("id") shadeId: String,
        @Body request: com.rendalio.pvcore.data.api.models.Shade.PutJogShadeRequest
    ): Single<ResponseBody>

    @PUT("/api/shades/{id}")
    fun calibrateShade(
        @Path("id") shadeId: Int,
        @Body request: com.rendalio.pvcore.data.api.models.Shade.PutCalibrateShadeRequest
    ): Single<ResponseBody>

    @DELETE("/api/shades/{id}")
    fun deleteShade(
        @Path("id") shadeId: Int
    ): Completable

    @GET("/api/rooms/{id}")
    fun getRoom(
        @Path("id") roomId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Room.GetRoom>

    @GET("/api/rooms/")
    fun getRooms(): io.reactivex.Flowable<com.rendalio.pvcore.data.api.models.Room.GetRooms>

    @POST("/api/rooms/")
    fun createRoom(
        @Body room: com.rendalio.pvcore.data.api.models.Room.RoomApiWrapper
    ): Single<com.rendalio.pvcore.data.api.models.Room.RoomApiWrapper>

    @PUT("/api/rooms/{id}")
    fun updateRoom(
        @Path("id") roomId: Int,
        @Body room: com.rendalio.pvcore.data.api.models.Room.RoomApiWrapper
    ): Single<com.rendalio.pvcore.data.api.models.Room.RoomApiWrapper>

    @DELETE("/api/rooms/{id}")
    fun deleteRoom(
        @Path("id") roomId: Int
    ): Completable

    @GET("/api/sec_hubs")
    fun getSecondaryHubs(): io.reactivex.Flowable<com.rendalio.pvcore.data.api.models.SecondaryHub.GetSecondaryHubsResponse>

    @GET("/api/sec_hubs/pair")
    fun pairSecondaryHubs(): io.reactivex.Flowable<com.rendalio.pvcore.data.api.models.SecondaryHub.GetSecondaryHubsResponse>

    @GET("/api/sec_hubs/{secondaryHubId}?identify=true")
    fun identiftySecondaryHub(
        @Path("secondaryHubId") secondaryHubId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SecondaryHub.GetSecondaryHubResponse>

    @GET("/api/sec_hubs/scan")
    fun refreshSecondaryHubs(): Completable

    @GET("/api/sec_hubs/{secondaryHubId}")
    fun getSecondaryHub(
        @Path("secondaryHubId") secondaryHubId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SecondaryHub.GetSecondaryHubResponse>

    @PUT("/api/sec_hubs/{secondaryHubId}")
    fun updateSecondaryHub(
        @Path("secondaryHubId") secondaryHubId: Int,
        @Body request: com.rendalio.pvcore.data.api.models.SecondaryHub.PutSecondaryHubRequest
    ): Single<com.rendalio.pvcore.data.api.models.SecondaryHub.GetSecondaryHubResponse>

    @DELETE("/api/sec_hubs/{secondaryHubId}")
    fun deleteSecondaryHub(
        @Path("secondaryHubId") secondaryHubId: Int
    ): Completable

    @GET("/api/repeaters/")
    fun getRepeaters(): io.reactivex.Flowable<com.rendalio.pvcore.data.api.models.Repeater.GetRepeatersResponse>

    @POST("/api/repeaters/")
    fun createRepeater(
        @Body request: com.rendalio.pvcore.data.api.models.Repeater.PostRepeaterRequest
    ): Single<com.rendalio.pvcore.data.api.models.Repeater.GetRepeaterResponse>

    @GET("/api/repeaters/{repeaterId}")
    fun getRepeater(
        @Path("repeaterId") repeaterId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Repeater.GetRepeaterResponse>

    @GET("/api/repeaters/{repeaterId}?identify=true")
    fun identifyRepeater(
        @Path("repeaterId") repeaterId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Repeater.GetRepeaterResponse>

    @GET("/api/repeaters/{repeaterId}?requestFirmwareRev=true")
    fun getRepeaterFirmware(
        @Path("repeaterId") repeaterId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Repeater.GetRepeaterResponse>

    @PUT("/api/repeaters/{repeaterId}")
    fun updateRepeater(
        @Path("repeaterId") repeaterId: Int,
        @Body request: com.rendalio.pvcore.data.api.models.Repeater.PutRepeaterRequest
    ): Single<com.rendalio.pvcore.data.api.models.Repeater.GetRepeaterResponse>

    @DELETE("/api/repeaters/{repeaterId}")
    fun deleteRepeater(
        @Path("repeaterId") repeaterId: Int
    ): Completable

    @GET("/api/scenecollectionmembers/")
    fun getSceneCollectionMembers(): Single<com.rendalio.pvcore.data.api.models.SceneCollectionMember.GetSceneCollectionMembersResponse>

    @GET("/api/scenecollectionmembers")
    fun getSceneCollectionMembers(
        @Query("sceneCollectionId") sceneCollectionId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneCollectionMember.GetSceneCollectionMembersResponse>

    @POST("/api/scenecollectionmembers/")
    fun createSceneCollectionMember(
        @Body request: com.rendalio.pvcore.data.api.models.SceneCollectionMember.PostSceneCollectionMemberRequest
    ): Single<com.rendalio.pvcore.data.api.models.SceneCollectionMember.PostSceneCollectionMemberResponse>

    @GET("/api/scenecollectionmembers/{sceneCollectionMemberId}")
    fun getSceneCollectionMember(
        @Path("sceneCollectionMemberId") sceneCollectionMemberId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneCollectionMember.GetSceneCollectionMemberResponse>

    @DELETE("/api/scenecollectionmembers")
    fun deleteSceneCollectionMember(
        @Query("sceneCollectionId") sceneCollectionId: Int,
        @Query("sceneId") sceneId: Int
    ): Completable

    @GET("/api/scenecollections/")
    fun getSceneCollections(): Single<com.rendalio.pvcore.data.api.models.SceneCollection.GetSceneCollectionsResponse>

    @POST("/api/scenecollections/")
    fun createSceneCollection(
        @Body collection: com.rendalio.pvcore.data.api.models.SceneCollection.SceneCollectionRequest
    ): Single<com.rendalio.pvcore.data.api.models.SceneCollection.SceneCollectionResponse>

    @GET("/api/scenecollections/{id}")
    fun getSceneCollection(
        @Path("id") collectionId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneCollection.GetSceneCollectionResponse>

    @PUT("/api/scenecollections/{id}")
    fun updateSceneCollection(
        @Path("id") collectionId: Int,
        @Body collection: com.rendalio.pvcore.data.api.models.SceneCollection.SceneCollectionRequest
    ): Single<com.rendalio.pvcore.data.api.models.SceneCollection.SceneCollectionResponse>

    @DELETE("/api/scenecollections/{id}")
    fun deleteSceneCollection(
        @Path("id") sceneCollectionId: Int
    ): Completable

    @GET("/api/scenecontrollers/")
    fun getSceneControllers(): Single<com.rendalio.pvcore.data.api.models.SceneController.GetSceneControllers>

    @GET("/api/scenecontrollers/{sceneControllerId}/")
    fun getSceneController(
        @Path("sceneControllerId") sceneControllerId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneController.GetSceneController>

    @PUT("/api/scenecontrollers/{sceneControllerId}/")
    fun updateSceneController(
        @Path("sceneControllerId") sceneControllerId: Int,
        @Body sceneController: com.rendalio.pvcore.data.api.models.SceneController.PutSceneController
    ): Single<com.rendalio.pvcore.data.api.models.SceneController.PutSceneController>

    @DELETE("/api/scenecontrollers/{sceneControllerId}/")
    fun deleteSceneController(
        @Path("sceneControllerId") sceneControllerId: Int
    ): Completable

    @GET("/api/scenecontrollermembers/")
    fun getSceneControllerMembers(): Single<com.rendalio.pvcore.data.api.models.SceneControllerMember.GetSceneControllerMembers>

    @GET("/api/scenecontrollermembers/{sceneControllerMemberId}/")
    fun getSceneControllerMember(
        @Path("sceneControllerMemberId") sceneControllerMemberId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneControllerMember.GetSceneControllerMember>

    @POST("/api/scenecontrollermembers/")
    fun createSceneControllerMember(
        @Body sceneControllerMember: com.rendalio.pvcore.data.api.models.SceneControllerMember.PostSceneControllerMember
    ): Single<com.rendalio.pvcore.data.api.models.SceneControllerMember.GetSceneControllerMember>

    @PUT("/api/scenecontrollermembers/{sceneControllerMemberId}")
    fun updateSceneControllerMember(
        @Path("sceneControllerMemberId") sceneControllerMemberId: Int,
        @Body sceneControllerMember: com.rendalio.pvcore.data.api.models.SceneControllerMember.PutSceneControllerMember
    ): Single<com.rendalio.pvcore.data.api.models.SceneControllerMember.GetSceneControllerMember>

    @DELETE("/api/scenecontrollermembers/{sceneControllerMemberId}")
    fun deleteSceneControllerMember(
        @Path("sceneControllerMemberId") sceneControllerMemberId: Int
    ): Completable

    @GET("/api/scenecontrollermembers")
    fun getSceneControllerMembersForSceneController(
        @Query("scenecontrollerid") sceneControllerId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneControllerMember.GetSceneControllerMembers>

    @GET("/api/scenemembers/")
    fun getSceneMembers(): Single<com.rendalio.pvcore.data.api.models.SceneMember.GetSceneMembersResponse>

    @GET("/api/scenemembers/")
    fun getSceneMembersByScene(
        @Query("sceneId") sceneId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneMember.GetSceneMembersResponse>

    @GET("/api/scenemembers/{sceneMemberId}")
    fun getSceneMember(
        @Path("sceneMemberId") sceneMemberId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneMember.GetSceneMemberResponse>

    @GET("/api/scenemembers/{sceneMemberId}")
    fun refreshSceneMember(
        @Path("sceneMemberId") id: Int,
        @Query("refresh") refresh: Boolean
    ): Single<com.rendalio.pvcore.data.api.models.SceneMember.GetSceneMemberResponse>

    @POST("/api/scenemembers/")
    fun createSceneMember(
        @Body request: com.rendalio.pvcore.data.api.models.SceneMember.PostSceneMemberRequest
    ): Single<com.rendalio.pvcore.data.api.models.SceneMember.PostSceneMemberResponse>

    @DELETE("/api/scenemembers")
    fun deleteSceneMemberForSceneAndShade(
        @Query("sceneId") sceneId: Int,
        @Query("shadeId") shadeId: Int
    ): Completable

    @DELETE("/api/scenemembers")
    fun deleteSceneMemberForSceneAndRepeater(
        @Query("sceneId") sceneId: Int,
        @Query("repeaterId") repeaterId: Int
    ): Completable

    @POST("/api/scenemembers")
    fun createSceneMembersByGroup(
        @Body request: com.rendalio.pvcore.data.api.models.SceneMember.PostSceneMemberRequest,
        @Query("groupId") groupId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneMember.PostSceneMemberGroupResponse>

    @DELETE("/api/scenemembers")
    fun deleteSceneMembersByGroup(
        @Query("groupId") groupId: Int,
        @Query("sceneId") sceneId: Int
    ): Single<ResponseBody>

    @GET("/api/scenes/")
    fun getScenes(): Single<com.rendalio.pvcore.data.api.models.Scene.GetScenesResponse>

    @POST("/api/scenes/")
    fun createScene(
        @Body scene: com.rendalio.pvcore.data.api.models.Scene.SceneRequest
    ): Single<com.rendalio.pvcore.data.api.models.Scene.SceneResponse>

    @GET("/api/scenes/{id}")
    fun getScene(
        @Path("id") sceneId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Scene.GetSceneResponse>

    @PUT("/api/scenes/{sceneId}")
    fun updateScene(
        @Path("sceneId") sceneId: Int,
        @Body scene: com.rendalio.pvcore.data.api.models.Scene.SceneRequest
    ): Single<com.rendalio.pvcore.data.api.models.Scene.SceneResponse>

    @GET("/api/scenes")
    fun activateScene(
        @Query("sceneId") sceneId: Int
    ): Single<com.rendalio.pvcore.data.api.models.Scene.ActivateSceneResponse>

    @GET("/api/scenecollections")
    fun activateSceneCollection(
        @Query("sceneCollectionId") sceneCollectionId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SceneCollection.ActivateSceneCollectionResponse>

    @DELETE("/api/scenes/{id}")
    fun deleteScene(
        @Path("id") sceneId: Int
    ): Completable

    @GET("/api/scenes")
    fun getScenesInSceneCollection(
        @Query("sceneCollectionId") sceneCollectionId: Int
    ): Single<List<Int>>

    @GET("/api/scheduledevents/")
    fun getScheduledEvents(): Single<com.rendalio.pvcore.data.api.models.ScheduledEvent.GetScheduledEventsResponse>

    @POST("/api/scheduledevents/")
    fun createScheduledEvent(
        @Body event: com.rendalio.pvcore.data.api.models.ScheduledEvent.ScheduledEventRequest
    ): Single<com.rendalio.pvcore.data.api.models.ScheduledEvent.ScheduledEventResponse>

    @PUT("/api/scheduledevents/{scheduledEventId}")
    fun updateScheduledEvent(
        @Path("scheduledEventId") id: Int,
        @Body event: com.rendalio.pvcore.data.api.models.ScheduledEvent.ScheduledEventRequest
    ): Single<com.rendalio.pvcore.data.api.models.ScheduledEvent.ScheduledEventResponse>

    @GET("/api/scheduledevents/{scheduledEventId}")
    fun getScheduledEvent(
        @Path("scheduledEventId") scheduledEventId: Int
    ): Single<com.rendalio.pvcore.data.api.models.ScheduledEvent.GetScheduledEventResponse>

    @DELETE("/api/scheduledevents/{scheduledEventId}")
    fun deleteScheduledEvent(
        @Path("scheduledEventId") id: Int
    ): Completable

    @GET("/api/times/")
    fun getTimes(): Single<com.rendalio.pvcore.data.api.models.Times.ApiGetTimesWrapper>

    @PUT("/api/times/")
    fun updateTimes(
        @Body timesWrapper: com.rendalio.pvcore.data.api.models.Times.ApiTimesWrapper
    ): Single<com.rendalio.pvcore.data.api.models.Times.ApiGetTimesWrapper>

    @GET("/api/homekit/ispaired")
    fun getHomeKitIsPaired(): Single<com.rendalio.pvcore.data.api.models.HomeKit.GetHomeKitResponse>

    @GET("/api/register")
    fun getRegistration(): Single<com.rendalio.pvcore.data.api.models.HubAccount.GetRegisterResponse>

    @POST("/api/register")
    fun createRegistration(
        @Body request: com.rendalio.pvcore.data.api.models.HubAccount.PostRegisterRequest
    ): Single<com.rendalio.pvcore.data.api.models.HubAccount.PostRegisterResponse>

    @DELETE("/api/register")
    fun deleteRegistration(): Completable

    @GET("/api/integrations")
    fun getIntegrations(): Single<com.rendalio.pvcore.data.api.models.Integrations.GetIntegrationsResponse>

    @PUT("/api/integrations")
    fun putIntegrations(
        @Body request: com.rendalio.pvcore.data.api.models.Integrations.PutIntegrationsRequest
    ): Single<com.rendalio.pvcore.data.api.models.Integrations.GetIntegrationsResponse>

    @GET("/api/rfnetwork/")
    fun getRfNetwork(): io.reactivex.Flowable<com.rendalio.pvcore.data.api.models.RfNetwork.RfNetworkWrapper>

    @GET("/api/rfnetwork/commission/")
    fun createPowerViewNetwork(): io.reactivex.Flowable<retrofit2.Response<ResponseBody>>

    @GET("/api/rfnetwork/clone/")
    fun joinPowerViewNetwork(): io.reactivex.Flowable<retrofit2.Response<ResponseBody>>

    @GET("/api/repo/shade")
    fun getShadeRepo(): Single<com.rendalio.pvcore.data.api.models.ShadeRepoResponse>

    @PUT("/api/repo/shade/{name}")
    fun createShadeRepo(
        @Path("name") repoName: String
    ): Completable

    @DELETE("/api/repo/shade")
    fun deleteShadeRepo(): Completable

    @GET("/api/repo/hub")
    fun getHubRepo(): Single<com.rendalio.pvcore.data.api.models.HubRepoResponse>

    @GET("/api/diagnostics/ping/rc")
    fun refreshHubInternetStatus(): Completable

    @GET("/api/smartpowersupplies/discover")
    fun startSmartPowerSupplyDeviceDiscovery(
        @Query("id") spsId: Int
    ): Completable

    @GET("/api/startscan")
    fun refreshSmartPowerSupplyStatus(): Completable

    @GET("/api/smartpowersupplies")
    fun getSmartPowerSupplyDeviceList(
        @Query("id") spsId: Int
    ): Single<com.rendalio.pvcore.data.api.models.SmartPowerSupplyResponse>

    @PUT("/api/smartpowersupplies")
    fun updateSmartPowerSupply(
        @Query("id") spsId: Int,
        @Body sps: com.rendalio.pvcore.data.api.models.SmartPowerSupply.UpdateSmartPowerSupplyRequest
    ): Single<com.rendalio.pvcore.data.api.models.SmartPowerSupply.UpdateSmartPowerSupplyResponse>

    @GET("/api/smartpowersupplies")
    fun getSmartPowerSupplies(): Single<com.rendalio.pvcore.data.api.models.SmartPowerSuppliesResponse>

    @GET("/api/smartpowersupplies")
    fun identifySmartPowerSupply(
        @Query("id") spsId: Int,
        @Query("identify") identify: Boolean = true
    ): Completable

    @PUT("/api/smartpowersupplies")
    fun updateSmartPowerSupplyStaticIp(
        @Query("id") spsId: Int,
        @Body sps: com.rendalio.pvcore.data.api.models.SmartPowerSupply.UpdateSmartPowerSupplyRequest
    ): Single<com.rendalio.pvcore.data.api.models.SmartPowerSupply.UpdateSmartPowerSupplyResponse>

    @DELETE("/api/smartpowersupplies")
    fun deleteSmartPowerSupply(
        @Query("id") spsId: Int
    ): Completable
}
