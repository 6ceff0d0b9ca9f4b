/*
 * Forwards Volley's JSON success and error callbacks to static handlers on LiveWallpaperActivity,
 * passing along the activity given at construction.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class LiveWallpaperCallbacks implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final LiveWallpaperActivity activity;

    public LiveWallpaperCallbacks(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Volley delivers both callbacks on the main thread, so the handlers may touch views.
        LiveWallpaperActivity.onWallpapersResponse(activity, response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LiveWallpaperActivity.onWallpaperRequestError(activity, error);
    }
}
