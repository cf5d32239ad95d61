/*
 * Wraps the Retrofit account service with the app's HTTP client and the current Basic
 * Authorization value, exposing each endpoint as an RxJava 1 Observable. The constructor builds
 * the OkHttp client and Retrofit instance once, and setCredentials must run before authenticated
 * calls, which pass the stored auth string as the Authorization header. Most authenticated calls
 * route errors through handleServiceError, where an HTTP 401 forces a logout in HDAccountManager.
 * Sign-in, sign-up and deletion use Response-wrapped service methods, so failed HTTP replies are
 * still emitted and converted from their error body into the same response type.
 */
package com.rendalio.powerview.data.api.account;

import android.util.Base64;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.data.api.models.Country;
import com.rendalio.powerview.util.SimpleLogInterceptor;
import com.rendalio.powerview.util.UserAgentInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/*
 * Account remote API.
 */
public class RendaLioAccountApi
{
    /**
     * Retrofit-generated implementation of RendaLioAccountService, created once in the
     * constructor.
     */
    private RendaLioAccountService service;
    /**
     * Empty means no credentials; getUserProfile and getNestStructures make no request while it is
     * empty.
     */
    private String auth = "";
    /**
     * Kept after construction so the parse methods can reuse its registered Gson converter for
     * error bodies.
     */
    Retrofit retrofit;

    public RendaLioAccountApi()
    {
        SimpleLogInterceptor logging = new SimpleLogInterceptor();
        logging.setLevel(SimpleLogInterceptor.Level.NONE);
        String version = PowerViewApplication.getUserAgentString();

        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor(version);
        // OkHttp runs application interceptors in the order added, so the user agent interceptor
        // handles each request before the logging interceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(logging)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(HDAccountManager.sRendaLioRemoteBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();

        service = retrofit.create(RendaLioAccountService.class);
    }

    public void setCredentials(String email, String pvKey)
    {
        this.auth = "Basic " + Base64.encodeToString((email + ":" + pvKey).getBytes(), Base64.NO_WRAP);
    }

    public void deleteCredentials()
    {
        // Delegates to the manager, which deletes the stored credentials and discards its api, so
        // later calls through getApi use a fresh client; this instance's own auth string is left
        // unchanged.
        HDAccountManager.getInstance().forceUserLogout();
    }

    public void handleServiceError(Throwable t)
    {
        // Only HTTP errors are inspected; network failures and other throwables pass through, and
        // any status other than 401 is left to the subscriber.
        if (t instanceof HttpException)
        {
            int code = ((HttpException) t).code();
            if (code == 401)
            {
                deleteCredentials();
            }
        }
    }

