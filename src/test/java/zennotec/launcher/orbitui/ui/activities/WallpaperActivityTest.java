/*
 * Robolectric tests for WallpaperActivity, opened from the all-apps header button, against a
 * wallpaper server whose data holds five wallpapers. Each test opens the screen and, except the
 * server-down case, waits for the list to fill. It then works the category chips, wallpaper tiles,
 * sync and blur boxes, or the download and crop helpers directly. singleTap acts as a busy flag:
 * it reads true when no download is running, and tests use it to check that downloads start, end
 * and fail cleanly.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.launcher.home.AllAppsFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

/** Job 27: static wallpapers from the wallpaper server (all-apps header "wallpapers" button). */
@RunWith(RobolectricTestRunner.class)
public class WallpaperActivityTest {

    /**
     * gridButton is a static field of AllAppsFragment, so the all-apps page must already exist
     * when it is clicked.
     */
    private static WallpaperActivity open() throws Exception {
        MainActivity main = LooksTests.startLauncher();
        AllAppsFragment.gridButton.performClick();
        return LooksTests.openStarted(main, WallpaperActivity.class);
    }

    /**
     * The list loads in the background; five items means the whole server list has arrived.
     */
    private static void waitForList(WallpaperActivity screen) throws InterruptedException {
        LooksTests.waitUntil("wallpaper list", () -> screen.recyler_view.getAdapter() != null
                && screen.recyler_view.getAdapter().getItemCount() == 5);
    }

    @Test
    public void browseCategoryThenApplyFreeWallpaper() throws Exception {
        WallpaperActivity screen = open();
        waitForList(screen);
        // "#all (5)", "#shuffle all", then the server categories in order: nature, city, abstract.
        assertEquals(5, screen.cat_lin.getChildCount());
        assertEquals("#all (5)", ((TextView) screen.cat_lin.getChildAt(0)).getText().toString());
        assertEquals("city", ((TextView) screen.cat_lin.getChildAt(3)).getText().toString());
        // Choosing "city" filters the adapter down to that category's two wallpapers.
        screen.cat_lin.getChildAt(3).performClick();
        assertEquals(2, screen.recyler_view.getAdapter().getItemCount());

        View tile = LooksTests.row(screen.recyler_view, 0);
        assertEquals("88", ((TextView) tile.findViewById(R.id.textGroup)).getText().toString());
        // A tap on a free tile downloads the image and applies it as wallpaper.
        tile.findViewById(R.id.wallpaperItem).performClick();
        LooksTests.waitUntil("wallpaper set", () -> LooksTests.wallpaperSet(screen));
        // The stored background mode reaches 2 only once applying has finished.
        LooksTests.waitUntil("apply finished", () -> MainActivity.getBackgroundMode(screen) == 2);
        // singleTap is back to true, so another tap would start a new download.
        assertTrue(screen.singleTap);
        assertEquals("colour sync off: colours kept", android.graphics.Color.parseColor("#F70F40"), UiHelpers.getColor2(screen));
    }

    @Test
    public void colourSyncAndBlurTakeColoursFromTheAppliedWallpaper() throws Exception {
        WallpaperActivity screen = open();
        waitForList(screen);
        // Ticking both boxes before the tap makes the apply step also derive colours and blur.
        screen.checkboxSyncColor.performClick();
        screen.checkboxBlur.performClick();
        LooksTests.row(screen.recyler_view, 0).findViewById(R.id.wallpaperItem).performClick();
        LooksTests.waitUntil("wallpaper set", () -> LooksTests.wallpaperSet(screen));
        // Colour 2 leaving its earlier value shows that sync wrote colours taken from the image.
        LooksTests.waitUntil("colours synced", () -> UiHelpers.getColor2(screen) != android.graphics.Color.parseColor("#F70F40"));
        // Colours are kept bright: saturation at least 0.35, value 0.65 to 0.98.
        float[] hsv = new float[3];
        android.graphics.Color.colorToHSV(UiHelpers.getColor1(screen), hsv);
        // The limits are slightly looser than 0.35, 0.65 and 0.98 to allow for float rounding in
        // colorToHSV.
        assertTrue(hsv[1] >= 0.349f && hsv[2] >= 0.649f && hsv[2] <= 0.981f);
    }

