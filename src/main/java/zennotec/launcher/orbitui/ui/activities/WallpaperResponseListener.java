package zennotec.launcher.orbitui.ui.activities;

import org.json.JSONObject;

/**
 * Serves as both the success and error listener. Each callback only forwards to the activity's
 * static handlers.
 */
public final class WallpaperResponseListener implements P1.j_2, P1.i_2 {

    public final WallpaperActivity activity;

    public WallpaperResponseListener(WallpaperActivity activity){
        this.activity = activity;
    }

    @Override
    public void c(JSONObject jSONObject) {
        WallpaperActivity.handleWallpapersResponse(activity, jSONObject);
    }

    @Override
    public void d(P1.l_2 error) {
        WallpaperActivity.handleWallpaperError(activity, error);
    }
}
