package zennotec.launcher.orbitui.ui.activities;

import org.json.JSONObject;

/**
 * Forwards fetch success and error to the activity's static handlers, together with the activity.
 */
public final class ParallaxWallpaperCallback implements fetch.FetchSuccessListener, fetch.FetchErrorListener {
    public final ParallaxWallpaperActivity activity;

    public ParallaxWallpaperCallback(ParallaxWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFetchSuccess(JSONObject response) {
        ParallaxWallpaperActivity.onFetchSuccess(this.activity, response);
    }

    @Override
    public void onFetchError(fetch.FetchError error) {
        ParallaxWallpaperActivity.onFetchError(this.activity, error);
    }
}
