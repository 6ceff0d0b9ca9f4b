/*
 * Gathers many unrelated callbacks into one class. Each instance captures two objects and a kind
 * number, and whichever callback interface the caller invokes casts those objects to the types
 * that role needs. The roles cover delivering deferred providers, loading event batches with their
 * metadata, scrolling lists to a letter, storing weather data, handling billing results,
 * continuing config fetches and realtime connections, deleting or counting dropped events, and
 * building components. Methods shared by several roles switch on taskKind, while the other methods
 * assume one fixed pair of captured types.
 */
package app.ops;

import app.categories.ItemAdapter;
import app.categories.CategoryItem;
import app.launcher.home.AppListAdapter2;

import actions.CategoriesFragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.NewBillingPage;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.AppItemViewHolder;
import zennotec.launcher.orbitui.ui.customs.CityStore;

import billing.BillingManager;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.Priority;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import configerrors.ServerException;
import configerrors.ThrottledException;

import eventstore.EventStore;
import eventstore.EventStoreConfig;
import eventstore.MetadataEntry;
import eventstore.PersistedEntry;
import eventstore.StoreFunction;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import messaging.IntentFinisher;
import messaging.TokenRequests;
import metrics.DropReason;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import remoteconfig.ConfigCache;
import remoteconfig.ConfigSnapshot;
import remoteconfig.FetchHandler;
import remoteconfig.FetchMetadata;
import remoteconfig.RealtimeConnection;

import scheduling.EventUploader;

import sync.GuardedWork;

import transport.EventContext;
import transport.EventRecord;

import platforminfo.VersionExtractor;
import versions.LibraryVersion;
import views.SideIndexView;

// Shared callback; taskKind selects which behaviour a call runs.
public final class DispatchTask implements Deferred.DeferredHandler, GuardedWork, StoreFunction, OnCompleteListener, Continuation, ComponentFactory, ConsumeResponseListener, AcknowledgePurchaseResponseListener, SuccessContinuation, SideIndexView.OnAlphabetListener {
    /**
     * Read only by scrollToLetter, onAcknowledgePurchaseResponse, then(Task), execute and create;
     * handle, apply, parseWeatherResponse, onComplete and then(Object) ignore it.
     */
    public final int taskKind;
    /**
     * Each callback casts this without a check, so its runtime type must match the role, or a
     * ClassCastException is thrown.
     */
    public final Object primary;
    /**
     * Companion value for the role, such as a fetch date, event context, intent, purchase or
     * chained handler.
     */
    public final Object secondary;

