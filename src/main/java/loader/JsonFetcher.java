/*
 * get hands each request to a pool of four daemon threads, which open the URL, check the status
 * and parse the body with Gson into the requested type. The result or the exception is then posted
 * to the main looper, so callbacks always run on the main thread. The pool and the Gson instance
 * are shared by every call, so at most four fetches run at once and the rest wait in the queue.
 */
package loader;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.DataCallback;

/**
 * Fetches a JSON document over HTTP off the main thread and answers on the main thread, shared by
 * the repositories and loaders.
 */
public final class JsonFetcher {
    private static final Gson GSON = new Gson();
    /**
     * Daemon threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "json-fetch");
        thread.setDaemon(true);
        return thread;
    });

    private JsonFetcher() {
    }

    /**
     * Reads url as type. An HTTP status other than 200, like any failure, goes to onError.
     */
    public static <T> void get(String url, Type type, DataCallback<T, Exception> callback) {
        // The handler is created on the caller's thread but bound to the main looper, so get can
        // be called from any thread.
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                T data = read(url, type);
                main.post(() -> callback.onSuccess(data));
            } catch (Exception e) {
                main.post(() -> callback.onError(e));
            }
        });
    }

    private static <T> T read(String url, Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Fifteen seconds each for connecting and for reading; a timeout reaches onError as an
            // IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, type);
            }
        } finally {
            // Runs after the body is read and also on any throw, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
