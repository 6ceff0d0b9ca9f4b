/*
 * Runs one deferred action per instance: the constructor fixes a kind code, a target and an
 * argument, and run casts the target and argument to the types that kind expects and performs that
 * action. The kinds range from completing futures, task sources and lazy providers, through thread
 * setup and job completion, to launcher UI work such as refreshing app lists, category and widget
 * adapters, home-screen notification badges and a notification-count cache. Instances share
 * nothing with each other beyond static state of the classes they touch, such as the all-apps list
 * and the notification count and last-sent maps. Any kind outside 0 to 24 falls to the
 * notification-count update, and a kind paired with objects of other types fails with
 * ClassCastException when run.
 */
package app.ops;

import actions.FadeOutEndAction;

import android.app.Dialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.profileinstaller.ProfileInstaller;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.DialogClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.AppListAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.customs.AdLoadCallback;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import sync.ReleasableLock;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import app.categories.AppItem;
import app.categories.CategoryAdapter2;
import app.categories.CategoryData;
import app.categories.CategoryEventReceiver;
import app.categories.CategoryFragment;
import app.categories.CategoryViewHolder;
import app.categories.ItemAdapter;

import app.launcher.home.AllAppsFragment;
import app.launcher.home.AppEntry;
import app.launcher.home.AppListAdapter3;
import app.launcher.home.AppListClickListener;
import app.launcher.home.AppViewHolder3;
import app.launcher.home.BackKeyListener;
import app.launcher.home.DialogHolder;
import app.launcher.home.HomeFragment;
import app.launcher.home.PackageEventReceiver;
import app.launcher.home.PageViewHolder;
import app.launcher.home.WidgetPageFragment;
import app.launcher.home.WidgetViewHolder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import db.DatabaseHandle;
import events.EventBuilder;
import events.EventStorage;
import executors.ThreadConfig;
import androidx.concurrent.futures.ResolvableFuture;
import components.LazySet;
import motion.AnimationHost;
import messaging.TokenFetcher;
import messaging.TokenTask;
import storage.DatabaseInitializer;
import com.google.android.datatransport.Priority;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind},
 * on the given target and argument.
 */
public final class SwitchTask implements Runnable {

    /**
     * Selects the branch of run; values 0 to 24 each have their own case, and any other value runs
     * the notification-count update in the default branch.
     */
    public final int kind;

    /**
     * Object the action works on; its required type depends on kind, for example a
     * CategoryFragment for kinds 17 and 18 or a MyNotificationService for the default branch.
     */
    public final Object target;

    /**
     * Second input of the action, cast per kind: a Provider for kinds 0 and 1, a Context for kinds
     * 2 and 10, a StatusBarNotification for the default branch.
     */
    public final Object argument;