    /**
     * Arguments come in the order primary, kind, secondary; DeferredValue relies on this order
     * when it chains (previous source, 0, new listener).
     */
    public DispatchTask(Object obj, int i, Object obj2) {
        this.taskKind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    /**
     * On success, stores status -1 and the time from the captured Date. A ThrottledException
     * stores 2, any other exception stores 1, and a failed task with no exception writes nothing.
     * The task is returned unchanged so the continuation chain sees the same outcome.
     */
    private final Object recordFetchStatus(Task task) {
        FetchHandler fetcher = (FetchHandler) this.primary;
        Date date = (Date) this.secondary;
        // Fails fast with NullPointerException if no FetchHandler was captured.
        fetcher.getClass();
        if (task.isSuccessful()) {
            FetchMetadata store = fetcher.metadata;
            // Edits take the metadata store's lock so they do not interleave with other writers
            // holding it.
            synchronized (store.lock) {
                // SharedPreferences.apply updates memory at once and writes to disk in the
                // background.
                store.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception e = task.getException();
            if (e != null) {
                if (e instanceof ThrottledException) {
                    FetchMetadata store = fetcher.metadata;
                    synchronized (store.lock) {
                        store.prefs.edit().putInt("last_fetch_status", 2).apply();
                    }
                } else {
                    FetchMetadata store = fetcher.metadata;
                    synchronized (store.lock) {
                        store.prefs.edit().putInt("last_fetch_status", 1).apply();
                    }
                }
            }
        }
        return task;
    }

    @Override
    public void handle(Provider value) {
        ((Deferred.DeferredHandler) this.primary).handle(value);
        ((Deferred.DeferredHandler) this.secondary).handle(value);
    }

    @Override
    public Object apply(Object obj) {
        // Runs inside a database transaction callback and returns at most loadBatchSize events
        // with their metadata attached.
        SQLiteDatabase database = (SQLiteDatabase) obj;
        EventStore holder = (EventStore) this.primary;
        EventStoreConfig config = holder.config;
        int limit = config.loadBatchSize;
        EventContext builder = (EventContext) this.secondary;
        // The context's own priority is loaded first with the full batch size as its limit.
        ArrayList list = holder.loadEvents(database, builder, limit);
        // Tops up from each other priority in enum order. For example, with loadBatchSize 200 and
        // 150 events already loaded, the next priority is asked for at most 50, and the loop stops
        // once nothing remains.
        for (Priority level : Priority.values()) {
            if (level != builder.priority) {
                int size = list.size();
                int remaining = config.loadBatchSize - size;
                if (remaining <= 0) {
                    break;
                }
                // Each later load is passed only the remaining count as its limit.
                list.addAll(holder.loadEvents(database, builder.withPriority(level), remaining));
            }
        }
        // Maps event id to the set of its metadata name/value entries.
        HashMap map = new HashMap();
        // Builds a comma-separated id list; ids 4, 9 and 12 give "event_id IN (4,9,12)", and an
        // empty list gives "event_id IN ()".
        StringBuilder builder0 = new StringBuilder("event_id IN (");
        for (int i = 0; i < list.size(); i++) {
            builder0.append(((PersistedEntry) list.get(i)).id);
            if (i < list.size() - 1) {
                builder0.append(',');
            }
        }
        StringBuilder builder1 = builder0.append(')');
        // The ids are numbers written straight into the selection text, so no selection arguments
        // are passed.
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"}, builder1.toString(), null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Set set = (Set) map.get(id);
                // A set is created the first time an event id appears, so rows for the same event
                // collect together.
                if (set == null) {
                    set = new HashSet();
                    map.put(id, set);
                }
                set.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        // Events with no metadata stay as loaded. Each other event is rebuilt with its entries put
        // on a copy of its builder and replaced through the iterator, which keeps the list order.
        ListIterator iterator = list.listIterator();
        while (iterator.hasNext()) {
            PersistedEntry entry = (PersistedEntry) iterator.next();
            if (!map.containsKey(entry.id)) {
                continue;
            }
            EventRecord.Builder eventBuilder = entry.event.toBuilder();
            long eventId = entry.id;
            for (MetadataEntry metadata : (Set<MetadataEntry>) map.get(eventId)) {
                eventBuilder.put(metadata.name, metadata.value);
            }
            EventRecord event = eventBuilder.build();
            iterator.set(new PersistedEntry(eventId, entry.context, event));
        }
        return list;
    }

    @Override
    public void scrollToLetter(String str) {
        switch (this.taskKind) {
            // Kind 11 scrolls the category list; any other kind scrolls the app list.
            case 11: {
                ItemAdapter adapter = (ItemAdapter) this.primary;
                String key = str.toUpperCase();
                ArrayList data = (ArrayList) adapter.data;
                int index;
                // Finds the first category whose upper-cased name sorts at or after the letter, so
                // a letter with no exact match lands on the next one; "#" goes to the top. For
                // example, key "C" with names Apps, Books and Games gives index 2, because "GAMES"
                // compares greater than "C".
                l1: {
                    if (!data.isEmpty()) {
                        if (key.equals("#")) {
                            index = 0;
                        } else {
                            for (index = 0; index < data.size(); index++) {
                                if (((CategoryItem) data.get(index)).name.toUpperCase().compareTo(key) >= 0) {
                                    // Leaving the labelled block keeps index at the match and
                                    // skips the -1 assignment below.
                                    break l1;
                                }
                            }
                            index = -1; // Not found
                        }
                    } else {
                        index = -1;
                    }
                }
                // Nothing scrolls when no position was found; offset 0 puts the matched row at the
                // top.
                if (index != -1) {
                    ((LinearLayoutManager) ((RecyclerView) this.secondary).getLayoutManager()).scrollToPositionWithOffset(index, 0);
                }
                break;
            }
            default: {
                // Only exact first-letter matches count: the first label whose first character,
                // upper-cased, equals the key. There is no nearest-match fallback, "#" matches
                // only labels that start with "#", and null or empty labels are skipped.
                ArrayList items = ((AppListAdapter2) this.primary).items;
                int index;
                l2: {
                    if (items != null && !items.isEmpty()) {
                        String key = str.toUpperCase();
                        for (index = 0; index < items.size(); index++) {
                            String label = ((AppInfo) items.get(index)).label;
                            if (label != null && !label.isEmpty() && String.valueOf(label.charAt(0)).toUpperCase().equals(key)) {
                                break l2;
                            }
                        }
                    }
                    // Reached when the list is null or empty or the loop finds no match; a match
                    // breaks past this line.
                    index = -1; // Not found
                }
                if (index != -1) {
                    ((LinearLayoutManager) ((RecyclerView) this.secondary).getLayoutManager()).scrollToPositionWithOffset(index, 0);
                }
                break;
            }
        }
    }

    /**
     * Copies the weather response into shared preferences, then reports success to the holder. Any
     * missing required key throws JSONException and the holder's failure callback runs, but keys
     * already written before that point stay written. Other exceptions are not caught here.
     */
    public void parseWeatherResponse(JSONObject jSONObject) {
        Context context = (Context) this.primary;
        AppItemViewHolder holder = (AppItemViewHolder) this.secondary;
        try {
            JSONObject location = jSONObject.getJSONObject("location");
            String name = location.getString("name");
            String country = location.getString("country");
            double lat = location.getDouble("lat");
            double lon = location.getDouble("lon");
            UiHelpers.setWeatherCity(context, name);
            // The stored location is the city name, a comma and the formatted country.
            String locationFull = name + ", " + CityStore.formatCountry(country);
            MainActivity.getSharedPreferences(context).edit().putString("weather_location_full", locationFull).apply();
            // Coordinates are stored as their decimal text.
            String latText = String.valueOf(lat);
            MainActivity.getSharedPreferences(context).edit().putString("weather_lat", latText).apply();
            String lonText = String.valueOf(lon);
            MainActivity.getSharedPreferences(context).edit().putString("weather_lon", lonText).apply();
            JSONObject current = jSONObject.getJSONObject("current");
            double tempC = current.getDouble("temp_c");
            double tempF = current.getDouble("temp_f");
            // The cast truncates toward zero: 23.7 gives 23 and -0.5 gives 0. The Fahrenheit value
            // is used unless the Celsius setting is on.
            int temp = (int) (!UiHelpers.isCelsius(context) ? tempF : tempC);
            String unit;
            if (UiHelpers.isCelsius(context)) {
                unit = "\u00b0C";
            } else {
                unit = "\u00b0F";
            }
            String conditionText = current.getJSONObject("condition").getString("text");
            // Prefixing the weather server's scheme gives a full URL only when the icon value
            // begins with "//".
            String iconScheme = Uri.parse(UiHelpers.serverUrl).getScheme() + ":";
            String iconUrl = iconScheme + current.getJSONObject("condition").getString("icon");
            // For example, 23 and "°C" give the stored text "23//°C".
            String tempText = temp + "//" + unit;
            MainActivity.getSharedPreferences(context).edit().putString("weather_temp_text", tempText).apply();
            MainActivity.getSharedPreferences(context).edit().putString("weather_desc_text", conditionText).apply();
            MainActivity.getSharedPreferences(context).edit().putString("weather_icon", iconUrl).apply();
            String uvText = String.valueOf(current.getDouble("uv"));
            MainActivity.getSharedPreferences(context).edit().putString("weather_uv", uvText).apply();
            // An integer humidity of 64 is stored as "64%".
            String humidity = current.getInt("humidity") + "%";
            MainActivity.getSharedPreferences(context).edit().putString("weather_humidity", humidity).apply();
            // Doubles are appended in Java's default form, so 10 km visibility is stored as "10.0
            // km".
            String visibility = current.getDouble("vis_km") + " km";
            MainActivity.getSharedPreferences(context).edit().putString("weather_visibility", visibility).apply();
            String pressure = current.getDouble("pressure_mb") + " hPa";
            MainActivity.getSharedPreferences(context).edit().putString("weather_pressure", pressure).apply();
            String gust = current.getDouble("gust_kph") + " km/h";
            MainActivity.getSharedPreferences(context).edit().putString("weather_gust", gust).apply();
            String uvValue = String.valueOf(current.getDouble("uv"));
            if (current.has("air_quality")) {
                int aqi;
                // Maps the us-epa-index band to a representative number, for example band 3 to
                // 125. A missing index counts as band 1 (25), and any value outside 1 to 6 gives
                // 50.
                switch (current.getJSONObject("air_quality").optInt("us-epa-index", 1)) {
                    case 1: aqi = 25; break;
                    case 2: aqi = 75; break;
                    case 3: aqi = 125; break;
                    case 4: aqi = 175; break;
                    case 5: aqi = 250; break;
                    case 6: aqi = 350; break;
                    default: aqi = 50; break;
                }
                // Band 2 with uv 4.0 gives "AQI 75 | UV 4.0".
                String aqiText = "AQI " + aqi + " | UV " + uvValue;
                Log.d("WeatherAPIHelper", "AQI String: " + aqiText);
                MainActivity.getSharedPreferences(context).edit().putString("weather_aqi", aqiText).apply();
            } else {
                Log.w("WeatherAPIHelper", "No air_quality data in response");
                // Without air_quality data, the UV part is still stored and the AQI shows "--".
                String aqiText = "AQI -- | UV " + uvValue;
                MainActivity.getSharedPreferences(context).edit().putString("weather_aqi", aqiText).apply();
            }
            // A missing forecast object or forecastday array throws and routes to the failure
            // callback.
            JSONArray forecastDays = jSONObject.getJSONObject("forecast").getJSONArray("forecastday");
            if (forecastDays.length() > 0) {
                int index = 0;
                // Sun and moon times come from the first forecast day only.
                JSONObject astro = forecastDays.getJSONObject(0).getJSONObject("astro");
                String sunrise = astro.getString("sunrise");
                MainActivity.getSharedPreferences(context).edit().putString("weather_sunrise", sunrise).apply();
                String sunset = astro.getString("sunset");
                MainActivity.getSharedPreferences(context).edit().putString("weather_sunset", sunset).apply();
                String moonPhase = astro.getString("moon_phase");
                MainActivity.getSharedPreferences(context).edit().putString("weather_moon_phase", moonPhase).apply();
                // Moonrise and moonset are optional and are stored as empty strings when absent.
                String moonrise = astro.optString("moonrise", "");
                MainActivity.getSharedPreferences(context).edit().putString("weather_moonrise", moonrise).apply();
                String moonset = astro.optString("moonset", "");
                MainActivity.getSharedPreferences(context).edit().putString("weather_moonset", moonset).apply();
                StringBuilder builder = new StringBuilder();
                // Each day becomes its date, a pipe, the truncated maximum temperature with its
                // unit, a pipe and the icon URL. Semicolons separate the days, with none after the
                // last.
                for (; index < forecastDays.length(); index++) {
                    JSONObject dayEntry = forecastDays.getJSONObject(index);
                    JSONObject day = dayEntry.getJSONObject("day");
                    // The maximum temperature field is chosen by the current unit setting,
                    // matching the unit appended below.
                    double maxTemp = day.getDouble(UiHelpers.isCelsius(context) ? "maxtemp_c" : "maxtemp_f");
                    String dayIcon = iconScheme + day.getJSONObject("condition").getString("icon");
                    builder.append(dayEntry.getString("date"));
                    builder.append("|");
                    builder.append((int) maxTemp);
                    builder.append(unit);
                    builder.append("|");
                    builder.append(dayIcon);
                    if (index < forecastDays.length() - 1) {
                        builder.append(";");
                    }
                }
                String forecastData = builder.toString();
                MainActivity.getSharedPreferences(context).edit().putString("weather_forecast_data", forecastData).apply();
            }
            // Runs only after every preference write above has been queued.
            holder.onWeatherLoaded();
        } catch (JSONException e) {
            Throwable error = e;
            Log.e("WeatherAPIHelper", "JSON Error: " + error.getMessage());
            error.getMessage();
            // The holder learns of the failure after the error is logged.
            holder.onWeatherFailed();
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult result) {
        Object purchaseObj = this.secondary;
        Object owner = this.primary;
        switch (this.taskKind) {
            // Kind 5 serves the upgrade page, whose follow-up work runs as Runnables on the UI
            // thread.
            case 5: {
                int initialState = NewBillingPage.initialState;
                NewBillingPage page = (NewBillingPage) owner;
                // Fails fast with NullPointerException if no page was captured.
                page.getClass();
                // Response code 0 is the billing library's OK code.
                if (result.getResponseCode() == 0) {
                    page.runOnUiThread(new zennotec.launcher.orbitui.ui.FolderEditor(page, 1));
                } else {
                    // On failure, the Runnable is given the result and the captured purchase so it
                    // can report them.
                    page.runOnUiThread(new CategoriesFragment(page, result, (Purchase) purchaseObj, 2));
                }
                break;
            }
            // Any other kind is the billing manager's acknowledgement listener.
            default: {
                BillingManager manager = (BillingManager) owner;
                manager.getClass();
                if (result.getResponseCode() == 0) {
                    StringBuilder builder = new StringBuilder("Purchase acknowledged successfully: ");
                    Purchase purchase = (Purchase) purchaseObj;
                    String orderId = purchase.getOrderId();
                    // An empty order id is logged as "null".
                    Log.d("BillingManager", builder.append(TextUtils.isEmpty(orderId) ? null : orderId).toString());
                    // Every product in the purchase is checked, case-insensitively, against the
                    // upgrade id, and each match sets the prime flag.
                    for (String sku : purchase.getProducts()) {
                        if (sku.equalsIgnoreCase("orbit.prime.upgrade")) {
                            UiHelpers.setOrbitPrime((Context) manager.context, true);
                        }
                    }
                } else {
                    Log.e("BillingManager", "Failed to acknowledge purchase: " + result.getDebugMessage());
                }
                break;
            }
        }
    }

    /** Kind 5 is also the consume listener of the upgrade page; the result is handled as above. */
    @Override
    public void onConsumeResponse(BillingResult result, String purchaseToken) {
        // The purchase token is not used; the result alone decides the branch.
        onAcknowledgePurchaseResponse(result);
    }

    @Override
    public Object then(Task task) {
        try {
            switch (this.taskKind) {
                // Kind 8 removes the key from the owner's pending map under the owner's lock, then
                // passes the task through unchanged.
                case 8: {
                    TokenRequests owner = (TokenRequests) this.primary;
                    String key = (String) this.secondary;
                    synchronized (owner) {
                        ((ArrayMap) owner.b).remove(key);
                    }
                    return task;
                }
                // Kind 13 records the fetch outcome.
                case 13:
                    return recordFetchStatus(task);
                // Kind 14 continues into a fetch with the captured extras map and 0L.
                case 14:
                    HashMap extras = (HashMap) this.secondary;
                    return ((FetchHandler) this.primary).fetch(task, 0L, extras);
                // Every other kind handles a realtime connection attempt, where the captured task
                // should yield an HttpURLConnection.
                default: {
                    RealtimeConnection owner = (RealtimeConnection) this.primary;
                    Task request = (Task) this.secondary;
                    owner.getClass();
                    boolean retryable = true;
                    Integer statusCode = null;
                    HttpURLConnection connection = null;
                    try {
                        if (!request.isSuccessful()) {
                            Exception cause = request.getException();
                            // A failed request is turned into an IOException, which the handler
                            // below logs before the normal cleanup runs.
                            throw new IOException(cause);
                        }
                        synchronized (owner) {
                            // inProgress is set before the response code is read and is cleared on
                            // every exit path below.
                            owner.inProgress = true;
                        }
                        connection = (HttpURLConnection) request.getResult();
                        statusCode = connection.getResponseCode();
                        if (statusCode == 200) {
                            synchronized (owner) {
                                // A 200 response resets retriesRemaining to 8 and stores a backoff
                                // of 0 with FetchMetadata.DEFAULT before the stream is opened.
                                owner.retriesRemaining = 8;
                            }
                            owner.metadataStore.setBackoff(0, FetchMetadata.DEFAULT);
                            // The cleanup below runs only after listen returns.
                            owner.openStream(connection).listen();
                        }
                    } catch (IOException e) {
                        Log.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", e);
                    } catch (Throwable t) {
                        // Non-IO throwables go through the same cleanup and retry decision, then
                        // are rethrown.
                        RealtimeConnection.closeConnection(connection);
                        synchronized (owner) {
                            owner.inProgress = false;
                        }
                        // A status is treated as non-retryable only if one was read and
                        // isRetryableStatus rejects it. If no status was read, the attempt counts
                        // as retryable, so a failure time is recorded and a retry is scheduled.
                        if (statusCode != null && !RealtimeConnection.isRetryableStatus(statusCode)) {
                            retryable = false;
                        }
                        if (retryable) {
                            owner.clock.getClass();
                            long now = System.currentTimeMillis();
                            owner.recordFailure(new Date(now));
                        }
                        if (!retryable && statusCode != 200) {
                            String message = "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d";
                            String errorMsg = String.format(message, statusCode);
                            // statusCode cannot be null here, because retryable is cleared only
                            // after a status was read, so unboxing it does not throw.
                            if (statusCode == 403) {
                                errorMsg = RealtimeConnection.readErrorBody(connection.getErrorStream());
                            }
                            ServerException exception = new ServerException(statusCode, 0, errorMsg);
                            owner.onConnectionFailed();
                        } else {
                            owner.retryWhenBackoffEnds();
                        }
                        throw t;
                    }
                    // Cleanup after a normal exit or a logged IOException, using the same rules as
                    // the throwable path.
                    RealtimeConnection.closeConnection(connection);
                    synchronized (owner) {
                        owner.inProgress = false;
                    }
                    if (statusCode != null && !RealtimeConnection.isRetryableStatus(statusCode)) {
                        retryable = false;
                    }
                    if (retryable) {
                        owner.clock.getClass();
                        long now = System.currentTimeMillis();
                        owner.recordFailure(new Date(now));
                    }
                    if (!retryable && statusCode != 200) {
                        String message = "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d";
                        String errorMsg = String.format(message, statusCode);
                        if (statusCode == 403) {
                            errorMsg = RealtimeConnection.readErrorBody(connection.getErrorStream());
                        }
                        ServerException exception = new ServerException(statusCode, 0, errorMsg);
                        owner.onConnectionFailed();
                    } else {
                        owner.retryWhenBackoffEnds();
                    }
                    // The continuation always completes with a null result; outcomes are reported
                    // through the owner instead.
                    return Tasks.forResult(null);
                }
            }
        } catch (Throwable th) {
            // Rethrows checked exceptions unchanged instead of wrapping them.
            throw sneakyThrow(th);
        }
    }

    @Override
    public Object execute() {
        switch (this.taskKind) {
            // Kind 1 deletes the given event rows in a single statement. An empty id set runs no
            // statement at all.
            case 1: {
                EventStore holder = (EventStore) ((EventUploader) this.primary).eventStore;
                holder.getClass();
                Iterable ids = (Iterable) this.secondary;
                if (ids.iterator().hasNext()) {
                    // The ids are embedded in the SQL text through EventStore.toInList.
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.toInList(ids);
                    holder.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            // Every other kind records one dropped-event count per map key, each with reason
            // INVALID_PAYLOD.
            default: {
                EventUploader owner = (EventUploader) this.primary;
                owner.getClass();
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.secondary).entrySet()) {
                    // The map values must be Integer; the cast widens each one to long, and any
                    // other boxed type throws ClassCastException.
                    long count = (Integer) entry.getValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    ((EventStore) owner.statsStore).recordDroppedEvent(count, reason, key);
                }
                return null;
            }
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (this.taskKind) {
            // Kind 9 builds a LibraryVersion named by primary, with its value chosen by the
            // extractor's h field.
            case 9: {
                Context context = (Context) container.get(Context.class);
                String value;
                switch (((VersionExtractor) this.secondary).h) {
                    case 17: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // A missing ApplicationInfo yields an empty value.
                        value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                        break;
                    }
                    case 18: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        value = applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
                        break;
                    }
                    case 19: {
                        // Features are checked in a fixed order and the first match wins, so a
                        // device reporting both TV and watch features gives "tv". A device with
                        // none of them gives an empty string.
                        value = context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : context.getPackageManager().hasSystemFeature("android.hardware.type.automotive") ? "auto" : context.getPackageManager().hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
                        break;
                    }
                    default: {
                        // The installer name can be null, in which case the value is empty.
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        value = installerPackageName != null ? VersionExtractor.a(installerPackageName) : "";
                        break;
                    }
                }
                return new LibraryVersion((String) this.primary, value);
            }
            // Any other kind wraps the component's own factory in a systrace section named by
            // primary.
            default: {
                String sectionName = (String) this.primary;
                Component owner = (Component) this.secondary;
                try {
                    Trace.beginSection(sectionName);
                    return owner.getFactory().create(container);
                } finally {
                    // The section is ended even when the factory throws, keeping begin and end
                    // calls paired.
                    Trace.endSection();
                }
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        ((IntentFinisher) this.primary).a((Intent) this.secondary);
    }

    @Override
    public Task then(Object obj) {
        // The incoming value is ignored; the captured snapshot is the result.
        ConfigCache holder = (ConfigCache) this.primary;
        ConfigSnapshot result = (ConfigSnapshot) this.secondary;
        Void v = (Void) obj;
        synchronized (holder) {
            // The cached task is replaced under the holder's lock, so readers that also lock the
            // holder see either the old task or the new one.
            holder.cachedTask = Tasks.forResult(result);
        }
        // A separate completed task holding the same snapshot is returned to the chain.
        return Tasks.forResult(result);
    }

    // Rethrows the given throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does not check anything and the original throwable
        // escapes unchanged. Callers write "throw sneakyThrow(...)" only to satisfy the compiler,
        // since this method never returns.
        throw (T) thrown;
    }
}
