/*
 * Declares the account REST endpoints for Retrofit, which generates the implementation used in
 * RendaLioAccountApi. Every path starts with "/", so Retrofit resolves it from the host root
 * of the base URL. Authenticated methods take the ready-made Basic value as the Authorization
 * header. Sign-in, sign-up and deletion have variants returning Response, so callers can read
 * failed replies instead of receiving an HttpException.
 */
package com.rendalio.powerview.data.api.account;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RendaLioAccountService
{
    @GET("/api/v4/userProfiles")
    Observable<RUserProfile.GetUserProfileResponse> getUserProfile(@Header("Authorization") String userId);

    @GET("/api/v4/nest/structures")
    Observable<RNestStructure.GetNestStructuresResponse> getNestStructures(@Header("Authorization") String userId, @Query("hubId") String hubId);

    @PUT("/api/v4/selectedNestStructure")
    Observable<Response<Void>> putSelectedNestStructure(@Header("Authorization") String userId, @Body RNestStructure.PutNestStructureRequest body);

    @DELETE("/api/v4/hubRegistration/{hubId}")
    @Headers("Content-Type: application/json")
    Observable<Void> deleteHubRegistration(@Header("Authorization") String userId, @Path("hubId") String hubId);

    @DELETE("/api/v4/nest/keys")
    @Headers("Content-Type: application/json")
    Observable<Void> deleteNestKey(@Header("Authorization") String userId, @Query("hubId") String hubId);

    @GET("/api/v4/backups")
    Observable<List<RBackup>> getBackups(@Header("Authorization") String userId);

    @DELETE("/api/v4/backup/{backupId}")
    Observable<Void> deleteBackup(@Header("Authorization") String userId, @Path("backupId") int backupId);

    /*
    signup related methods
     */

    @POST("/api/v4/users/rcUserSignIn")
    Observable<RemoteService.PostSignInResponse> userSignIn(@Body RemoteService.PostSignInRequest body);

    /**
     * Same endpoint as userSignIn, but wrapped in Response so any HTTP status is emitted for the
     * caller to inspect.
     */
    @POST("/api/v4/users/rcUserSignIn")
    Observable<Response<RemoteService.PostSignInResponse>> userSignInError(@Body RemoteService.PostSignInRequest body);

    @POST("/api/v4/users/rcUserSignUp")
    Observable<RemoteService.PostCreateUserResponse> createUser(@Body RemoteService.PostCreateUserRequest body);

    /**
     * Response-wrapped twin of createUser, used by createUserError to read sign-up failures.
     */
    @POST("/api/v4/users/rcUserSignUp")
    Observable<Response<RemoteService.PostCreateUserResponse>> createUserError(@Body RemoteService.PostCreateUserRequest body);

    @POST("/api/v4/users/forgotPassword/{emailAddress}")
    Observable<Void> triggerForgotPassword(@Path("emailAddress") String email);

    @PUT("/api/v4/users")
    Observable<RemoteService.PutUserDataResponse> updateUserData(@Header("Authorization") String userId, @Body RemoteService.PutUserDataRequest body);

    @GET("/api/v4/countries/")
    Observable<RemoteService.GetCountriesResponse> getCountries();

    @POST("/api/v4/gdprDeleteRequest")
    Observable<Response<RemoteService.PostDeleteResponse>> deleteUserError(@Body RemoteService.PostDeleteRequest body);

}
