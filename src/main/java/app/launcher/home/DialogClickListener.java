/*
 * Drives HomeFragment's folder editing through three click actions picked by kind. Kind 0 closes
 * the current dialog and builds a full-screen app picker in code, seeded with the folder's app
 * keys, and gives its Done button a kind 2 listener. Kind 1 closes the current dialog and shows a
 * centered category list backed by ImportListAdapter. Kind 2 joins the chosen keys, writes them
 * into the folder's entry of home_apps_list, closes the picker and the folder dialog, then reopens
 * the folder dialog with the new contents. The folder's index and its dialog are handed unchanged
 * from each step to the next.
 */
package app.launcher.home;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.ops.DispatchTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;
import androidx.core.content.res.ResourcesCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import views.SideIndexView;
import sorting.AppComparator;
import text.StringBuilders;
import watchers.AmbientChangeListener;

/**
 * kind=0: opens the app selection dialog for a folder.
 * kind=1: opens the category picker.
 * kind=2: stores the selected apps in the folder and reopens it.
 */
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; a value other than 0, 1 or 2 makes a click do nothing.
     */
    public final int kind;
    /**
     * Closed first in kinds 0 and 1; in kind 2 it is the app picker and is closed after the save.
     */
    public final Dialog dialogToDismiss;
    /**
     * Position of the folder's entry in home_apps_list; kind 2 reads and replaces that element.
     */
    public final int index;
    /**
     * The folder's app keys as strings whose parts are split on "//"; raw type, cast to String
     * where used.
     */
    public final java.util.ArrayList items;
    /**
     * The folder dialog; kind 2 clears its dismiss listener and closes it, the other kinds only
     * pass it on.
     */
    public final Dialog otherDialog;
    public final HomeFragment owner;

    /**
     * Takes the kind explicitly; the picker and category buttons are built with kinds 0 and 1.
     */
    public DialogClickListener(HomeFragment owner, Dialog dialogToDismiss, int index, java.util.ArrayList items, Dialog otherDialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialogToDismiss = dialogToDismiss;
        this.index = index;
        this.items = items;
        this.otherDialog = otherDialog;
    }

    /**
     * Always builds a kind 2 listener; kind 0 uses it for the Done button, passing the picker as
     * dialogToDismiss.
     */
    public DialogClickListener(HomeFragment owner, java.util.ArrayList items, int index, Dialog dialogToDismiss, Dialog otherDialog) {
        this.kind = 2;
        this.owner = owner;
        this.items = items;
        this.index = index;
        this.dialogToDismiss = dialogToDismiss;
        this.otherDialog = otherDialog;
    }

    @Override
    public final void onClick(View v1) {
        HomeFragment a = owner;
        java.util.ArrayList items = this.items;
        Dialog dialogToDismiss = this.dialogToDismiss;
        switch (kind) {
            case 0: {
                dialogToDismiss.dismiss();
                // Translucent full-screen theme; the window flags below let content draw under the
                // status bar, which is why the card's top padding later adds the status bar
                // height.
                Dialog selAppsDialog = new Dialog(a.activityContext, android.R.style.Theme_Translucent_NoTitleBar);
                selAppsDialog.setContentView(R.layout.fragment_dialog_select_apps);
                if (selAppsDialog.getWindow() != null) {
                    selAppsDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
                    selAppsDialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.MATCH_PARENT);
                    selAppsDialog.getWindow().getDecorView().setSystemUiVisibility(
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    selAppsDialog.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    selAppsDialog.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
                }

                android.view.ViewGroup cardRoot = selAppsDialog.findViewById(R.id.dialog_card_root);
                android.graphics.drawable.Drawable cardBackGroud = UiHelpers.createCardBackground(a.activityContext, 0, false);
                cardRoot.setBackground(cardBackGroud);
                // scale margins/padding with width and keep below status bar
                int hPad = a.screenWidth / 20;           // small horizontal padding
                // For example, with a screenWidth of 1080, hPad and topPad are both 54 px.
                int topPad = hPad;                        // same top padding
                int statusBarHeight = 0;
                android.content.res.Resources res2 = a.activityContext.getResources();
                // The status bar height is looked up by name in the android package. If it is not
                // found, the id is 0 and the height stays 0, so only hPad pads the top.
                int resId = res2.getIdentifier("status_bar_height", "dimen", "android");
                if (resId > 0) statusBarHeight = res2.getDimensionPixelSize(resId);
                // For example, 54 px plus a 63 px status bar gives 117 px of top padding.
                int availH = topPad + statusBarHeight;
                cardRoot.setPadding(hPad, availH, hPad, hPad);
                androidx.fragment.app.FragmentActivity ctx = a.activityContext;
                android.widget.LinearLayout headerLayout = new android.widget.LinearLayout(ctx);
                headerLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
                headerLayout.setPadding(0, 0, 0, 0);   // no extra padding; rely on root padding
                // A generated id is needed because the list and the side index anchor to this
                // header's bottom.
                headerLayout.setId(android.view.View.generateViewId());
                androidx.fragment.app.FragmentActivity ctx2 = a.activityContext;
                android.widget.TextView headerTitle = new android.widget.TextView(ctx2);
                headerTitle.setText(R.string.select_apps_title);
                headerTitle.setTextColor(android.graphics.Color.WHITE);
                headerTitle.setTextSize(22);
                headerTitle.setTypeface(UiHelpers.getAppTypeface(a.activityContext), android.graphics.Typeface.BOLD);
                headerTitle.setPadding(0, 0, 0, hPad / 2);
                headerLayout.addView(headerTitle);
                androidx.fragment.app.FragmentActivity ctx3 = a.activityContext;
                android.widget.EditText searchBar = new android.widget.EditText(ctx3);
                searchBar.setHint(a.getString(R.string.search_apps));
                searchBar.setHintTextColor(android.graphics.Color.parseColor("#80FFFFFF"));
                searchBar.setTextColor(android.graphics.Color.WHITE);
                searchBar.setTypeface(UiHelpers.getAppTypeface(a.activityContext));
                searchBar.setBackgroundResource(R.drawable.rounded_white_background);
                // If loading the search icon fails, the same padding is used as when the drawable
                // is null, so the bar is built either way.
                try {
                    android.content.res.Resources res3 = a.activityContext.getResources();
                    android.graphics.drawable.Drawable searchDrawable = ResourcesCompat.getDrawable(res3, R.drawable.baseline_search_24, null);
                    if (searchDrawable != null) {
                        // setCompoundDrawables draws with the drawable's existing bounds, so they
                        // must be set to the intrinsic size first or the icon does not show.
                        searchDrawable.setBounds(0, 0, searchDrawable.getIntrinsicWidth(), searchDrawable.getIntrinsicHeight());
                        searchBar.setCompoundDrawables(searchDrawable, null, null, null);
                        searchBar.setCompoundDrawablePadding(12);
                        // Left padding makes room for the icon: for example, 54 + 12 + a 48 px
                        // icon gives 114 px.
                        searchBar.setPadding(hPad + 12 + searchDrawable.getIntrinsicWidth(), hPad / 2, hPad, hPad / 2);
                    } else {
                        searchBar.setPadding(hPad, hPad / 2, hPad, hPad / 2);
                    }
                } catch (Exception loadI) {
                    searchBar.setPadding(hPad, hPad / 2, hPad, hPad / 2);
                }
                // Despite its name, these params go to the search bar: full width, with a
                // half-hPad gap below it.
                LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                headerParams.setMargins(0, 0, 0, hPad / 2);
                searchBar.setLayoutParams(headerParams);
                headerLayout.addView(searchBar);
                // anchors set to 0 refer to the parent
                ConstraintLayout.LayoutParams headerLayoutParams = new ConstraintLayout.LayoutParams(0, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                headerLayoutParams.topToTop = 0;
                headerLayoutParams.startToStart = 0;
                headerLayoutParams.endToEnd = 0;
                headerLayout.setLayoutParams(headerLayoutParams);
                cardRoot.addView(headerLayout);
                // The layout's own list is fetched only so it can be removed; the list built here
                // takes over its id R.id.dialog_apps_rv.
                RecyclerView layoutRecycler = selAppsDialog.findViewById(R.id.dialog_apps_rv);
                RecyclerView recyclerView1 = new RecyclerView(a.activityContext);
                recyclerView1.setId(R.id.dialog_apps_rv);
                recyclerView1.setLayoutManager(new LinearLayoutManager(a.activityContext));
                // Both ids are generated before their views exist because the constraints below
                // refer to them. recyclerId is given to the Done button, not to the list.
                int recyclerId = android.view.View.generateViewId();
                int sideIndexId = android.view.View.generateViewId();
                // Size 0×0 with constraints on all four sides: the list fills the space from the
                // header's bottom to the Done button's top, and from the parent's start to the
                // side index.
                ConstraintLayout.LayoutParams recyclerLp = new ConstraintLayout.LayoutParams(
                        0, 0);
                recyclerLp.topToBottom = headerLayout.getId();
                recyclerLp.bottomToTop = recyclerId;
                recyclerLp.startToStart = 0;
                recyclerLp.endToStart = sideIndexId;
                recyclerLp.setMargins(0, hPad / 2, 0, hPad / 2);
                recyclerView1.setLayoutParams(recyclerLp);
                // replace the layout's list with the one built here
                ((android.view.ViewGroup) layoutRecycler.getParent()).removeView(layoutRecycler);
                // The new list is added after the header so that the header's id can already be
                // anchored to.
                cardRoot.addView(recyclerView1);

                // Keys with two parts gain the current user: "pkg//cls" becomes "pkg//cls//" plus
                // Process.myUserHandle()'s string form. Keys with three parts, or with no "//",
                // are copied unchanged.
                ArrayList<String> convertedItems = new ArrayList<>();
                for (String original : (ArrayList<String>) items) {
                    if (original.split("//").length == 2) {
                        // append the current user to entries that have none
                        convertedItems.add(StringBuilders.concat(original, "//").append(android.os.Process.myUserHandle().toString()).toString());
                    } else {
                        convertedItems.add(original);
                    }
                }
                AppListAdapter2 appListAdapter2 = new AppListAdapter2();
                appListAdapter2.context = a.activityContext;
                // Both lists are copies of AllAppsFragment.appList, so sorting them leaves the
                // shared list's order unchanged. extraItems is sorted with AppComparator(10) and
                // items with AppComparator(11).
                ArrayList allApps = appListAdapter2.extraItems = new ArrayList<>(AllAppsFragment.appList);
                ArrayList filteredApps = appListAdapter2.items = new ArrayList<>(AllAppsFragment.appList);
                // The adapter holds convertedItems itself, not a copy, and the Done listener below
                // is given the same list object.
                appListAdapter2.selectedKeys = convertedItems;
                Collections.sort(allApps, new AppComparator(10));
                Collections.sort(filteredApps, new AppComparator(11));
                recyclerView1.setAdapter(appListAdapter2);
                SideIndexView sideIndexView = new SideIndexView(a.activityContext);
                sideIndexView.setId(sideIndexId);
                // The letter listener is built from the adapter and this list.
                sideIndexView.setOnAlphabetListener(new DispatchTask(appListAdapter2, 16, recyclerView1));
                // The index strip is 6% of the screen width, truncated: for 1080 px, 64.8 becomes
                // 64 px.
                int sideWidth = (int) (a.screenWidth * 0.06);
                ConstraintLayout.LayoutParams sideLp = new ConstraintLayout.LayoutParams(sideWidth, 0);
                sideLp.topToBottom = headerLayout.getId();
                sideLp.bottomToTop = recyclerId;
                sideLp.endToEnd = 0;
                sideLp.setMargins(0, hPad / 2, hPad / 4, hPad / 2);
                sideIndexView.setLayoutParams(sideLp);
                cardRoot.addView(sideIndexView);

                // Text changes in the search bar go to an AmbientChangeListener built from the
                // adapter with code 5.
                searchBar.addTextChangedListener(new AmbientChangeListener(appListAdapter2, 5));

                android.view.View importBtn = selAppsDialog.findViewById(R.id.btn_import);
                // The layout's import button is hidden; the Done button below takes its place at
                // the bottom.
                importBtn.setVisibility(android.view.View.GONE);
                androidx.fragment.app.FragmentActivity ctx4 = a.activityContext;
                android.widget.Button doneBtn = new android.widget.Button(ctx4);
                doneBtn.setText(a.getString(R.string.done));
                // Giving the button recyclerId is what ends the list and the side index at the
                // button's top.
                doneBtn.setId(recyclerId);
                doneBtn.setTextColor(android.graphics.Color.WHITE);
                doneBtn.setTypeface(UiHelpers.getAppTypeface(a.activityContext), android.graphics.Typeface.BOLD);
                doneBtn.setBackground(UiHelpers.createCardBackground(a.activityContext, 15, true));
                // Pinned to the parent's bottom and sides, full width, below the list, with an
                // hPad bottom margin.
                ConstraintLayout.LayoutParams btnLayoutParams = new ConstraintLayout.LayoutParams(0, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                btnLayoutParams.bottomToBottom = 0;
                btnLayoutParams.startToStart = 0;
                btnLayoutParams.endToEnd = 0;
                btnLayoutParams.topToBottom = recyclerView1.getId();
                btnLayoutParams.setMargins(0, hPad / 2, 0, hPad);
                doneBtn.setLayoutParams(btnLayoutParams);
                // Done saves convertedItems into the entry at the same index and closes this
                // picker; otherDialog is passed along so it can be closed too.
                doneBtn.setOnClickListener(new DialogClickListener(a, convertedItems, index, selAppsDialog, otherDialog));
                cardRoot.addView(doneBtn);
                selAppsDialog.show();

                break;
            }
            case 1: {
                // The picker dialog that was open is closed before the category list appears.
                dialogToDismiss.dismiss();

// 1) Create dialog
                Dialog impDialog = new Dialog(a.activityContext, android.R.style.Theme_Translucent_NoTitleBar);

// 2) Build content
                int width = a.activityContext.getResources().getDisplayMetrics().widthPixels;
                // Raw display size in pixels; it sets the card padding (one twentieth of the
                // width) and the window size below.
                int height = a.activityContext.getResources().getDisplayMetrics().heightPixels;

                androidx.fragment.app.FragmentActivity ctx = a.activityContext;
                LinearLayout container = new LinearLayout(ctx);
                container.setOrientation(LinearLayout.VERTICAL);
                container.setBackground(UiHelpers.createCardBackground(a.activityContext, (width * 3) / 100, true));
                container.setPadding(width / 20, width / 20, width / 20, width / 20);
// Title
                androidx.fragment.app.FragmentActivity ctx2 = a.activityContext;
                TextView title = new TextView(ctx2);
                title.setText("Select Category");
                title.setTextColor(Color.WHITE);
                title.setTextSize(20);
                // Unlike the picker, the title uses the fragment's tf typeface rather than
                // UiHelpers.getAppTypeface.
                title.setTypeface(a.tf, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setPadding(0, 0, 0, width / 20);
                container.addView(title);
// Recycler with preset folder categories
                RecyclerView rv = new RecyclerView(a.activityContext);
                // Eighteen fixed category names, shown in the order listed.
                rv.setLayoutManager(new LinearLayoutManager(a.activityContext));
                java.util.List<String> presetCategories = java.util.Arrays.asList(
                        "Social", "Media", "Video", "Payment", "Games", "Shopping", "Kids", "Life style", "Music", "Photos", "Productivity", "Tools", "Google", "Business", "Communication", "Entertainment", "Transport", "Personalisation");
                // The adapter receives the category dialog together with the folder's index, its
                // keys and the folder dialog.
                rv.setAdapter(new ImportListAdapter(a, presetCategories, impDialog, index, items, otherDialog));
                container.addView(rv);
                // The content is set before the window is sized, and the window size then
                // overrides the content's own size.
                impDialog.setContentView(container);

// 3) Window setup: floating card
                if (impDialog.getWindow() != null) {
                    // For example, a 1080×2400 display gives a 918×1440 floating card, centered.
                    impDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
                    int dialogWidth = (int) (width * 0.85);
                    int dialogHeight = (int) (height * 0.6);
                    impDialog.getWindow().setLayout(dialogWidth, dialogHeight);
                    impDialog.getWindow().setGravity(Gravity.CENTER);
                    UiHelpers.applyEdgeToEdge(impDialog.getWindow());
                }
                impDialog.show();
                break;
            }
            case 2: {
                // Keys are joined with ",," only between entries: ["a//b//u", "c//d//u"] gives
                // "a//b//u,,c//d//u". One key gives that key alone, and an empty list gives "".
                StringBuilder joined32 = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    joined32.append((String) items.get(i));
                    if (i < items.size() - 1) {
                        joined32.append(",,");
                    }
                }
                String finalJoined = joined32.toString();
                HomeAppsStore store3 = new HomeAppsStore(a.activityContext);
                java.util.ArrayList<String> homeAppsList1 = store3.load("home_apps_list");
                // With limit 3, everything after the second "//" stays in one part and is dropped.
                // For example, "TAG_FOLDER//Games//x,,y" gives the name "Games".
                String[] parts32 = homeAppsList1.get(index).split("//", 3);
                // An entry with no "//" is left unchanged and nothing is saved, but both dialogs
                // below still close.
                if (parts32.length >= 2) {
                    homeAppsList1.set(
                            index,
                            "TAG_FOLDER//" + parts32[1] + "//" + finalJoined
                    );
                    // persist the updated list
                    store3.save("home_apps_list", homeAppsList1);
                    // Icons are reloaded only after the save, so the home screen shows the updated
                    // folder.
                    a.reloadHomeIcons();
                }
                // This is the picker dialog itself.
                dialogToDismiss.dismiss();
                // The folder dialog's own dismiss would save its older list over this selection.
                otherDialog.setOnDismissListener(null);
                // otherDialog is closed without its listener, so the list saved above is the one
                // that stays.
                otherDialog.dismiss();

                // The list is read again from the default SharedPreferences under the same key as
                // a JSON array. It stays empty when activityContext is null, when the key is
                // missing (the NOPREFSAVED default) or when parsing fails.
                java.util.ArrayList<String> homeAppsList = new java.util.ArrayList<>();
                SharedPreferences sharedPreferences10 = null;
                if (a.activityContext != null) {
                    sharedPreferences10 = PreferenceManager
                            .getDefaultSharedPreferences(a.activityContext);
                    sharedPreferences10.edit();
                }
                if (sharedPreferences10 != null) {
                    java.util.ArrayList<String> itemList = new java.util.ArrayList<>();
                    String itemListString = sharedPreferences10.getString("home_apps_list", "NOPREFSAVED");
                    // The pattern has no regex metacharacters, so matches acts here as an exact
                    // string comparison.
                    if (itemListString.matches("NOPREFSAVED")) {
                        homeAppsList = new java.util.ArrayList<>();
                    } else {
                        try {
                            org.json.JSONArray array = new org.json.JSONArray(itemListString);
                            for (int i = 0; i < array.length(); i++) {
                                itemList.add(array.getString(i));
                            }
                            homeAppsList = itemList;
                        } catch (org.json.JSONException e) {
                            homeAppsList = new java.util.ArrayList<>();
                        }
                    }
                }

                // The folder name is the second "//" part, or "Folder" when the entry has none.
                String[] parts3 = ((String) homeAppsList.get(index)).split("//", 3);
                String folderTag = (parts3.length > 1) ? parts3[1] : "Folder";
                // Reopens the folder dialog with the same joined string that was just saved.
                a.showFolderDialog(folderTag, index, joined32.toString());
                break;
            }
        }
    }
}
