/*
 * Handles clicks for many dialogs and pickers in one View.OnClickListener; variant chooses the
 * action, and the three Object fields change role from one variant to the next. Some variants only
 * check a checkbox and then delegate or toggle state. Others build whole dialogs in code, such as
 * the fullscreen app picker whose list is filled by a LoadAppsRunnable thread, and the
 * new-category dialog. Variant 8 builds a dialog whose confirm button carries another instance of
 * this class with variant 9, so one flow passes through two instances. Each variant casts the
 * fields to the types it expects, so callers must pass matching objects in the matching order.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.UserHandle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import views.SideIndexView;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;
import base.BaseActivity;
import app.categories.AppItem;
import app.categories.CategoryAdapter2;
import app.categories.CategoryData;
import app.categories.CategoryFragment;
import app.categories.DialogDismissListener;
import app.categories.DismissHandler;
import app.categories.LoadAppsRunnable;
import actions.FadeOutEndAction;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

import app.launcher.home.AppEntry;
import app.launcher.home.PickerAdapter;
import app.launcher.home.SelectableAppViewHolder;
import app.launcher.home.WeatherFragment;

public final class DialogClickListener implements View.OnClickListener {
    // Selects which click action this listener performs.
    public final int variant;
    /**
     * Role and type depend on variant: a CheckBox, an adapter, a fragment, an item list and so on.
     */
    public final Object target;
    public final Object dialog;
    public final Object owner;

    /**
     * Note the order: the first argument becomes owner and the second becomes target, unlike in
     * the other constructors.
     */
    public DialogClickListener(BaseActivity baseActivity, CheckBox checkBox, Dialog dialog, int variant) {
        this.variant = variant;
        this.owner = baseActivity;
        this.target = checkBox;
        this.dialog = dialog;
    }

    /**
     * Chosen over the next constructor whenever the third argument's static type is Dialog, and
     * the second argument then becomes owner; for example, the variant 9 button built in variant 8
     * stores its EditText as owner and the new dialog as dialog.
     */
    public DialogClickListener(Object target, Object owner, Dialog dialog, int variant) {
        this.variant = variant;
        this.target = target;
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * With a third argument that is not typed as Dialog, the second argument goes to dialog and
     * the third to owner, so picking the other constructor silently swaps those two roles.
     */
    public DialogClickListener(Object target, Object dialog, Object owner, int variant) {
        this.variant = variant;
        this.target = target;
        this.dialog = dialog;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Object owner = this.owner;
        Object dialog = this.dialog;
        Object target = this.target;
        switch (this.variant) {
            case 0:
                CheckBox checkBox = (CheckBox) target;
                // An unchecked box blocks the action: the box shakes for 700 ms, and the dialog
                // stays open.
                if (checkBox.isChecked()) {
                    Dialog dialog2 = (Dialog) dialog;
                    dialog2.dismiss();
                    // The dialog is dismissed before the system accessibility settings screen is
                    // started from the owning activity.
                    Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                    intent.addFlags(1342177280);
                    ((FragmentActivity) owner).startActivity(intent);
                    return;
                }
                YoYo.with(Techniques.Shake).duration(700).playOn(checkBox);
                return;
            case 1:
                MainActivity.onAccessibilityConfirmClick((MainActivity) owner, (CheckBox) target, (Dialog) dialog, view);
                return;
            case 2:
                int color = SettingsPage.defaultFlag;
                SettingsPage settingsPage = (SettingsPage) owner;
                CheckBox checkBox2 = (CheckBox) target;
                // When the box is checked, the switch task is posted 250 ms later on the handler
                // obtained for the view, rather than run inside this click.
                if (checkBox2.isChecked()) {
                    Handler handler = util.MathUtils.getHandler(view);
                    Dialog dialog3 = (Dialog) dialog;
                    handler.postDelayed(new app.ops.SwitchTask(settingsPage, 11, dialog3), 250L);
                    return;
                }
                YoYo.with(Techniques.Shake).duration(700).playOn(checkBox2);
                return;
            case 3:
                LiveWallpaperActivity.dismissIntroDialog((SharedPreferences) target, (ValueAnimator) owner, (Dialog) dialog, view);
                return;
            case 4:
                VoiceAssistant voiceAssistant = (VoiceAssistant) target;
                // z is the state before the toggle. The image then shows the resource for the new
                // state, the first id once muted and the second once unmuted, and the new state is
                // persisted under is_muted.
                boolean z = voiceAssistant.muted;
                voiceAssistant.muted = !z;
                int resId = !z ? 2131165471 : 2131165470;
                ((ImageView) dialog).setImageResource(resId);
                ((SharedPreferences) owner).edit().putBoolean("is_muted", voiceAssistant.muted).apply();
                return;
            case 5:
                CategoryAdapter2 categoryAdapter = (CategoryAdapter2) target;
                ((Dialog) dialog).dismiss();
                AppItem item = (AppItem) owner;
                String packageName = item.packageName;
                FragmentActivity user = categoryAdapter.hostActivity;
                String userSerial = item.userSerial;
                // An item with no userSerial launches with a null user handle; otherwise the
                // handle is looked up from the serial after the dialog is dismissed.
                UserHandle userHandle = userSerial == null ? null : UiHelpers.findUserHandle(user, userSerial);
                launch.AppLauncher.start(user, packageName, item.activityName, userHandle, view);
                return;
            case 6:
                CategoryAdapter2 categoryAdapter2 = (CategoryAdapter2) target;
                FragmentActivity user2 = categoryAdapter2.hostActivity;
                // Builds a fullscreen black app picker entirely in code: a header, a search field
                // and a list with a side index, filled afterwards by a background loader.
                Dialog dialog4 = new Dialog(user2, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog4.requestWindowFeature(1);
                LinearLayout popupRoot = new LinearLayout(user2);
                popupRoot.setOrientation(LinearLayout.VERTICAL);
                popupRoot.setBackgroundColor(Color.BLACK);
                int statusBarId = user2.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // If the platform's status_bar_height resource is not found, the id is 0 and no
                // extra top padding is added; otherwise the header starts below the status bar.
                int statusBarHeight = statusBarId > 0 ? user2.getResources().getDimensionPixelSize(statusBarId) : 0;
                popupRoot.setPadding(categoryAdapter2.dpToPx(16), categoryAdapter2.dpToPx(32) + statusBarHeight, categoryAdapter2.dpToPx(16), categoryAdapter2.dpToPx(32));
                FrameLayout headerLayout = new FrameLayout(user2);
                ImageView backButton = new ImageView(user2);
                // When the app's back drawable is missing, the lookup falls back to a system close
                // icon; any exception leaves the back button without an image.
                try {
                    int backIconId = user2.getResources().getIdentifier("baseline_arrow_back_ios_24", "drawable", user2.getPackageName());
                    if (backIconId != 0) {
                        backButton.setImageResource(backIconId);
                    } else {
                        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
                    }
                } catch (Exception e) {
                    // Ignore
                }
                backButton.setColorFilter(Color.WHITE);
                // Tapping back only dismisses this picker; the dismiss listener set further down
                // then runs.
                backButton.setOnClickListener(new DismissClickListener(dialog4, 8));
                int backSize = categoryAdapter2.dpToPx(24);
                int backContainerHeight = categoryAdapter2.dpToPx(40);
                FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(backSize, backContainerHeight);
                backParams.gravity = 8388627;
                headerLayout.addView(backButton, backParams);
                TextView headerTitle = new TextView(user2);
                headerTitle.setText(2131821353);
                headerTitle.setTextColor(Color.WHITE);
                headerTitle.setTextSize(2, 20.0f);
                headerTitle.setTypeface(UiHelpers.getAppTypeface(user2), 1);
                FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(-2, -2);
                centerParams.gravity = 17;
                headerLayout.addView(headerTitle, centerParams);
                TextView headerAction = new TextView(user2);
                headerAction.setText(2131820853);
                headerAction.setTextColor(Color.WHITE);
                headerAction.setTextSize(2, 16.0f);
                headerAction.setTypeface(UiHelpers.getAppTypeface(user2), 1);
                FrameLayout.LayoutParams headerActionParams = new FrameLayout.LayoutParams(-2, -2);
                headerActionParams.gravity = 8388629;
                headerActionParams.rightMargin = categoryAdapter2.dpToPx(8);
                headerLayout.addView(headerAction, headerActionParams);
                int headerHeight = categoryAdapter2.dpToPx(50);
                LinearLayout.LayoutParams headerLpt = new LinearLayout.LayoutParams(-1, headerHeight);
                popupRoot.addView(headerLayout, headerLpt);
                EditText searchInput = new EditText(user2);
                searchInput.setHint(2131821345);
                searchInput.setHintTextColor(Color.GRAY);
                searchInput.setTextColor(Color.WHITE);
                searchInput.setTypeface(UiHelpers.getAppTypeface(user2));
                GradientDrawable searchBg = new GradientDrawable();
                searchBg.setColor(Color.parseColor("#333333"));
                searchBg.setCornerRadius(categoryAdapter2.dpToPx(24));
                searchInput.setBackground(searchBg);
                searchInput.setPadding(categoryAdapter2.dpToPx(16), categoryAdapter2.dpToPx(10), categoryAdapter2.dpToPx(16), categoryAdapter2.dpToPx(10));
                searchInput.setSingleLine(true);
                // The search icon falls back through two app drawables and then the system search
                // icon. setCompoundDrawables uses the bounds as given, so they are set to 20 dp
                // first.
                try {
                    int searchIconId = user2.getResources().getIdentifier("baseline_search_24", "drawable", user2.getPackageName());
                    if (searchIconId == 0) {
                        searchIconId = user2.getResources().getIdentifier("search_icon", "drawable", user2.getPackageName());
                    }
                    if (searchIconId == 0) {
                        searchIconId = android.R.drawable.ic_menu_search;
                    }
                    Drawable searchIcon = user2.getResources().getDrawable(searchIconId);
                    if (searchIcon != null) {
                        searchIcon.setBounds(0, 0, categoryAdapter2.dpToPx(20), categoryAdapter2.dpToPx(20));
                        searchIcon.setTint(Color.GRAY);
                        searchInput.setCompoundDrawables(searchIcon, null, null, null);
                        searchInput.setCompoundDrawablePadding(categoryAdapter2.dpToPx(8));
                    }
                } catch (Exception e) {
                    // Ignore
                }
                LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-1, -2);
                searchParams.bottomMargin = categoryAdapter2.dpToPx(12);
                popupRoot.addView(searchInput, searchParams);
                RecyclerView recyclerView = new RecyclerView(user2, null);
                recyclerView.setLayoutManager(new LinearLayoutManager(user2, 1, false));
                LinearLayout.LayoutParams recyclerParams = new LinearLayout.LayoutParams(-1, 0);
                recyclerParams.weight = 1.0f;
                // The RelativeLayout takes the remaining height through weight 1 with zero height,
                // and overlays the side index on the list's right edge.
                RelativeLayout listContainer = new RelativeLayout(user2);
                LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, 0);
                containerParams.weight = 1.0f;
                popupRoot.addView(listContainer, containerParams);
                RelativeLayout.LayoutParams listLParams = new RelativeLayout.LayoutParams(-1, -1);
                recyclerView.setLayoutParams(listLParams);
                // The list's 24 dp right padding matches the side index width, so rows stay clear
                // of the index; with clipToPadding off, rows still scroll through the padded area.
                recyclerView.setPadding(0, 0, categoryAdapter2.dpToPx(24), 0);
                recyclerView.setClipToPadding(false);
                listContainer.addView(recyclerView);
                SideIndexView sideIndex = new SideIndexView(user2);
                int indexWidth = categoryAdapter2.dpToPx(24);
                RelativeLayout.LayoutParams indexParams = new RelativeLayout.LayoutParams(indexWidth, -1);
                indexParams.addRule(21);
                sideIndex.setLayoutParams(indexParams);
                listContainer.addView(sideIndex);
                dialog4.setContentView(popupRoot);
                // The loader thread gets the header action text, the list, the search field, the
                // side index and both dialogs. It starts after all views are built, but before the
                // dismiss listener is set and the picker is shown.
                Thread loader = new Thread(new LoadAppsRunnable(categoryAdapter2, (CategoryData) owner, headerAction, recyclerView, searchInput, sideIndex, dialog4, (Dialog) dialog));
                loader.start();
                dialog4.setOnDismissListener(new DialogDismissListener(categoryAdapter2, dialog4, 1));
                // The picker is recorded in the adapter's openDialogs before it is shown.
                categoryAdapter2.openDialogs.add(dialog4);
                dialog4.show();
                return;
            case 7:
                LinearLayout linearLayout = (LinearLayout) target;
                // The card shrinks to 0.9 and fades out while the overlay fades over the same 200
                // ms; the dialog is dismissed only from the overlay animation's end action, so it
                // stays until the fade finishes.
                linearLayout.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.0f).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                ((FrameLayout) owner).animate().alpha(0.0f).setDuration(200).withEndAction(new FadeOutEndAction((Dialog) dialog, 26)).start();
                return;
            case 8:
                CategoryFragment categoryFragment = (CategoryFragment) target;
                ArrayList currentList = (ArrayList) owner;
                // With 6 or more entries in the current list, a toast is shown and the menu dialog
                // stays open; with 5, the menu is dismissed and the new-category dialog is built.
                if (currentList.size() >= 6) {
                    Toast.makeText(categoryFragment.activity, categoryFragment.getString(2131821087), Toast.LENGTH_SHORT).show();
                    return;
                }
                ((Dialog) dialog).dismiss();
                Dialog newCatDialog = new Dialog(categoryFragment.activity);
                newCatDialog.requestWindowFeature(1);
                newCatDialog.setOnDismissListener(new DismissHandler(categoryFragment, newCatDialog, 1));
                categoryFragment.dialog = newCatDialog;
                Typeface typeface = UiHelpers.getAppTypeface(categoryFragment.activity);
                int screenWidth = categoryFragment.activity.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = categoryFragment.activity.getResources().getDisplayMetrics().heightPixels;
                int color1 = UiHelpers.getColor1(categoryFragment.activity);
                LinearLayout frame = new LinearLayout(categoryFragment.activity);
                frame.setOrientation(1);
                // Sizes scale with the screen: at 1080 × 2400 pixels the side padding is 64 (1080
                // × 0.06 = 64.8, truncated), the vertical padding 96, the corner radius 54 and the
                // window width 918.
                int padding = (int) (((double) screenWidth) * 0.06d);
                int verticalPadding = (int) (((double) screenHeight) * 0.04d);
                frame.setPadding(padding, verticalPadding, padding, verticalPadding);
                GradientDrawable dialogBg = new GradientDrawable();
                dialogBg.setColor(Color.parseColor("#0A0A0A"));
                dialogBg.setCornerRadius((int) (((double) screenWidth) * 0.05d));
                dialogBg.setStroke(2, Color.parseColor("#333333"));
                frame.setBackground(dialogBg);
                newCatDialog.setContentView(frame);
                // getWindow can return null, and then the sizing and the transparent background
                // are skipped; the transparent window lets the frame's rounded corners show.
                if (newCatDialog.getWindow() != null) {
                    newCatDialog.getWindow().setLayout((int) (((double) screenWidth) * 0.85d), -2);
                    newCatDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                TextView titleView = new TextView(categoryFragment.activity);
                titleView.setText(categoryFragment.getString(2131820804));
                titleView.setTextColor(-1);
                titleView.setTextSize(2, 20.0f);
                titleView.setTypeface(typeface, 1);
                titleView.setGravity(17);
                // titleBottom serves both as the title's bottom padding and as the input's bottom
                // margin.
                int titleBottom = (int) (((double) screenHeight) * 0.025d);
                titleView.setPadding(0, 0, 0, titleBottom);
                frame.addView(titleView);
                EditText nameInput = new EditText(categoryFragment.activity);
                nameInput.setHint(categoryFragment.getString(2131820763));
                nameInput.setTextColor(-1);
                nameInput.setHintTextColor(Color.GRAY);
                nameInput.setTypeface(typeface);
                nameInput.setTextSize(2, 16.0f);
                int inputPadding = (int) (((double) screenWidth) * 0.04d);
                int inputVerticalPadding = (int) (((double) screenHeight) * 0.02d);
                nameInput.setPadding(inputPadding, inputVerticalPadding, inputPadding, inputVerticalPadding);
                GradientDrawable inputBg = new GradientDrawable();
                inputBg.setColor(Color.parseColor("#151515"));
                int inputRadius = (int) (((double) screenWidth) * 0.03d);
                inputBg.setCornerRadius(inputRadius);
                nameInput.setBackground(inputBg);
                LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(-1, -2);
                inputParams.setMargins(0, 0, 0, titleBottom);
                nameInput.setLayoutParams(inputParams);
                frame.addView(nameInput);
                Button confirmButton = new Button(categoryFragment.activity);
                confirmButton.setText(categoryFragment.getString(2131820594));
                confirmButton.setTypeface(typeface, 1);
                confirmButton.setTextColor(-1);
                confirmButton.setTextSize(2, 16.0f);
                confirmButton.setAllCaps(false);
                GradientDrawable buttonBg = new GradientDrawable();
                // The button uses color1 darkened to 60% per channel; for example, red 200, green
                // 100, blue 50 becomes 120, 60, 30.
                buttonBg.setColor(Color.rgb((int) (Color.red(color1) * 0.6d), (int) (Color.green(color1) * 0.6d), (int) (Color.blue(color1) * 0.6d)));
                buttonBg.setCornerRadius(inputRadius);
                confirmButton.setBackground(buttonBg);
                int buttonVerticalPadding = (int) (((double) screenHeight) * 0.015d);
                confirmButton.setPadding(inputPadding, buttonVerticalPadding, inputPadding, buttonVerticalPadding);
                // The confirm click goes to variant 9, with the name field as owner and this
                // dialog as dialog.
                confirmButton.setOnClickListener(new DialogClickListener(categoryFragment, nameInput, newCatDialog, 9));
                frame.addView(confirmButton);
                newCatDialog.show();
                return;
            case 9:
                CategoryFragment categoryFragment2 = (CategoryFragment) target;
                String categoryName = ((EditText) owner).getText().toString();
                // An empty name does nothing and leaves the dialog open.
                if (!categoryName.isEmpty()) {
                    ArrayList currentCategories = categoryFragment2.categoryStore.load("MAIN_CAT_LIST");
                    // Categories are kept as a list of strings under MAIN_CAT_LIST, each new one
                    // stored as CAT_NAME// followed by the name; the list is saved before the apps
                    // are reloaded and the dialog is dismissed.
                    currentCategories.add("CAT_NAME//" + categoryName);
                    categoryFragment2.categoryStore.save("MAIN_CAT_LIST", currentCategories);
                    categoryFragment2.reloadAppsAsync();
                    ((Dialog) dialog).dismiss();
                    return;
                }
                return;
            case 10:
                PickerAdapter pickerAdapter = (PickerAdapter) target;
                // Here dialog holds the app's key string and owner its row view holder; each click
                // flips that key's membership in selectedApps and sets the check icon's visibility
                // to match.
                MultiAppPickerActivity activity = (MultiAppPickerActivity) pickerAdapter.host;
                if (activity.selectedApps.contains((String) dialog)) {
                    activity.selectedApps.remove((String) dialog);
                    SelectableAppViewHolder holder2 = (SelectableAppViewHolder) owner;
                    holder2.checkIcon.setVisibility(View.GONE);
                } else {
                    activity.selectedApps.add((String) dialog);
                    SelectableAppViewHolder holder2 = (SelectableAppViewHolder) owner;
                    holder2.checkIcon.setVisibility(View.VISIBLE);
                }
                if (activity.confirmButton != null) {
                    // Highlight the confirm button only while the selection differs from the initial one.
                    if (!activity.selectedApps.equals(activity.selectedKeys)) {
                        GradientDrawable pillBg = new GradientDrawable();
                        pillBg.setColor(UiHelpers.getColor1(activity.activity));
                        pillBg.setCornerRadius(activity.getResources().getDimension(2131099713));
                        activity.confirmButton.setBackground(pillBg);
                        int pillHeight = (int) activity.getResources().getDimension(2131100202);
                        int pillHorizontalPadding = (int) activity.getResources().getDimension(2131099680);
                        activity.confirmButton.setPadding(pillHorizontalPadding, pillHeight, pillHorizontalPadding, pillHeight);
                    } else {
                        // The background is cleared first and then set to the theme's
                        // selectableItemBackground, which returns the button to a plain tappable
                        // look with equal padding on all sides.
                        activity.confirmButton.setBackground((Drawable) null);
                        TypedValue tintColor = new TypedValue();
                        activity.activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tintColor, true);
                        activity.confirmButton.setBackgroundResource(tintColor.resourceId);
                        int fabPadding = (int) activity.getResources().getDimension(2131100236);
                        activity.confirmButton.setPadding(fabPadding, fabPadding, fabPadding, fabPadding);
                    }
                }
                return;
            case 11:
                WeatherFragment weatherFragment = (WeatherFragment) target;
                EditText cityInput = (EditText) dialog;
                String locality;
                // A null or empty city field falls back to the stored city; only a typed city is
                // written back as the new weather city before saveLocality runs.
                if (cityInput != null && cityInput.getText().length() > 0) {
                    locality = cityInput.getText().toString();
                    UiHelpers.setWeatherCity(weatherFragment.getContext(), locality);
                } else {
                    locality = UiHelpers.getWeatherCity(weatherFragment.getContext());
                }
                weatherFragment.saveLocality(locality);
                ((dialogs.ThemedDialog) owner).dismiss();
                return;
            default:
                // In the default variant, target is a list of AppEntry, dialog is the prefix
                // string and owner is the RecyclerView. The first title whose upper-case form
                // starts with the prefix is scrolled to the top with offset 0; for example, prefix
                // C over Alarm, camera gives index 1, since CAMERA matches. With no match, nothing
                // scrolls.
                int i = 0;
                while (true) {
                    ArrayList list = (ArrayList) target;
                    if (i < list.size()) {
                        if (((AppEntry) list.get(i)).title.toUpperCase().startsWith((String) dialog)) {
                            ((LinearLayoutManager) ((RecyclerView) owner).getLayoutManager()).scrollToPositionWithOffset(i, 0);
                            return;
                        } else {
                            i++;
                        }
                    } else {
                        return;
                    }
                }
        }
    }
}
