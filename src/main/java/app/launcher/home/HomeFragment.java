/*
 * Builds the launcher's home screen from a saved list of slot strings and lets the user rearrange
 * slots or act on them by drag and drop. reloadHomeIcons loads that list from HomeAppsStore,
 * seeding default apps on the first run. It blanks apps that are uninstalled or hidden, then
 * rebuilds a honeycomb or circle ViewGroup inside the static homeContainer. One onDrag method
 * serves home slots, the six edit-menu slots and the drag root, and each branch uses the target
 * view's tag to decide what to do. Every change that moves or clears a slot writes the list back
 * and calls reloadHomeIcons again. onAttach has to run first, because it captures the activity and
 * screen size that onCreate, onCreateView and every size calculation read.
 */
package app.launcher.home;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import app.categories.ItemAdapter;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ShowAnimationListener;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.WallpaperOptionClickListener;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;
import zennotec.launcher.orbitui.ui.customs.HoneyCombLayout;
import zennotec.launcher.orbitui.ui.customs.TaskRunner;
import zennotec.launcher.orbitui.ui.customs.UninstallOtherAppsActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.res.ResourcesCompat;
import views.CircleLayout;
import shortcuts.ShortcutIconTask;
import androidx.recyclerview.widget.ItemTouchHelper;
import views.ViewActionRunnable;

import effects.RingBlur;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance handles drag events for every view it registers on: each home slot, the six menu
 * slots, the home group and the drag root. onDrag therefore branches on the target's tag and on
 * the dragged view's tag, not on which view is listening.
 */
public class HomeFragment extends androidx.fragment.app.Fragment implements View.OnDragListener {
    /**
     * Static, so the container from the most recently created view is the one findHomeGroup and
     * reloadHomeIcons work on. reloadHomeIcons dereferences it without a null check, so it may
     * only run after onCreateView has assigned it.
     */
    public static RelativeLayout homeContainer;
    /**
     * onDrag compares these tags with == (object identity). A match therefore needs the very
     * String object that onCreateView stored with setTag. A tag with equal text built at run time
     * would not match.
     */
    public final String tagCustomise = "TAG_CUSTOMISE";
    public final String tagChangeApp = "TAG_CHANGE_APP";
    public final String tagPrivacy = "TAG_PRIVACY_SECURITY";
    public final String tagAppInfo = "TAG_APP_INFO";
    public final String tagRemove = "TAG_REMOVE";
    public final String tagUninstall = "TAG_UNINSTALL";
    /**
     * onDrag and onCreateView pair each menu slot with an index from 1 to 6 that
     * createSlotBackground uses to pick its corner shape, in the order the fields are declared
     * here.
     */
    public RelativeLayout customiseSlot, changeAppSlot, privacySlot, appInfoSlot, removeSlot, uninstallSlot;
    public int screenWidth, screenHeight;
    public Handler handler;
    public Typeface tf;
    public Dialog li;
    public ItemAdapter folderAdapter;
    public ConstraintLayout editMenu;
    public RelativeLayout dimLayer;
    /**
     * The drop handlers for customise, change app, app info and uninstall read these instead of
     * the dragged view. They start as empty strings and 0, so they must already hold the dragged
     * app's values when a drop lands. Loop locals named packageName in reloadHomeIcons shadow this
     * field and never change it.
     */
    public String launchActivityName = "", packageName = "";
    public int position = 0;
    /**
     * Filled with four display names in onCreateView. reloadHomeIcons picks its layout from the
     * "home_apps_layout" preference and not from this list, and it draws only two of these styles.
     */
    public final ArrayList<String> layoutNames = new ArrayList<String>();
    /**
     * 0 acts as "not yet recorded". The first DRAG_LOCATION event stores the pointer position
     * here, and DROP and DRAG_ENDED reset it. A real start coordinate of exactly 0 is therefore
     * read again on the next event.
     */
    public float dragStartX = 0.0f;
    public float dragStartY = 0.0f;
    /**
     * Holds only the most recent slide animation. Every DRAG_ENTERED or DRAG_EXITED on a filled
     * slot replaces it.
     */
    public TranslateAnimation translateAnimation1;
    public ConstraintLayout dragRoot;
    public boolean editing = false;
    public androidx.fragment.app.FragmentActivity activityContext;
    public float pivotX, pivotY;
    /**
     * Both receivers are built in the field initializer with this fragment and a mode number.
     * onCreate registers them and onDestroy unregisters them.
     */
    public final PackageEventReceiver notificationReceiver = new PackageEventReceiver(this, 0);
    public final PackageEventReceiver loadIconsReceiver = new PackageEventReceiver(this, 1);
    /**
     * All four percentages are multiplied by screenWidth, heights included, so slot size follows
     * only the screen width. On a 1080 px wide screen an empty slot is 1080*19/100 = 205 px wide
     * and 1080*17/100 = 183 px tall.
     */
    public final int emptySlotWidthPercent = 19;
    public final int emptySlotHeightPercent = 17;
    public final int appIconWidthPercent = 17;
    public final int appIconHeightPercent = 17;
    public long lastTapTime = 0, lastReleaseTime = 0;

    /**
     * Returns the first child of homeContainer that is a ViewGroup. The decorative arc-reactor
     * layers are plain ImageViews added before the group, so this lands on the honeycomb or circle
     * layout. It returns null if the container is unset or the last rebuild added no group, as
     * happens for an unknown layout style.
     */
    public static ViewGroup findHomeGroup() {
        if (homeContainer == null) return null;
        for (int i = 0; i < homeContainer.getChildCount(); i++) {
            View child = homeContainer.getChildAt(i);
            if (!(child instanceof ImageView) && child instanceof ViewGroup) {
                return (ViewGroup) child;
            }
        }
        return null;
    }

    /**
     * Builds a vertical icon-over-label column. onCreateView calls it once for each of the six
     * edit options and adds the result inside the matching menu slot.
     */
    public final LinearLayout createLabeledIcon(Drawable icon, String label) {
        // Create the container layout
        LinearLayout container = new LinearLayout(activityContext);
        container.setOrientation(LinearLayout.VERTICAL);

        // Create the ImageView for the icon
        ImageView iconView = new ImageView(activityContext);
        // The icon is a square 8% of the screen width with a 1% margin on each side. At 1080 px
        // that gives 1080*8/100 = 86 px and a margin of 10 px.
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                screenWidth * 8 / 100, screenWidth * 8 / 100);
        iconLayoutParams.setMargins(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);
        iconView.setLayoutParams(iconLayoutParams);
        iconView.setImageDrawable(icon);

