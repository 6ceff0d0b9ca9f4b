/*
 * Dispatches clicks for three separate actions chosen by mode. Mode 0 forwards a wallpaper
 * category tap to WallpaperActivity. Mode 1 opens a popup with two ways to fill a home slot. Any
 * other value renames a home-screen folder from an EditText. target, data and anchor are untyped
 * and each mode casts them, so the constructor arguments must match the mode; the second
 * constructor fixes mode 1 for HomeFragment callers.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;
import app.launcher.home.DialogClickListener;
import app.launcher.home.HomeFragment;

import java.util.ArrayList;

public final class WallpaperOptionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target;
    public final Object data;

    /**
     * position indexes the category list in mode 0 and the home apps list in the other modes.
     */
    public final int position;
    public final KeyEvent.Callback anchor;

    public WallpaperOptionClickListener(Object target, Object data, int position, KeyEvent.Callback anchor, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.position = position;
        this.anchor = anchor;
    }

    public WallpaperOptionClickListener(HomeFragment target, int position, ArrayList<String> data, Dialog anchor) {
        this.mode = 1;
        this.target = target;
        this.position = position;
        this.data = data;
        this.anchor = anchor;
    }

    @Override
    public final void onClick(View v) {
        final int position = this.position;
        final KeyEvent.Callback anchor = this.anchor;
        final Object data = this.data;
        final Object target = this.target;
        switch (mode) {
            case 0:
                // data must be an ArrayList and anchor a TextView here.
                WallpaperActivity.onCategoryClicked((WallpaperActivity) target, (ArrayList) data, position, (TextView) anchor, v);
                break;
            case 1:
                HomeFragment homeFragment = (HomeFragment) target;
                Dialog dialog = (Dialog) anchor;
                Dialog popup = new Dialog(homeFragment.activityContext, android.R.style.Theme_Translucent_NoTitleBar);
                int screenWidth = homeFragment.activityContext.getResources().getDisplayMetrics().widthPixels;
                // Sizes scale with screen width. On a 1080 px screen the popup is 918 px wide, the
                // padding is 54 px, and the card background receives 3240 / 100 = 32.
                int popupWidth = (int) (screenWidth * 0.85);
                int scaledPadding = screenWidth / 20;

                LinearLayout layout = new LinearLayout(homeFragment.activityContext);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setBackground(UiHelpers.createCardBackground(homeFragment.activityContext, (screenWidth * 3) / 100, true));
                layout.setPadding(scaledPadding, scaledPadding, scaledPadding, scaledPadding);

                TextView title = new TextView(homeFragment.activityContext);
                title.setText(homeFragment.getString(R.string.select_app));
                title.setTextColor(Color.WHITE);
                title.setTextSize(20);
                title.setTypeface(homeFragment.tf, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setPadding(0, 0, 0, scaledPadding);
                layout.addView(title);

                Drawable appIcon = ResourcesCompat.getDrawable(homeFragment.activityContext.getResources(), R.drawable.app_icon, null);
                if (appIcon != null) appIcon.setTint(Color.WHITE);
                View selectApp = AppPopups.createMenuItem(homeFragment.activityContext, appIcon, R.string.select_app, false, true);
                // Both rows pass the new popup and the original dialog to DialogClickListener,
                // with mode 0 for this row and mode 1 for the next.
                selectApp.setOnClickListener(new DialogClickListener(homeFragment, popup, position, (ArrayList) data, dialog, 0));
                layout.addView(selectApp);

                Drawable packIcon = ResourcesCompat.getDrawable(homeFragment.activityContext.getResources(), R.drawable.drawer_grid, null);
                if (packIcon != null) packIcon.setTint(Color.WHITE);
                View selectPack = AppPopups.createMenuItem(homeFragment.activityContext, packIcon, R.string.change_icon_pack, false, true);
                ((TextView) selectPack.findViewById(R.id.item_label)).setText("Add by Category");
                selectPack.setOnClickListener(new DialogClickListener(homeFragment, popup, position, (ArrayList) data, dialog, 1));
                layout.addView(selectPack);

                popup.setContentView(layout);
                // getWindow can return null. In that case the window styling is skipped and the
                // popup still shows.
                if (popup.getWindow() != null) {
                    // A transparent window background leaves only the layout's card background
                    // visible.
                    popup.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    popup.getWindow().setLayout(popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    popup.getWindow().setGravity(Gravity.CENTER);
                    UiHelpers.applyEdgeToEdge(popup.getWindow());
                }
                popup.show();
                break;
            default:
                HomeFragment homeFragment2 = (HomeFragment) target;
                String newName = ((EditText) data).getText().toString();
                // Only an empty string is rejected, and the dialog stays open. Any other text,
                // spaces included, is saved.
                if (!newName.isEmpty()) {
                    HomeAppsStore hAppsStore = new HomeAppsStore(homeFragment2.activityContext);
                    ArrayList<String> pinnedApps = hAppsStore.getList("home_apps_list");

                    // Entries have the form tag//name//rest, and the limit of 3 keeps any further
                    // "//" inside the third part. For example, "TAG_FOLDER//Games//a//b" renamed
                    // to "Play" becomes "TAG_FOLDER//Play//a//b".
                    String[] parts = pinnedApps.get(position).split("//", 3);
                    // An entry with no "//" is left unchanged, but the dialog is still dismissed.
                    if (parts.length >= 2) {
                        String oldData;
                        // A two-part entry has no rest, so the rewritten entry ends with "//" and
                        // nothing after it.
                        if (parts.length > 2) {
                            oldData = parts[2];
                        } else {
                            oldData = "";
                        }
                        pinnedApps.set(position, "TAG_FOLDER//" + newName + "//" + oldData);

                        // The list is written back under the same key before the home icons are
                        // reloaded.
                        hAppsStore.saveList("home_apps_list", pinnedApps);
                        homeFragment2.reloadHomeIcons();
                    }
                    ((Dialog) anchor).dismiss();
                } else {
                    Toast.makeText(homeFragment2.activityContext, "Name cannot be empty", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
