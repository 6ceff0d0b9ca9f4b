/*
 * Stand-in for an internal of Google Play services app set (not served here): the store of the
 * app set id, in the "app_set_id_storage" preferences of context.
 */
package appset;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetIdManager {
    public final Object context;

    public AppSetIdManager(Context context) {
        this.context = context;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }
}
