/*
 * Static helpers used around each OkHttp call: they point requests at the configured backend, log
 * the outgoing JSON before handing out a client, and log each reply or failure under the caller's
 * tag. They keep no state, so callers can use them from any thread and in any order.
 */
package common.util;

import android.util.Log;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Request and log helpers shared by the screens and their OkHttp callbacks.
 */
public class HttpUtils {

    /**
     * Scheme, host and port of the backend. The JVM property server.url overrides the default.
     */
    public static String serverUrl() {
        return System.getProperty("server.url", "https://device.example");
    }

    /**
     * The request URL with its path kept and its scheme, host and port taken from {@link #serverUrl()}.
     */
    public static String url(String address) {
        return serverUrl() + address.substring(address.indexOf('/', address.indexOf("//") + 2));
    }

    /**
     * Reads and logs the body. Returns "" when it cannot be read, so that parsing it fails with a
     * JSONException that the callers catch.
     */
    public static String readBody(Response response, String tag) {
        try {
            // OkHttp's string() reads the whole body and closes it, so a response can be read this
            // way only once.
            String body = response.body().string();
            Log.e(tag, "onResponse: " + body);
            return body;
        } catch (IOException e) {
            Log.e(tag, "onResponse: " + e);
            return "";
        }
    }

    public static void logException(Exception e, String prefix, String tag) {
        e.printStackTrace();
        Log.e(tag, prefix + e);
    }

    public static OkHttpClient createClient(String label, String json, String tag) {
        Log.e(tag, label + json);
        // Each call builds its own client, so requests share no connection pool or settings.
        return new OkHttpClient();
    }
}
