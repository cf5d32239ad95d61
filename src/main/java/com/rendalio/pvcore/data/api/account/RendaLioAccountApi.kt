/*
 * Builds one Retrofit client for the account service and wraps its calls in RxJava types for the
 * rest of the app. Credentials are kept in memory as a Basic authorization header value, set by
 * setCredentials and passed into each authenticated service call; two of the reads refuse to run
 * while it is empty. Most authenticated calls attach handleServiceError, so a 401 from the server
 * logs the user out through HDAccountManager while the error still reaches the subscriber. The
 * sign-in, sign-up and delete-user calls receive the raw Response instead and turn a failed reply
 * into the same response type, so callers read those failures as data rather than as errors.
 */
package com.rendalio.pvcore.data.api.account

import android.util.Base64

import com.rendalio.powerview.PowerViewApplication
import com.rendalio.pvcore.data.api.account.RemoteService.PostCreateUserRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PostCreateUserResponse
import com.rendalio.pvcore.data.api.account.RemoteService.PostDeleteRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PostDeleteResponse
import com.rendalio.pvcore.data.api.account.RemoteService.PostForgotPasswordRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PostSignInRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PostSignInResponse
import com.rendalio.pvcore.data.api.account.RemoteService.PutUserDataRequest
import com.rendalio.pvcore.data.api.account.RemoteService.PutUserDataResponse
import com.rendalio.pvcore.util.SimpleLogInterceptor
import com.rendalio.pvcore.util.UserAgentInterceptor

import io.reactivex.Completable
import io.reactivex.Single

