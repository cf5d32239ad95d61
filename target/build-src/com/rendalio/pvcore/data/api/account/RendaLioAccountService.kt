package com.rendalio.pvcore.data.api.account

import com.rendalio.pvcore.data.api.account.RNestStructure.GetNestStructuresResponse
import com.rendalio.pvcore.data.api.account.RNestStructure.PutNestStructureRequest
import com.rendalio.pvcore.data.api.account.RUserProfile.GetUserProfileResponse
import com.rendalio.pvcore.data.api.account.RemoteService.GetCountriesResponse
import com.rendalio.pvcore.data.api.account.RemoteService.PostCreateUserRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PostCreateUserResponse
import com.rendalio.pvcore.data.api.account.RemoteService.PostDeleteRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PostDeleteResponse
import com.rendalio.pvcore.data.api.account.RemoteService.PostForgotPasswordRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PostSignInRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PostSignInResponse
import com.rendalio.pvcore.data.api.account.RemoteService.PutUserDataRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PutUserDataResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RendaLioAccountService {
    // User Account functionality
    @GET("/api/v4/userProfiles")
    fun getUserProfile(@Header("Authorization") auth: String): Single<GetUserProfileResponse>

    @GET("/api/v4/backups")
    fun getBackups(@Header("Authorization") auth: String): Single<List<RBackup>>

    @GET("/api/v4/countries/")
    fun getCountries(): Single<GetCountriesResponse>

    @GET("/api/v4/nest/structures")
    fun getNestStructures(@Header("Authorization") auth: String, @Query("hubId") hubId: String): Single<GetNestStructuresResponse>

    @PUT("/api/v4/selectedNestStructure")
    fun putSelectedNestStructure(@Header("Authorization")auth: String, @Body request: PutNestStructureRequest): Completable

    @DELETE("/api/v4/hubRegistration/{hubId}")
    @Headers("Content-Type: application/json")
    fun deleteHubRegistration(@Header("Authorization") auth: String, @Path("hubId") hubId: String): Completable

    @POST("/api/v4/users/rcUserforgotPassword")
    fun triggerForgotPassword(@Body request: PostForgotPasswordRequest): Completable

    @PUT("/api/v4/users")
    fun updateUserData(@Header("Authorization") auth: String, @Body request: PutUserDataRequest): Single<PutUserDataResponse>

    @DELETE("/api/v4/backup/{backupId}")
    fun deleteBackup(@Header("Authorization") auth: String, @Path("backupId") backupId: Int): Completable

    @DELETE("/api/v4/nest/keys")
    @Headers("Content-Type: application/json")
    fun deleteNestKey(@Header("Authorization") auth: String, @Query("hubId") hubId: String): Completable


    @POST("/api/v4/users/rcUserSignIn")
    fun userSignIn(@Body request: PostSignInRequest): Single<PostSignInResponse>

    @POST("/api/v4/users/rcUserSignIn")
    fun userSignInError(@Body request: PostSignInRequest): Single<Response<PostSignInResponse>>

    @POST("/api/v4/users/rcUserSignUp")
    fun createUser(@Body request: PostCreateUserRequest): Single<PostCreateUserResponse>

    @POST("/api/v4/users/rcUserSignUp")
    fun createUserError(@Body request: PostCreateUserRequest): Single<Response<PostCreateUserResponse>>

    @POST("/api/v4/gdprDeleteRequest")
    fun deleteUserError(@Body request: PostDeleteRequest): Single<Response<PostDeleteResponse>>
}
