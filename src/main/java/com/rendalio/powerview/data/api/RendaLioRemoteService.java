/*
 * Declares Retrofit endpoints under /api/v4 that return RxJava 1 Observables, so each request goes
 * out when its Observable is subscribed and the parsed model, or an error, arrives through it.
 * Most calls take the Authorization header value and a hub id from the caller on every call, and
 * the interface keeps no state between calls. Because every path starts with a slash, it resolves
 * against the host of the configured base URL, not against any path the base URL carries.
 */
package com.rendalio.powerview.data.api;

import com.rendalio.powerview.data.api.models.Registration;
import com.rendalio.powerview.data.api.models.RemoteAction;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneCollectionMember;
import com.rendalio.powerview.data.api.models.ScheduledEvent;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Remote service, contains all api endpoints for the hub(Remote).
 */
public interface RendaLioRemoteService {
  /**
   * The hub id is placed in the path here, while the list calls below send it as a hubId query
   * parameter; for example hub "abc" gives GET /api/v4/actions/abc.
   */
  @GET("/api/v4/actions/{hubId}")
  Observable<RemoteAction.GetRemoteActionsResponse> getActions(@Header("Authorization") String authToken, @Path("hubId") String hubId);

  @GET("/api/v4/rooms")
  Observable<Room.GetRooms> getRooms(@Header("Authorization") String authToken, @Query("hubId") String hubId);

  @GET("/api/v4/sceneCollectionMembers")
  Observable<SceneCollectionMember.GetSceneCollectionMembers> getSceneCollectionMembers(@Header("Authorization") String authToken, @Query("hubId") String hubId);

  @GET("/api/v4/sceneCollections")
  Observable<SceneCollection.GetSceneCollections> getSceneCollections(@Header("Authorization") String authToken, @Query("hubId") String hubId);

  @GET("/api/v4/scenes")
  Observable<Scene.GetScenes> getScenes(@Header("Authorization") String authToken, @Query("hubId") String hubId);

  @GET("/api/v4/scheduledEvents")
  Observable<ScheduledEvent.GetEvents> getScheduledEvents(@Header("Authorization") String auththToken, @Query("hubId") String hubId);

  /**
   * Carries no Authorization header and posts the same registration type it expects back.
   */
  @POST("/api/v4/registrations/")
  Observable<Registration.GetRegistration> updateEmailSupport(@Body Registration.GetRegistration request);

  /**
   * Shares the path of getActions, and only the HTTP method and the request body differ.
   */
  @POST("/api/v4/actions/{hubId}")
  Observable<RemoteAction.CreateRemoteActionResponse> createAction(@Header("Authorization") String authToken, @Path("hubId") String hubId, @Body RemoteAction
      .CreateRemoteActionRequest request);
}
