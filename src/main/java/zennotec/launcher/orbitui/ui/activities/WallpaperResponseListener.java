/*
 * Routes both outcomes of the wallpaper request back into one WallpaperActivity: a JSON reply goes
 * to handleWallpapersResponse and a Volley failure to handleWallpaperError, so one object serves
 * as either listener.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public final class WallpaperResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    public final WallpaperActivity activity;

    public WallpaperResponseListener(WallpaperActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        WallpaperActivity.handleWallpapersResponse(activity, jSONObject);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        WallpaperActivity.handleWallpaperError(activity, error);
    }
}
