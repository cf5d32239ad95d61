/*
 * OkHttp interceptor that logs through Timber at level BODY. It logs the request line, headers and
 * body, then the response status, URL, time taken, headers and a capped body. At NONE the request
 * passes through untouched.
 */
package com.rendalio.pvcore.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import timber.log.Timber;

public class SimpleLogInterceptor implements Interceptor {

    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    public enum Level {
        NONE,
        BODY
    }

    /**
     * Volatile, so a setLevel call from another thread is seen by the next intercept.
     */
    private volatile Level level = Level.NONE;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        Timber.d("--> %s %s", request.method(), request.url());
        Timber.d("%s", request.headers());
        RequestBody requestBody = request.body();
        // Duplex and one-shot bodies are skipped because writing them here would use up the single
        // write OkHttp needs to send them.
        if (requestBody != null && !requestBody.isDuplex() && !requestBody.isOneShot()) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Timber.d("%s", buffer.readString(StandardCharsets.UTF_8));
        }
        Timber.d("--> END %s", request.method());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Rethrown after logging so the caller still sees the failure.
            Timber.d("<-- HTTP FAILED: %s", e.toString());
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        Timber.d("<-- %d %s %s (%dms)", response.code(), response.message(), response.request().url(), tookMs);
        Timber.d("%s", response.headers());
        // peekBody copies at most 1 MiB without consuming the stream, so the caller can still read
        // the full body; longer bodies are logged cut off.
        Timber.d("%s", response.peekBody(MAX_LOGGED_BODY).string());
        Timber.d("<-- END HTTP");
        return response;
    }
}
