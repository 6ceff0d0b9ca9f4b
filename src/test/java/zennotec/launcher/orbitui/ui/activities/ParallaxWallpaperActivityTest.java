/*
 * Drives the parallax wallpaper screens through Robolectric. open() starts MainActivity with a
 * "type" extra of "parallax", builds the activity it started, and waits until the server data
 * fills the list with two rows. preview() clicks a row and follows on to ParallaxPreviewActivity.
 * The static list field is shared by both helpers and the tests, so open() has to run before
 * preview() or any row lookup. The tests cover chips, lock icons and intent extras built from
 * JSON, the apply path that opens the live wallpaper picker and stores file paths, a locked paid
 * item, colour sync, and a preview whose images cannot be fetched.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import storage.WallpaperPathStore;
import zennotec.launcher.orbitui.StubServer;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

/** Job 29: parallax wallpapers, opened by a "parallax" push message; preview and apply. */
@RunWith(RobolectricTestRunner.class)
public class ParallaxWallpaperActivityTest {

    /**
     * Set by open() and read by preview() and by the tests. It is static because the helpers are
     * static, so each test must call open() first to point it at its own screen.
     */
    private static RecyclerView list;

    private static ParallaxWallpaperActivity open() throws Exception {
        // The "type" extra makes MainActivity start the parallax screen, and openStarted builds
        // that screen from the recorded intent.
        MainActivity main = LooksTests.startLauncher(new Intent(Intent.ACTION_MAIN).putExtra("type", "parallax"));
        ParallaxWallpaperActivity screen = LooksTests.openStarted(main, ParallaxWallpaperActivity.class);
        list = screen.findViewById(R.id.recyclerView);
        // The list loads asynchronously, so this polls until an adapter exists and holds exactly
        // two items. The tests below rely on row 0 opening unlocked and row 1 showing a lock.
        LooksTests.waitUntil("parallax list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        return screen;
    }

    private static ParallaxPreviewActivity preview(ParallaxWallpaperActivity screen, int position) throws Exception {
        LooksTests.row(list, position).performClick();
        ParallaxPreviewActivity preview = LooksTests.openStarted(screen, ParallaxPreviewActivity.class);
        // The preview is treated as ready once loadingContainer is visible.
        LooksTests.waitUntil("images downloaded", () -> preview.loadingContainer.getVisibility() == View.VISIBLE);
        return preview;
    }

    @Test
    public void previewAndApplyFreeParallaxWallpaper() throws Exception {
        ParallaxWallpaperActivity screen = open();
        assertTrue(!((TextView) screen.findViewById(R.id.title)).getText().toString().isEmpty());
        assertTrue(!((TextView) screen.findViewById(R.id.checkboxSyncColor)).getText().toString().isEmpty());
        assertTrue(((android.widget.ImageView) screen.findViewById(R.id.backBtn)).getDrawable() != null);
        View chips = screen.findViewById(R.id.cat_lin);
        // cat_lin has one child per chip, so its child count is the chip count.
        assertEquals(3, LooksTests.childCount(chips)); // "#all", "#shuffle all", "space"
        assertEquals("33", ((TextView) LooksTests.row(list, 0).findViewById(R.id.likesText)).getText().toString());

        ParallaxPreviewActivity preview = preview(screen, 0);
        assertEquals("sun-1", preview.parallaxId);
        assertEquals(View.VISIBLE, preview.unlockedLabel.getVisibility());
        // Clicking the unlocked label is the apply action. It must start the live wallpaper picker
        // aimed at ParallaxWallpaperService, store the cached original path, broadcast the depth
        // texture path, and finish the preview.
        preview.unlockedLabel.performClick();

        Intent picker = Shadows.shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(preview, ParallaxWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // WallpaperPathStore's singleton is cleared by freshProcess before launch, so this path
        // can only have been stored by the apply click above.
        assertEquals(preview.cacheFile.getAbsolutePath(), WallpaperPathStore.getInstance(preview).getOriginalPath());
        // The whole broadcast history is scanned. Only an ACTION_PATHS_UPDATE whose depth_path
        // equals textureFile's absolute path satisfies the check.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> ParallaxWallpaperService.ACTION_PATHS_UPDATE.equals(i.getAction())
                        && preview.textureFile.getAbsolutePath().equals(i.getStringExtra("depth_path"))));
        assertTrue(preview.isFinishing());

        // onResume is called by hand so the list screen rereads state after the preview closed;
        // the background mode is then expected to be 2.
        screen.onResume();
        assertEquals(2, MainActivity.getBackgroundMode(screen));
    }

    @Test
    public void paidParallaxWallpaperStaysLockedForUnpaidUser() throws Exception {
        ParallaxWallpaperActivity screen = open();
        assertEquals(View.VISIBLE, LooksTests.row(list, 1).findViewById(R.id.lockIcon).getVisibility());
        assertTrue(((android.widget.ImageView) LooksTests.row(list, 1).findViewById(R.id.lockIcon)).getDrawable() != null);
        ParallaxPreviewActivity preview = preview(screen, 1);
        assertEquals(View.VISIBLE, preview.lockContainer.getVisibility());
        assertEquals(View.GONE, preview.unlockedLabel.getVisibility());
        // Capturing the latest dialog before the click lets assertNotSame prove that unlockButton
        // showed a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        preview.unlockButton.performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        // The apply action refuses while locked: no picker, nothing stored.
        preview.unlockedLabel.performClick();
        // A null next started activity means the click opened neither the picker nor any other
        // screen.
        assertEquals(null, Shadows.shadowOf(preview).getNextStartedActivity());
        assertTrue(!preview.isFinishing());
    }

