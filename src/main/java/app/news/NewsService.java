/*
 * Builds the Retrofit client behind NewsApi once per instance. Requests go to UiHelpers.serverUrl
 * through OkHttp, and JSON is converted with Gson.
 */
package app.news;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.news.NewsApi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NewsService {
    public static NewsService instance;
    public final NewsApi api;

    public NewsService() {
        // Connect, read and write each wait up to 60 seconds, and OkHttp retries when a connection
        // fails.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        // Retrofit rejects a base URL whose path does not end in '/', so serverUrl must follow
        // that form.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UiHelpers.serverUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers are handed to the main thread, as Retrofit does on Android itself.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // Retrofit returns a proxy that turns each NewsApi method into an HTTP call.
        this.api = retrofit.create(NewsApi.class);
    }
}
