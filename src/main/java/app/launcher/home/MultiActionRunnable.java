/*
 * Runs one of ten separate UI or housekeeping actions, chosen by the kind given to the
 * constructor, against a target whose type depends on that kind. run() casts target to the type it
 * expects and then works mostly through static views and fields on HomeFragment2 and
 * SearchFragment. Kinds 0 and 3 both take a HomeTileClickListener, and kind 3 keeps the flashlight
 * state in its owner's animating flag. Kind 9 reposts this same instance every second to keep a
 * clock ticking, and any kind outside 0 to 9 runs the app set ID expiry check.
 */
package app.launcher.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.settings.ClockWeatherFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import java.util.ArrayList;

import appset.AppSetIdManager;

public final class MultiActionRunnable implements Runnable {
    /**
     * Selects the branch in run(). Kinds 0 to 9 have their own cases; any other value, negatives
     * included, runs the app set ID expiry check.
     */
    public final int kind;
    /**
     * Cast inside run() to the type each kind expects: HomeTileClickListener for 0 and 3,
     * FragmentActivity for 1, RefreshTask for 4, SearchFragment for 5, ActionClickListener2 for 6,
     * ActionClickListener for 7, NewsActivity for 8, ClockWeatherFragment for 9 and
     * AppSetIdManager otherwise. A mismatched pair throws ClassCastException, and kind 2 never
     * reads it.
     */
    public final Object target;

