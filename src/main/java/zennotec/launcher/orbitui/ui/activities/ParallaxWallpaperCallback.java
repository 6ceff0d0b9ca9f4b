/*
 * Connects one Volley JSON request to ParallaxWallpaperActivity: a parsed response goes to its
 * static onFetchSuccess and any error goes to onFetchError, both with the activity held since
 * construction.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class ParallaxWallpaperCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final ParallaxWallpaperActivity activity;

    public ParallaxWallpaperCallback(ParallaxWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        ParallaxWallpaperActivity.onFetchSuccess(this.activity, response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ParallaxWallpaperActivity.onFetchError(this.activity, error);
    }
}
