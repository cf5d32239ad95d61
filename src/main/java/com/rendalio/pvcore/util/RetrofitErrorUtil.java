/*
 * Turns Retrofit HTTP failures into app data. getHttpException finds the HttpException in a
 * throwable or its direct cause, isHubLockedError checks it for status 423, and extractUserData
 * reads the error body as JSON user data and marks it locked.
 */
package com.rendalio.pvcore.util;

import com.google.gson.Gson;
import com.rendalio.pvcore.data.api.models.UserData;

import java.io.IOException;

import retrofit2.HttpException;

import timber.log.Timber;

public class RetrofitErrorUtil {

    //parses UserData information from an API throwable exception
    public static UserData extractUserData(Throwable e) {
        HttpException httpException = getHttpException(e);
        if (httpException != null) {

            Gson gson = new Gson();
            try {
                // The body is parsed as a UserData.GetUserData wrapper and its inner UserData is
                // returned; read errors and parse errors are both logged and fall through to null.
                UserData ud = gson.fromJson(httpException.response().errorBody().string(), UserData.GetUserData.class).getUserData();
                ud.setLocked(true);
                return ud;
            } catch (IOException | RuntimeException parseException) {
                Timber.e(parseException, "Unable to parse errorBody");
            }
        }
        return null;
    }

    public static boolean isHubLockedError(Throwable e) {
        HttpException httpException = getHttpException(e);
        return httpException != null && httpException.code() == 423;
    }

    public static HttpException getHttpException(Throwable e) {
        HttpException httpException = null;
        if (e != null) {
            // Only one level of cause is checked, so an HttpException wrapped two levels deep
            // gives null.
            if (e instanceof HttpException) {
                httpException = (HttpException) e;
            } else if (e.getCause() instanceof HttpException) {
                httpException = (HttpException) e.getCause();
            }
        }
        return httpException;
    }
}