    public MultiActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Set only by kind 6, when secure settings name a parsable assistant component; otherwise
        // it stays null.
        ComponentName name = null;
        // Filled by kind 3's camera search. Null there means no back-facing camera with a flash
        // was found.
        String cameraId = null;
        Object target = this.target;
        switch (kind) {
            case 0:
                // Opens the settings screen from the tile owner's host activity. One second later
                // it runs a StatelessRunnable with code 10 on a Handler tied to the calling
                // thread's looper.
                HomeFragment2 owner;
                (owner = ((HomeTileClickListener) target).owner).startActivity(new Intent(owner.hostActivity, SettingsPage.class));
                new Handler().postDelayed(new runners.StatelessRunnable(10), 1000L);
                break;
            case 1:
                int screenWidth = HomeFragment2.screenWidth;
                // Starts DialerActivity from the given activity after taking a drawing-cache
                // snapshot of its root view.
                Activity activity = (FragmentActivity) target;
                View rootView = activity.getWindow().getDecorView().getRootView();
                rootView.setDrawingCacheEnabled(true);
                Bitmap.createBitmap(rootView.getDrawingCache());
                activity.startActivity(new Intent(activity, DialerActivity.class));
                break;
            case 2:
                // Restores the home layout over 300 ms. The top container returns to offset 0 and
                // the bottom container moves down by 3% of screen height (a 2000 px screen gives
                // 60). The icon container returns to full scale, the four rings and the badge to
                // full opacity, and the glow to 0.8.
                ViewPropertyAnimator animator = HomeFragment2.topContainer.animate().translationY(0.0F);
                long duration = 300;
                animator.setDuration(duration);
                ViewPropertyAnimator animator2 = HomeFragment2.bottomContainer.animate().translationY(HomeFragment2.screenHeight * 3 / 100);
                animator2.setDuration(duration);
                ViewPropertyAnimator animator4 = HomeFragment2.iconContainer.animate().scaleX(1.0F);
                animator4.setDuration(duration);
                ViewPropertyAnimator animator6 = HomeFragment2.iconContainer.animate().scaleY(1.0F);
                animator6.setDuration(duration);
                ViewPropertyAnimator animator8 = HomeFragment2.ringOne.animate().alpha(1.0F);
                animator8.setDuration(duration);
                ViewPropertyAnimator animator10 = HomeFragment2.ringTwo.animate().alpha(1.0F);
                animator10.setDuration(duration);
                ViewPropertyAnimator animator12 = HomeFragment2.ringThree.animate().alpha(1.0F);
                animator12.setDuration(duration);
                ViewPropertyAnimator animator14 = HomeFragment2.ringFour.animate().alpha(1.0F);
                animator14.setDuration(duration);
                ViewPropertyAnimator animator16 = HomeFragment2.glowIcon.animate().alpha(0.8F);
                animator16.setDuration(duration);
                ViewPropertyAnimator animator18 = HomeFragment2.badgeIcon.animate().alpha(1.0F);
                animator18.setDuration(duration);
                // rotateViews(0) is applied at once, not after the 300 ms animations.
                UiHelpers.rotateViews(0.0F);
                break;
            case 3:
                // The rotation reset runs first, even when no camera exists or a popup is
                // dismissed instead.
                UiHelpers.rotateViews(0.0F);
                HomeFragment2 owner2 = ((HomeTileClickListener) target).owner;
                // A null cameraManager field on the owner means no camera. The toggle below
                // fetches its own CameraManager from the system service instead.
                if (owner2.cameraManager == null) {
                    Toast.makeText(owner2.hostActivity, "No camera available", Toast.LENGTH_SHORT).show();
                } else {
                    PopupWindow popupWindow = AppPopups.popupWindow;
                    // An open shortcut popup takes priority: this tap only dismisses it and leaves
                    // the torch as it was.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        AppPopups.popupWindow.dismiss();
                    } else {
                        CameraManager cameraManager = (CameraManager) owner2.hostActivity.getSystemService("camera");
                        // find a back-facing camera with a flash unit
                        search:
                        {
                            try {
                                // Picks the first camera whose FLASH_INFO_AVAILABLE is true and
                                // whose LENS_FACING is 1, the LENS_FACING_BACK value. The plain
                                // break only leaves the for loop.
                                for (String id : cameraManager.getCameraIdList()) {
                                    CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(id);
                                    Boolean flashAvailable = cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                                    Integer lensFacing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                                    if (flashAvailable != null && flashAvailable && lensFacing != null && lensFacing == 1) {
                                        cameraId = id;
                                        break;
                                    }
                                }
                                if (cameraId != null) {
                                    // Leaving the labeled block jumps to the toggle. Falling
                                    // through instead means no camera matched, and the
                                    // no-flashlight toast follows.
                                    break search;
                                }
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                                Toast.makeText(owner2.hostActivity, "Camera access error", Toast.LENGTH_SHORT).show();
                                // This unlabeled break exits the switch, so an access error skips
                                // the toggle entirely.
                                break;
                            }
                            Context context = owner2.hostActivity;
                            Toast.makeText(context, context.getString(R.string.no_flashlight_available), Toast.LENGTH_LONG).show();
                            break;
                        }

                        // animating doubles as the torch state. It is flipped before the call, so
                        // torchOn is the newly requested state, and the breaks below leave the
                        // switch on success.
                        boolean torchOn = owner2.animating ^= true;
                        Throwable e;
                        try {
                            cameraManager.setTorchMode(cameraId, torchOn);
                            if (owner2.animating) {
                                // When on, the shortcut icon is tinted with the colour from
                                // getColor2; when off, it is tinted light grey.
                                HomeFragment2.shortcutIcon2.getDrawable().setColorFilter(UiHelpers.getColor2(owner2.hostActivity), PorterDuff.Mode.MULTIPLY);
                                break;
                            } else {
                                HomeFragment2.shortcutIcon2.getDrawable().setColorFilter(Color.parseColor("#efefef"), PorterDuff.Mode.MULTIPLY);
                                break;
                            }
                        } catch (CameraAccessException e1) {
                            e = e1;
                        } catch (IllegalArgumentException e1) {
                            e = e1;
                        }
                        // Reached only when setTorchMode throws. animating is reset to its value
                        // from before the flip, so the next tap requests the same change again.
                        e.printStackTrace();
                        owner2.animating = !torchOn;
                        Toast.makeText(owner2.hostActivity, "Unable to toggle flashlight", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 4:
                SearchFragment fragment = (SearchFragment) ((RefreshTask) target).owner.target;
                // Emptiness and matching are both judged on the trimmed text, so leading or
                // trailing spaces take no part in the match.
                int length = SearchFragment.searchBox.getText().toString().trim().length();
                // Results are cleared and redrawn first, so an empty query or disabled app search
                // leaves an empty list and no "no results" note.
                fragment.filteredApps.clear();
                fragment.pendingItems.clear();
                fragment.noResultsLayout.setVisibility(View.GONE);
                fragment.resultAdapter.notifyDataSetChanged();
                if (length > 0) {
                    String query = SearchFragment.searchBox.getText().toString().trim();
                    if (fragment.appSearchEnabled) {
                        for (AppInfo app : (ArrayList<AppInfo>) fragment.allApps) {
                            if (fragment.filteredApps.size() == 0) {
                                fragment.noResultsLayout.setVisibility(View.GONE);
                            }
                            // The prefix match ignores case, and results keep the order of
                            // allApps.
                            if (app.label.toLowerCase().startsWith(query.toLowerCase())) {
                                fragment.filteredApps.add(app);
                            }
                        }
                        // with few prefix matches, also take apps containing the query
                        if (fragment.filteredApps.size() < 4) {
                            for (AppInfo app : (ArrayList<AppInfo>) fragment.allApps) {
                                // For example, if the query "ca" gives only "Camera" as a prefix
                                // match (1 < 4), this pass also adds "Podcasts". The contains
                                // check stops "Camera" from being added twice.
                                if (app.label.toLowerCase().contains(query.toLowerCase()) && !fragment.filteredApps.contains(app)) {
                                    fragment.filteredApps.add(app);
                                }
                            }
                        }
                        // The no-results note appears only when both passes find nothing.
                        if (fragment.filteredApps.size() == 0) {
                            fragment.noResultsLayout.setVisibility(View.VISIBLE);
                        }
                        fragment.resultAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 5:
                SearchFragment fragment2 = (SearchFragment) target;
                // The popup needs an attached activity, so it is skipped when either the stored
                // activity or getActivity() is null. The haptic feedback below runs in both cases.
                if (fragment2.activity != null && fragment2.getActivity() != null) {
                    AppPopups.showShortcutPopup(fragment2.getActivity(), SearchFragment.suggestionsLayout, SearchFragment.maxSuggestions, SearchFragment.touchDownY, SearchFragment.touchDownX, SearchFragment.query, SearchFragment.previousQuery, SearchFragment.selectedPackage, false, false, false, null);
                }
                SearchFragment.suggestionsLayout.performHapticFeedback(0);
                break;
            case 6:
                SearchFragment owner3 = ((ActionClickListener2) target).owner;
                // The clear button's scale is reset to 1 before any launch attempt.
                owner3.clearButton.animate().scaleY(1.0F);
                owner3.clearButton.animate().scaleX(1.0F);
                FragmentActivity activity2 = owner3.activity;
                // try the assistant intents first, then known assistant apps, then speech recognition
                if (!launch.ScreenStarter.start(activity2, new Intent("android.intent.action.VOICE_ASSIST")) && !launch.ScreenStarter.start(activity2, new Intent("android.intent.action.ASSIST"))) {
                    try {
                        // The "assistant" secure setting wins when it is non-empty and parses to a
                        // component; otherwise "voice_interaction_service" is tried. Any exception
                        // is swallowed and leaves name null, so the chain moves on to the package
                        // fallbacks.
                        String string = Settings.Secure.getString(activity2.getContentResolver(), "assistant");
                        ComponentName name1;
                        if (TextUtils.isEmpty(string) || (name1 = ComponentName.unflattenFromString(string)) == null) {
                            String string1 = Settings.Secure.getString(activity2.getContentResolver(), "voice_interaction_service");
                            if (!TextUtils.isEmpty(string1)) {
                                name1 = ComponentName.unflattenFromString(string1);
                                if (name1 != null) {
                                    name = name1;
                                }
                            }
                        } else {
                            name = name1;
                        }
                    } catch (Throwable e) {
                    }
                    // Each fallback runs only when every step before it returned false. First the
                    // found component is launched as MAIN in a new task, then four fixed assistant
                    // packages are tried in turn through openApp.
                    if ((name == null || !launch.ScreenStarter.start(activity2, new Intent("android.intent.action.MAIN").setComponent(name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) && !launch.ScreenStarter.openApp(activity2, "com.google.android.googlequicksearchbox") && !launch.ScreenStarter.openApp(activity2, "com.samsung.android.bixby.agent") && !launch.ScreenStarter.openApp(activity2, "com.samsung.android.app.spage") && !launch.ScreenStarter.openApp(activity2, "com.huawei.intelligent")) {
                        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH").putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                        if (!TextUtils.isEmpty("")) {
                            intent.putExtra("android.speech.extra.PROMPT", "");
                        }
                        // Free-form speech recognition comes first, then a web search intent. If
                        // both fail, the user sees a toast and the voice input settings screen is
                        // opened as a last attempt.
                        if (!launch.ScreenStarter.start(activity2, intent) && !launch.ScreenStarter.start(activity2, new Intent("android.intent.action.WEB_SEARCH"))) {
                            Toast.makeText(activity2, "No voice assistant available on this device.", Toast.LENGTH_SHORT).show();
                            launch.ScreenStarter.start(activity2, new Intent("android.settings.VOICE_INPUT_SETTINGS"));
                        }
                    }
                }
                break;
            case 7:
                WidgetPageFragment fragment3 = ((ActionClickListener) target).owner;
                if (fragment3.activity != null) {
                    // Widget loading runs on a new background thread, and only while the page
                    // still holds an activity.
                    new Thread(new WidgetLoadRunnable(fragment3, 2)).start();
                }
                break;
            case 8:
                View contentView = ((NewsActivity) target).contentView;
                // The news content view fades to full opacity with the default animation duration.
                // Nothing happens if the view is not set yet.
                if (contentView != null) {
                    contentView.animate().alpha(1.0F);
                }
                break;
            case 9:
                ClockWeatherFragment fragment4 = (ClockWeatherFragment) target;
                if (fragment4.isAdded()) {
                    ClockWeatherFragment.updateClock(fragment4.requireContext());
                    // Reposts itself every second while fragment4.isAdded() is true. Once it is false,
                    // the chain ends and only a new post restarts it.
                    fragment4.uiHandler.postDelayed(this, 1000L);
                }
                break;
            default:
                AppSetIdManager manager = (AppSetIdManager) target;
                // A missing last-used time reads as -1, which gives an expiry of -1 and skips
                // clearing. A stored value of 0 gives an expiry of 33696000000 ms, so any current
                // time past that clears the ID.
                long lastUsed = AppSetIdManager.getPreferences((Context) manager.context).getLong("app_set_id_last_used_time", -1L);
                long expiry;
                // the stored id expires 390 days after its last use
                if (lastUsed != -1L) {
                    expiry = lastUsed + 33696000000L;
                } else {
                    expiry = -1L;
                }
                if (expiry != -1L && System.currentTimeMillis() > expiry) {
                    Context context = (Context) manager.context;
                    // The ID and its last-used time are removed in two separate commits. A failed
                    // commit is only logged with the package name and does not stop the other
                    // removal.
                    if (!AppSetIdManager.getPreferences(context).edit().remove("app_set_id").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID generated for App ".concat(packageName) : new String("Failed to clear app set ID generated for App "));
                    }
                    if (!context.getSharedPreferences("app_set_id_storage", 0).edit().remove("app_set_id_last_used_time").commit()) {
                        String packageName = String.valueOf(context.getPackageName());
                        Log.e("AppSet", packageName.length() != 0 ? "Failed to clear app set ID last used time for App ".concat(packageName) : new String("Failed to clear app set ID last used time for App "));
                    }
                }
                break;
        }
    }
}