import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RendaLioAccountApi {

    /**
     * Kept after init because the three error parsers ask it for a body converter, which comes
     * from the Gson factory registered on it.
     */
    private val retrofit: Retrofit
    private val service: RendaLioAccountService
    /**
     * Holds the whole header value ("Basic " plus the encoded pair), not the raw credentials; it
     * starts empty and only setCredentials replaces it.
     */
    private var auth: String = ""

    init {
        val logInterceptor = SimpleLogInterceptor()
        logInterceptor.setLevel(SimpleLogInterceptor.Level.NONE)
        val userAgentInterceptor                    = UserAgentInterceptor(PowerViewApplication.Companion.userAgentString)
        val client                                  = OkHttpClient.Builder().addInterceptor(userAgentInterceptor).addInterceptor(logInterceptor).build()
        // The Rx call adapter lets the service methods return Single and Completable directly, and
        // the Gson factory parses success bodies here and error bodies in the parse methods below.
        retrofit                            = Retrofit.Builder()
            .baseUrl(HDAccountManager.cloudUrl("https://account-api.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build()
        service                             = retrofit.create(RendaLioAccountService::class.java)
    }

    fun getUserProfile(): Single<RUserProfile> {
        // Fails at once without a network call when setCredentials has not run; the plain
        // Throwable is not an HttpException, so it never triggers a logout.
        if (auth.isEmpty()) {
            return Single.error(Throwable("Not authenticated"))
        }

        // doOnError only adds a side effect: after the 401 check the same error still flows on to
        // the subscriber.
        val tmp             = service.getUserProfile(auth).doOnError { e ->
            handleServiceError(e)
        }

        // Unwraps the response envelope so callers receive just the profile.
        return tmp.map { it.userProfile }
    }

    val backups: Single<List<RBackup>> get() {
        return service.getBackups(auth).doOnError { e ->
            handleServiceError(e)
        }
    }

    /**
     * Needs no credentials and has no error hook, so any failure passes straight through to the
     * caller.
     */
    val countries: Single<List<Country>> get() {
        val tmp             = service.getCountries()
        return tmp.map { it.countries }
    }

    fun setCredentials(userEmail: String, pvKey: String) {
        val temp                        = "$userEmail:$pvKey"
        auth                            = "Basic ${Base64.encodeToString(temp.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)}"
    }

    private fun deleteCredentials() {
        HDAccountManager.getInstance().forceUserLogout()
    }

    /**
     * Only an HttpException with status 401 triggers the logout; other status codes and network
     * errors are left to the subscriber.
     */
    private fun handleServiceError(throwable: Throwable) {
        if (throwable is HttpException && throwable.code() == 401) {
            deleteCredentials()
        }
    }

    fun getNestStructures(hubId: String): Single<List<RNestStructure>> {
        if (auth.isEmpty()) {
            return Single.error(Throwable("Not authenticated"))
        }

        val tmp             = service.getNestStructures(auth, hubId).doOnError { e ->
            handleServiceError(e)
        }

        return tmp.map { it.structures }
    }

    fun putSelectedNestStructure(structureId: String, hubId: String): Completable {
        val request                         = RNestStructure.PutNestStructureRequest(structureId, hubId)
        return service.putSelectedNestStructure(auth, request)
    }

    fun deleteHubRegistration(hubId: String): Completable {
        return service.deleteHubRegistration(auth, hubId).doOnError { e ->
            handleServiceError(e)
        }
    }

    fun deleteNest(hubId: String): Completable {
        return service.deleteNestKey(auth, hubId).doOnError { e ->
            handleServiceError(e)
        }
    }

    fun deleteBackup(backupId: Int): Completable {
        return service.deleteBackup(auth, backupId).doOnError { e ->
            handleServiceError(e)
        }
    }

    /**
     * Because the service returns a Response, a rejected sign-in (say status 400 or 401) arrives
     * as a success value and goes through parseSignInError, so no logout happens; only network or
     * conversion failures reach onError.
     */
    fun userSignInError(request: PostSignInRequest): Single<PostSignInResponse> {
        val tmp             = service.userSignInError(request)
        return tmp.map { response ->
            if(response.isSuccessful) {
                response.body()
            } else {
                parseSignInError(response)
            }
        }
    }

    fun createUserError(request: PostCreateUserRequest): Single<PostCreateUserResponse> {
        val tmp             = service.createUserError(request)
        return tmp.map { response ->
            if(response.isSuccessful) {
                response.body()
            } else {
                parseCreateUserError(response)
            }
        }
    }

    fun forgotPasswordForEmail(request: PostForgotPasswordRequest): Completable {
        return service.triggerForgotPassword(request)
    }

    fun updateUserData(request: PutUserDataRequest): Single<PutUserDataResponse> {
        return service.updateUserData(auth, request).doOnError { e ->
            handleServiceError(e)
        }
    }

    fun deleteUserError(request: PostDeleteRequest): Single<PostDeleteResponse> {
        val tmp             = service.deleteUserError(request)
        return tmp.map { response ->
            if(response.isSuccessful) {
                response.body()
            } else {
                parseDeleteUserError(response)
            }
        }
    }


    /**
     * Reads the error body with the same Gson converter as a PostCreateUserResponse; a missing
     * body, or an IOException while converting, yields a default-constructed response instead of
     * an error.
     */
    private fun parseCreateUserError(response: Response<PostCreateUserResponse>): PostCreateUserResponse {
        val errorConverter: Converter<ResponseBody, PostCreateUserResponse> = retrofit.responseBodyConverter(PostCreateUserResponse::class.java, arrayOfNulls<Annotation>(0))
        val temp: PostCreateUserResponse
        if(response.errorBody() == null) {
            temp = PostCreateUserResponse()
        } else {
            temp = try {
                errorConverter.convert(response.errorBody()!!) as PostCreateUserResponse
            } catch(e: IOException) {
                PostCreateUserResponse()
            }
        }
        return temp
    }


    /**
     * Same scheme as parseCreateUserError, applied to the sign-in response type.
     */
    private fun parseSignInError(response: Response<PostSignInResponse>): PostSignInResponse {
        val errorConverter: Converter<ResponseBody, PostSignInResponse> = retrofit.responseBodyConverter(PostSignInResponse::class.java, arrayOfNulls<Annotation>(0))
        val temp: PostSignInResponse
        if (response.errorBody() == null) {
            temp = PostSignInResponse()
        } else {
            temp = try {
                errorConverter.convert(response.errorBody()!!) as PostSignInResponse
            } catch(e: IOException) {
                PostSignInResponse()
            }
        }

        return temp
    }


    /**
     * Same scheme again, for the delete-user response type.
     */
    private fun parseDeleteUserError(response: Response<PostDeleteResponse>): PostDeleteResponse {
        val errorConverter: Converter<ResponseBody, PostDeleteResponse> = retrofit.responseBodyConverter(PostDeleteResponse::class.java, arrayOfNulls<Annotation>(0))
        val temp: PostDeleteResponse
        if(response.errorBody() == null) {
            temp = PostDeleteResponse()
        } else {
            temp = try {
                errorConverter.convert(response.errorBody()!!) as PostDeleteResponse
            } catch(e: IOException) {
                PostDeleteResponse()
            }
        }
        return temp
    }
}