    @Test
    public void listRulesForPricesPathsAndThumbnails() throws Exception {
        ParallaxWallpaperActivity screen = open();
        // onFetchSuccess is fed a response directly to pin down the parsing rules. Item a has
        // isPaid true but wall_price "FREE", an absolute original URL, a thumbnail and no
        // category. Item b has isPaid false but price "1.99", a category and no thumbnail.
        ParallaxWallpaperActivity.onFetchSuccess(screen, new JSONObject("{\"success\": true, \"data\": ["
                + "{\"_id\": \"a\", \"original_path\": \"http://cdn.test/a.jpg\", \"depth_path\": \"d/a.png\","
                + " \"thumbnail\": \"t/a.jpg\", \"isPaid\": true, \"wall_price\": \"FREE\"},"
                + "{\"_id\": \"b\", \"category\": \"sky\", \"original_path\": \"o/b.jpg\", \"depth_path\": \"d/b.png\","
                + " \"isPaid\": false, \"wall_price\": \"1.99\"}]}"));
        assertEquals(4, LooksTests.childCount(screen.findViewById(R.id.cat_lin))); // #all, #shuffle all, Unknown, sky
        // The lock follows the price, not the isPaid field: "FREE" hides it for a, and "1.99"
        // shows it for b.
        assertEquals(View.GONE, LooksTests.row(list, 0).findViewById(R.id.lockIcon).getVisibility());
        assertEquals(View.VISIBLE, LooksTests.row(list, 1).findViewById(R.id.lockIcon).getVisibility());

        LooksTests.row(list, 0).performClick();
        Intent first = Shadows.shadowOf(screen).getNextStartedActivity();
        // The absolute original URL is passed through unchanged, while the relative depth and
        // thumbnail paths get UiHelpers.websiteUrl in front.
        assertEquals("http://cdn.test/a.jpg", first.getStringExtra("original"));
        assertEquals(UiHelpers.websiteUrl + "d/a.png", first.getStringExtra("depth"));
        assertEquals(UiHelpers.websiteUrl + "t/a.jpg", first.getStringExtra("thumb"));
        // The isPaid extra is also derived from the price: false for a despite its JSON true, and
        // true for b despite its JSON false.
        assertTrue(!first.getBooleanExtra("isPaid", true));
        LooksTests.row(list, 1).performClick();
        Intent second = Shadows.shadowOf(screen).getNextStartedActivity();
        // With no thumbnail field, the thumb extra falls back to the original path with websiteUrl
        // prefixed.
        assertEquals("no thumbnail: the original stands in", UiHelpers.websiteUrl + "o/b.jpg", second.getStringExtra("thumb"));
        assertTrue(second.getBooleanExtra("isPaid", false));

        // A response with success false swaps the list for errorText, showing the failed_to_load
        // string.
        ParallaxWallpaperActivity.onFetchSuccess(screen, new JSONObject("{\"success\": false}"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorText).getVisibility());
        assertEquals(screen.getString(R.string.failed_to_load), ((TextView) screen.findViewById(R.id.errorText)).getText().toString());
    }

    @Test
    public void colourSyncAfterSettingTakesColoursFromThumbnail() throws Exception {
        ParallaxWallpaperActivity screen = open();
        ((android.widget.CheckBox) screen.findViewById(R.id.checkboxSyncColor)).performClick();
        ParallaxPreviewActivity preview = preview(screen, 0);
        preview.unlockedLabel.performClick();
        screen.onResume();
        // The colours are extracted later, so the test polls until getColor2 no longer equals the
        // compared colour instead of checking once.
        LooksTests.waitUntil("colours from thumbnail", () -> UiHelpers.getColor2(screen) != Color.parseColor("#F70F40"));
    }

    @Test
    public void unreachableImagesClosePreviewWithMessage() throws Exception {
        // The preview is built directly with no launcher, so the preference reset and the server
        // start are done by hand. The extras mimic what the list screen sends, but name images
        // that cannot be loaded.
        LooksTests.freshProcess();
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParallaxPreviewActivity.class)
                .putExtra("id", "gone").putExtra("original", UiHelpers.websiteUrl + "files/parallax/gone.jpg")
                .putExtra("depth", UiHelpers.websiteUrl + "files/parallax/gone.png");
        ParallaxPreviewActivity preview = Robolectric.buildActivity(ParallaxPreviewActivity.class, intent).setup().get();
        // The failure arrives asynchronously, so isFinishing is polled before the failed_to_load
        // toast is checked.
        LooksTests.waitUntil("preview closed", preview::isFinishing);
        assertTrue(ShadowToast.showedToast(preview.getString(R.string.failed_to_load)));
    }
}
