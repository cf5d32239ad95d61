/*
 * Interprets failed network calls: finds a Retrofit HttpException on a throwable or its direct
 * cause, tests it for the locked status, and turns a locked reply's error body into user data.
 */
package com.rendalio.powerview.util;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.rendalio.powerview.data.api.models.UserData;

import java.io.IOException;

import retrofit2.HttpException;

import timber.log.Timber;

public class RetrofitErrorUtil {

    @Nullable
    public static UserData extractUserData(Throwable throwable) {

        HttpException httpException = getHttpException(throwable);

        if (httpException != null) {
            Gson gson = new Gson();
            try {
                // The error body is read as the same wrapped user-data JSON as a normal reply; a
                // null body, a null wrapper or payload, or bad JSON throws into the catch below,
                // so the caller gets null.
                UserData.GetUserData getUserData = gson.fromJson(httpException.response().errorBody().string(), UserData.GetUserData.class);
                UserData userData = getUserData.getUserData();
                userData.setLocked(true);

                return userData;
            } catch (IOException | RuntimeException e) {
                Timber.e(e, "Unable to parse errorBody");
            }
        }
        return null;
    }

    public static boolean isHubLockedError(Throwable throwable) {
        HttpException httpException = getHttpException(throwable);
        return httpException != null && httpException.code() == 423;

    }

    public static HttpException getHttpException(Throwable throwable) {
        HttpException httpException = null;

        if (throwable != null) {
            // Only the throwable and its direct cause are checked; an HttpException nested deeper
            // yields null.
            if (throwable instanceof HttpException) {
                httpException = (HttpException) throwable;
            } else if (throwable.getCause() instanceof HttpException) {
                httpException = (HttpException) throwable.getCause();
            }
        }
        return httpException;
    }

}