        // Create the TextView for the label
        TextView labelView = new TextView(activityContext);
        labelView.setText(label);
        // The label uses the same app typeface that reloadHomeIcons stores in tf, so the menu text
        // matches the home screen text.
        Typeface appTypeface = UiHelpers.getAppTypeface(activityContext);
        labelView.setTypeface(appTypeface);
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelView.setLayoutParams(labelLayoutParams);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11); // Font size in SP
        labelView.setTextColor(Color.parseColor("#80efefef")); // Set text color
        labelView.setShadowLayer(1, 1, 1, Color.parseColor("#80000000")); // Subtle shadow
        labelView.setGravity(Gravity.CENTER);
        // Long labels are cut at the end with an ellipsis rather than pushing the column wider
        // than the 32%-wide params set in onCreateView.
        labelView.setEllipsize(TextUtils.TruncateAt.END);

        // Add the ImageView and TextView to the container
        container.addView(iconView);
        container.addView(labelView);

        return container;
    }

    /**
     * Returns a new drawable on each call, so every slot owns its own background. slotIndex picks
     * the rounded corner and isActive picks the highlighted or resting colours.
     */
    public final GradientDrawable createSlotBackground(int slotIndex, boolean isActive) {
        // A large radius for creating pill or very rounded shapes.
        float pillRadius = screenWidth * 20 / 100;

        // 1. Customise slot: rounded only at the top-left corner.
        float[] radiiTopLeft = {pillRadius, pillRadius, 0, 0, 0, 0, 0, 0};

        // 2. Change app slot: sharp rectangle.
        float[] radiiCenterLeft = {0, 0, 0, 0, 0, 0, 0, 0};

        // 3. Privacy slot: rounded only at the top-right corner.
        float[] radiiBottomLeft = {0, 0, pillRadius, pillRadius, 0, 0, 0, 0};

        // 4. App info slot: rounded only at the bottom-left corner.
        float[] radiiTopRight = {0, 0, 0, 0, 0, 0, pillRadius, pillRadius};

        // 5. Remove slot: sharp rectangle.
        float[] radiiCenterRight = {0, 0, 0, 0, 0, 0, 0, 0};

        // 6. Uninstall slot: rounded only at the bottom-right corner.
        float[] radiiBottomRight = {0, 0, 0, 0, pillRadius, pillRadius, 0, 0};

        // setCornerRadii reads four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. The pair positions in each array, not the array names, decide which corner
        // is rounded.
        GradientDrawable background = new GradientDrawable();
        // Apply the correct corner radii based on the slot's index.
        if (slotIndex == 1) {
            background.setCornerRadii(radiiTopLeft);
        } else if (slotIndex == 2) {
            background.setCornerRadii(radiiCenterLeft);
        } else if (slotIndex == 3) {
            background.setCornerRadii(radiiBottomLeft);
        } else if (slotIndex == 4) {
            background.setCornerRadii(radiiTopRight);
        } else if (slotIndex == 5) {
            background.setCornerRadii(radiiCenterRight);
        } else if (slotIndex == 6) {
            background.setCornerRadii(radiiBottomRight);
        }

        // The active state fills with the theme's first colour scaled by 0.8 and doubles the
        // stroke width. At 1080 px the stroke is 1080/100 = 10 px, against 1080/200 = 5 px at
        // rest.
        if (isActive) {
            background.setColor(UiHelpers.scaleColor(UiHelpers.getColor1(activityContext), 0.8f));
            background.setStroke(screenWidth / 100, Color.parseColor("#10efefef"));
        } else {
            background.setColor(Color.parseColor("#50000000"));
            background.setStroke(screenWidth / 200, Color.parseColor("#30efefef"));
        }
        return background;
    }

    /**
     * Opens a full-screen translucent dialog listing one folder's entries in a four-column grid
     * that can be reordered by dragging. folderPayload is the part of the slot string after the
     * folder name, with entries joined by ",,".
     */
    public final void showFolderDialog(String folderName, int slotIndex, String folderPayload) {
        // This local shadows the li field. The field is set only at the end, just before show, so
        // it points at the dialog that is on screen.
        Dialog li = new Dialog(activityContext, android.R.style.Theme_Translucent_NoTitleBar);
        li.setContentView(R.layout.folder_dialog_lay);

        // Any window setup is skipped if the dialog has no window. The dialog is still shown with
        // its default window.
        if (li.getWindow() != null) {
            li.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            li.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            li.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            li.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            li.getWindow().setStatusBarColor(Color.TRANSPARENT);
            UiHelpers.applyEdgeToEdge(li.getWindow());
        }

        TextView folderTitle = li.findViewById(R.id.folder_title);
        folderTitle.setText(folderName);
        folderTitle.setTypeface(this.tf);
        final androidx.recyclerview.widget.RecyclerView folderRecyclerView = li.findViewById(R.id.folder_recycler_view);
        folderRecyclerView.setLayoutManager(new GridLayoutManager(activityContext, 4));
        ArrayList<String> folderApps = new ArrayList<>();
        // Without the isEmpty guard, splitting "" would yield one empty entry and the grid would
        // show a blank item.
        if (!folderPayload.isEmpty()) Collections.addAll(folderApps, folderPayload.split(",,"));
        ItemAdapter folderAdapter = new ItemAdapter(this, this.activityContext, folderApps, li);
        this.folderAdapter = folderAdapter;
        folderRecyclerView.setAdapter(folderAdapter);
        // The same folderApps list is handed to the adapter, the drag callback, the back-button
        // listener and the dismiss callback. A reorder made in the dialog is therefore visible to
        // all of them without copying.
        ReorderCallback dragCallback = new ReorderCallback(folderApps, folderAdapter);
        new ItemTouchHelper(dragCallback).attachToRecyclerView(folderRecyclerView);

        // The back button gets the slot index and the shared list, so it can act on this folder's
        // slot in the home list.
        li.findViewById(R.id.backButton).setOnClickListener(new WallpaperOptionClickListener(this, slotIndex, folderApps, li));

        CardView cardView = li.findViewById(R.id.card_view);
        int dominantColor = UiHelpers.getColor1(activityContext);
        int overlayColor = Color.parseColor("#1C1C1E");
        float overlayOpacity = 0.85f;
        // Mixes 85% of the fixed dark colour with 15% of the theme colour on each channel. With
        // the dark red channel 28 and a theme red of 200: 28*0.85 + 200*0.15 = 23.8 + 30 = 53.8,
        // truncated to 53.
        int finalRed = (int) (Color.red(overlayColor) * overlayOpacity + Color.red(dominantColor) * 0.15f);
        int finalGreen = (int) (Color.green(overlayColor) * overlayOpacity + Color.green(dominantColor) * 0.15f);
        int finalBlue = (int) (Color.blue(overlayColor) * overlayOpacity + Color.blue(dominantColor) * 0.15f);
        // 204 out of 255 makes the card about 80% opaque.
        int alpha = 204;
        int finalColor = Color.argb(alpha, finalRed, finalGreen, finalBlue);
        cardView.setCardBackgroundColor(finalColor);

        // The card's show animation is attached before show() is called at the end, so it runs on
        // the first display.
        li.setOnShowListener(new ShowAnimationListener(cardView, 1));
        li.findViewById(R.id.close_btn).setOnClickListener(new DispatchClickListener(li, 12, cardView));

        // On dismissal the callback receives the slot index and the same list the user may have
        // reordered.
        li.setOnDismissListener(new DismissCallback(this, slotIndex, folderApps));
        this.li = li;
        li.show();
    }

    /**
     * Rebuilds every home slot view from the saved list. It clears the container, loads or seeds
     * the list, blanks uninstalled and hidden apps, picks the layout, then creates one view per
     * non-empty slot. Empty slots get a view only in the honeycomb layout. The typeface is
     * refreshed first, so font changes show up on the next reload.
     */
    public final void reloadHomeIcons() {
        // It returns without doing anything when the fragment is detached, so broadcast-driven
        // reloads that arrive late do nothing.
        if (activityContext == null || !isAdded()) return;
        tf = UiHelpers.getAppTypeface(activityContext);
        // Clears each child's animation before removing it, which stops the endless ring rotations
        // of the previous build.
        for (int i2 = 0; i2 < homeContainer.getChildCount(); i2++) {
            homeContainer.getChildAt(i2).clearAnimation();
        }
        homeContainer.removeAllViews();
        // The layout style defaults to "circle" when the preference has never been written.
        String layoutStyle = MainActivity.getSharedPreferences(activityContext).getString("home_apps_layout", "circle");
        ArrayList<String> homeApps = new ArrayList<>();
        HomeAppsStore homeAppsStore = new HomeAppsStore(activityContext);
        // First-run branch. The flag is cleared before the defaults are built, so this seeding
        // happens at most once per preference store.
        if (MainActivity.getSharedPreferences(activityContext).getBoolean("isHomeFirstTime", true)) {
            MainActivity.getSharedPreferences(activityContext).edit().putBoolean("isHomeFirstTime", false).apply();
            // Creates 19 empty slots, indexes 0 to 18. Every later step only replaces entries by
            // index, so the list length stays 19.
            for (int i = 0; i < 19; i++) homeApps.add("tag_empty@tag_empty");

            PackageManager pm_1 = activityContext.getPackageManager();

            // --- Default phone app, resolved through a DIAL intent ---
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // MATCH_DEFAULT_ONLY resolves to the user's default dialer. If no default is set,
            // resolveActivity may return the chooser or null, and slot 7 stays empty when it
            // returns null.
            ResolveInfo phoneResolveInfo = pm_1.resolveActivity(dialIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (phoneResolveInfo != null && phoneResolveInfo.activityInfo != null) {
                ActivityInfo activityInfo = phoneResolveInfo.activityInfo;
                // App entries use the format TAG_APP//package//activity//userSerial. The trailing
                // 0 is passed as the user serial string that findUserHandle later reads.
                homeApps.set(7, "TAG_APP//" + activityInfo.packageName + "//" + activityInfo.name + "//0");
            }

            // --- Default messages app, resolved through MAIN + APP_MESSAGING ---
            String messagePackageName = null;
            String messageActivityName = null;
            Intent messageIntent = new Intent(Intent.ACTION_MAIN);
            messageIntent.addCategory(Intent.CATEGORY_APP_MESSAGING);

            ResolveInfo resolveInfo = pm_1.resolveActivity(messageIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                messagePackageName = resolveInfo.activityInfo.packageName;
                messageActivityName = resolveInfo.activityInfo.name;
            } else {
                // Fallback to a list of common messaging package names if the intent query fails.
                String[] commonMessengers = {"com.google.android.apps.messaging", "com.android.mms", "com.samsung.android.messaging"};
                for (String packageName : commonMessengers) {
                    Intent launchIntent = pm_1.getLaunchIntentForPackage(packageName);
                    if (launchIntent != null && launchIntent.getComponent() != null) {
                        messagePackageName = packageName;
                        messageActivityName = launchIntent.getComponent().getClassName();
                        break;
                    }
                }
            }

            // Slot 8 is filled only when both a package and an activity were found. Otherwise it
            // stays empty.
            if (messagePackageName != null && messageActivityName != null) {
                homeApps.set(8, "TAG_APP//" + messagePackageName + "//" + messageActivityName + "//0");
            }

            // --- "Google" folder with the installed Google apps from a fixed list ---
            String[] googleApps = {"com.google.android.gm", "com.google.android.apps.maps", "com.google.android.apps.photos", "com.google.android.youtube", "com.google.android.apps.docs"};
            // Builds the payload for a folder in slot 9 from whichever listed packages have a
            // launcher activity, keeping the order of the array.
            StringBuilder googleFolderApps = new StringBuilder();
            boolean isFirstInFolder = true;
            for (String packageName : googleApps) {
                Intent launchIntent = pm_1.getLaunchIntentForPackage(packageName);
                if (launchIntent != null && launchIntent.getComponent() != null) {
                    // The separator goes before every entry except the first. Three installed apps
                    // therefore give "e1,,e2,,e3" with no trailing ",,".
                    if (!isFirstInFolder) googleFolderApps.append(",,");
                    String activityName = launchIntent.getComponent().getClassName();
                    String appName;
                    try {
                        appName = pm_1.getApplicationLabel(pm_1.getApplicationInfo(packageName, 0)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        // If the package vanished between the two lookups, the label falls back to
                        // the text after the last dot. For example, "com.example.notes" becomes
                        // "notes".
                        appName = packageName.substring(packageName.lastIndexOf(".") + 1);
                    }
                    // Folder entries use APP_PACK//package//activity//label//userSerial.
                    // reloadHomeIcons reads package and activity from positions 1 and 2 and the
                    // user serial from position 4.
                    googleFolderApps.append("APP_PACK//").append(packageName).append("//").append(activityName).append("//").append(appName).append("//0");
                    isFirstInFolder = false;
                }
            }
            // The folder is written only if at least one listed app is installed. Otherwise slot 9
            // stays empty.
            if (googleFolderApps.length() > 0) {
                homeApps.set(9, "TAG_FOLDER//Google//" + googleFolderApps.toString());
            }

            // --- Default still image camera app ---
            Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            ResolveInfo cameraResolveInfo = pm_1.resolveActivity(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (cameraResolveInfo != null && cameraResolveInfo.activityInfo != null) {
                ActivityInfo activityInfo = cameraResolveInfo.activityInfo;
                homeApps.set(10, "TAG_APP//" + activityInfo.packageName + "//" + activityInfo.name + "//0");
            }

            // --- Chrome as the browser ---
            Intent chromeIntent = pm_1.getLaunchIntentForPackage("com.android.chrome");
            if (chromeIntent != null && chromeIntent.getComponent() != null) {
                homeApps.set(11, "TAG_APP//com.android.chrome//" + chromeIntent.getComponent().getClassName() + "//0");
            }

            // --- Other common apps placed at fixed slots if installed ---
            Map<Integer, String> otherApps = new HashMap<>();
            otherApps.put(2, "com.facebook.katana");
            otherApps.put(3, "com.instagram.android");
            otherApps.put(4, "com.whatsapp");
            otherApps.put(6, "com.brave.browser");
            otherApps.put(13, "com.snapchat.android");
            otherApps.put(14, "com.spotify.music");
            for (Map.Entry<Integer, String> entry : otherApps.entrySet()) {
                int index = entry.getKey();
                String packageName = entry.getValue();
                Intent launchIntent = pm_1.getLaunchIntentForPackage(packageName);
                if (launchIntent != null && launchIntent.getComponent() != null) {
                    homeApps.set(index, "TAG_APP//" + packageName + "//" + launchIntent.getComponent().getClassName() + "//0");
                }
            }

            // --- First installed wallet/payment app ---
            String[] walletApps = {"com.google.android.apps.nbu.paisa.user", "com.google.android.apps.walletnfcrel"};
            for (String packageName : walletApps) {
                Intent launchIntent = pm_1.getLaunchIntentForPackage(packageName);
                if (launchIntent != null && launchIntent.getComponent() != null) {
                    homeApps.set(12, "TAG_APP//" + packageName + "//" + launchIntent.getComponent().getClassName() + "//0");
                    break;
                }
            }

            // The seeded list is saved once. Later runs take the else branch and load it.
            homeAppsStore.saveList("home_apps_list", homeApps);
        } else {
            homeApps = homeAppsStore.loadList("home_apps_list");
        }
        String iconPackPackageName = UiHelpers.getIconPackName(activityContext);
        ArrayList<String> hiddenApps = UiHelpers.getHiddenApps(activityContext);

        // Replace slots of apps that are no longer installed with empty slots.
        for (int i = 0; i < homeApps.size(); i++) {
            String slotInfo = homeApps.get(i);
            String[] slotData = slotInfo.split("//");

            // Empty slots contain no "//", so they split into a single part and are skipped by the
            // length test.
            if (slotData.length <= 1 || !"TAG_APP".equalsIgnoreCase(slotData[0])) {
                continue;
            }

            String packageName = slotData[1];

            // An uninstalled app becomes an empty slot in memory only. The list is not saved here,
            // so the stored entry stays until some other change rewrites the list.
            if (!UiHelpers.isPackageInstalled(activityContext, packageName)) {
                homeApps.set(i, "tag_empty@tag_empty");
            }
        }

        // Replace slots of hidden apps with empty slots.
        if (!hiddenApps.isEmpty()) {
            for (int i2 = 0; i2 < homeApps.size(); i2++) {
                String str2 = homeApps.get(i2);
                String[] split = str2.split("//");
                if (split.length <= 1) continue;

                String slotType = split[0];
                if (slotType.equalsIgnoreCase("TAG_APP")) {
                    String packageName = split[1];
                    for (String hiddenPkg : hiddenApps) {
                        if (packageName.equalsIgnoreCase(hiddenPkg)) {
                            homeApps.set(i2, "tag_empty@tag_empty");
                            break;
                        }
                    }
                }
            }
        }
        // The style is compared case-insensitively. "honey comb" needs its space, and any other
        // value returns before a group is built.
        ViewGroup homeGroup;
        if (layoutStyle.equalsIgnoreCase("honey comb")) {
            HoneyCombLayout honeyCombLayout = new HoneyCombLayout(activityContext);
            honeyCombLayout.setTag("honey_comb_lay");
            homeGroup = honeyCombLayout;
        } else if (layoutStyle.equalsIgnoreCase("circle")) {
            homeGroup = new CircleLayout(activityContext);
        } else {
            // Returning here leaves homeContainer empty, because every child was removed above,
            // and findHomeGroup will return null.
            return;
        }
        // The group fills the container and listens for drags itself, so DRAG_STARTED and
        // DRAG_ENDED also reach the area between slots.
        homeGroup.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        homeGroup.removeAllViews();
        homeGroup.setOnDragListener(this);
        homeGroup.setOnTouchListener(new TouchFeedbackListener(3));

        // The decorative layers are drawn only for the circle layout, and only while the
        // "arc_reactor_enabled" preference is true, which is its default.
        if (layoutStyle.equalsIgnoreCase("circle")) {
            // Step 1: Define the color to be used in the animation
            int animationColor = UiHelpers.getColor1(activityContext);

            if (MainActivity.getSharedPreferences(activityContext).getBoolean("arc_reactor_enabled", true)) {
                // Step 2: Background plate
                ImageView plateView = new ImageView(activityContext);
                plateView.setImageResource(R.drawable.ic_arc_reactor_bg);
                RelativeLayout.LayoutParams plateLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                plateLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                plateView.setLayoutParams(plateLayoutParams);
                plateView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                plateView.setColorFilter(animationColor, PorterDuff.Mode.SRC_ATOP);
                plateView.setAlpha(0.3f);
                // The decorative layers are added to homeContainer before homeGroup, so they draw
                // underneath the slots.
                homeContainer.addView(plateView);

                // Step 3: Rotating rings
                // Layer 1: Arc Reactor Animation (center.png)
                ImageView animLayer1 = new ImageView(activityContext);
                // This tag, and ANIM_RING_2 below, are how onResume() finds the rings again to restart
                // their rotation. Renaming either tag breaks that restart.
                animLayer1.setTag("ANIM_RING_1"); // Tag for easy access
                animLayer1.setImageResource(R.drawable.center);
                // The outer ring is 47% of the width and the inner ring 26%. At 1080 px that is
                // 507 px and 280 px.
                int animSize1 = screenWidth * 47 / 100;
                RelativeLayout.LayoutParams animParams1 = new RelativeLayout.LayoutParams(animSize1, animSize1);
                animParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                animLayer1.setLayoutParams(animParams1);
                animLayer1.setScaleType(ImageView.ScaleType.FIT_CENTER);
                animLayer1.setAlpha(0.3f);
                animLayer1.setColorFilter(animationColor, PorterDuff.Mode.SRC_ATOP);
                homeContainer.addView(animLayer1);

                // Add rotation for clockwise motion
                android.view.animation.Animation rotate1 = new android.view.animation.RotateAnimation(
                        0f, 360f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
                // One full turn every 60 seconds, repeated forever at constant speed. The inner
                // ring turns the opposite way. onResume rebuilds these same animations.
                rotate1.setDuration(60000);
                rotate1.setRepeatCount(android.view.animation.Animation.INFINITE);
                rotate1.setInterpolator(new android.view.animation.LinearInterpolator());
                animLayer1.startAnimation(rotate1);

                // Layer 2: Arc Reactor Animation (center2.png) - Placed on top
                ImageView animLayer2 = new ImageView(activityContext);
                animLayer2.setTag("ANIM_RING_2"); // Tag for easy access
                animLayer2.setImageResource(R.drawable.center2);
                int animSize2 = screenWidth * 26 / 100;
                RelativeLayout.LayoutParams animParams2 = new RelativeLayout.LayoutParams(animSize2, animSize2);
                animParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                animLayer2.setLayoutParams(animParams2);
                animLayer2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                animLayer2.setAlpha(0.5f);
                animLayer2.setColorFilter(UiHelpers.getColor3(activityContext), PorterDuff.Mode.SRC_ATOP);
                homeContainer.addView(animLayer2);

                // Render effect on API 31+
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    // RenderEffect exists only from API 31 (Build.VERSION_CODES.S), so older
                    // devices get the ring without the blur.
                    animLayer2.setRenderEffect(RingBlur.create(Shader.TileMode.CLAMP));
                }

                // Add rotation for anti-clockwise motion
                android.view.animation.Animation rotate2 = new android.view.animation.RotateAnimation(
                        0f, -360f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
                rotate2.setDuration(60000);
                rotate2.setRepeatCount(android.view.animation.Animation.INFINITE);
                rotate2.setInterpolator(new android.view.animation.LinearInterpolator());
                animLayer2.startAnimation(rotate2);
            }
        }

        // homeGroup is added last, so it sits above the decorations and is the ViewGroup that
        // findHomeGroup returns.
        homeContainer.addView(homeGroup);

        // In every branch, the first child added to a slot view gets id i2, the slot's index in
        // the list. onDrag reads that id from getChildAt(0) to know which list entries to swap or
        // clear.
        for (int i2 = 0; i2 < homeApps.size(); i2++) {
            String[] appSlotDetails = homeApps.get(i2).split("//");
            String slotType = appSlotDetails[0];

            // Empty slots produce a view only in the honeycomb layout. In the circle layout they
            // produce nothing, so a child's position in homeGroup can differ from its list index,
            // and the ids carry the real index.
            if ("tag_empty@tag_empty".equalsIgnoreCase(slotType) && homeGroup instanceof HoneyCombLayout) {
                RelativeLayout emptySlotRoot = new RelativeLayout(activityContext);
                ImageView emptySlotImage = new ImageView(activityContext);
                // The empty slot's image is 205 x 183 px at 1080 px width. The plus icon below is
                // 1080*13/100 = 140 px square and centred.
                int width = (screenWidth * emptySlotWidthPercent) / 100;
                int height = (screenWidth * emptySlotHeightPercent) / 100;
                emptySlotImage.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                emptySlotImage.setId(i2);

                ImageView plusIcon = new ImageView(activityContext);
                int plusIconSize = (screenWidth * 13) / 100;
                RelativeLayout.LayoutParams plusIconParams = new RelativeLayout.LayoutParams(plusIconSize, plusIconSize);
                plusIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                plusIcon.setLayoutParams(plusIconParams);

                emptySlotRoot.addView(emptySlotImage);
                emptySlotRoot.addView(plusIcon);
                // This tag is compared by identity in onDrag's empty-target branches, which
                // highlight the slot and swap the dragged entry into it.
                emptySlotRoot.setTag("tag_empty@tag_empty");
                emptySlotRoot.setOnDragListener(this);
                homeGroup.addView(emptySlotRoot);
            } else if ("TAG_APP".equalsIgnoreCase(slotType)) {
                String packageName = appSlotDetails[1];
                String activityName = appSlotDetails[2];
                String userSerialString = appSlotDetails.length > 3 ? appSlotDetails[3] : null;
                UserHandle userHandle = UiHelpers.findUserHandle(activityContext, userSerialString);
                final RelativeLayout appLayout = new RelativeLayout(activityContext);
                int width = (screenWidth * appIconWidthPercent) / 100;
                int height = (screenWidth * appIconHeightPercent) / 100;
                // The params object is kept in a variable, so the margins set below in text-only
                // mode change the same object already attached to appLayout.
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(width, height);
                appLayout.setLayoutParams(params);
                appLayout.setId(i2);

                // In text-only mode the slot shows the app's name as text. The slot keeps its
                // icon-sized box but is scaled to 80% with 1% margins.
                if (UiHelpers.isTextOnlyMode(activityContext)) {
                    // Text-only mode: show the app label instead of an icon.
                    int margin = screenWidth / 100;
                    params.setMargins(margin, margin, margin, margin);
                    int padding = screenWidth / 100;
                    appLayout.setPadding(padding, 0, padding, 0);
                    appLayout.setScaleX(0.8f);
                    appLayout.setScaleY(0.8f);

                    TextView textView = new TextView(activityContext);
                    textView.setTextColor(UiHelpers.getColor2(activityContext));
                    textView.setTypeface(tf);
                    textView.setSingleLine(false);
                    textView.setMaxLines(2);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    textView.setShadowLayer(15.0f, 0.0f, 0.0f, UiHelpers.getColor2(activityContext));

                    // The name is resolved in three steps: the cached label from
                    // AllAppsFragment.appList, then the PackageManager label, then the raw
                    // activity name.
                    String appName = activityName;
                    boolean foundInCache = false;
                    try {
                        if (AllAppsFragment.appList != null) {
                            // The cache is a shared static list that may not be loaded yet. Any
                            // exception while scanning it is swallowed, and the PackageManager
                            // lookup takes over.
                            for (AppInfo appInfo : (ArrayList<AppInfo>) AllAppsFragment.appList) {
                                if (appInfo != null && appInfo.packageName != null && appInfo.packageName.equals(packageName)) {
                                    appName = appInfo.label;
                                    foundInCache = true;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) { /* Fallback will be used */ }

                    if (!foundInCache) {
                        try {
                            PackageManager pm = activityContext.getPackageManager();
                            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                            appName = pm.getApplicationLabel(ai).toString();
                        } catch (PackageManager.NameNotFoundException e) { /* Fallback to activityName */ }
                    }
                    textView.setText(appName);

                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    textView.setLayoutParams(textParams);
                    // The text view is the slot's first child, so it carries the slot index that
                    // onDrag reads.
                    textView.setId(i2);
                    appLayout.addView(textView);
                } else {
                    // In icon mode the ShapeableImageView is the first child and carries the slot
                    // index as its id.
                    final ShapeableImageView appImageView = new ShapeableImageView(activityContext);
                    int appWidth = (screenWidth * appIconWidthPercent) / 100;
                    int appHeight = (screenWidth * appIconHeightPercent) / 100;
                    RelativeLayout.LayoutParams appImageParams = new RelativeLayout.LayoutParams(appWidth, appHeight);
                    appImageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    appImageView.setLayoutParams(appImageParams);
                    appImageView.setId(i2);
                    // Scaling the view instead of resizing it keeps the slot's layout box fixed
                    // while the drawn icon shrinks or grows around its centre.
                    appImageView.setScaleX(UiHelpers.getIconScale(activityContext));
                    appImageView.setScaleY(UiHelpers.getIconScale(activityContext));
                    appLayout.addView(appImageView);
                    // Loading the icon is posted to the thread's message queue, so the rest of the
                    // home screen is built before any icon is resolved.
                    new Handler().post(new ImageLoadRunnable(this, packageName, activityName, iconPackPackageName, appImageView, userHandle));
                    UiHelpers.applyDefaultShape(activityContext, appImageView);
                    final TextView notificationDot = new TextView(activityContext);
                    notificationDot.setId(View.generateViewId());
                    notificationDot.setTag("BADGE_VIEW");
                    int dotSize = (4 * screenWidth) / 100;
                    RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
                    dotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    dotParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    // Place the dot at the corner of the scaled icon.
                    int dotMargin = (int) ((1.0f - UiHelpers.getIconScale(activityContext)) * appWidth / 2.0f) - dotSize / 4;
                    dotParams.setMargins(0, dotMargin, dotMargin, 0);
                    notificationDot.setLayoutParams(dotParams);
                    notificationDot.setBackground(UiHelpers.createNotificationDrawable(activityContext));
                    notificationDot.setVisibility(View.GONE);
                    notificationDot.setVisibility(View.GONE);
                    appLayout.addView(notificationDot);
                    // The dot starts hidden and is shown only if the notification service already
                    // counts at least one notification for the package.
                    if (MyNotificationService.getNotificationCount(packageName) > 0) {
                        notificationDot.setVisibility(View.VISIBLE);
                    }
                }

                // Elevation lifts the slot above the decorative rings. Turning off outline
                // clipping lets the scaled icon and dot draw past the slot's bounds.
                appLayout.setElevation(8f);
                appLayout.setClipToOutline(false);
                appLayout.setOnDragListener(this);
                // This tag marks a filled slot as a swap target in onDrag, and it keeps DRAG_ENDED
                // from clearing the slot's background.
                appLayout.setTag("HOME_APPS_STILL_TAG");
                // The content description holds the package name, which makes it readable from the
                // view itself.
                appLayout.setContentDescription(packageName);

                final String finalActivityName = activityName;
                final int finalSlotIndex = i2;
                final UserHandle finalUserHandle = userHandle;
                // A one-element array is passed by reference, so the touch listener can store and
                // replace its pending long-press Runnable across touch events.
                final Runnable[] longPressExecutable = new Runnable[1];
                // The system touch slop is passed on so the listener can tell a small finger
                // wobble from a real move.
                final int touchSlop = ViewConfiguration.get(activityContext).getScaledTouchSlop();
                appLayout.setOnTouchListener(new LongPressTouchListener(
                        this, appLayout, longPressExecutable, packageName, finalActivityName,
                        finalSlotIndex, finalUserHandle, touchSlop));

                // Text-only slots get a border so the bare label still reads as a tappable tile.
                if (UiHelpers.isTextOnlyMode(activityContext)) {
                    appLayout.setBackground(UiHelpers.createTextOnlyBorder(activityContext));
                }
                homeGroup.addView(appLayout);
            } else if ("TAG_FOLDER".equalsIgnoreCase(slotType)) {
                String folderName = appSlotDetails[1];
                String folderData = homeApps.get(i2);
                // The payload starts after the second "//" separator.
                int startIndexOfPayload = folderData.indexOf("//", folderData.indexOf("//") + 2);
                String packageNameList = "";
                // A folder with no second separator keeps an empty payload and is drawn as a bare
                // background.
                if (startIndexOfPayload != -1) {
                    packageNameList = folderData.substring(startIndexOfPayload + 2);
                }
                RelativeLayout folderSlotLayout = new RelativeLayout(activityContext);
                int folderSlotWidth = (screenWidth * appIconWidthPercent) / 100;
                int folderSlotHeight = (screenWidth * appIconHeightPercent) / 100;
                folderSlotLayout.setLayoutParams(new LinearLayout.LayoutParams(folderSlotWidth, folderSlotHeight));
                folderSlotLayout.setId(i2);
                ArrayList<String> appList = new ArrayList<>();
                if (!packageNameList.isEmpty()) Collections.addAll(appList, packageNameList.split(",,"));
                View background = new View(activityContext);
                // Worked sizes at 1080 px: slot 183, background (int)(183*0.9) = 164, corner
                // radius 82, so the background is a circle.
                int backgroundSize = (int) (((screenWidth * appIconWidthPercent) / 100) * 0.9f);
                RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(backgroundSize, backgroundSize);
                backgroundParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                background.setLayoutParams(backgroundParams);
                int cornerRadius = backgroundSize / 2;
                background.setBackground(UiHelpers.createCardBackground(activityContext, cornerRadius, true));
                background.setAlpha(0.5f);
                background.setId(i2);
                folderSlotLayout.addView(background);
                // The 2x2 preview grid is added only when the folder has entries. An empty folder
                // shows just the tinted circle.
                if (!appList.isEmpty()) {
                    GridLayout folderGridView = new GridLayout(activityContext);
                    folderGridView.setColumnCount(2);
                    folderGridView.setRowCount(2);
                    RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(backgroundSize, backgroundSize);
                    gridParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    int gridPadding = backgroundSize / 8;
                    folderGridView.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
                    folderGridView.setLayoutParams(gridParams);
                    // Continuing at 1080 px: padding 164/8 = 20, cell (164-40)/2 = 62, margin 20/6
                    // = 3, icon (int)((62-6)*0.9) = 50, and icon container (int)(50*1.2) = 60.
                    int gridIconCellSize = (backgroundSize - gridPadding * 2) / 2;
                    int folderIconMargin = gridPadding / 6;
                    int folderIconSize = (int) ((gridIconCellSize - folderIconMargin * 2) * 0.9f);
                    String folderIconPack = UiHelpers.getIconPackName(activityContext);
                    // At most four entries are previewed. Any further entries appear only inside
                    // the folder dialog.
                    int iconsToShow = Math.min(appList.size(), 4);
                    for (int i3 = 0; i3 < iconsToShow; i3++) {
                        String appInfo = appList.get(i3);
                        String[] appParts = appInfo.split("//");
                        String packageName = "", activityName = "";
                        String userSerialString = null;
                        if (appParts.length > 0) {
                            // Two entry formats are accepted.
                            // APP_PACK//package//activity//label[//serial] needs at least four
                            // parts. A bare package//activity[//serial] needs at least two.
                            if (appParts[0].equals("APP_PACK") && appParts.length >= 4) {
                                packageName = appParts[1];
                                activityName = appParts[2];
                                if (appParts.length > 4) {
                                    userSerialString = appParts[4];
                                }
                            } else if (appParts.length >= 2) {
                                packageName = appParts[0];
                                activityName = appParts[1];
                                if (appParts.length > 2) userSerialString = appParts[2];
                            }
                        }
                        // An entry that matched neither format leaves the package empty and gets
                        // no cell. Its grid position is then left blank.
                        if (!packageName.isEmpty()) {
                            int finalFolderIconSize = (int) (folderIconSize * 1.2f);
                            RelativeLayout iconContainer = new RelativeLayout(activityContext);
                            GridLayout.LayoutParams iconContainerParams = new GridLayout.LayoutParams();
                            iconContainerParams.width = finalFolderIconSize;
                            iconContainerParams.height = finalFolderIconSize;
                            iconContainerParams.setMargins(folderIconMargin, folderIconMargin, folderIconMargin, folderIconMargin);
                            // Entry i3 goes to row i3/2 and column i3%2, so 0, 1, 2 and 3 fill
                            // top-left, top-right, bottom-left and bottom-right.
                            iconContainerParams.rowSpec = GridLayout.spec(i3 / 2);
                            iconContainerParams.columnSpec = GridLayout.spec(i3 % 2);
                            iconContainer.setLayoutParams(iconContainerParams);
                            iconContainer.setTag("FOLDER_ICON_CONTAINER");
                            iconContainer.setContentDescription(packageName);
                            ImageView iconView = new ImageView(activityContext);
                            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(folderIconSize, folderIconSize);
                            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            iconView.setLayoutParams(iconParams);
                            iconView.setId(View.generateViewId());
                            final UserHandle finalUserHandle = UiHelpers.findUserHandle(activityContext, userSerialString);
                            // Unlike the slot icons, folder preview icons are loaded inline during
                            // the rebuild instead of being posted.
                            UiHelpers.loadAppIcon(activityContext, packageName, activityName, folderIconPack, iconView, finalUserHandle);
                            iconContainer.addView(iconView);
                            View notificationDot = new TextView(activityContext);
                            notificationDot.setTag("BADGE_VIEW");
                            // The preview dot is 60% of a slot's dot. At 1080 px: 43*0.6 = 25.8,
                            // truncated to 25 px, with a margin of 25/6 = 4 px.
                            int dotSize = (int) (((screenWidth * 4) / 100) * 0.6f);
                            RelativeLayout.LayoutParams dotParams = new RelativeLayout.LayoutParams(dotSize, dotSize);
                            dotParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            dotParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                            int margin = dotSize / 6;
                            dotParams.setMargins(0, margin, margin, 0);
                            notificationDot.setLayoutParams(dotParams);
                            notificationDot.setBackground(UiHelpers.createNotificationDrawable(activityContext));
                            notificationDot.setVisibility(View.GONE);
                            if (MyNotificationService.getNotificationCount(packageName) > 0) {
                                notificationDot.setVisibility(View.VISIBLE);
                            }
                            iconContainer.addView(notificationDot);
                            folderGridView.addView(iconContainer);
                        }
                    }
                    folderSlotLayout.addView(folderGridView);
                }
                folderSlotLayout.setOnDragListener(this);
                // Folders share the filled-slot tag, so they can be swapped with apps, shortcuts
                // and empty slots by dragging.
                folderSlotLayout.setTag("HOME_APPS_STILL_TAG");
                final int finalSlotIndex = i2;
                final Runnable[] longPressExecutable = new Runnable[1];
                int touchSlop = ViewConfiguration.get(activityContext).getScaledTouchSlop();
                final String finalPackageNameList = packageNameList;
                final String finalFolderName = folderName;
                // The folder's touch listener receives the folder name and its raw payload string,
                // which is what showFolderDialog takes as input.
                folderSlotLayout.setOnTouchListener(new ShortcutTouchListener(this, folderSlotLayout, longPressExecutable, finalSlotIndex, finalFolderName, finalPackageNameList, touchSlop, 1));
                homeGroup.addView(folderSlotLayout);
            } else if ("SHORTCUT".equalsIgnoreCase(slotType)) {
                String fullData = homeApps.get(i2);
                int labelStart = fullData.indexOf("//") + 2;
                int labelEnd = fullData.indexOf("//", labelStart);
                // Without a second separator, the entry is skipped and gets no view at all, in
                // either layout.
                if (labelEnd == -1) continue;
                String shortcutLabel = fullData.substring(labelStart, labelEnd);
                int intentPayloadStart = labelEnd + 2;
                String intentPayload = fullData.substring(intentPayloadStart);
                // split takes a regular expression, so "|" and "~" are escaped to match the
                // literal "|~|". Part 0 is the intent URI, and every part goes to
                // ShortcutIconTask.
                String[] payloadParts = intentPayload.split("\\|~\\|");
                final String intentUri = payloadParts[0];

                RelativeLayout shortcutSlot = new RelativeLayout(activityContext);
                int slotWidth = (screenWidth * appIconWidthPercent) / 100;
                int slotHeight = (screenWidth * appIconHeightPercent) / 100;
                LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(slotWidth, slotHeight);
                shortcutSlot.setLayoutParams(slotParams);

                // Text-only shortcuts show their stored label directly, using the same 80% scale
                // and margins as text-only apps.
                if (UiHelpers.isTextOnlyMode(activityContext)) {
                    // Text-only mode: show the shortcut label instead of an icon.
                    int margin = screenWidth / 100;
                    slotParams.setMargins(margin, margin, margin, margin);
                    int padding = screenWidth / 100;
                    shortcutSlot.setPadding(padding, 0, padding, 0);
                    shortcutSlot.setScaleX(0.8f);
                    shortcutSlot.setScaleY(0.8f);
                    TextView textView = new TextView(activityContext);
                    textView.setTextColor(UiHelpers.getColor2(activityContext));
                    textView.setTypeface(tf);
                    textView.setSingleLine(false);
                    textView.setMaxLines(2);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    textView.setText(shortcutLabel);
                    textView.setShadowLayer(15.0f, 0.0f, 0.0f, UiHelpers.getColor2(activityContext));
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    textView.setLayoutParams(textParams);
                    textView.setId(i2);
                    shortcutSlot.addView(textView);
                } else {
                    // In icon mode the ShapeableImageView is the first child with id i2. The badge
                    // rules below anchor to that id.
                    ShapeableImageView iconView = new ShapeableImageView(activityContext);
                    int iconWidth = (screenWidth * appIconWidthPercent) / 100;
                    int iconHeight = (screenWidth * appIconHeightPercent) / 100;
                    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
                    iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    iconView.setLayoutParams(iconParams);
                    iconView.setId(i2);
                    iconView.setPadding(0, 0, 0, 0);
                    shortcutSlot.setPadding(0, 0, 0, 0);
                    iconView.setScaleX(UiHelpers.getIconScale(activityContext));
                    iconView.setScaleY(UiHelpers.getIconScale(activityContext));
                    shortcutSlot.addView(iconView);
                    // A white circle with the call-action image sits over the icon's bottom-end
                    // corner. At 1080 px its size is 183/4 = 45 px, its margin 183/10 = 18 px and
                    // its padding 45/6 = 7 px.
                    ImageView badgeView = new ImageView(activityContext);
                    int badgeSize = ((screenWidth * appIconWidthPercent) / 100) / 4;
                    RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
                    badgeParams.addRule(RelativeLayout.ALIGN_BOTTOM, i2);
                    badgeParams.addRule(RelativeLayout.ALIGN_END, i2);
                    int margin = ((screenWidth * appIconWidthPercent) / 100) / 10;
                    badgeParams.setMargins(0, 0, margin, margin);
                    badgeView.setLayoutParams(badgeParams);
                    GradientDrawable badgeBg = new GradientDrawable();
                    badgeBg.setShape(GradientDrawable.OVAL);
                    badgeBg.setColor(Color.WHITE);
                    badgeView.setBackground(badgeBg);
                    badgeView.setImageResource(R.drawable.ic_call_action);
                    badgeView.setColorFilter(Color.BLACK);
                    int padding = badgeSize / 6;
                    badgeView.setPadding(padding, padding, padding, padding);
                    badgeView.setElevation(5f);
                    shortcutSlot.addView(badgeView);
                    final ShapeableImageView finalIconViewHolder = iconView;
                    final String finalIntentUri = intentUri;
                    final String[] finalPayloadParts = payloadParts;
                    // The shortcut icon is resolved later, like app icons, from the payload parts
                    // and the intent URI.
                    new Handler().post(new ShortcutIconTask(this, finalPayloadParts, finalIconViewHolder, finalIntentUri, 2));
                    UiHelpers.applyDefaultShape(activityContext, iconView);
                }

                // Shortcuts carry the filled-slot tag, so they swap like apps. Their touch
                // listener receives the label and the intent URI.
                shortcutSlot.setOnDragListener(this);
                shortcutSlot.setTag("HOME_APPS_STILL_TAG");
                final int finalSlotIndex = i2;
                final Runnable[] longPressExecutable = new Runnable[1];
                int touchSlop = ViewConfiguration.get(activityContext).getScaledTouchSlop();
                final String finalShortcutLabel = shortcutLabel;
                shortcutSlot.setOnTouchListener(new ShortcutTouchListener(this, shortcutSlot, longPressExecutable, finalSlotIndex, finalShortcutLabel, intentUri, touchSlop, 0));
                homeGroup.addView(shortcutSlot);
            }
        }
    }


    /**
     * Switches between normal view and edit mode by animating shared static views of HomeFragment2
     * plus this fragment's menu. Those static views must already exist before this runs. The
     * activityContext parameter shadows the field, and here it is used only for the theme colour.
     */
    public final void animateEditMode(androidx.fragment.app.FragmentActivity activityContext, boolean isDragging) {
        if (isDragging) {
            // Entering edit mode enlarges the central decoration to 130% and fades the bars, side
            // views and header. This leaves room for the six-slot menu.
            HomeFragment2.backdropView.animate().scaleX(1.3f);
            HomeFragment2.backdropView.animate().scaleY(1.3f);
            HomeFragment2.overlayView.animate().scaleX(1.3f);
            HomeFragment2.overlayView.animate().scaleY(1.3f);
            HomeFragment2.frameView.animate().scaleX(1.3f);
            HomeFragment2.frameView.animate().scaleY(1.3f);
            HomeFragment2.centerView.animate().scaleX(1.3f);
            HomeFragment2.centerView.animate().scaleY(1.3f);
            HomeFragment2.headerView.animate().scaleX(1.3f);
            HomeFragment2.headerView.animate().scaleY(1.3f);

            HomeFragment2.topBar.animate().alpha(0).setDuration(300);
            HomeFragment2.bottomBar.animate().alpha(0).setDuration(300);
            HomeFragment2.headerView.animate().alpha(0);
            HomeFragment2.centerView.animate().alpha(0);
            // Fade out the other views of the home screen
            HomeFragment2.dimmedView.animate().alpha(0);
            HomeFragment2.leftTopView.animate().alpha(0);
            HomeFragment2.leftBottomView.animate().alpha(0);
            HomeFragment2.rightTopView.animate().alpha(0);
            HomeFragment2.rightBottomView.animate().alpha(0);
            HomeFragment2.topStartView.animate().alpha(0);
            HomeFragment2.topEndView.animate().alpha(0);
            HomeFragment2.bottomStartView.animate().alpha(0);
            HomeFragment2.bottomEndView.animate().alpha(0);
            // The menu is made visible at alpha 0 and then faded in, so it never flashes at full
            // opacity. MULTIPLY tints its background with the theme colour.
            editMenu.setVisibility(View.VISIBLE);
            editMenu.setAlpha(0f);
            editMenu.getBackground().setColorFilter(UiHelpers.getColor1(activityContext), PorterDuff.Mode.MULTIPLY);
            editMenu.animate().alpha(1f).setDuration(400);
            dimLayer.setAlpha(0f);
            dimLayer.animate().alpha(1f);

            // Each menu slot is collapsed to zero height and then grows back after 500 ms, once
            // the menu fade is underway.
            customiseSlot.setScaleY(0f);
            customiseSlot.animate().setStartDelay(500).scaleY(1f);
            changeAppSlot.setScaleY(0f);
            changeAppSlot.animate().setStartDelay(500).scaleY(1f);
            privacySlot.setScaleY(0f);
            privacySlot.animate().setStartDelay(500).scaleY(1f);
            appInfoSlot.setScaleY(0f);
            appInfoSlot.animate().setStartDelay(500).scaleY(1f);
            removeSlot.setScaleY(0f);
            removeSlot.animate().setStartDelay(500).scaleY(1f);
            uninstallSlot.setScaleY(0f);
            uninstallSlot.animate().setStartDelay(500).scaleY(1f);


        } else {
            // Leaving edit mode restores scale and opacity. dimmedView goes back to 0.8 rather
            // than 1.
            HomeFragment2.headerView.animate().alpha(1);
            HomeFragment2.centerView.animate().alpha(1);
            HomeFragment2.backdropView.animate().scaleX(1f);
            HomeFragment2.backdropView.animate().scaleY(1f);
            HomeFragment2.overlayView.animate().scaleX(1f);
            HomeFragment2.overlayView.animate().scaleY(1f);
            HomeFragment2.frameView.animate().scaleX(1f);
            HomeFragment2.frameView.animate().scaleY(1f);
            HomeFragment2.centerView.animate().scaleX(1f);
            HomeFragment2.centerView.animate().scaleY(1f);
            HomeFragment2.headerView.animate().scaleX(1f);
            HomeFragment2.headerView.animate().scaleY(1f);
            HomeFragment2.dimmedView.animate().alpha(0.8f);
            HomeFragment2.leftTopView.animate().alpha(1f);
            HomeFragment2.leftBottomView.animate().alpha(1f);
            HomeFragment2.rightTopView.animate().alpha(1f);
            HomeFragment2.rightBottomView.animate().alpha(1f);
            HomeFragment2.topStartView.animate().alpha(1f);
            HomeFragment2.topEndView.animate().alpha(1f);
            HomeFragment2.bottomStartView.animate().alpha(1f);
            HomeFragment2.topBar.animate().alpha(1).setDuration(600);
            HomeFragment2.bottomBar.animate().alpha(1).setDuration(600);
            HomeFragment2.bottomEndView.animate().alpha(1);
            dimLayer.animate().alpha(0f);
            // The end action runs only after the 400 ms fade of the menu completes.
            editMenu.animate().alpha(0f).withEndAction(new TaskRunner(this, 29)).setDuration(400);
        }
    }

    /**
     * Writes a folder's reordered or edited entries back into its slot and rebuilds the screen.
     * appList entries are joined with ",,", so ["a","b"] becomes "a,,b" and an empty list becomes
     * "".
     */
    public final void saveFolderApps(int slotIndex, ArrayList<String> appList) {
        StringBuilder folderPayload = new StringBuilder();
        for (int i = 0; i < appList.size(); i++) {
            folderPayload.append(appList.get(i));
            if (i < appList.size() - 1) folderPayload.append(",,");
        }
        String updatedFolderData = folderPayload.toString();

        HomeAppsStore homeAppsStore = new HomeAppsStore(activityContext);
        ArrayList<String> homeApps = homeAppsStore.loadList("home_apps_list");
        String currentFolderInfo = homeApps.get(slotIndex);
        // A limit of 3 splits only at the first two separators, so parts[1] is the folder name and
        // the rest of the string stays in parts[2], which is not needed.
        String[] parts = currentFolderInfo.split("//", 3);
        // A slot with no "//", such as an empty slot, gives one part, and then nothing is saved or
        // reloaded.
        if (parts.length >= 2) {
            String newSlotData = "TAG_FOLDER//" + parts[1] + "//" + updatedFolderData;
            homeApps.set(slotIndex, newSlotData);
            homeAppsStore.saveList("home_apps_list", homeApps);
            reloadHomeIcons();
        }
    }

    @Override
    public final boolean onDrag(View view2, DragEvent dragEvent) {
        View draggedView = (View) dragEvent.getLocalState();
        View draggedGroup = (ViewGroup) draggedView;
        switch (dragEvent.getAction()) {
            // Every drag start resets all six menu slots to their resting shape, including any
            // slot left cleared by the previous DRAG_ENDED.
            case DragEvent.ACTION_DRAG_STARTED:
                Log.e("drag_started", "------");
                customiseSlot.setBackground(createSlotBackground(1, false));
                changeAppSlot.setBackground(createSlotBackground(2, false));
                privacySlot.setBackground(createSlotBackground(3, false));
                appInfoSlot.setBackground(createSlotBackground(4, false));
                removeSlot.setBackground(createSlotBackground(5, false));
                uninstallSlot.setBackground(createSlotBackground(6, false));
                break;
            case DragEvent.ACTION_DRAG_LOCATION: {
                if (this.dragStartX == 0.0f) this.dragStartX = dragEvent.getX();
                if (this.dragStartY == 0.0f) this.dragStartY = dragEvent.getY();
                // Once the pointer moves more than 4% of the screen width from where the drag
                // started, the app popup is hidden. At 1080 px that is 43 px in any direction.
                float tolerance = (float) ((screenWidth * 4) / 100);
                float startX = this.dragStartX;
                float startY = this.dragStartY;
                if (dragEvent.getX() > startX + tolerance ||
                        dragEvent.getX() < startX - tolerance ||
                        dragEvent.getY() > startY + tolerance ||
                        dragEvent.getY() < startY - tolerance) {
                    AppPopups.hidePopup();
                }
                break;
            }
            // A null local state means no dragged view is known, so the drop is accepted and
            // nothing else happens.
            case DragEvent.ACTION_DROP:
                if (draggedView == null) return true;
                dragStartX = 0.0f;
                dragStartY = 0.0f;

                // Dropping on a filled slot swaps the two entries by their first-child ids. The
                // break leaves the switch, so none of the menu checks below run for this drop.
                if (view2.getTag() == "HOME_APPS_STILL_TAG" && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    int draggedOriginalIndex = ((RelativeLayout) draggedView).getChildAt(0).getId();
                    int targetIndex = ((RelativeLayout) view2).getChildAt(0).getId();
                    if (view2.getTag() == "HOME_APPS_STILL_TAG" && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                        HomeAppsStore homeAppsStore = new HomeAppsStore(activityContext);
                        ArrayList<String> homeApps = homeAppsStore.loadList("home_apps_list");
                        // Collections.swap exchanges the two list entries. Dragging slot 3 onto
                        // slot 7 stores slot 7's old entry at index 3 and the dragged entry at
                        // index 7, then the screen is rebuilt.
                        Collections.swap(homeApps, targetIndex, draggedOriginalIndex);
                        homeAppsStore.saveList("home_apps_list", homeApps);
                        reloadHomeIcons();
                        break;
                    }
                }

                // Each menu branch first resets that slot's highlight, then acts on the
                // packageName, launchActivityName or position fields rather than on the dragged
                // view.
                if (view2.getTag() == tagCustomise && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    customiseSlot.setBackground(createSlotBackground(1, false));
                    PackageManager pm = activityContext.getApplicationContext().getPackageManager();
                    ApplicationInfo ai = null;
                    try {
                        ai = pm.getApplicationInfo(packageName, 0);
                    } catch (final PackageManager.NameNotFoundException ignored) {
                    }
                    // If the package cannot be found, a localised "unknown" string is used as the
                    // name passed to the icon editor.
                    String name = (String) (ai != null ? pm.getApplicationLabel(ai) : activityContext.getString(R.string.unknown));
                    Intent intent = new Intent(activityContext, EditIconActivity.class);
                    intent.putExtra("appname", name);
                    intent.putExtra("launchname", launchActivityName);
                    intent.putExtra("packagename", packageName);
                    // Builds the same "ComponentInfo{package/class}" text that
                    // ComponentName.toString produces, so the editor can match it against
                    // component strings.
                    intent.putExtra("compareString", "ComponentInfo" + "{" + packageName + "/" + launchActivityName + "}");
                    activityContext.startActivity(intent);
                }
                if (view2.getTag() == tagChangeApp && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    changeAppSlot.setBackground(createSlotBackground(2, false));
                    AppPopups.showChangeAppDialog(activityContext, position);
                }
                if (view2.getTag() == tagPrivacy && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    privacySlot.setBackground(createSlotBackground(3, false));
                    // The dialog offers two actions. Both get the same dialog through
                    // DialogActionListener with different mode numbers, so each can close it.
                    final Dialog dialog = new Dialog(activityContext);
                    dialog.setContentView(R.layout.privacy_security_lay);
                    ConstraintLayout constraintLayout = dialog.findViewById(R.id.privacy_security_main);
                    constraintLayout.setBackground(UiHelpers.createCardBackground(activityContext, (screenWidth * 2) / 100, true));
                    TextView privacyTitle = dialog.findViewById(R.id.privacy_security_main_title);
                    TextView removeOption = dialog.findViewById(R.id.remove_from_homescreen);
                    TextView uninstallOption = dialog.findViewById(R.id.uninstall_option);
                    privacyTitle.setTypeface(tf);
                    removeOption.setTypeface(tf);
                    uninstallOption.setTypeface(tf);
                    removeOption.setOnClickListener(new DialogActionListener(this, dialog, 0));
                    uninstallOption.setOnClickListener(new DialogActionListener(this, dialog, 1));
                    dialog.show();
                }
                if (view2.getTag() == tagAppInfo && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    appInfoSlot.setBackground(createSlotBackground(4, false));
                    // If no app-details screen can handle the intent, the general application list
                    // settings screen opens instead.
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + packageName));
                        activityContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        activityContext.startActivity(intent);
                    }
                }

                if (view2.getTag() == tagRemove && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeSlot.setBackground(createSlotBackground(5, false));
                    // Get the index (and position on home screen) of the dragged item.
                    int draggedOriginalIndex = ((RelativeLayout) draggedView).getChildAt(0).getId();

                    // Load the current list of home apps.
                    HomeAppsStore homeAppsStore = new HomeAppsStore(activityContext);
                    ArrayList<String> homeApps = homeAppsStore.loadList("home_apps_list");

                    // Replace the item with an empty slot.
                    if (homeApps.size() >= draggedOriginalIndex) {
                        // The entry becomes the empty marker. After the reload it shows as an
                        // empty slot in honeycomb and as nothing in the circle layout.
                        homeApps.set(draggedOriginalIndex, "tag_empty@tag_empty");
                        homeAppsStore.saveList("home_apps_list", homeApps);
                        reloadHomeIcons();
                    }
                }

                if (view2.getTag() == tagUninstall && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    uninstallSlot.setBackground(createSlotBackground(6, false));
                    Intent intent = new Intent(activityContext, UninstallOtherAppsActivity.class);
                    intent.putExtra("package_name", packageName);
                    activityContext.startActivity(intent);
                }
                // Dropping on an empty slot swaps the dragged entry into it. The empty slot's
                // first child is the sized placeholder image, which carries its index.
                if (draggedGroup.getTag() == "HOME_APPS_DRAG_TAG" && view2.getTag() == "tag_empty@tag_empty") {
                    GradientDrawable bgJei = new GradientDrawable();
                    bgJei.setCornerRadius((float) ((3 * screenWidth) / 100));
                    bgJei.setColor(Color.parseColor("#20fbfbfb"));
                    bgJei.setStroke(screenWidth / 200, Color.parseColor("#50fbfbfb"));
                    view2.setBackground(bgJei);
                    int sourceSlotIndex = ((RelativeLayout) draggedView).getChildAt(0).getId();
                    int targetSlotIndex = ((RelativeLayout) view2).getChildAt(0).getId();
                    HomeAppsStore homeAppsStore = new HomeAppsStore(activityContext);
                    ArrayList<String> homeApps = homeAppsStore.loadList("home_apps_list");
                    Collections.swap(homeApps, targetSlotIndex, sourceSlotIndex);
                    homeAppsStore.saveList("home_apps_list", homeApps);
                    reloadHomeIcons();
                }
                break;
            // DRAG_ENDED reaches every view that got DRAG_STARTED. Each one except a filled or
            // dragged home slot clears its own background, and animateEditMode(false) runs once
            // per listening view.
            case DragEvent.ACTION_DRAG_ENDED: {
                // Resets the start position, so the next drag's first DRAG_LOCATION records a
                // fresh origin.
                dragStartX = 0.0f;
                dragStartY = 0.0f;
                GradientDrawable clearBackground = new GradientDrawable();
                clearBackground.setCornerRadius((float) ((3 * screenWidth) / 100));
                clearBackground.setColor(Color.parseColor("#00000000"));
                clearBackground.setStroke(screenWidth / 200, Color.parseColor("#00000000"));
                // Home slots keep their backgrounds. Every other listener, including the six menu
                // slots, gets a transparent one, and DRAG_STARTED restores the menu shapes on the
                // next drag.
                if (view2.getTag() != "HOME_APPS_STILL_TAG" && view2.getTag() != "HOME_APPS_DRAG_TAG") view2.setBackground(clearBackground);
                animateEditMode(activityContext, false);
                View endedLocalState = (View) dragEvent.getLocalState();
                if (endedLocalState != null) {
                    try {
                        // The dragged view gets a follow-up action posted to its own queue. Any
                        // exception while posting is ignored.
                        endedLocalState.post(new ViewActionRunnable(draggedView, 1));
                    } catch (Exception e) {
                    }
                }
                // The popup is made touchable again. Removing earlier callbacks before posting
                // leaves one pending hide, 3000 ms after the latest drag end.
                PopupWindow popupWindow = AppPopups.popupWindow;
                if (popupWindow != null) {
                    popupWindow.setTouchable(true);
                    AppPopups.popupWindow.update();
                }
                AppPopups.hideHandler.removeCallbacks(AppPopups.hideRunnable);
                AppPopups.hideHandler.postDelayed(AppPopups.hideRunnable, 3000L);
                break;
            }
            // Entering a menu slot gives it the active background. DRAG_EXITED and DROP switch it
            // back to the resting one.
            case DragEvent.ACTION_DRAG_ENTERED:
                if (draggedView == null) return true;
                if (view2.getTag() == tagCustomise && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    customiseSlot.setBackground(createSlotBackground(1, true));
                }
                if (view2.getTag() == tagChangeApp && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    changeAppSlot.setBackground(createSlotBackground(2, true));
                }
                if (view2.getTag() == tagPrivacy && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    privacySlot.setBackground(createSlotBackground(3, true));
                }
                if (view2.getTag() == tagAppInfo && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    appInfoSlot.setBackground(createSlotBackground(4, true));
                }
                if (view2.getTag() == tagRemove && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeSlot.setBackground(createSlotBackground(5, true));
                }
                if (view2.getTag() == tagUninstall && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    uninstallSlot.setBackground(createSlotBackground(6, true));
                }
                // Slides the hovered slot toward the dragged view. location1, location2 and
                // location4 are all the dragged view's position, so x1-x2 and y1-y2 are 0 and the
                // offset is the dragged position minus the target's.
                if (view2.getTag() == "HOME_APPS_STILL_TAG" && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    int[] location1 = new int[2];
                    draggedView.getLocationInWindow(location1);

                    int[] location2 = new int[2];
                    draggedView.getLocationInWindow(location2);

                    int x1 = location1[0];
                    int y1 = location1[1];

                    int x2 = location2[0];
                    int y2 = location2[1];

                    int[] location3 = new int[2];
                    view2.getLocationInWindow(location3);

                    int[] location4 = new int[2];
                    draggedView.getLocationInWindow(location4);

                    int x3 = location3[0];
                    int y3 = location3[1];

                    int y4 = location4[1];

                    // Move the target slot towards the dragged item's position
                    translateAnimation1 = new TranslateAnimation(0, (x1 - x2) - (x3 - x2), 0, (y1 - y2) - (y3 - y4));
                    translateAnimation1.setDuration(200);
                    translateAnimation1.setFillEnabled(true);
                    translateAnimation1.setFillAfter(true);
                    translateAnimation1.setFillEnabled(true);
                    view2.startAnimation(translateAnimation1);

                }
                // Hovering over an empty slot gives it a faint rounded fill and stroke, 3% of the
                // width in corner radius.
                if (draggedGroup.getTag() == "HOME_APPS_DRAG_TAG" && view2.getTag() == "tag_empty@tag_empty") {
                    GradientDrawable bgJei = new GradientDrawable();
                    bgJei.setCornerRadius((float) ((3 * screenWidth) / 100));
                    bgJei.setColor(Color.parseColor("#20fbfbfb"));
                    bgJei.setStroke(screenWidth / 200, Color.parseColor("#50fbfbfb"));
                    view2.setBackground(bgJei);
                }
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                if (draggedView == null) return true;
                // Leaving a filled slot runs the same offset calculation in reverse. This slides
                // the slot from the hover offset back to its own place in 200 ms.
                if (view2.getTag() == "HOME_APPS_STILL_TAG" && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    int[] location1 = new int[2];
                    draggedView.getLocationInWindow(location1);

                    int[] location2 = new int[2];
                    draggedView.getLocationInWindow(location2);

                    int x1 = location1[0];
                    int y1 = location1[1];

                    int x2 = location2[0];
                    int y2 = location2[1];

                    int[] location3 = new int[2];
                    view2.getLocationInWindow(location3);

                    int[] location4 = new int[2];
                    draggedView.getLocationInWindow(location4);

                    int x3 = location3[0];
                    int y3 = location3[1];

                    int y4 = location4[1];

                    // Move the target slot back to its own position
                    translateAnimation1 = new TranslateAnimation((x1 - x2) - (x3 - x2), 0, (y1 - y2) - (y3 - y4), 0);
                    translateAnimation1.setDuration(200);
                    translateAnimation1.setFillAfter(true);
                    view2.startAnimation(translateAnimation1);
                }
                // Leaving an empty slot swaps its highlight for a fully transparent drawable of
                // the same shape.
                if (draggedGroup.getTag() == "HOME_APPS_DRAG_TAG" && view2.getTag() == "tag_empty@tag_empty") {
                    final GradientDrawable bgGrandpa = new GradientDrawable();
                    bgGrandpa.setCornerRadius((float) ((3 * screenWidth) / 100));
                    bgGrandpa.setColor(Color.parseColor("#00000000"));
                    bgGrandpa.setStroke(screenWidth / 200, Color.parseColor("#00000000"));
                    view2.setBackground(bgGrandpa);
                }
                if (view2.getTag() == tagCustomise && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    customiseSlot.setBackground(createSlotBackground(1, false));
                }
                if (view2.getTag() == tagChangeApp && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    changeAppSlot.setBackground(createSlotBackground(2, false));
                }
                if (view2.getTag() == tagPrivacy && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    privacySlot.setBackground(createSlotBackground(3, false));
                }
                if (view2.getTag() == tagAppInfo && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    appInfoSlot.setBackground(createSlotBackground(4, false));
                }
                if (view2.getTag() == tagRemove && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    removeSlot.setBackground(createSlotBackground(5, false));
                }
                if (view2.getTag() == tagUninstall && draggedView.getTag() == "HOME_APPS_DRAG_TAG") {
                    uninstallSlot.setBackground(createSlotBackground(6, false));
                }
                break;
            default:
                break;
        }
        // Returning true for every event, DRAG_STARTED included, keeps each listening view
        // registered for the rest of the drag.
        return true;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activityContext = (androidx.fragment.app.FragmentActivity) context;
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

    }

    /**
     * Both receivers are registered on the LocalBroadcastManager instance. They must be unregistered on
     * the same instance, which onDestroy() does.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is created on the thread running onCreate, which is the main thread for
        // fragment callbacks.
        handler = new Handler();
        // Registration uses the activity stored in onAttach, which runs before onCreate. The icon
        // receiver listens on two actions with one receiver object.
        LocalBroadcastManager.getInstance(activityContext).registerReceiver(loadIconsReceiver, new IntentFilter("load_home_icons"));
        // The app list reload after an install or removal (SwitchTask 10) asks for the home slots again.
        LocalBroadcastManager.getInstance(activityContext).registerReceiver(loadIconsReceiver, new IntentFilter("load_main_home"));

        // Notification updates go to a separate receiver object, so onDestroy can remove it
        // independently.
        LocalBroadcastManager.getInstance(activityContext).registerReceiver(notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_lay, container, false);
        // Assigning the static container here is what makes findHomeGroup and reloadHomeIcons work
        // on this view.
        homeContainer = view.findViewById(R.id.home_apps_container);
        // setOnTouchListener keeps one listener per view, so the GestureTouchListener set near the
        // end of this method replaces this one.
        homeContainer.setOnTouchListener(new TouchFeedbackListener(1));
        dimLayer = view.findViewById(R.id.dim_layer);
        dragRoot = view.findViewById(R.id.constraint_layout);
        dragRoot.setOnTouchListener(new TouchFeedbackListener(2));
        editMenu = view.findViewById(R.id.edit_menu);
        // Circular black background for the dim layer
        GradientDrawable borderImageDrawable = new GradientDrawable();
        borderImageDrawable.setShape(GradientDrawable.OVAL); // Set the shape to circle
        borderImageDrawable.setColor(Color.parseColor("#000000")); // Set the color
        dimLayer.setBackground(borderImageDrawable);
        dimLayer.setAlpha(0f);
        // Edit option slots
        customiseSlot = view.findViewById(R.id.customize_option);
        changeAppSlot = view.findViewById(R.id.change_app);
        privacySlot = view.findViewById(R.id.privacy_and_security);
        appInfoSlot = view.findViewById(R.id.app_info);
        removeSlot = view.findViewById(R.id.remove_app);
        uninstallSlot = view.findViewById(R.id.uninstall);
        // The six menu slots listen for drags and get the tag fields by reference, which is what
        // the identity checks in onDrag compare against.
        customiseSlot.setOnDragListener(this);
        changeAppSlot.setOnDragListener(this);
        privacySlot.setOnDragListener(this);
        appInfoSlot.setOnDragListener(this);
        removeSlot.setOnDragListener(this);
        uninstallSlot.setOnDragListener(this);
        customiseSlot.setTag(tagCustomise);
        changeAppSlot.setTag(tagChangeApp);
        privacySlot.setTag(tagPrivacy);
        appInfoSlot.setTag(tagAppInfo);
        removeSlot.setTag(tagRemove);
        uninstallSlot.setTag(tagUninstall);

        // Initial resting shapes. DRAG_STARTED redraws them at the start of each drag.
        customiseSlot.setBackground(createSlotBackground(1, false));
        changeAppSlot.setBackground(createSlotBackground(2, false));
        privacySlot.setBackground(createSlotBackground(3, false));
        appInfoSlot.setBackground(createSlotBackground(4, false));
        removeSlot.setBackground(createSlotBackground(5, false));
        uninstallSlot.setBackground(createSlotBackground(6, false));

        // creating the customise option
        LinearLayout customisationOption = createLabeledIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_customize_layout_lay, null), getString(R.string.customise));
        // Set the LayoutParams for the labeledIcon
        RelativeLayout.LayoutParams customisationParams = new RelativeLayout.LayoutParams(screenWidth * 32 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        customisationParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        customisationOption.setGravity(Gravity.CENTER_HORIZONTAL);
        customisationParams.setMargins(0, screenHeight * 3 / 100, 0, 0);
        customisationOption.setLayoutParams(customisationParams);
        customiseSlot.addView(customisationOption);

        // creating change app option
        LinearLayout changeAppOption = createLabeledIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_apps_lay, null), getString(R.string.change_app));

        RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(screenWidth * 32 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
        changeAppOption.setGravity(Gravity.CENTER_HORIZONTAL);
        params12.setMargins(0, screenHeight * 3 / 100, 0, 0);
        changeAppOption.setLayoutParams(params12);
        changeAppSlot.addView(changeAppOption);

        // creating the privacy and security option
        LinearLayout privacyOption = createLabeledIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_privacy_lay, null), getString(R.string.privacy_security));

        RelativeLayout.LayoutParams params13 = new RelativeLayout.LayoutParams(screenWidth * 32 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params13.addRule(RelativeLayout.CENTER_HORIZONTAL);
        privacyOption.setGravity(Gravity.CENTER_HORIZONTAL);
        params13.setMargins(0, screenHeight * 3 / 100, 0, 0);
        privacyOption.setLayoutParams(params13);
        privacySlot.addView(privacyOption);

        // creating the app info option
        LinearLayout appInfoOption = createLabeledIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_app_info_lay, null), getString(R.string.app_info));

        RelativeLayout.LayoutParams params14 = new RelativeLayout.LayoutParams(screenWidth * 32 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params14.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The three lower options align to the bottom of their slots with a 3% bottom margin,
        // mirroring the upper row.
        params14.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        appInfoOption.setGravity(Gravity.CENTER_HORIZONTAL);
        params14.setMargins(0, 0, 0, screenHeight * 3 / 100);
        appInfoOption.setLayoutParams(params14);
        appInfoSlot.addView(appInfoOption);

        // creating the remove option
        LinearLayout removeOption = createLabeledIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_remove_homescreen_lay, null), getString(R.string.remove));

        RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(screenWidth * 32 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params15.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params15.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        removeOption.setGravity(Gravity.CENTER_HORIZONTAL);
        params15.setMargins(0, 0, 0, screenHeight * 3 / 100);
        removeOption.setLayoutParams(params15);
        removeSlot.addView(removeOption);

        // creating the uninstall option
        LinearLayout uninstallOption = createLabeledIcon(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_uninstall_lay, null), getString(R.string.uninstall));

        RelativeLayout.LayoutParams params16 = new RelativeLayout.LayoutParams(screenWidth * 32 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params16.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params16.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        uninstallOption.setGravity(Gravity.CENTER_HORIZONTAL);
        params16.setMargins(0, 0, 0, screenHeight * 3 / 100);
        uninstallOption.setLayoutParams(params16);
        uninstallSlot.addView(uninstallOption);

        layoutNames.add("Honey Comb");
        layoutNames.add("Circle");
        layoutNames.add("Grid");
        layoutNames.add("List");

        androidx.fragment.app.FragmentActivity activityContext = this.activityContext;
        // The user's home scale is applied to the whole container, so slots, rings and plate scale
        // together around its centre.
        if (homeContainer != null && activityContext != null) {
            homeContainer.setScaleX(UiHelpers.getHomeScale(activityContext));
            homeContainer.setScaleY(UiHelpers.getHomeScale(activityContext));
        }

        homeContainer.setOnTouchListener(new GestureTouchListener(this));

        // The drag root listens too, so drag start and end events reach the edit screen's
        // background.
        dragRoot.setOnDragListener(this);
        // The home icons are built last, after the menu slots and their backgrounds exist, because
        // drags on the new slots can reach them.
        reloadHomeIcons();

        return view;
    }

    /**
     * Unregisters the two receivers registered in onCreate(), using the same receiver objects.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        androidx.fragment.app.FragmentActivity activity = this.activityContext;
        // The receivers are removed only if onAttach stored an activity.
        // LocalBroadcastManager.unregisterReceiver drops every filter the receiver was registered
        // with, including both actions of the icon receiver.
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(loadIconsReceiver);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(notificationReceiver);
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled, and only the first result is checked. Other request
        // codes fall through silently.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activityContext, "Permission granted. Please click the shortcut again to call.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activityContext, "Permission denied. Cannot make the call.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onResume() {
        // Starting a new RotateAnimation replaces whatever animation the ring had. The rings exist
        // only when the last rebuild used the circle layout with the arc reactor enabled.
        super.onResume();
        // Restart the arc reactor ring animations when the fragment resumes.
        if (homeContainer != null) {
            // findViewWithTag searches the container and its children, and the rings were added
            // directly to the container, so they are found by their exact tag strings.
            View ring1 = homeContainer.findViewWithTag("ANIM_RING_1");
            View ring2 = homeContainer.findViewWithTag("ANIM_RING_2");

            if (ring1 != null) {
                android.view.animation.Animation rotate1 = new android.view.animation.RotateAnimation(
                        0f, 360f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
                rotate1.setDuration(60000);
                rotate1.setRepeatCount(android.view.animation.Animation.INFINITE);
                rotate1.setInterpolator(new android.view.animation.LinearInterpolator());
                ring1.startAnimation(rotate1);
            }
            if (ring2 != null) {
                android.view.animation.Animation rotate2 = new android.view.animation.RotateAnimation(
                        0f, -360f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
                        android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
                rotate2.setDuration(60000);
                rotate2.setRepeatCount(android.view.animation.Animation.INFINITE);
                rotate2.setInterpolator(new android.view.animation.LinearInterpolator());
                ring2.startAnimation(rotate2);
            }
        }
    }
}
