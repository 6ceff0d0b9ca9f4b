/*
 * One Runnable that holds a target and a kind and, when run, performs the deferred action for that
 * kind. Each case casts target to the type it expects, so a kind paired with the wrong target
 * fails with ClassCastException only when run. The actions are unrelated: the wallpaper's timed
 * pause, one frame of list auto-scrolling that reposts itself, an RPC timeout, closing popups and
 * dialogs, opening settings or uninstall screens, fragment animations and library callbacks.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallationsApi;

import apiclient.ApiConnection;
import apiclient.ClientConnection;
import apiclient.ConnectionListener;
import apiclient.GmsClient;
import apiclient.SignOutTask;
import dropdown.HoverListView;
import remoteconfig.BackoffMetadata;
import remoteconfig.ConnectionContinuation;
import remoteconfig.RealtimeConnection;
import remoteconfig.StreamCompletion;
import requests.LifecycleRequestManager;
import scrolling.ListAutoScroller;

import zennotec.launcher.orbitui.ui.MultiActionClickListener;
import zennotec.launcher.orbitui.ui.ShortcutPopupClickListener;
import zennotec.launcher.orbitui.ui.UiHelpers;
import cache.LauncherCacheManager;
import app.dialer.DialerFragment;
import app.launcher.home.AllAppsFragment;
import app.launcher.home.HomeFragment;
import app.launcher.home.MenuFragment;
import app.launcher.home.ScreenPagerFragment;
import app.launcher.home.SettingsTileClickListener;
import app.launcher.home.ThemeOptionClickListener;
import listeners.FragmentRef;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaskRunner(ClientConnection connection, ConnectionListener listener) {
        this.kind = 21;
        this.target = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i2 = 0;
        switch (this.kind) {
            case 0:
                // Posted by LiveWallpaperEngine.startWithTimeout 5000 ms after playback starts. It
                // pauses only if the player still exists and is playing, so a released or already
                // paused player is left alone.
                LiveWallpaperEngine liveWallpaperEngine = (LiveWallpaperEngine) this.target;
                MediaPlayer mediaPlayer = liveWallpaperEngine.player;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    liveWallpaperEngine.player.pause();
                    Log.d("LiveWallService", "Paused video after timeout");
                    return;
                }
                return;
            case 1:
                ((LockedAppsActivity) ((MultiActionClickListener) this.target).context).refreshLockedApps();
                return;
            case 2:
                ShortcutPopupClickListener shortcutPopupClickListener = ((CategoryCallback) this.target).popupListener;
                // LocalBroadcastManager delivers only within this process, so only the app's own
                // receivers for RELOAD_RECENT_FRAGMENT see it.
                Intent reloadIntent = new Intent("RELOAD_RECENT_FRAGMENT");
                LocalBroadcastManager.getInstance((FragmentActivity) shortcutPopupClickListener.context).sendBroadcast(reloadIntent);
                return;
            case 3:
                CategoryCallback categoryCallback = (CategoryCallback) this.target;
                // The dialog is closed before the package is locked from the popup listener's
                // activity.
                categoryCallback.dialog.dismiss();
                ShortcutPopupClickListener lockListener = categoryCallback.popupListener;
                AppPopups.lockApp((FragmentActivity) lockListener.context, lockListener.packageName);
                return;
            case 4:
                AppDetailsListener appDetailsListener = (AppDetailsListener) this.target;
                Activity activity = (FragmentActivity) appDetailsListener.activity;
                // Any shared popup is closed first. The system app-details page is opened with a
                // "package:<name>" Uri; if no activity handles it, the general manage-applications
                // list opens instead, and that fallback is not guarded.
                PopupWindow detailsPopup = AppPopups.popupWindow;
                if (detailsPopup != null) {
                    detailsPopup.dismiss();
                }
                try {
                    Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    detailsIntent.setData(Uri.parse("package:" + (String) appDetailsListener.packageName));
                    activity.startActivity(detailsIntent);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                }
                return;
            case 5:
                ShortcutLaunchListener shortcutLaunchListener = (ShortcutLaunchListener) this.target;
                ((LinearLayout) shortcutLaunchListener.view).setBackgroundColor(0);
                AppPopups.dismissPopup();
                Context context = (FragmentActivity) shortcutLaunchListener.context;
                Intent uninstallIntent = new Intent(context, UninstallOtherAppsActivity.class);
                uninstallIntent.putExtra("package_name", (String) shortcutLaunchListener.packageName);
                context.startActivity(uninstallIntent);
                return;
            case 6:
                // Kinds 6 and 7 differ only in the flag passed to setAlphaDateListAndRearrange,
                // true for 6 and false for 7; each first closes the shared popup if one is open.
                PopupWindow popupWindow = AppPopups.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                AppPopups.setAlphaDateListAndRearrange(((MenuClickListener) this.target).fragment, true);
                return;
            case 7:
                PopupWindow openPopup = AppPopups.popupWindow;
                if (openPopup != null) {
                    openPopup.dismiss();
                }
                AppPopups.setAlphaDateListAndRearrange(((MenuClickListener) this.target).fragment, false);
                return;
            case 8:
                AddHomeAppAction addHomeAppAction = (AddHomeAppAction) this.target;
                AppListAdapter appListAdapter = (AppListAdapter) addHomeAppAction.adapter;
                FragmentActivity requireActivity = appListAdapter.fragment;
                // The user id is the handle's toString() text, produced by string concatenation.
                String userId = "" + (UserHandle) addHomeAppAction.userHandle;
                UiHelpers.addHomeApp(requireActivity, addHomeAppAction.appName, addHomeAppAction.packageName, userId, true, appListAdapter.pageIndex);
                // After the app is added on the adapter's page, the launcher cache is refreshed
                // and the shared dialog is closed if it is showing.
                LauncherCacheManager.refresh(appListAdapter.fragment);
                Dialog dialog = AppPopups.dialog;
                if (dialog != null && dialog.isShowing()) {
                    AppPopups.dialog.dismiss();
                    return;
                }
                return;
            case 9:
                RecentAppsFragment recentAppsFragment = (RecentAppsFragment) this.target;
                // The popup needs a non-null getActivity(); haptic feedback below runs either way.
                if (recentAppsFragment.getActivity() != null) {
                    // All popup arguments come from static fields of RecentAppsFragment, not from
                    // the instance.
                    AppPopups.showShortcutPopup(recentAppsFragment.getActivity(), RecentAppsFragment.selectedContainer, RecentAppsFragment.selectedIndex, RecentAppsFragment.touchDownX, RecentAppsFragment.touchDownY, RecentAppsFragment.selectedPrimary, RecentAppsFragment.selectedSecondary, RecentAppsFragment.selectedUser, false, false, false, null);
                }
                RecentAppsFragment.selectedContainer.performHapticFeedback(0);
                return;
            case 10:
                LifecycleRequestManager requestManager = (LifecycleRequestManager) this.target;
                // The manager is registered on its own lifecycle when this runs, not when the
                // runnable is created.
                requestManager.lifecycle.addListener(requestManager);
                return;
            case 11:
                // The toolbar action bar rebuilds its menu through its window callback.
                ((ActionBar) this.target).invalidateOptionsMenu();
                return;
            case 12:
                // One frame of auto-scrolling: while mAnimating, the target is scrolled by the
                // elapsed time times a ramped velocity and this runnable reposts itself for the
                // next animation frame.
                ListAutoScroller autoScrollHelper = (ListAutoScroller) this.target;
                if (autoScrollHelper.mAnimating) {
                    // On the first run after mNeedsReset is set, both time fields of mScroller are
                    // reset to now, so mDeltaTime is non-zero before the delta is computed.
                    if (autoScrollHelper.mNeedsReset) {
                        autoScrollHelper.mNeedsReset = false;
                        ListAutoScroller.ClampedScroller startScroller = autoScrollHelper.mScroller;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        startScroller.mStartTime = currentAnimationTimeMillis;
                        startScroller.mStopTime = -1L;
                        startScroller.mDeltaTime = currentAnimationTimeMillis;
                        // An mStopTime of -1 keeps the time-based stop test below false until a
                        // stop time is set.
                        startScroller.mStopValue = 0.5f;
                    }
                    ListAutoScroller.ClampedScroller activeScroller = autoScrollHelper.mScroller;
                    // Scrolling stops once shouldAnimate() is false, or mStopTime is set and its
                    // end time plus mEffectiveRampDown has passed.
                    if ((activeScroller.mStopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > activeScroller.mStopTime + activeScroller.mEffectiveRampDown) || !autoScrollHelper.shouldAnimate()) {
                        // mAnimating is cleared and nothing is reposted, which ends the frame
                        // loop.
                        autoScrollHelper.mAnimating = false;
                    } else {
                        View view = autoScrollHelper.mTarget;
                        // A single cancel event goes to the view the first time through, while
                        // mNeedsCancel is set.
                        if (autoScrollHelper.mNeedsCancel) {
                            autoScrollHelper.mNeedsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        ListAutoScroller.ClampedScroller deltaScroller = autoScrollHelper.mScroller;
                        long startTime = deltaScroller.mDeltaTime;
                        // An mDeltaTime of 0 means no start time was ever recorded, so elapsed time
                        // cannot be measured.
                        if (startTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float interpolated = deltaScroller.getValueAt(now);
                        // elapsed is the time since the previous frame or since the reset above,
                        // for example 16 ms at 60 fps.
                        long elapsed = now - deltaScroller.mDeltaTime;
                        deltaScroller.mDeltaTime = now;
                        // The factor 4v - 4v² is 0 at v = 0 and at v = 1, and peaks at 1.0 when v
                        // = 0.5; there, 16 ms elapsed gives 16 × mTargetVelocityY.
                        float delta = ((float) elapsed) * ((interpolated * 4.0f) + ((-4.0f) * interpolated * interpolated)) * deltaScroller.mTargetVelocityY;
                        // The int cast truncates toward zero, so 2.9 scrolls 2 px and -2.9 scrolls
                        // -2 px, and the fraction is not carried to the next frame.
                        autoScrollHelper.scrollTargetBy(0, (int) delta);
                        // The next run measures elapsed from the mDeltaTime stored just above.
                        ViewCompat.postOnAnimation(view, this);
                    }
                }
                return;
            case 13:
                // Fails the pending RPC task with IOException("TIMEOUT"); a task that already
                // finished keeps its result.
                IOException timeoutException = new IOException("TIMEOUT");
                // Logs only when trySetException accepts the timeout; otherwise nothing happens.
                if (((TaskCompletionSource) this.target).trySetException(timeoutException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 14:
                HoverListView widget = (HoverListView) this.target;
                // mResolveHoverRunnable is cleared before drawableStateChanged runs, so that call
                // sees it as null.
                widget.mResolveHoverRunnable = null;
                widget.drawableStateChanged();
                return;
            case 15:
                ((Toolbar) this.target).showOverflowMenu();
                return;
            case 16:
                // Settling has ended; abort() leaves the helper idle.
                ((ViewDragHelper) this.target).abort();
                return;
            case 17:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                // Looks up the delegate worker and runs it once its constraints are met.
                constraintTrackingWorker.startWork();
                return;
            case 18:
                ((ApiConnection) this.target).e();
                return;
            case 19:
                ((ApiConnection) ((SignOutTask) this.target).o).o.e(((ApiConnection) ((SignOutTask) this.target).o).o.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 20:
                ((GmsClient) this.target).u.d(new ConnectionResult(4));
                return;
            case 21:
                throw null;
            case 22:
                RealtimeConnection client = (RealtimeConnection) this.target;
                // If the current time is before the backoff date b, h() runs and no fetch starts.
                if (client.a()) {
                    BackoffMetadata metadata = client.o.b();
                    if (new Date(System.currentTimeMillis()).before(metadata.b)) {
                        client.h();
                        return;
                    } else {
                        // The installation ID and a token (getToken(false), which does not force a
                        // refresh) are fetched in parallel. whenAllComplete finishes when both are
                        // done, whether they succeed or fail, and the continuation and completion
                        // listener then run on the client's executor.
                        FirebaseInstallationsApi source = (FirebaseInstallationsApi) client.i;
                        Task firstTask = source.getId();
                        Task secondTask = source.getToken(false);
                        Task combinedTask = Tasks.whenAllComplete(firstTask, secondTask);
                        ConnectionContinuation continuation = new ConnectionContinuation(client, firstTask, secondTask, 7);
                        ScheduledExecutorService executor = client.f;
                        Task chainedTask = combinedTask.continueWithTask(executor, continuation);
                        Tasks.whenAllComplete(chainedTask).addOnCompleteListener(executor, new StreamCompletion(client, 15, chainedTask));
                        return;
                    }
                }
                return;
            case 23:
                DialerFragment dialerFragment = (DialerFragment) this.target;
                // Typeface and watcher are set only while isAdded() is true; otherwise nothing changes.
                if (dialerFragment.isAdded()) {
                    dialerFragment.numberDisplay.setTypeface(dialerFragment.keypadTypeface);
                    dialerFragment.numberDisplay.addTextChangedListener(new FragmentRef(dialerFragment, 3));
                    return;
                }
                return;
            case 24:
                // Slide the menu items in one after another, then fade in the rest
                for (; i2 < MenuFragment.tileContainer.getChildCount(); i2++) {
                    MenuFragment.tileContainer.getChildAt(i2).animate().translationX(0.0f).setDuration(300L).setStartDelay(i2 * 80);
                }
                MenuFragment menuFragment = (MenuFragment) this.target;
                // The panel, dividers and title wait 1000 ms. At 80 ms per tile, tiles from index
                // 13 start sliding after that, for example tile 13 at 1040 ms.
                menuFragment.menuPanel.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                MenuFragment.bottomDivider.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                MenuFragment.smallVerticalDivider.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                MenuFragment.smallVerticalDivider.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                MenuFragment.titleText.animate().translationX(0.0f).setDuration(500L).setStartDelay(1000L);
                return;
            case 25:
                AllAppsFragment allAppsFragment = (AllAppsFragment) this.target;
                if (allAppsFragment.getActivity() != null) {
                    // Unlike kind 9, both the haptic feedback and the popup need a non-null
                    // activity, and the feedback comes first.
                    AllAppsFragment.rootLayout.performHapticFeedback(0);
                    AppPopups.showShortcutPopup(allAppsFragment.getActivity(), AllAppsFragment.rootLayout, AllAppsFragment.sortMode, AllAppsFragment.touchStartY, AllAppsFragment.touchStartX, AllAppsFragment.searchText, AllAppsFragment.sortText, AllAppsFragment.filterText, false, false, false, null);
                    return;
                }
                return;
            case 26:
                Fragment ownerFragment = ((SettingsTileClickListener) this.target).owner;
                // A non-null host means the fragment is still attached. The sibling found by the
                // fixed tag must be a ScreenPagerFragment with a non-null pager, which then
                // scrolls smoothly to page 0.
                if (ownerFragment.getHost() != null) {
                    Fragment pagerFragment = ownerFragment.getParentFragmentManager().findFragmentByTag("android:switcher:2131297501:1");
                    if (pagerFragment instanceof ScreenPagerFragment) {
                        ViewPager2 viewPager = ((ScreenPagerFragment) pagerFragment).pager;
                        if (viewPager != null) {
                            viewPager.setCurrentItem(0, true);
                        }
                    }
                }
                return;
            case 27:
                ThemeOptionClickListener themeOptionClickListener = (ThemeOptionClickListener) this.target;
                themeOptionClickListener.host.refreshAll();
                // The button is made visible after refreshAll, so it stays visible even if
                // refreshAll hides it.
                themeOptionClickListener.host.optionalButton.setVisibility(View.VISIBLE);
                return;
            case 28:
                ProgressDialog progressDialog = (ProgressDialog) this.target;
                // A null target or a dialog that is no longer showing is left as it is.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    return;
                }
                return;
            default:
                ((HomeFragment) this.target).editMenu.setVisibility(View.GONE);
                return;
        }
    }
}
