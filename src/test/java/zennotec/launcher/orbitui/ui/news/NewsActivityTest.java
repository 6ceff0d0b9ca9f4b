/*
 * Drives the news screen end to end under Robolectric: each test starts the launcher, taps the
 * home tile to open NewsActivity, then inspects its adapter, header views, preset dialog and
 * stored preferences. openNews waits for the first load so tests can index articles, and title
 * reads the adapter's backing list directly. The tests expect the server behind
 * UiHelpers.serverUrl to return five articles by default and one for the sports preset. The error
 * test points that URL elsewhere and restores it afterwards.
 */
package zennotec.launcher.orbitui.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.launcher.home.HomeFragment2;
import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 33: the news screen from the home tile, its articles from the news service, its filters. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * Returns only once the adapter holds at least one article, so callers can index rows without
     * racing the load; if none arrive, waitUntil fails the test.
     */
    private static NewsActivity openNews() throws Exception {
        MainActivity main = ExtrasTests.startLauncher();
        HomeFragment2.shortcutIcon5.performClick();
        NewsActivity news = ExtrasTests.openStarted(main, NewsActivity.class);
        ExtrasTests.waitUntil("articles", () -> news.newsAdapter.getItemCount() > 0);
        return news;
    }

    private static String title(NewsActivity news, int position) {
        // Casts the adapter's source to a raw List and reads the element, so it checks the data
        // the adapter holds rather than a bound row.
        return ((NewsArticle) ((java.util.List) news.newsAdapter.source).get(position)).getTitle();
    }

    @Test
    public void homeTileOpensNewsListAndArticleTapOpensItsLink() throws Exception {
        NewsActivity news = openNews();
        assertEquals(5, news.newsAdapter.getItemCount());
        assertEquals("All news", news.titleText.getText().toString());
        assertEquals("City opens new riverside park", title(news, 0));
        android.view.View row = ExtrasTests.row(news.newsList, 0);
        // The headline sits in the view with id sendFeedbackButton, and row 0 must show the first
        // article's title.
        assertEquals("City opens new riverside park", ((android.widget.TextView) row.findViewById(R.id.sendFeedbackButton)).getText().toString());
        for (int id : new int[]{R.id.sendFeedbackButton, R.id.singlePickHeadline}) {
            int colour = ((android.widget.TextView) row.findViewById(id)).getCurrentTextColor();
            // The colour of each row text must reach a contrast ratio of at least 4.5 against the
            // dark background 0xFF101018.
            assertTrue("row text readable on the background", androidx.core.graphics.ColorUtils.calculateContrast(colour, 0xFF101018) >= 4.5);
        }

        // Row 1 is the second article; tapping it must start a VIEW intent carrying that article's
        // link.
        ExtrasTests.row(news.newsList, 1).performClick();
        Intent open = Shadows.shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/news/chips", open.getDataString());
    }

    @Test
    public void sportsPresetIsStoredAndOnlySportsArticlesComeBack() throws Exception {
        NewsActivity news = openNews();
        ViewGroup header = (ViewGroup) ((ViewGroup) news.contentView).getChildAt(0);
        // The third header child opens the preset dialog, whose views are then found by raw ids.
        header.getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(!((android.widget.TextView) dialog.findViewById(2131296634)).getText().toString().isEmpty());
        assertTrue(((android.widget.ImageView) dialog.findViewById(2131296409)).getDrawable() != null);
        LinearLayout presets = dialog.findViewById(2131296984);
        assertEquals(9, presets.getChildCount());
        // Of the nine presets, index 7 is the sports one, and its clickable child is tapped.
        presets.getChildAt(7).findViewById(2131297460).performClick();

        SharedPreferences prefs = news.getSharedPreferences("app_prefs", 0);
        assertEquals("sports", prefs.getString("news_category", null));
        assertEquals("english", prefs.getString("news_language", null));
        // The sports preset stores an empty country rather than leaving the key unset, so the null
        // default given here must not come back.
        assertEquals("", prefs.getString("news_country", null));
        assertTrue(!dialog.isShowing());
        // Picking a preset reloads the list, so the test waits again before counting; the header
        // then shows language and category.
        ExtrasTests.waitUntil("sports articles", () -> news.newsAdapter.getItemCount() > 0);
        assertEquals(1, news.newsAdapter.getItemCount());
        assertEquals("Cricket: late wicket seals the series", title(news, 0));
        assertEquals("english · sports", news.titleText.getText().toString());
    }

    @Test
    public void backButtonClosesTheScreen() throws Exception {
        NewsActivity news = openNews();
        ((ViewGroup) ((ViewGroup) news.contentView).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(news.isFinishing());
    }

    @Test
    public void serverErrorLeavesTheListEmpty() throws Exception {
        String serverUrl = zennotec.launcher.orbitui.ui.UiHelpers.serverUrl;
        // Points the news requests at a loopback address and path where the load is expected to
        // fail.
        zennotec.launcher.orbitui.ui.UiHelpers.serverUrl = "http://127.0.0.1:8080/missing/";
        app.news.NewsService.instance = null;
        try {
            MainActivity main = ExtrasTests.startLauncher();
            HomeFragment2.shortcutIcon5.performClick();
            NewsActivity news = ExtrasTests.openStarted(main, NewsActivity.class);
            // A fixed pause is used here instead of waitUntil, because the list is meant to stay
            // empty; it lets the request fail before the main looper is drained.
            Thread.sleep(1000);
            ExtrasTests.idle();
            assertEquals(0, news.newsAdapter.getItemCount());
            // A failed load must neither fill the list nor close the screen.
            assertTrue(!news.isFinishing());
        } finally {
            zennotec.launcher.orbitui.ui.UiHelpers.serverUrl = serverUrl;
            app.news.NewsService.instance = null;
        }
    }
}
