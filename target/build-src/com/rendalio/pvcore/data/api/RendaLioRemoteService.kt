package com.rendalio.pvcore.data.api

import com.rendalio.pvcore.data.api.account.RemoteAction
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneCollectionMember
import com.rendalio.pvcore.data.api.models.ScheduledEvent
import io.reactivex.Flowable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RendaLioRemoteService {
    @GET("/api/v4/sceneCollections")
    fun getSceneCollections(
        @Header("Authorization") authorization: String,
        @Query("hubId") hubId: String
    ): Single<SceneCollection.GetSceneCollectionsResponse>

    @GET("/api/v4/scenes")
    fun getScenes(
        @Header("Authorization") authorization: String,
        @Query("hubId") hubId: String
    ): Single<Scene.GetScenesResponse>

    @GET("/api/v4/rooms")
    fun getRooms(
        @Header("Authorization") authorization: String,
        @Query("hubId") hubId: String
    ): Flowable<Room.GetRooms>

    @GET("/api/v4/sceneCollectionMembers")
    fun getSceneCollectionMembers(
        @Header("Authorization") authorization: String,
        @Query("hubId") hubId: String
    ): Single<SceneCollectionMember.GetSceneCollectionMembersResponse>

    @GET("/api/v4/scheduledEvents")
    fun getScheduledEvents(
        @Header("Authorization") authorization: String,
        @Query("hubId") hubId: String
    ): Single<ScheduledEvent.GetScheduledEventsResponse>

    @GET("/api/v4/actions/{hubId}")
    fun getActions(
        @Header("Authorization") authorization: String,
        @Path("hubId") hubId: String
    ): Single<RemoteAction.GetRemoteActionsResponse>

    @POST("/api/v4/actions/{hubId}")
    fun createAction(
        @Header("Authorization") authorization: String,
        @Path("hubId") hubId: String,
        @Body action: RemoteAction.CreateRemoteActionRequest
    ): Single<RemoteAction.CreateRemoteActionResponse>
}
