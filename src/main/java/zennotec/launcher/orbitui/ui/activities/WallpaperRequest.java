/*
 * JSON request of the wallpaper lists (static list: kind 1, live list: kind 0). It is a plain
 * Volley JsonObjectRequest; kind only records which list asked for it.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public final class WallpaperRequest extends JsonObjectRequest {
    public final int kind;

    public WallpaperRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener, int kind) {
        super(method, url, body, listener, errorListener);
        this.kind = kind;
    }
}
