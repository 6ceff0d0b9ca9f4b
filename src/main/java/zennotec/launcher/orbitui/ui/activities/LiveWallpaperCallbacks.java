package zennotec.launcher.orbitui.ui.activities;

import network.ErrorListener;
import network.RequestError;
import network.ResponseListener;

import org.json.JSONObject;

/**
 * Forwards request success and failure to LiveWallpaperActivity's static handlers, passing along
 * the activity this was built with.
 */
public final class LiveWallpaperCallbacks implements ResponseListener, ErrorListener {

    public final LiveWallpaperActivity activity;

    public LiveWallpaperCallbacks(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        LiveWallpaperActivity.onWallpapersResponse(activity, response);
    }

    @Override
    public void onError(RequestError error) {
        LiveWallpaperActivity.onWallpaperRequestError(activity, error);
    }
}
