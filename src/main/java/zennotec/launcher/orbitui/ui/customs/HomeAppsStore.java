/*
 * Stores lists of strings in the default SharedPreferences as JSON array text, under a key the
 * caller chooses. loadList parses that text back into a list. saveList serialises a list and
 * writes it with apply.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class HomeAppsStore {

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;


    public HomeAppsStore(Context context) {
        // With a null context, prefs and editor stay null. loadList then returns an empty list and
        // saveList writes nothing.
        if (context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            editor = prefs.edit();
        }
    }

    public final ArrayList loadList(String input) {

        if (prefs != null) {
            ArrayList<String> favs = new ArrayList<>();

            String result = prefs.getString(input, "NOPREFSAVED");
            // "NOPREFSAVED" is the default passed to getString, so a match means the key was never
            // written. It contains no regex metacharacters, so matches acts here as an exact
            // comparison.
            if (result.matches("NOPREFSAVED")) {

                return new ArrayList<String>();
            }
            try {

                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++) {
                    String item = jsonArray.getString(i);

                    favs.add(item);
                }

            } catch (JSONException e) {
                return new ArrayList<String>();
            }
            return favs;
        } else {
            return new ArrayList<String>();
        }
    }

    public final void saveList(String key, ArrayList list) {

        JSONArray set = new JSONArray(list);
        if (prefs != null) {
            editor.remove(key);
            editor.putString(key, set.toString());
            editor.apply();
        }
    }

    // Other names the callers use for the same two operations.
    public final ArrayList getList(String key) {
        return loadList(key);
    }

    public final ArrayList load(String key) {
        return loadList(key);
    }

    public final ArrayList get(String key) {
        return loadList(key);
    }

    public final void putList(String key, ArrayList list) {
        saveList(key, list);
    }

    public final void save(String key, ArrayList list) {
        saveList(key, list);
    }

    public final void put(String key, ArrayList list) {
        saveList(key, list);
    }

    /**
     * Deletes the stored list, so a later loadList finds no key and returns an empty list.
     */
    public final void remove(String key) {
        if (prefs != null) {
            editor.remove(key);
            editor.apply();
        }
    }
}