    @Test
    public void failedDownloadTellsUserAndAllowsAnotherTap() throws Exception {
        WallpaperActivity screen = open();
        waitForList(screen);
        // Clearing singleTap imitates a download in progress; the failure path must set it true
        // again.
        screen.singleTap = false;
        // The task is started directly for a file the server does not have, so the download fails.
        new BitmapDownloadTask(screen, UiHelpers.websiteUrl + "files/walls/missing.jpg").execute();
        LooksTests.waitUntil("failure shown", () -> ShadowToast.showedToast(screen.getString(R.string.failed_to_load)));
        assertTrue(screen.singleTap);
        // No wallpaper was set, so a failed download leaves the current wallpaper alone.
        assertFalse(LooksTests.wallpaperSet(screen));
    }

    @Test
    public void cropFillsTheScreenFromTheImageCentre() throws Exception {
        WallpaperActivity screen = open();
        waitForList(screen);
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // One wide source and one very tall, narrow source; both must come out at exactly the
        // display size, whatever their aspect ratio.
        for (android.graphics.Bitmap source : new android.graphics.Bitmap[] {
                android.graphics.Bitmap.createBitmap(1920, 1080, android.graphics.Bitmap.Config.ARGB_8888),
                android.graphics.Bitmap.createBitmap(200, 3000, android.graphics.Bitmap.Config.ARGB_8888)}) {
            android.graphics.Bitmap cropped = screen.cropBitmapFromCenterAndScreenSize(source);
            assertEquals(width, cropped.getWidth());
            assertEquals(height, cropped.getHeight());
        }
    }

    @Test
    public void paidWallpaperAsksUnpaidUserToUpgrade() throws Exception {
        WallpaperActivity screen = open();
        waitForList(screen);
        // Row 1 is a paid wallpaper and row 0 a free one; the overlay marks only the paid one.
        View paid = LooksTests.row(screen.recyler_view, 1);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.premiumOverlay).getVisibility());
        assertEquals(View.GONE, LooksTests.row(screen.recyler_view, 0).findViewById(R.id.premiumOverlay).getVisibility());
        // The earlier dialog is kept so the check below can prove that a new one opened.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        paid.findViewById(R.id.wallpaperItem).performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // singleTap still true and downloadBitmap still null show that no download began.
        assertTrue("no download starts", screen.singleTap);
        assertNull(screen.downloadBitmap);
    }

    @Test
    public void serverDownShowsMessageAndStopsSpinner() throws Exception {
        // serverUrl is a static shared by every test, so it is restored in finally even when an
        // assertion fails.
        String url = UiHelpers.serverUrl;
        // Points the server URL at an address the test expects requests to fail on.
        UiHelpers.serverUrl = "http://127.0.0.1:9/";
        try {
            WallpaperActivity screen = open();
            LooksTests.waitUntil("error shown", () -> screen.unableToGetWallpaper.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, screen.progressBar.getVisibility());
            // No categories arrive, so no chips are added.
            assertEquals(0, screen.cat_lin.getChildCount());
        } finally {
            UiHelpers.serverUrl = url;
        }
    }

    @Test
    public void syncAndBlurBoxesWriteTheirPreferences() throws Exception {
        WallpaperActivity screen = open();
        waitForList(screen);
        screen.checkboxBlur.performClick();
        screen.checkboxSyncColor.performClick();
        // The blur box writes "wallpaper_blurr_sync" and the sync box writes the value UiHelpers
        // reads back.
        assertTrue(MainActivity.getSharedPreferences(screen).getBoolean("wallpaper_blurr_sync", false));
        assertTrue(UiHelpers.isWallpaperColorSync(screen));
        // Turned off elsewhere (another wallpaper screen): the box follows.
        UiHelpers.setWallpaperColorSync(screen, false);
        // With no click on the box, isChecked follows the stored value and not only the box's own
        // state.
        assertFalse(screen.checkboxSyncColor.isChecked());
    }
}