    public Observable<RUserProfile> getUserProfile()
    {
        // Fails without a network call when no credentials were set, for example when getApi built
        // the client before any login.
        if (auth.isEmpty())
        {
            return Observable.error(new Throwable("Not authenticated"));
        }
        // doOnError only observes, so the error still reaches the subscriber after the logout side
        // effect has run.
        return service.getUserProfile(auth)
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        handleServiceError(throwable);
                    }
                })
                .map(new Func1<RUserProfile.GetUserProfileResponse, RUserProfile>()
                {
                    @Override
                    public RUserProfile call(RUserProfile.GetUserProfileResponse getUserProfileResponse)
                    {
                        // Unwraps the envelope; if the reply had no userProfile field this emits
                        // null.
                        return getUserProfileResponse.getUserProfile();
                    }
                });
    }

    public Observable<List<RNestStructure>> getNestStructures(String hubId)
    {
        if (auth.isEmpty())
        {
            return Observable.error(new Throwable("Not authenticated"));
        }
        return service.getNestStructures(auth, hubId)
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        handleServiceError(throwable);
                    }
                })
                .map(new Func1<RNestStructure.GetNestStructuresResponse, List<RNestStructure>>()
                {
                    @Override
                    public List<RNestStructure> call(RNestStructure.GetNestStructuresResponse response)
                    {
                        // Same envelope unwrapping as getUserProfile; the list is whatever Gson
                        // parsed and may be null.
                        return response.getStructures();
                    }
                });
    }

    public Observable<Response<Void>> putSelectedNestStructure(String nestStructureId, String hubId)
    {
        RNestStructure.PutNestStructureRequest request
                = new RNestStructure.PutNestStructureRequest(nestStructureId, hubId);
        // Sends whatever auth string is current, with no 401 hook, so errors go straight to the
        // subscriber.
        return service.putSelectedNestStructure(auth, request);
    }

    public Observable<Void> deleteHubRegistration(String hubId)
    {
        // A non-2xx reply arrives as HttpException, so a 401 here logs the user out before the
        // subscriber sees the error.
        return service.deleteHubRegistration(auth, hubId)
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        handleServiceError(throwable);
                    }
                });
    }

    public Observable<Void> deleteNest(String hubId)
    {
        return service.deleteNestKey(auth, hubId)
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        handleServiceError(throwable);
                    }
                });
    }

    public Observable<List<RBackup>> getBackups()
    {
        // This endpoint returns the list directly, so there is no envelope to unwrap.
        return service.getBackups(auth)
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        handleServiceError(throwable);
                    }
                });
    }

    public Observable<Void> deleteBackup(int backupId)
    {
        return service.deleteBackup(auth, backupId)
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        handleServiceError(throwable);
                    }
                });
    }

    public Observable<RemoteService.PostSignInResponse> userSignInError(RemoteService.PostSignInRequest body)
    {
        // Because the service method returns Response, a non-2xx status does not become onError;
        // it is emitted, and the map picks the success body or the parsed error body. Only network
        // or conversion failures reach onError.
        return service.userSignInError(body).map(new Func1<Response<RemoteService.PostSignInResponse>, RemoteService.PostSignInResponse>()
        {
            @Override
            public RemoteService.PostSignInResponse call(Response<RemoteService.PostSignInResponse> postSignInResponseResponse)
            {
                if (postSignInResponseResponse.isSuccessful())
                {
                    return postSignInResponseResponse.body();
                }
                else
                {
                    // For a rejected sign-in the returned object carries the server's error field
                    // in place of email and pvkey.
                    return parseSignInError(postSignInResponseResponse);
                }
            }
        });
    }

    public Observable<RemoteService.PostCreateUserResponse> createUserError(RemoteService.PostCreateUserRequest body)
    {
        // Same success-or-parsed-error pattern as userSignInError, with no 401 handling because no
        // auth is sent.
        return service.createUserError(body).map(new Func1<Response<RemoteService.PostCreateUserResponse>, RemoteService.PostCreateUserResponse>()
        {
            @Override
            public RemoteService.PostCreateUserResponse call(Response<RemoteService.PostCreateUserResponse> postCreateUserResponse)
            {
                if (postCreateUserResponse.isSuccessful())
                {
                    return postCreateUserResponse.body();
                }
                else
                {
                    return parseCreateUserError(postCreateUserResponse);
                }
            }
        });
    }

    public Observable<Void> forgotPasswordForEmail(String email)
    {
        // Needs no auth; the email becomes a path segment of the request.
        return service.triggerForgotPassword(email);
    }

    public Observable<RemoteService.PutUserDataResponse> updateUserData(RemoteService.PutUserDataRequest body)
    {
        return service.updateUserData(auth, body)
                .doOnError(new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        handleServiceError(throwable);
                    }
                });
    }

    public Observable<List<Country>> getCountries()
    {
        // Unauthenticated lookup; the envelope's countries field is emitted as is.
        return service.getCountries()
                .map(new Func1<RemoteService.GetCountriesResponse, List<Country>>()
                {
                    @Override
                    public List<Country> call(RemoteService.GetCountriesResponse getCountriesResponse)
                    {
                        return getCountriesResponse.countries;
                    }
                });
    }

    public Observable<RemoteService.PostDeleteResponse> deleteUserError(RemoteService.PostDeleteRequest body)
    {
        // Same pattern as userSignInError, but a failed reply is parsed as a
        // PayloadResponse-shaped body.
        return service.deleteUserError(body).map(new Func1<Response<RemoteService.PostDeleteResponse>, RemoteService.PostDeleteResponse>()
        {
            @Override
            public RemoteService.PostDeleteResponse call(Response<RemoteService.PostDeleteResponse> postDeleteResponseResponse)
            {
                if (postDeleteResponseResponse.isSuccessful())
                {
                    return postDeleteResponseResponse.body();
                }
                else
                {
                    return parseDeleteUserError(postDeleteResponseResponse);
                }
            }
        });
    }



    // These methods convert the error body of a failed call into the matching response object.
    public RemoteService.PostCreateUserResponse parseCreateUserError(Response<?> response)
    {
        // Asks Retrofit for the converter it would use for this type, which is the Gson converter
        // registered in the constructor, with no annotations.
        Converter<ResponseBody, RemoteService.PostCreateUserResponse> converter =
                retrofit.responseBodyConverter(RemoteService.PostCreateUserResponse.class, new Annotation[0]);

        RemoteService.PostCreateUserResponse error;
        try
        {
            // Reads the error body; if that throws IOException, the caller gets an empty response
            // object whose error field is null instead of a failure.
            error = converter.convert(response.errorBody());
        }
        catch (IOException e)
        {
            return new RemoteService.PostCreateUserResponse();
        }
        return error;
    }
    
    
    public RemoteService.PostSignInResponse parseSignInError(Response<?> response)
    {
        Converter<ResponseBody, RemoteService.PostSignInResponse> converter =
                retrofit.responseBodyConverter(RemoteService.PostSignInResponse.class, new Annotation[0]);
        
        RemoteService.PostSignInResponse error;
        try
        {
            // Same conversion as parseCreateUserError; on IOException the returned object has null
            // email, pvkey and error.
            error = converter.convert(response.errorBody());
        }
        catch (IOException e)
        {
            return new RemoteService.PostSignInResponse();
        }
        return error;
    }

    public RemoteService.PostDeleteResponse parseDeleteUserError(Response<?> response)
    {
        Converter<ResponseBody, RemoteService.PostDeleteResponse> converter =
                retrofit.responseBodyConverter(RemoteService.PostDeleteResponse.class, new Annotation[0]);

        RemoteService.PostDeleteResponse error;
        try
        {
            // On IOException the caller gets an empty PostDeleteResponse whose response field is
            // null.
            error = converter.convert(response.errorBody());
        }
        catch (IOException e)
        {
            return new RemoteService.PostDeleteResponse();
        }
        return error;
    }


}
