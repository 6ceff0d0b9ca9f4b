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

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledExecutorService;

import k.v0_2;

import zennotec.launcher.orbitui.ui.MultiActionClickListener;
import zennotec.launcher.orbitui.ui.ShortcutPopupClickListener;
import zennotec.launcher.orbitui.ui.UiHelpers;
import cache.LauncherCacheManager;
import dialer.DialerFragment;
import app.launcher.home.AllAppsFragment;
import app.launcher.home.HomeFragment;
import app.launcher.home.MenuFragment;
import app.launcher.home.ScreenPagerFragment;
import app.launcher.home.SettingsTileClickListener;
import app.launcher.home.ThemeOptionClickListener;
import widgets.FragmentRef;

/**
 * Runs one of many small tasks chosen by kind; target must be the type that kind casts it to, or
 * run() throws ClassCastException. Any kind above 28 falls to the default branch, which treats
 * target as a HomeFragment.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public TaskRunner(m3.j_2 connection, L4.m_2 listener) {
        this.kind = 21;
        this.target = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i2 = 0;
        switch (this.kind) {
            // Ends the 5-second preview that startWithTimeout schedules; does nothing if the
            // player is gone or already paused.
            case 0:
                LiveWallpaperEngine liveWallpaperEngine = (LiveWallpaperEngine) this.target;
                MediaPlayer mediaPlayer = liveWallpaperEngine.player;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    liveWallpaperEngine.player.pause();
                    Log.d("LiveWallService", "Paused video after timeout");
                    return;
                }
                return;
            case 1:
                ((LockedAppsActivity) ((MultiActionClickListener) this.target).context).reloadApps();
                return;
            case 2:
                ShortcutPopupClickListener shortcutPopupClickListener = ((CategoryCallback) this.target).popupListener;
                Intent reloadIntent = new Intent("RELOAD_RECENT_FRAGMENT");
                // The broadcast carries only the action string, with no extras.
                x0.b_2.a((androidx.fragment.app.w_2) shortcutPopupClickListener.context).c(reloadIntent);
                return;
            case 3:
                CategoryCallback categoryCallback = (CategoryCallback) this.target;
                // The dialog is dismissed before locking, so it is gone even if lockApp fails.
                categoryCallback.dialog.dismiss();
                ShortcutPopupClickListener lockListener = categoryCallback.popupListener;
                AppPopups.lockApp((androidx.fragment.app.w_2) lockListener.context, lockListener.packageName);
                return;
            case 4:
                AppDetailsListener appDetailsListener = (AppDetailsListener) this.target;
                Activity activity = (androidx.fragment.app.w_2) appDetailsListener.activity;
                // Any open popup is closed first so it does not stay over the settings screen.
                PopupWindow detailsPopup = AppPopups.popupWindow;
                if (detailsPopup != null) {
                    detailsPopup.dismiss();
                }
                try {
                    Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // Builds a package URI, e.g. "package:com.example.app".
                    detailsIntent.setData(Uri.parse("package:" + (String) appDetailsListener.packageName));
                    activity.startActivity(detailsIntent);
                } catch (ActivityNotFoundException e) {
                    // Falls back to the general app list when no activity handles the per-app
                    // details screen.
                    activity.startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                }
                return;
            case 5:
                ShortcutLaunchListener shortcutLaunchListener = (ShortcutLaunchListener) this.target;
                ((LinearLayout) shortcutLaunchListener.view).setBackgroundColor(0);
                AppPopups.dismissPopup();
                Context context = (androidx.fragment.app.w_2) shortcutLaunchListener.context;
                Intent uninstallIntent = new Intent(context, UninstallOtherAppsActivity.class);
                uninstallIntent.putExtra("package_name", (String) shortcutLaunchListener.packageName);
                context.startActivity(uninstallIntent);
                return;
            // Kinds 6 and 7 differ only in the flag passed to setAlphaDateListAndRearrange.
            case 6:
                PopupWindow popupWindow = AppPopups.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                AppPopups.setAlphaDateListAndRearrange(((AdLogger) this.target).owner, true);
                return;
            case 7:
                PopupWindow openPopup = AppPopups.popupWindow;
                if (openPopup != null) {
                    openPopup.dismiss();
                }
                AppPopups.setAlphaDateListAndRearrange(((AdLogger) this.target).owner, false);
                return;
            case 8:
                AddHomeAppAction addHomeAppAction = (AddHomeAppAction) this.target;
                AppListAdapter appListAdapter = (AppListAdapter) addHomeAppAction.adapter;
                androidx.fragment.app.w_2 requireActivity = appListAdapter.activity;
                // String concatenation stores the handle's toString() form as the user id.
                String userId = "" + (UserHandle) addHomeAppAction.userHandle;
                UiHelpers.addHomeApp(requireActivity, addHomeAppAction.appName, addHomeAppAction.packageName, userId, true, appListAdapter.pageIndex);
                // The cache is refreshed after the app is added so it reflects the new home entry.
                LauncherCacheManager.refresh(appListAdapter.activity);
                Dialog dialog = AppPopups.dialog;
                // Dismissed only if still showing.
                if (dialog != null && dialog.isShowing()) {
                    AppPopups.dialog.dismiss();
                    return;
                }
                return;
            case 9:
                RecentAppsFragment recentAppsFragment = (RecentAppsFragment) this.target;
                // The popup needs a non-null g(); haptic feedback below runs either way.
                if (recentAppsFragment.g() != null) {
                    AppPopups.showShortcutPopup(recentAppsFragment.g(), RecentAppsFragment.rootLayout, RecentAppsFragment.sortMode, RecentAppsFragment.touchStartY, RecentAppsFragment.touchStartX, RecentAppsFragment.searchText, RecentAppsFragment.sortText, RecentAppsFragment.filterText, false, false, false, null);
                }
                RecentAppsFragment.rootLayout.performHapticFeedback(0);
                return;
            case 10:
                com.bumptech.glide.l_2 requestManager = (com.bumptech.glide.l_2) this.target;
                requestManager.p.q(requestManager);
                return;
            case 11:
                f.C_2 toolbarActionBar = (f.C_2) this.target;
                f.r callback = toolbarActionBar.b;
                Menu menu = toolbarActionBar.q();
                // w() and v() are paired; the finally block runs v() even if a panel callback
                // throws.
                j.k_2 menuBuilder = menu instanceof j.k_2 ? (j.k_2) menu : null;
                if (menuBuilder != null) {
                    menuBuilder.w();
                }
                try {
                    menu.clear();
                    // If either callback returns false the menu is cleared again, leaving it
                    // empty.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    return;
                } finally {
                    if (menuBuilder != null) {
                        menuBuilder.v();
                    }
                }
            case 12:
                g0.g autoScrollHelper = (g0.g) this.target;
                if (autoScrollHelper.B) {
                    // On the first run after z is set, both time fields of h are reset to now, so
                    // f is non-zero before the delta is computed.
                    if (autoScrollHelper.z) {
                        autoScrollHelper.z = false;
                        g0.a_2 startScroller = autoScrollHelper.h;
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        startScroller.e = currentAnimationTimeMillis;
                        startScroller.g_2 = -1L;
                        startScroller.f = currentAnimationTimeMillis;
                        startScroller.h = 0.5f;
                    }
                    g0.a_2 activeScroller = autoScrollHelper.h;
                    // Scrolling stops once h() is false, or g_2 is set and its end time plus i has
                    // passed.
                    if ((activeScroller.g_2 > 0 && AnimationUtils.currentAnimationTimeMillis() > activeScroller.g_2 + activeScroller.i) || !autoScrollHelper.h()) {
                        autoScrollHelper.B = false;
                    } else {
                        View view = autoScrollHelper.p;
                        // A single cancel event goes to the view the first time through, while A
                        // is set.
                        if (autoScrollHelper.A) {
                            autoScrollHelper.A = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(cancelEvent);
                            cancelEvent.recycle();
                        }
                        g0.a_2 deltaScroller = autoScrollHelper.h;
                        long startTime = deltaScroller.f;
                        // An f of 0 means no start time was ever recorded, so elapsed time cannot
                        // be measured.
                        if (startTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        float interpolated = deltaScroller.a(now);
                        long elapsed = now - deltaScroller.f;
                        deltaScroller.f = now;
                        // The factor 4v - 4v² is 0 at v = 0 and at v = 1, and peaks at 1.0 when v
                        // = 0.5; there, 16 ms elapsed gives 16 × d.
                        float delta = ((float) elapsed) * ((interpolated * 4.0f) + ((-4.0f) * interpolated * interpolated)) * deltaScroller.d;
                        g0.h_2.b(autoScrollHelper.D_2, (int) delta);
                        WeakHashMap weakHashMap = c0.V_2.a;
                        c0.D.m(view, this);
                    }
                }
                return;
            case 13:
                IOException timeoutException = new IOException("TIMEOUT");
                // Logs only when c accepts the timeout; otherwise nothing happens.
                if (((J3.j_2) this.target).c(timeoutException)) {
                    Log.w("Rpc", "No response");
                    return;
                }
                return;
            case 14:
                v0_2 widget = (v0_2) this.target;
                // y is cleared before drawableStateChanged runs, so that call sees it as null.
                widget.y = null;
                widget.drawableStateChanged();
                return;
            case 15:
                ((Toolbar) this.target).v();
                return;
            case 16:
                ((k0.f_2) this.target).n(0);
                return;
            case 17:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                String delegateName = constraintTrackingWorker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                // Every early exit completes v with k_2; only unmet constraints, and a throw while
                // u is set, complete it with l_2, which the logs call a retry.
                if (TextUtils.isEmpty(delegateName)) {
                    Y0.o_2.f().e(ConstraintTrackingWorker.x, "No worker to delegate to.");
                    constraintTrackingWorker.v.j(new Y0.k_2());
                    return;
                }
                constraintTrackingWorker.w = constraintTrackingWorker.getWorkerFactory().a(constraintTrackingWorker.getApplicationContext(), delegateName, constraintTrackingWorker.s);
                if (constraintTrackingWorker.w == null) {
                    Y0.o_2.f().c(ConstraintTrackingWorker.x, "No worker to delegate to.");
                    constraintTrackingWorker.v.j(new Y0.k_2());
                    return;
                }
                // The work spec is looked up by this worker's own id; a missing spec ends the work
                // with k_2.
                h1.j_2 workSpec = Z0.l_2.C(constraintTrackingWorker.getApplicationContext()).c.n().l(constraintTrackingWorker.getId().toString());
                if (workSpec == null) {
                    constraintTrackingWorker.v.j(new Y0.k_2());
                    return;
                }
                d1.c_2 tracker = new d1.c_2(constraintTrackingWorker.getApplicationContext(), constraintTrackingWorker.getTaskExecutor(), constraintTrackingWorker);
                tracker.b(Collections.singletonList(workSpec));
                if (!tracker.a(constraintTrackingWorker.getId().toString())) {
                    Y0.o_2.f().c(ConstraintTrackingWorker.x, A0.a_2.o("Constraints not met for delegate ", delegateName, ". Requesting retry."));
                    constraintTrackingWorker.v.j(new Y0.l_2());
                    return;
                }
                Y0.o_2.f().c(ConstraintTrackingWorker.x, A0.a_2.n("Constraints met for delegate ", delegateName));
                try {
                    // The delegate's result is handled by a listener on the background executor,
                    // not here.
                    u4.b_2 startWork = constraintTrackingWorker.w.startWork();
                    startWork.a(new O1.t_2(constraintTrackingWorker, startWork, 21, false), constraintTrackingWorker.getBackgroundExecutor());
                    return;
                } catch (Throwable throwable) {
                    Throwable[] throwables = {throwable};
                    Y0.o_2 logger = Y0.o_2.f();
                    String tag = ConstraintTrackingWorker.x;
                    logger.c(tag, A0.a_2.o("Delegated worker ", delegateName, " threw exception in startWork."), throwables);
                    // u is read under lock t so the choice between l_2 and k_2 matches the latest
                    // constraint state.
                    synchronized (constraintTrackingWorker.t) {
                        if (constraintTrackingWorker.u) {
                            Y0.o_2.f().c(tag, "Constraints were unmet, Retrying.");
                            constraintTrackingWorker.v.j(new Y0.l_2());
                            return;
                        }
                        constraintTrackingWorker.v.j(new Y0.k_2());
                        return;
                    }
                }
            case 18:
                ((m3.l_2) this.target).e();
                return;
            case 19:
                ((m3.l_2) ((i2.h_2) this.target).o).o.e(((m3.l_2) ((i2.h_2) this.target).o).o.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 20:
                ((m3.s_2) this.target).u.d(new k3.b_2(4));
                return;
            case 21:
                throw null;
            case 22:
                p5.k_2 client = (p5.k_2) this.target;
                if (client.a()) {
                    p5.h_2 metadata = client.o.b();
                    // When now is still before metadata.b only h() runs; otherwise two tasks are
                    // started and chained.
                    if (new Date(System.currentTimeMillis()).before(metadata.b)) {
                        client.h();
                        return;
                    } else {
                        g5.c_2 source = (g5.c_2) client.i;
                        J3.r firstTask = source.d();
                        J3.r secondTask = source.c();
                        J3.r combinedTask = com.bumptech.glide.e_2.z(firstTask, secondTask);
                        E2.b_2 continuation = new E2.b_2(client, firstTask, secondTask, 7);
                        ScheduledExecutorService executor = client.f;
                        J3.r chainedTask = combinedTask.f(executor, continuation);
                        com.bumptech.glide.e_2.z(chainedTask).e(executor, new E4.t_2(client, 15, chainedTask));
                        return;
                    }
                }
                return;
            case 23:
                DialerFragment dialerFragment = (DialerFragment) ((P2.j_2) this.target).b;
                // Typeface and watcher are set only while o() is true; otherwise nothing changes.
                if (dialerFragment.o()) {
                    DialerFragment.inputField.setTypeface(dialerFragment.typeface);
                    DialerFragment.inputField.addTextChangedListener(new FragmentRef(dialerFragment, 3));
                    return;
                }
                return;
            case 24:
                // Slide the menu items in one after another, then fade in the rest
                for (; i2 < MenuFragment.menuItems.getChildCount(); i2++) {
                    // Item i starts after i × 80 ms; with 5 items the last starts at 320 ms and
                    // ends at 620 ms, before the 1000 ms fade below.
                    MenuFragment.menuItems.getChildAt(i2).animate().translationX(0.0f).setDuration(300L).setStartDelay(i2 * 80);
                }
                MenuFragment menuFragment = (MenuFragment) this.target;
                menuFragment.menuPanel.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                MenuFragment.titleView.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                MenuFragment.subtitleView.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                MenuFragment.subtitleView.animate().alpha(1.0f).setDuration(300L).setStartDelay(1000L);
                MenuFragment.slideView.animate().translationX(0.0f).setDuration(500L).setStartDelay(1000L);
                return;
            case 25:
                AllAppsFragment allAppsFragment = (AllAppsFragment) this.target;
                // Unlike kind 9, haptic feedback here runs only when the popup is shown.
                if (allAppsFragment.g() != null) {
                    AllAppsFragment.rootLayout.performHapticFeedback(0);
                    AppPopups.showShortcutPopup(allAppsFragment.g(), AllAppsFragment.rootLayout, AllAppsFragment.sortMode, AllAppsFragment.touchStartY, AllAppsFragment.touchStartX, AllAppsFragment.searchText, AllAppsFragment.sortText, AllAppsFragment.filterText, false, false, false, null);
                    return;
                }
                return;
            case 26:
                androidx.fragment.app.s_2 ownerFragment = ((SettingsTileClickListener) this.target).owner;
                if (ownerFragment.I != null) {
                    // The pager fragment is found by tag; the instanceof check also skips null.
                    androidx.fragment.app.s_2 pagerFragment = ownerFragment.k().x("android:switcher:2131297501:1");
                    if (pagerFragment instanceof ScreenPagerFragment) {
                        ViewPager2 viewPager = ((ScreenPagerFragment) pagerFragment).viewPager;
                        if (viewPager != null) {
                            viewPager.b(0, true);
                        }
                    }
                }
                return;
            case 27:
                ThemeOptionClickListener themeOptionClickListener = (ThemeOptionClickListener) this.target;
                themeOptionClickListener.host.T();
                themeOptionClickListener.host.progressView.setVisibility(0);
                return;
            case 28:
                ProgressDialog progressDialog = (ProgressDialog) this.target;
                // Null-checked, so a missing dialog is a no-op.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    return;
                }
                return;
            default:
                ((HomeFragment) this.target).editMenu.setVisibility(8);
                return;
        }
    }
}
