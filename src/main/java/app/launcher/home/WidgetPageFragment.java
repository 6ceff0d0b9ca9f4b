/*
 * Runs a page of app widgets, listing the entries stored under "widget_page" in HomeAppsStore in a
 * RecyclerView with a TurnLayoutManager and driving the add-widget flow. A bind result (request
 * 2023) goes to configureOrAddWidget, which either launches the provider's configure activity
 * (request 2024) or calls createWidget at once. A successful configure result also ends in
 * createWidget, which appends a TAG_WIDGET//id entry and saves the list. pendingWidgetId carries
 * the widget being set up across that round trip, survives recreation through the saved state, and
 * lets onResume finish the add when no result came back. The two local broadcast receivers live
 * from onCreate to onDestroy.
 */
package app.launcher.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

import cdflynn.android.library.turn.TurnLayoutManager;

import androidx.core.content.res.ResourcesCompat;
import util.MathUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class WidgetPageFragment extends Fragment {
    private static final String TAG = "WidgetPage";
    /**
     * Cell width passed, together with the screen width, to MathUtils.calculateSpacing when
     * setupWidgetList builds the layout manager.
     */
    public final int cellSize = 70;
    /**
     * Static, so it refers to the side panel of whichever instance last ran onCreateView; the
     * panel starts shifted right by the full screen width.
     */
    public static ImageView sidePanel;
    public ImageView backIcon, addIcon, settingsIcon, homeIcon, leftButton, rightButton;
    public RecyclerView widgetList;
    public RelativeLayout emptyContainer;
    public TextView emptyView;
    /**
     * Replaced by setupWidgetList with the stored list. onResume reads it only to toggle the empty
     * view, and createWidget saves to the store without touching it.
     */
    public ArrayList widgetEntries = new ArrayList();
    public static ImageView removeDropTarget;
    public static PopupWindow popupWindow;
    public static boolean dragging;
    public FragmentActivity activity;
    /**
     * pendingWidgetId is -1 when no widget is being set up. It is cleared only on a cancelled
     * result, and in onResume once the widget is found listed or no longer exists.
     */
    public int screenWidth, screenHeight, pendingWidgetId = -1;
    /**
     * Both receivers are registered in onCreate, for "edit_mode_off" and "widget_apply_change"
     * respectively, and unregistered in onDestroy.
     */
    public WidgetUpdateReceiver editModeReceiver, applyChangeReceiver;
    public AppListAdapter widgetAdapter;
    public HomeAppsStore pageStore;

    public WidgetPageFragment() {
    }

    /**
     * Given a bound widget id and its provider info, sends a widget that declares a configure
     * activity through configuration with request code 2024, and adds any other widget straight
     * away via createWidget. A null info only logs and returns.
     */
    public final void configureOrAddWidget(int widgetId, AppWidgetProviderInfo info) {
        if (info == null) {
            Log.e(TAG, "configureOrAddWidget: info is null for widget ID: " + widgetId);
            return;
        }
        String widgetLabel = info.loadLabel(this.activity.getPackageManager());
        Log.d(TAG, "=== Configure or Add Widget ===");
        Log.d(TAG, "Widget ID: " + widgetId);
        Log.d(TAG, "Widget Label: " + widgetLabel);
        Log.d(TAG, "Has Config Activity: " + (info.configure != null));

        if (info.configure != null) {
            Log.d(TAG, "Starting configuration activity for widget: " + widgetLabel);
            try {
                // Set pending widget ID before starting configuration
                pendingWidgetId = widgetId;
                // Configuration goes through the widget host when both the host and an activity
                // exist. Otherwise it uses an explicit APPWIDGET_CONFIGURE intent that names the
                // provider's activity and carries the id under "appWidgetId", the extra name
                // onActivityResult reads from the result.
                if (MyApplication.widgetHost != null && getActivity() != null) {
                    Log.d(TAG, "Using AppWidgetHost.startAppWidgetConfigureActivityForResult");
                    MyApplication.widgetHost.startAppWidgetConfigureActivityForResult(getActivity(), widgetId, 0, 2024, null);
                } else {
                    Log.d(TAG, "Falling back to direct Intent (host or activity not available)");
                    Intent configureIntent = new Intent("android.appwidget.action.APPWIDGET_CONFIGURE");
                    configureIntent.setComponent(info.configure);
                    configureIntent.putExtra("appWidgetId", widgetId);
                    pendingWidgetId = widgetId;
                    startActivityForResult(configureIntent, 2024, null);
                }
            } catch (Exception e) {
                Log.e(TAG, "Failed to start configuration activity", e);
                e.printStackTrace();
                // On failure the id is released from the host after the toast; the inner try stops
                // a second failure here from propagating.
                try {
                    Toast.makeText(this.activity, this.activity.getString(R.string.widget_cant_bind), Toast.LENGTH_SHORT).show();
                    if (MyApplication.widgetHost != null) {
                        MyApplication.widgetHost.deleteAppWidgetId(widgetId);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            Log.d(TAG, "Widget has no config activity, creating directly");
            createWidget(widgetId);
        }
    }

    /**
     * Adds the widget with no duplicate check of its own, so the caller decides whether the id is
     * already listed; onResume checks before calling.
     */
    public final void createWidget(int widgetId) {
        Log.d(TAG, "=== Creating Widget ===");
        Log.d(TAG, "Widget ID: " + widgetId);
        
        AppWidgetManager appWidgetManager = MyApplication.appWidgetManager;
        if (appWidgetManager != null) {
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
            if (info != null) {
                String widgetLabel = info.loadLabel(this.activity.getPackageManager());
                String provider = info.provider != null ? info.provider.toString() : "Unknown";
                Log.d(TAG, "Widget Label: " + widgetLabel);
                Log.d(TAG, "Widget Provider: " + provider);
                Log.d(TAG, "Has Config Activity: " + (info.configure != null));
            }
        }
        
        // The entry is appended whatever the lookup above found, since that lookup only feeds the
        // log. The form TAG_WIDGET//id is what onResume's membership test searches for.
        ArrayList widgets = this.pageStore.load("widget_page");
        widgets.add("TAG_WIDGET//" + widgetId);
        Log.d(TAG, "Widget added to list. Total widgets: " + widgets.size());
        this.pageStore.save("widget_page", widgets);
        // Both Handlers post on the calling thread's looper. The second runnable is queued only
        // while the fragment has an activity and the UiHelpers feature check is off.
        new Handler().postDelayed(new WidgetLoadRunnable(this, 0), 300);
        Log.d(TAG, "Widget successfully created and added to home");
        Toast.makeText(this.activity, this.activity.getString(R.string.widget_bind_new), Toast.LENGTH_SHORT).show();
        if (getActivity() != null && !UiHelpers.isFeatureEnabled(this.activity)) {
            new Handler().postDelayed(new ViewRefreshRunnable(this, 1), 1000);
        }
    }

    /**
     * Keeps the pending ID across recreation so a late configure result, or the resume check, can
     * still find it. onCreate() reads it back from the same key.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("mPendingAppWidgetId", this.pendingWidgetId);
    }

    /**
     * Must run after onAttach, which sets pageStore and activity, and after onCreateView has
     * looked up widgetList and emptyView.
     */
    public final void setupWidgetList() {
        this.widgetEntries = this.pageStore.load("widget_page");
        this.widgetAdapter = new AppListAdapter(this, this.activity, this.widgetEntries, 6);
        this.widgetList.setAdapter(this.widgetAdapter);
        this.emptyView.setOnClickListener(new WeatherActionListener(this, 3));

        TurnLayoutManager turnManager = new TurnLayoutManager(
                8388613,
                MathUtils.calculateSpacing(this.screenWidth, this.cellSize, 100, this.screenWidth),
                0
        );
        this.widgetList.setLayoutManager(turnManager);
        this.widgetList.setOnTouchListener(new SwipeTouchListener(this));

        // The empty view shows only when the stored list has no entries; onResume repeats this
        // check against the same list.
        if (this.widgetEntries.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Pops up a two-item menu at screen point (x, y) whose items call ActionClickListener 0 and 1.
     * Its size comes from the screen: 45% of the width, and 6% of the height for each item, so a
     * 1080x2400 screen gives 486x288 with integer maths.
     */
    public final void showWidgetMenu(FragmentActivity activityContext, View anchorView, float x, float y) {
        int screenWidth = activityContext.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activityContext.getResources().getDisplayMetrics().heightPixels;
        UiHelpers.hideKeyboard(activityContext);

        LinearLayout menuContainer = new LinearLayout(activityContext);
        menuContainer.setBackground(UiHelpers.createCardBackground(this.activity, screenWidth * 3 / 100, true));

        Resources resources = activityContext.getResources();
        View resizeOption = AppPopups.createMenuItem(activityContext, ResourcesCompat.getDrawable(resources, 2131165322, null), 2131820835, false, false);
        menuContainer.addView(resizeOption);

        View editOption = AppPopups.createMenuItem(activityContext, ResourcesCompat.getDrawable(activityContext.getResources(), 2131165317, null), 2131820865, false, false);
        menuContainer.addView(editOption);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth * 45 / 100, 6 * screenHeight / 100 * menuContainer.getChildCount());
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        menuContainer.setLayoutParams(layoutParams);
        resizeOption.setOnClickListener(new ActionClickListener(this, 0));
        editOption.setOnClickListener(new ActionClickListener(this, 1));

        // Pivots start at the top-left so the scale-in grows from the touch point; the flips below
        // move the pivot to the edge nearest the touch.
        menuContainer.setPivotX(0.0f);
        menuContainer.setPivotY(0.0f);

        // Shifts the popup left when it would run off the right edge. With width 1080 and x = 800:
        // 800 + 486 > 1080, so x becomes 314.
        if (x + (screenWidth * 45 / 100) > screenWidth) {
            x -= screenWidth * 45 / 100;
            menuContainer.setPivotX(layoutParams.width);
        }
        // The same shift applies vertically: on a 2400-pixel-high screen a 288-pixel menu at y =
        // 2300 would overflow, so y becomes 2012 and the menu grows upward from its bottom edge.
        if (y + layoutParams.height > screenHeight) {
            y -= layoutParams.height;
            menuContainer.setPivotY(layoutParams.height);
        }

        // The popup is created focusable, and the static field holds the most recently shown menu.
        popupWindow = new PopupWindow(menuContainer, layoutParams.width, layoutParams.height, true);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, (int) x, (int) y);
        // Scale is zeroed after showing and animated back to full size over 300 ms. Both calls
        // target the same ViewPropertyAnimator, so the two axes grow together.
        menuContainer.setScaleY(0.0f);
        menuContainer.setScaleX(0.0f);
        menuContainer.animate().scaleX(1.0f).setDuration(300);
        menuContainer.animate().scaleY(1.0f).setDuration(300);
    }

    /**
     * Finishes the add flow for request codes 2023 (bind) and 2024 (configure). Results for other
     * request codes are only logged, except that a cancelled one still clears pendingWidgetId.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "=== onActivityResult CALLED ===");
        Log.d(TAG, "Request Code: " + requestCode + " (BIND=2023, CONFIGURE=2024)");
        Log.d(TAG, "Result Code: " + (resultCode == -1 ? "RESULT_OK" : resultCode == 0 ? "RESULT_CANCELED" : "OTHER (" + resultCode + ")"));
        if (data != null) {
            Log.d(TAG, "Intent data: " + data.toString());
            Log.d(TAG, "Intent extras: " + (data.getExtras() != null ? data.getExtras().toString() : "null"));
        } else {
            Log.d(TAG, "Intent data is null");
        }

        if (resultCode == -1) { // Activity.RESULT_OK
            if (requestCode == 2023 || requestCode == 2024) {
                int appWidgetId = -1;
                if (data != null) {
                    appWidgetId = data.getIntExtra("appWidgetId", -1);
                }
                // Always try to get widget ID from result, fallback to pendingWidgetId if needed
                if (appWidgetId == -1) {
                    appWidgetId = this.pendingWidgetId;
                }
                Log.d(TAG, "Widget ID from result: " + appWidgetId);
                
                if (appWidgetId != -1) {
                    // After a bind, the provider info decides the next step. configureOrAddWidget
                    // may start a configure activity, whose result returns here with 2024; missing
                    // info means the id is deleted from the host.
                    if (requestCode == 2023) {
                        // BIND_CODE: Widget was bound, now check if it needs configuration
                        Log.d(TAG, "Processing bind result for widget ID: " + appWidgetId);
                        AppWidgetManager appWidgetManager = MyApplication.appWidgetManager;
                        if (appWidgetManager != null) {
                            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
                            if (info != null) {
                                Log.d(TAG, "Widget info retrieved. Label: " + info.loadLabel(this.activity.getPackageManager()));
                                configureOrAddWidget(appWidgetId, info);
                            } else {
                                Log.e(TAG, "Widget info is null for ID: " + appWidgetId + ", cleaning up");
                                if (MyApplication.widgetHost != null) {
                                    MyApplication.widgetHost.deleteAppWidgetId(appWidgetId);
                                }
                            }
                        }
                    } else if (requestCode == 2024) {
                        // CONFIGURE_CODE: Widget configuration was completed
                        Log.d(TAG, "Configuration completed successfully for widget ID: " + appWidgetId);
                        // pendingWidgetId is not reset here; the next onResume finds the entry
                        // listed and clears it.
                        createWidget(appWidgetId);
                    }
                } else {
                    Log.e(TAG, "Invalid widget ID (-1) in result");
                }
            }
        } else if (resultCode == 0) { // Activity.RESULT_CANCELED
            Log.d(TAG, "Widget setup was cancelled by user");
            if (requestCode == 2023 || requestCode == 2024) {
                int appWidgetId = -1;
                if (data != null) {
                    appWidgetId = data.getIntExtra("appWidgetId", -1);
                }
                // Always try to get widget ID from result, fallback to pendingWidgetId if needed
                if (appWidgetId == -1) {
                    appWidgetId = this.pendingWidgetId;
                }
                // A cancelled bind or configure releases the id from the host.
                if (appWidgetId != -1) {
                    Log.d(TAG, "Cleaning up cancelled widget ID: " + appWidgetId);
                    if (MyApplication.widgetHost != null) {
                        MyApplication.widgetHost.deleteAppWidgetId(appWidgetId);
                    }
                }
            }
            // Cleared for every cancelled result, whatever the request code.
            this.pendingWidgetId = -1;
        } else {
            Log.w(TAG, "Unknown result code: " + resultCode + " for request: " + requestCode);
            // For unknown result codes, keep pendingWidgetId for onResume check
            if (requestCode == 2023 || requestCode == 2024) {
                Log.d(TAG, "Keeping pending widget ID for onResume check: " + this.pendingWidgetId);
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Set here because onCreate registers receivers through this.activity and onCreateView
        // builds the list from pageStore, and onAttach always runs before both.
        this.activity = (FragmentActivity) context;
        this.pageStore = new HomeAppsStore(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key gives -1, meaning nothing is pending.
            this.pendingWidgetId = savedInstanceState.getInt("mPendingAppWidgetId", -1);
        }
        this.editModeReceiver = new WidgetUpdateReceiver(this, 0);
        this.applyChangeReceiver = new WidgetUpdateReceiver(this, 1);
        // Registered for the fragment's whole life rather than its view's, matching the unregister
        // calls in onDestroy.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.editModeReceiver, new IntentFilter("edit_mode_off"));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.applyChangeReceiver, new IntentFilter("widget_apply_change"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_widget, container, false);
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = getResources().getDisplayMetrics().heightPixels;
        sidePanel = rootView.findViewById(R.id.side_panel);
        // The side panel starts one screen width to the right, outside the visible area.
        sidePanel.setTranslationX(this.screenWidth);

        backIcon = rootView.findViewById(R.id.back_button);
        addIcon = rootView.findViewById(R.id.add_button);
        settingsIcon = rootView.findViewById(R.id.settings_button);
        homeIcon = rootView.findViewById(R.id.home_button);
        removeDropTarget = rootView.findViewById(R.id.remove_button);
        widgetList = rootView.findViewById(2131297157);
        emptyContainer = rootView.findViewById(2131297081);
        emptyView = rootView.findViewById(R.id.empty_view);
        leftButton = rootView.findViewById(R.id.nav_left_button);
        rightButton = rootView.findViewById(R.id.nav_right_button);

        new Handler().postDelayed(new ViewRefreshRunnable(this, 0), 1000);
        removeDropTarget.setOnClickListener(new WeatherActionListener(this, 0));
        leftButton.setOnClickListener(new WeatherActionListener(this, 1));
        rightButton.setOnClickListener(new WeatherActionListener(this, 2));
        // Runs after every view lookup above, since setupWidgetList uses widgetList and emptyView.
        setupWidgetList();

        if (MyApplication.widgetHost != null) {
            try {
                // Starts update delivery on the shared widget host; a failure is printed and the
                // view is still returned.
                MyApplication.widgetHost.startListening();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.editModeReceiver);
        LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.applyChangeReceiver);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.widgetEntries.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.GONE);
        }
        
        // Check if there's a pending widget ID that wasn't added
        // This handles cases where onActivityResult wasn't called
        if (this.pendingWidgetId != -1) {
            Log.d(TAG, "onResume: Found pending widget ID: " + this.pendingWidgetId);
            // There are three outcomes. A missing manager leaves the id pending, and a widget the
            // manager no longer knows is dropped. Otherwise the id is added unless it is already
            // listed, in which case it is cleared.
            int widgetId = this.pendingWidgetId;
            
            try {
                AppWidgetManager appWidgetManager = MyApplication.appWidgetManager;
                if (appWidgetManager == null) {
                    Log.e(TAG, "Widget manager is null, cannot check pending widget");
                    return;
                }
                
                // Verify widget still exists
                AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(widgetId);
                if (info == null) {
                    Log.d(TAG, "Pending widget ID is invalid or was deleted, clearing");
                    this.pendingWidgetId = -1;
                    return;
                }
                
                // Check if widget is already in the list
                ArrayList currentList = this.pageStore.load("widget_page");
                boolean alreadyAdded = false;
                for (Object entry : currentList) {
                    String widgetEntry = (String) entry;
                    // Appending "//" and searching for "//id//" matches whole ids only:
                    // "TAG_WIDGET//42//" contains "//42//" but not "//4//".
                    if ((widgetEntry + "//").contains("//" + widgetId + "//")) {
                        alreadyAdded = true;
                        break;
                    }
                }
                
                // pendingWidgetId stays set after the add, so a later resume sees the entry and
                // clears it.
                if (!alreadyAdded) {
                    Log.d(TAG, "Pending widget not in list, adding it now. Widget ID: " + widgetId);
                    Log.d(TAG, "Widget Label: " + info.loadLabel(this.activity.getPackageManager()));
                    // Create the widget
                    createWidget(widgetId);
                } else {
                    Log.d(TAG, "Pending widget already in list, clearing pending ID");
                    this.pendingWidgetId = -1;
                }
            } catch (Exception e) {
                Log.e(TAG, "Error checking pending widget", e);
            }
        }
    }
}
