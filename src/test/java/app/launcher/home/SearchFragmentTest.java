/*
 * Checks the search page of the home pager against four fake apps, one of which is stored as
 * hidden. Setup installs the apps, saves the hidden list, starts the launcher, switches the inner
 * pager to page 0 and takes the search fragment tagged "f0". Text is entered through type, which
 * waits for the background filter to replace the result list. The tests check match order, the
 * no-results note, launching and the recent-apps record, the web search buttons, the mic's speech
 * fallback, and the recent strip reloaded by a broadcast.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zennotec.launcher.orbitui.DrawerScreen;
import zennotec.launcher.orbitui.FakeApps;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

/** Job 17: the search page filters the apps as one types, launches a result and searches the web. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeApps.Labels.class, FakeApps.Launches.class})
public class SearchFragmentTest {

    private MainActivity activity;
    private SearchFragment search;

    @Before
    public void openSearchPage() throws Exception {
        FakeApps.install("com.b.maps", "com.b.maps.Main", "Maps");
        FakeApps.install("com.a.cinema", "com.a.cinema.Main", "Cinema");
        FakeApps.install("com.g.mail", "com.g.mail.Main", "Gmail");
        FakeApps.install("com.x.secret", "com.x.secret.Main", "Mallet");
        // Mallet contains "ma" but is on the hidden list, so it must not appear in the results.
        new HomeAppsStore(DrawerScreen.app()).saveList("hidden_apps_list", new ArrayList<>(Arrays.asList("com.x.secret")));
        activity = DrawerScreen.start();
        ScreenPagerFragment pager = (ScreenPagerFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        pager.pager.setCurrentItem(0, false);
        DrawerScreen.idle();
        search = (SearchFragment) pager.getChildFragmentManager().findFragmentByTag("f0");
    }

    private ArrayList<String> type(String text) throws InterruptedException {
        // The null marker lets the wait below tell when the filter has replaced the list; without
        // it, the old list could be read before the new results arrive.
        search.filteredApps.add(null);
        SearchFragment.searchBox.setText(text);
        // After the wait, the result labels are collected in display order.
        DrawerScreen.await(() -> !search.filteredApps.contains(null));
        DrawerScreen.idle();
        ArrayList<String> labels = new ArrayList<>();
        for (Object app : search.filteredApps) labels.add(((AppInfo) app).label);
        return labels;
    }

    @Test
    public void typingShowsPrefixMatchesFirstWithoutHiddenAppsAndTapLaunches() throws Exception {
        // A trailing space gives the same result as "ma". Maps starts with "ma" and comes first,
        // Cinema and Gmail contain it further in, and hidden Mallet is left out.
        assertEquals(Arrays.asList("Maps", "Cinema", "Gmail"), type("ma "));
        assertEquals(Arrays.asList("Maps", "Cinema", "Gmail"), type("ma"));
        assertEquals(3, search.resultsView.getChildCount());
        View first = search.resultsView.getChildAt(0);
        assertEquals("Maps", ((TextView) first.findViewById(R.id.appName)).getText().toString());

        // A long press opens the app popup; the cancel touch and the dismiss close it so that the
        // next tap is a plain launch.
        DrawerScreen.longPress(first.findViewById(R.id.searchResultRow));
        assertTrue(AppPopups.popupWindow.isShowing());
        DrawerScreen.touch(first.findViewById(R.id.searchResultRow), android.view.MotionEvent.ACTION_CANCEL);
        AppPopups.dismissPopup();

        DrawerScreen.tap(first.findViewById(R.id.searchResultRow));
        // The launch records the app in RECENT_APPS as package, activity and user handle joined by
        // "//".
        assertEquals("com.b.maps", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(Arrays.asList("com.b.maps//com.b.maps.Main//" + android.os.Process.myUserHandle()),
                new HomeAppsStore(activity).loadList("RECENT_APPS"));

        // The recent strip shows it at once, and a tap there launches it too.
        DrawerScreen.idle();
        // The strip shows the app straight away, and each entry's second child is its label.
        LinearLayout recent = RecentAppsFragment.instance.strip;
        assertEquals(1, recent.getChildCount());
        assertEquals("Maps", ((TextView) ((LinearLayout) recent.getChildAt(0)).getChildAt(1)).getText().toString());
        DrawerScreen.tap(recent.getChildAt(0));
        assertEquals("com.b.maps", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void noMatchShowsTheNoteAndClearingEmptiesTheList() throws Exception {
        // No match shows the note, while clearing the text hides it and empties the adapter.
        assertEquals(Arrays.asList(), type("zz"));
        assertEquals(View.VISIBLE, search.noResultsLayout.getVisibility());
        assertEquals(Arrays.asList(), type(""));
        assertEquals(View.GONE, search.noResultsLayout.getVisibility());
        assertEquals(0, search.resultAdapter.getItemCount());
    }

    @Test
    public void mapsStoreAndWebButtonsSearchForTheText() throws Exception {
        // Going by the assertions, appsButton opens a maps search, settingsButton a store search
        // and wallpaperButton a web search, each with the typed text as the query.
        type("pizza");
        search.appsButton.performClick();
        DrawerScreen.idleFor(200);
        assertEquals("http://maps.google.co.in/maps?q=pizza", shadowOf(activity).getNextStartedActivity().getDataString());
        search.settingsButton.performClick();
        DrawerScreen.idleFor(200);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString(), store.getDataString().endsWith("search?q=pizza"));
        search.wallpaperButton.performClick();
        DrawerScreen.idleFor(200);
        assertEquals("http://www.google.com/search?q=pizza", shadowOf(activity).getNextStartedActivity().getDataString());
        // The query parameter reads back intact only if the ampersand was encoded in the URL.
        type("fish & chips");
        search.wallpaperButton.performClick();
        DrawerScreen.idleFor(200);
        assertEquals("fish & chips", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("q"));
    }

    @Test
    public void micFallsBackToSpeechRecognitionWhenNoAssistantIsInstalled() {
        // Registers a recognizer for the speech action and makes activity checks strict, so a
        // start only succeeds for an activity that resolves.
        ComponentName recognizer = new ComponentName("com.s.speech", "com.s.speech.Listen");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(recognizer);
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(recognizer, filter);
        shadowOf(activity.getApplication()).checkActivities(true);

        // clearButton acts as the mic here; with no assistant installed it starts speech
        // recognition with the free-form language model.
        search.clearButton.performClick();
        DrawerScreen.idleFor(1000);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.getAction());
        assertEquals("free_form", started.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
    }

    @Test
    public void recentStripShowsTheFiveNewestAppsNewestFirst() {
        String me = android.os.Process.myUserHandle().toString();
        ArrayList<String> recent = new ArrayList<>();
        // Six entries are listed oldest first, and the strip shows the five newest, newest first,
        // so com.older.one drops out. A package with no installed app shows its package name as
        // the label, as com.z.gone does.
        for (String pkg : Arrays.asList("com.older.one", "com.old.one", "com.g.mail", "com.b.maps", "com.a.cinema", "com.z.gone")) {
            recent.add(pkg + "//" + pkg + ".Main//" + me);
        }
        new HomeAppsStore(activity).saveList("RECENT_APPS", recent);
        // The broadcast makes the strip reload from the stored list.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("RELOAD_RECENT_FRAGMENT"));
        DrawerScreen.idle();

        LinearLayout strip = RecentAppsFragment.instance.strip;
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) labels.add(((TextView) ((LinearLayout) strip.getChildAt(i)).getChildAt(1)).getText().toString());
        assertEquals(Arrays.asList("com.z.gone", "Cinema", "Maps", "Gmail", "com.old.one"), labels);
    }
}
