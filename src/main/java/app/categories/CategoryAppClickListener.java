/*
 * Toggles one app's selection in a category picker when its row is tapped. If the package is
 * already in the shared selectedApps list, it removes the category, drops the package from the
 * list, restores the row's unselected look and asks the fragment to reload its apps. Otherwise,
 * with fewer than six apps selected, it queues a CategoryAppTask on the fragment's executor; at
 * six or more it only shows a toast. The selectedApps list belongs to the caller and is changed in
 * place here.
 */
package app.categories;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.UiHelpers;

import java.util.ArrayList;

import tasks.CategoryAppTask;

public final class CategoryAppClickListener implements View.OnClickListener {
    public final CategoryFragment host;
    public final ArrayList<String> selectedApps;
    public final String packageName;
    public final String categoryName;
    public final int size;
    public final Dialog dialog;
    public final int index;

    public CategoryAppClickListener(CategoryFragment host, ArrayList<String> selectedApps, String packageName, String categoryName, int size, Dialog dialog, int index) {
        this.host = host;
        this.selectedApps = selectedApps;
        this.packageName = packageName;
        this.categoryName = categoryName;
        this.size = size;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        CategoryFragment fragment = this.host;
        if (this.selectedApps.contains(this.packageName)) {
            fragment.removeCategory(this.categoryName);
            this.selectedApps.remove(this.packageName);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#1A1A1A"));
            // The corner radius is 3% of size, cast to int; for example, a size of 1000 gives a
            // radius of 30.
            drawable.setCornerRadius((int) (this.size * 0.03));
            LinearLayout layout = (LinearLayout) v;
            layout.setBackground(drawable);
            // Each child index is checked against getChildCount and its type before use, so a row
            // with fewer children is left partly unchanged and does not throw.
            if (layout.getChildCount() > 0) {
                View iconView = layout.getChildAt(0);
                if (iconView instanceof ImageView) {
                    ((ImageView) iconView).setColorFilter(UiHelpers.getColor2(fragment.activity));
                }
            }
            if (layout.getChildCount() > 2) {
                View textView = layout.getChildAt(2);
                if (textView instanceof TextView) {
                    ((TextView) textView).setTextColor(-1);
                }
            }
            // Any child at index 3 is dropped, so a four-child row goes back to three children.
            if (layout.getChildCount() > 3) {
                layout.removeViewAt(3);
            }
            fragment.reloadAppsAsync();
        } else if (this.selectedApps.size() >= 6) {
            Toast.makeText(fragment.activity, 2131821087, Toast.LENGTH_SHORT).show();
        } else {
            Dialog dialog = this.dialog;
            int i = this.index;
            fragment.executor.execute(new CategoryAppTask(fragment, this.packageName, i, dialog, 1));
        }
    }
}