    /**
     * Stores the three values without checks, so a type mismatch only shows when run casts them;
     * note the parameter order is target, kind, argument.
     */
    public SwitchTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Runs the chosen action once on the calling thread; many branches touch views and so belong
     * on the main thread, while kind 4 changes the calling thread's priority and StrictMode
     * policy.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Resolves a deferred value with a provider; a second call finds value no longer
                // UNSET and throws before anything changes.
                final DeferredValue lazy = (DeferredValue) target;
                final Provider provided = (Provider) argument;
                if (lazy.value != DeferredValue.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler source;
                // The source is taken and the value stored under the object's lock, so the swap is
                // one step for other code locking the same object; the handler is called only
                // after the lock is released.
                synchronized (lazy) {
                    source = lazy.source;
                    lazy.source = null;
                    lazy.value = provided;
                }
                source.handle(provided);
                return;
            }
            case 1: {
                final LazySet proxy = (LazySet) target;
                final Provider provided = (Provider) argument;
                // While resolved is null the provider is queued in pending; once it is set, the
                // provider's value is fetched at once and added, both under the proxy's lock so no
                // provider falls between the check and the add.
                synchronized (proxy) {
                    if (proxy.resolved == null) {
                        proxy.pending.add(provided);
                    } else {
                        proxy.resolved.add(provided.get());
                    }
                }
                return;
            }
            case 2: {
                ((ProfileInstallerInitializer) target).getClass();
                // API 28 and later use an asynchronous handler. Older versions post to a
                // plain main-looper Handler.
                Handler handler = Build.VERSION.SDK_INT >= 28 ? Handler.createAsync(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                // nextInt(1000) yields 0 to 999, so the write starts 5000 to 5999 ms after
                // posting, for example 5417 ms for a draw of 417.
                int diffInRange = new Random().nextInt(Math.max(1000, 1));
                final Context profileContext = (Context) argument;
                // The profile is written off the main thread.
                handler.postDelayed(() -> new Thread(() -> ProfileInstaller.writeProfile(profileContext)).start(), diffInRange + 5000);
                return;
            }
            // Reports the job in argument as finished; the false flag tells the job scheduler not
            // to reschedule it.
            case 3: {
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) argument, false);
                return;
            }
            case 4: {
                // Applies the configured priority and, when one is set, the StrictMode thread
                // policy to the current thread before running the wrapped runnable, so the
                // runnable executes with those settings; a null policy leaves the thread's
                // existing policy in place.
                final ThreadConfig config = (ThreadConfig) target;
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy threadPolicy = config.policy;
                if (threadPolicy != null) StrictMode.setThreadPolicy(threadPolicy);
                ((Runnable) argument).run();
                return;
            }
            case 5: {
                Callable callable = (Callable) target;
                // The argument's completion field is the future this branch resolves.
                ResolvableFuture future = (ResolvableFuture) ((AnimationHost) argument).completion;
                // The callable's return value resolves the future; any Exception it throws is
                // stored in the future instead, so code waiting on the future sees the failure
                // rather than waiting forever.
                try {
                    future.set(callable.call());
                } catch (Exception e) {
                    future.setException(e);
                }
                return;
            }
            case 6: {
                DatabaseInitializer initializer = (DatabaseInitializer) target;
                initializer.getClass();
                // A SQLException from building or enqueuing the event is swallowed, so the latch
                // below is still counted down and a thread waiting on it is released.
                try {
                    DatabaseHandle builder = initializer.handle;
                    Priority priority = Priority.HIGHEST;
                    // The handle's event builder is given HIGHEST priority and handed to the
                    // shared EventStorage dispatcher.
                    EventBuilder withPriority = ((EventBuilder) builder.builder).withPriority(priority);
                    EventStorage.getInstance().dispatcher.enqueue(withPriority, 1);
                } catch (SQLException e) {
                }
                ((CountDownLatch) argument).countDown();
                return;
            }
            // Hands the retrieved typeface to the font callback.
            case 7: {
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
                return;
            }
            case 8: {
                // Delegates to a static MainActivity helper with the activity and the dialog it
                // was shown from.
                MainActivity.openAccessibilitySettings((MainActivity) target, (Dialog) argument);
                return;
            }
            case 9: {
                // Delegates to a static MainActivity helper with the activity and its shared
                // preferences.
                MainActivity.sendPaidInstallPing((MainActivity) target, (SharedPreferences) argument);
                return;
            }
            case 10: {
                ArrayList mergedList = (ArrayList) target;
                Context context = (Context) argument;
                try {
                    // Creates the shared list on first use; clear then addAll replaces its
                    // contents in place rather than swapping the reference.
                    if (AllAppsFragment.appList == null) {
                        AllAppsFragment.appList = new ArrayList<>();
                    }
                    AllAppsFragment.appList.clear();
                    AllAppsFragment.appList.addAll(mergedList);
                    View view = AllAppsFragment.backgroundImage;
                    // The background image is hidden only when the header also exists, and the
                    // header is then made visible.
                    if (view != null && AllAppsFragment.headerLayout != null) {
                        view.setVisibility(View.GONE);
                    }
                    if (AllAppsFragment.adapter != null) {
                        AllAppsFragment.adapter.notifyDataSetChanged();
                    }
                    if (AllAppsFragment.headerLayout != null) {
                        AllAppsFragment.headerLayout.setVisibility(View.VISIBLE);
                    }
                    // Two local broadcasts tell other screens that loading finished, and
                    // AppInfo.loaded marks the apps as available.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_main_home"));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("search_apps_update"));
                    AppInfo.loaded = true;
                    Log.d("AppsLoader", "Loaded apps (main + clone): " + mergedList.size());
                } catch (Exception error) {
                    Log.e("PInfo", "Error updating UI with loaded apps", error);
                }
                boolean isNightTime = UiHelpers.isIconSyncEnabled;
                // The first-launch flag is cleared after the try block, so it is written even when
                // the UI update above threw.
                SharedPreferences pref = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                pref.edit().putBoolean("first_time_app_launch", false).apply();
                return;
            }
            case 11: {
                SettingsPage settingsPage = (SettingsPage) target;
                Dialog dialog = (Dialog) argument;
                // The pending flag is set before leaving for the system accessibility settings,
                // and the dialog is dismissed after the activity starts.
                settingsPage.pendingAccessibilityEnable = true;
                settingsPage.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                dialog.dismiss();
                return;
            }
            // Shows the argument string as the voice assistant status text.
            case 12: {
                ((VoiceAssistant) target).statusText.setText((String) argument);
                return;
            }
            case 13: {
                // Completes the task source with the fetcher's result, or with the exception it
                // throws, so a listener on the task hears back either way.
                final TaskCompletionSource sink = (TaskCompletionSource) argument;
                try {
                    sink.setResult(((TokenFetcher) target).a());
                } catch (Exception e) {
                    sink.setException(e);
                }
                return;
            }
            case 14: {
                // Same completion pattern as kind 13, using a TokenTask as the source of the
                // result.
                final TaskCompletionSource sink = (TaskCompletionSource) argument;
                try {
                    sink.setResult(((TokenTask) target).a());
                } catch (Exception e) {
                    sink.setException(e);
                }
                return;
            }
            case 15: {
                ReleasableLock lock = (ReleasableLock) target;
                lock.getClass();
                Runnable runnable = (Runnable) argument;
                // The finally block releases the lock even when the runnable throws, so a failing
                // runnable does not leave it held.
                try {
                    runnable.run();
                    return;
                } finally {
                    lock.release();
                }
            }
            case 16: {
                CategoryViewHolder mainHolder = (CategoryViewHolder) target;
                ShapeableImageView shapeableImageView = (ShapeableImageView) argument;
                // Applies the default icon shape using the host activity of the holder's owner.
                UiHelpers.applyDefaultShape(mainHolder.owner.hostActivity, shapeableImageView);
                return;
            }
            case 17: {
                Dialog progressDialog = (Dialog) argument;
                CategoryFragment fragment = (CategoryFragment) target;
                fragment.getClass();
                // The progress dialog is dismissed only while showing, and an exception from
                // dismiss is ignored so the reload below still runs.
                if (progressDialog.isShowing()) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ignore) {
                    }
                }
                fragment.reloadAppsAsync();
                // The confirmation toast is skipped when the activity is gone or the fragment is
                // no longer alive.
                if (fragment.activity != null && fragment.isAlive()) {
                    Toast.makeText(fragment.activity, R.string.done_reload_apps, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 18: {
                CategoryFragment iconFragment = (CategoryFragment) target;
                // New categories are applied only while the fragment is alive and its adapter
                // exists; otherwise the result is dropped.
                if (iconFragment.isAlive() && iconFragment.appAdapter != null) {
                    iconFragment.appAdapter.categories = (ArrayList) argument;
                    CategoryAdapter2 adapter = iconFragment.appAdapter;
                    adapter.notifyDataSetChanged();
                    adapter = iconFragment.appAdapter;
                    adapter.notifyDataSetChanged();
                    // A FadeOutEndAction for the adapter is posted to its RecyclerView, so it runs
                    // from the view's message queue after the refresh above.
                    if (adapter.recyclerView != null) {
                        adapter.recyclerView.post(new FadeOutEndAction(adapter, 25));
                    }
                }
                return;
            }
            case 19: {
                CategoryAdapter2 mainAdapter = ((CategoryEventReceiver) target).fragment.appAdapter;
                String deletedPkg = (String) argument;
                // A null package removes nothing from either adapter.
                if (deletedPkg == null) {
                    mainAdapter.getClass();
                    return;
                }
                // Each category that lists an app with the deleted package is removed; the break
                // only ends the scan of that category's apps.
                for (int i = 0; i < mainAdapter.categories.size(); i++) {
                    CategoryData category = (CategoryData) mainAdapter.categories.get(i);
                    for (AppItem app : (ArrayList<AppItem>) category.apps) {
                        if (deletedPkg.equals(app.packageName)) {
                            mainAdapter.removeAt(i);
                            break;
                        }
                    }
                }
                // The icon adapter, when present, drops each entry whose package equals the
                // deleted one.
                if (mainAdapter.iconAdapter != null) {
                    for (int i = 0; i < mainAdapter.iconAdapter.apps.size(); i++) {
                        AppItem app = (AppItem) mainAdapter.iconAdapter.apps.get(i);
                        if (app.packageName.equals(deletedPkg))
                            mainAdapter.iconAdapter.removeAt(i);
                    }
                }
                return;
            }
            case 20: {
                AppListAdapter3 adapter = (AppListAdapter3) target;
                AppViewHolder3 holder = (AppViewHolder3) argument;
                UiHelpers.applyDefaultShape(adapter.activity, holder.icon);
                return;
            }
            case 21: {
                // Refreshes notification badges for the changed package across the home screen's
                // app containers.
                PackageEventReceiver receiver = (PackageEventReceiver) target;
                HomeFragment fragment = receiver.owner;
                String changedPkg = (String) argument;
                ViewGroup parent = (ViewGroup) HomeFragment.findHomeGroup();
                if (parent != null) {
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View child = parent.getChildAt(i);
                        // Only children tagged HOME_APPS_STILL_TAG are app containers; all other
                        // children are skipped.
                        if (!"HOME_APPS_STILL_TAG".equals(child.getTag())) {
                            continue;
                        }
                        if (child instanceof RelativeLayout) {
                            // A container whose content description matches the package, ignoring
                            // case, shows its BADGE_VIEW when the package has at least one counted
                            // notification and hides it at zero.
                            String desc = (String) child.getContentDescription();
                            if (desc != null && desc.equalsIgnoreCase(changedPkg)) {
                                RelativeLayout containerLayout = (RelativeLayout) child;
                                TextView badgeView = containerLayout.findViewWithTag("BADGE_VIEW");
                                if (badgeView != null) {
                                    int count = MyNotificationService.getNotificationCount(changedPkg);
                                    if (count > 0) {
                                        badgeView.setVisibility(View.VISIBLE);
                                    } else {
                                        badgeView.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // Grid items inside the container are matched case-sensitively, so a
                            // package differing only in case updates the container badge but no
                            // grid badge.
                            if (child instanceof RelativeLayout) {
                                ViewGroup group = (RelativeLayout) child;
                                for (int j = 0; j < group.getChildCount(); j++) {
                                    View subChild = group.getChildAt(j);
                                    if (subChild instanceof GridLayout) {
                                        ViewGroup gridGroup = (GridLayout) subChild;
                                        for (int k = 0; k < gridGroup.getChildCount(); k++) {
                                            View gridItem = gridGroup.getChildAt(k);
                                            if (gridItem instanceof RelativeLayout) {
                                                RelativeLayout itemContainer = (RelativeLayout) gridItem;
                                                String pkg = (String) itemContainer.getContentDescription();
                                                if (changedPkg.equals(pkg)) {
                                                    TextView badgeView = itemContainer.findViewWithTag("BADGE_VIEW");
                                                    if (badgeView != null) {
                                                        int count = MyNotificationService.getNotificationCount(changedPkg);
                                                        badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The folder adapter is refreshed only when a home group was found and the
                    // folder adapter and li exist, with li showing.
                    if (fragment.folderAdapter != null && fragment.li != null && fragment.li.isShowing()) {
                        fragment.folderAdapter.notifyDataSetChanged();
                    }
                }
                return;
            }
            case 22: {
                ItemAdapter itemAdapter = (ItemAdapter) target;
                itemAdapter.getClass();
                WidgetViewHolder holder = (WidgetViewHolder) argument;
                // getPosition returns -1 when the holder has no adapter position, and then nothing
                // is removed.
                int position = holder.getPosition();
                if (position != -1) {
                    ArrayList list = itemAdapter.items;
                    list.remove(position);
                    itemAdapter.notifyItemRemoved(position);
                    // The range change re-binds the items from position onward, whose indices each
                    // moved down by one after the removal.
                    itemAdapter.notifyItemRangeChanged(position, list.size());
                }
                return;
            }
            case 23: {
                WidgetPageFragment fragment = (WidgetPageFragment) target;
                fragment.getClass();
                ArrayList appEntries = (ArrayList) argument;
                // An empty list means nothing can be offered, so a toast replaces the picker
                // dialog.
                if (appEntries.isEmpty()) {
                    Toast.makeText(fragment.activity, "No widgets found or failed to load.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Builds a fullscreen picker that lists the entries, with a title, a close button
                // and a letter index beside the list.
                Dialog dialog = new Dialog(fragment.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.listview_fragment);
                TextView dialogTitle = (TextView) dialog.findViewById(R.id.header_text1);
                ImageView closeBtn = (ImageView) dialog.findViewById(R.id.bt_p1);
                Typeface typeface = UiHelpers.getAppTypeface(fragment.activity);
                dialogTitle.setTypeface(typeface);
                dialogTitle.setText(fragment.getString(R.string.add_widget_title));
                closeBtn.setColorFilter(-1);
                ((RelativeLayout) dialog.findViewById(R.id.drawer_lay)).setBackgroundColor(Color.BLACK);
                RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerview_p);
                LinearLayout alphabetLayout = (LinearLayout) dialog.findViewById(R.id.layout_alphabet_right);
                recyclerView.setLayoutManager(new LinearLayoutManager(fragment.activity, 1, false));
                // The adapter receives a DialogHolder carrying this fragment, the dialog and the
                // entry list.
                AppListAdapter dialogAdapter = new AppListAdapter(fragment.activity, appEntries, new DialogHolder(fragment, dialog, appEntries));
                recyclerView.setAdapter(dialogAdapter);
                FragmentActivity context = fragment.activity;
                alphabetLayout.removeAllViews();
                // Collects the uppercased first letter of each title, once each, in order of first
                // appearance; titles clock, Calendar and alarm give C then A.
                ArrayList uniqueTitles = new ArrayList<>();
                Iterator appEntryIter = appEntries.iterator();
                while (appEntryIter.hasNext()) {
                    AppEntry entry = (AppEntry) appEntryIter.next();
                    String firstLetter = entry.title.substring(0, 1).toUpperCase();
                    if (!uniqueTitles.contains(firstLetter)) uniqueTitles.add(firstLetter);
                }
                Typeface letterTypeface = UiHelpers.getAppTypeface(context);
                Iterator letterIter = uniqueTitles.iterator();
                while (letterIter.hasNext()) {
                    String letter = (String) letterIter.next();
                    TextView letterTv = new TextView(context);
                    letterTv.setText(letter);
                    letterTv.setTypeface(letterTypeface);
                    letterTv.setTextColor(-3355444);
                    letterTv.setTextSize(10.0F);
                    letterTv.setPadding(2, 3, 2, 3);
                    letterTv.setGravity(17);
                    // Each letter view gets a DialogClickListener built from the entries, that
                    // letter and the list view.
                    letterTv.setOnClickListener(new DialogClickListener(appEntries, letter, recyclerView, 12));
                    alphabetLayout.addView(letterTv);
                }
                // One AppListClickListener serves the close button and, wrapped in
                // BackKeyListener, the back key, so both close routes share the same handler.
                AppListClickListener listener = new AppListClickListener(fragment, recyclerView, dialogTitle, dialogAdapter, alphabetLayout, dialog);
                closeBtn.setOnClickListener(listener);
                // The empty-state container is hidden before the dialog is shown.
                fragment.emptyContainer.setVisibility(View.GONE);
                dialog.show();
                dialog.setOnKeyListener(new BackKeyListener(listener));
                // An interstitial ad load is attempted only when a widget host exists and
                // UiHelpers.isFeatureEnabled is false for the activity, and then only past the
                // further checks below.
                if (MyApplication.widgetHost != null && !UiHelpers.isFeatureEnabled(fragment.activity)) {
                    FragmentActivity activity = fragment.activity;
                    if (!com.bumptech.glide.e_2.s(activity)) {
                        if (com.bumptech.glide.e_2.b || com.bumptech.glide.e_2.a != null) return;
                        com.bumptech.glide.e_2.b = true;
                        AdRequest.Builder request = new AdRequest.Builder();
                        InterstitialAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request.build(), new AdLoadCallback());
                    }
                }
                return;
            }
            case 24: {
                final AppListAdapter adapter = (AppListAdapter) target;
                adapter.getClass();
                final PageViewHolder holder = (PageViewHolder) argument;
                // A position of -1 or one beyond the end of widgetEntries is treated as invalid.
                int position = holder.getPosition();
                WidgetPageFragment fragment = (WidgetPageFragment) adapter.context;
                // A valid position removes that entry, saves the shortened list under widget_page
                // and notifies the widget adapter of the removal and of the shifted rows after it.
                if (position != -1 && position < fragment.widgetEntries.size()) {
                    fragment.widgetEntries.remove(position);
                    fragment.pageStore.save("widget_page", fragment.widgetEntries);
                    fragment.widgetAdapter.notifyItemRemoved(position);
                    RecyclerView.Adapter<?> widgetAdapter = fragment.widgetAdapter;
                    widgetAdapter.notifyItemRangeChanged(position, fragment.widgetEntries.size());
                } else {
                    // Otherwise the row's right panel is returned to no offset and full opacity,
                    // and every row is redrawn.
                    holder.rightPanel.setTranslationX(0.0F);
                    holder.rightPanel.setAlpha(1.0F);
                    fragment.widgetAdapter.notifyDataSetChanged();
                }
                return;
            }
            default: {
                // Recounts the posting package's notifications, updates the shared count map and
                // announces a change through announceCount.
                ConcurrentHashMap activeNotifs = MyNotificationService.counts;
                MyNotificationService notificationService = (MyNotificationService) target;
                notificationService.getClass();
                StatusBarNotification statusBarNotification = (StatusBarNotification) argument;
                String pkg = statusBarNotification.getPackageName();
                // Ongoing notifications neither trigger a recount nor count toward one.
                if (statusBarNotification.isOngoing()) {
                    return;
                }
                try {
                    int count = 0;
                    // Counts only non-ongoing active notifications of the same package; a null
                    // array leaves the count at zero.
                    StatusBarNotification[] activeNotifications = notificationService.getActiveNotifications();
                    if (activeNotifications != null) {
                        StatusBarNotification[] snapshot = activeNotifications;
                        for (int i = 0; i < activeNotifications.length; i++) {
                            StatusBarNotification notification = snapshot[i];
                            if (notification.getPackageName().equals(pkg) && !notification.isOngoing()) {
                                count++;
                            }
                        }
                    }
                    ConcurrentHashMap counts = MyNotificationService.counts;
                    // A package missing from counts is treated as having zero, so a first
                    // notification moves it from 0 to 1 and counts as a change.
                    Integer prevCount = (Integer) counts.get(pkg);
                    if (prevCount == null) {
                        prevCount = 0;
                    }
                    if (count != prevCount) {
                        // A count of zero removes the entry rather than storing 0, so counts only
                        // holds packages that have notifications.
                        if (count > 0) {
                            counts.put(pkg, count);
                        } else {
                            counts.remove(pkg);
                        }
                        Log.d("MyNotificationService", "Notification Update: " + pkg + " Count: " + prevCount + " -> " + count);
                        ConcurrentHashMap lastTimes = MyNotificationService.lastSent;
                        Long lastTime = (Long) lastTimes.get(pkg);
                        long now = System.currentTimeMillis();
                        // A broadcast goes out at most once per package every 500 ms. For example,
                        // changes at 1000, 1300 and 1600 ms send at 1000, then at 1500 and 2000.
                        // A throttled change is still stored in counts and is announced by one
                        // deferred broadcast once the window ends.
                        if (lastTime != null && now - lastTime < 500L) {
                            Log.d("MyNotificationService", "Throttled broadcast for " + pkg + " (too frequent updates)");
                            // The deferred send fires only if lastSent still holds the time seen
                            // here; the first deferred send replaces that time, so later ones
                            // queued for the same window do nothing.
                            final long sentAt = lastTime;
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                Long latest = (Long) lastTimes.get(pkg);
                                if (latest != null && latest == sentAt) {
                                    announceCount(notificationService.context, pkg);
                                    lastTimes.put(pkg, System.currentTimeMillis());
                                }
                            }, 500L - (now - lastTime));
                        } else {
                            // Outside the window the broadcast goes out at once and now becomes
                            // the package's last send time.
                            announceCount(notificationService.context, pkg);
                            lastTimes.put(pkg, now);
                        }
                    } else {
                        Log.d("MyNotificationService", "Skipping broadcast for " + pkg + " (count unchanged: " + count + ")");
                    }
                } catch (Exception e) {
                    // Any failure during the recount is printed and dropped, leaving counts as
                    // last written.
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /** Tells the home, drawer and search lists that the notification count of pkg changed. */
    private static void announceCount(Context context, String pkg) {
        // The package travels in the package_name extra of a local broadcast, so only receivers
        // registered through LocalBroadcastManager in this process get it.
        Intent intent = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE");
        intent.putExtra("package_name", pkg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
