/*
 * Shows the icon choices for one app: its own icon first, then one entry for each installed icon
 * pack that can supply a drawable for the app's launch activity, laid out in a four-column grid
 * above a list of the packs. The target package, launch activity and compare name arrive as intent
 * extras and are kept in static fields. Icon packs are found by querying two theme intent actions.
 * The icons list feeds AppListAdapter (mode 3), items holds an IconEntry per entry, and each pack row gets
 * a DialogClickListener with the pack list and its index. In line-icons mode the activity instead
 * shows a blocking dialog and skips all of this.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.AppListAdapter;
import zennotec.launcher.orbitui.ui.UiHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/* ---------- Activity ---------- */
public class EditIconActivity extends Activity {

    /**
     * Static fields, so the values from the latest onCreate remain visible to other classes and
     * are overwritten on each launch. compareName is also reassigned inside the pack loop to the
     * ComponentInfo string.
     */
    public static String targetPackage,
            compareName, launchName;

    public RecyclerView recyclerView;
    public EditIconActivity self;
    public TextView titleLabel, countLabel;
    public Typeface typeface;
    public int screenWidth;
    /**
     * Grid contents: the app's base icon sits at index 0, followed by one drawable per pack that
     * resolved one.
     */
    public ArrayList<Object> icons;
    /**
     * Metadata entries for the grid. The first entry describes the app's own icon and is always
     * added, with id 0 when its ApplicationInfo was not found; after that, one entry is added in
     * the same step as each pack drawable.
     */
    public ArrayList<IconEntry> items;
    public RelativeLayout rootLayout;

    /* ---------- helpers ---------- */
    public final ArrayList<String> queryHandlerPackages(String action) {
        ArrayList<String> out = new ArrayList<String>();
        PackageManager pm   = getPackageManager();
        Intent         q    = new Intent(action);
        List<ResolveInfo> l = pm.queryIntentActivities(q, PackageManager.GET_META_DATA);

        if (l != null) {
            for (int i = 0; i < l.size(); i++) {
                String pkg = l.get(i).activityInfo.packageName;
                if (pkg != null) out.add(pkg);
            }
        }
        return out;
    }

    public boolean showDialog = true;

    /**
     * Receives one horizontal row per theme package, built at the end of onCreate.
     */
    public LinearLayout iconContainer;

    /* ---------- onCreate ---------- */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;

        // In line-icons mode only a message dialog is shown and onCreate returns early, so the
        // grid, the extras and the fields below are never set up.
        if (UiHelpers.isLineIconsMode(this)) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            setContentView(R.layout.activity_edit_icon);

            // Keep the root transparent.
            RelativeLayout root = findViewById(R.id.view_mainlin);
            if (root != null) root.setBackgroundColor(Color.TRANSPARENT);

            int screenWidthPx = getResources().getDisplayMetrics().widthPixels;
            // A translucent, title-less dialog that neither back nor an outside touch can cancel.
            // The only way out is the OK button, handled by DispatchClickListener with code 6.
            Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                // The dialog is 85 percent of the screen width, for example 918 px on a 1080 px
                // screen, with its height wrapping the content.
                dialogWindow.setLayout((int) (screenWidthPx * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);
                dialogWindow.setGravity(Gravity.CENTER);
                UiHelpers.applyEdgeToEdge(dialogWindow);
            }

            ConstraintLayout root1 = (ConstraintLayout) dialog.findViewById(R.id.containerss);
            LinearLayout dialogPanel = (LinearLayout) dialog.findViewById(R.id.dialog_zennotec);
            TextView viewVersion = (TextView) dialog.findViewById(R.id.simpleDialogTitle);
            TextView btnOk = (TextView) dialog.findViewById(R.id.okButton);

            if (dialogPanel != null) {
                GradientDrawable clean = new GradientDrawable();
                // Rounded 20 dp panel in translucent black with a faint 1 dp white outline.
                clean.setCornerRadius(UiHelpers.dpToPx(this, 20));
                clean.setColor(Color.argb(200, 0, 0, 0));
                clean.setStroke(UiHelpers.dpToPx(this, 1), Color.argb(100, 255, 255, 255));
                dialogPanel.setBackground(clean);
            }
            if (viewVersion != null) viewVersion.setTypeface(UiHelpers.getAppTypeface(this));
            if (btnOk != null) {
                btnOk.setTypeface(UiHelpers.getAppTypeface(this));
                btnOk.setOnClickListener(new DispatchClickListener(this, 6, dialog));
            }
            // A semi-transparent dark backdrop behind the panel.
            if (root1 != null) root1.setBackgroundColor(Color.argb(120, 0, 0, 0));

            dialog.show();



            return;
        }
        setContentView(R.layout.activity_edit_icon);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        typeface = UiHelpers.getAppTypeface(self);

        getSharedPreferences("Mypref", MODE_PRIVATE);
        RelativeLayout rootLayout = findViewById(R.id.view_mainlin);
        // This local rootLayout is the view_mainlin view. The field with the same name is set
        // below to view_package_desker.
        rootLayout.setBackground(UiHelpers.createCardBackground(self, 0, false));

        items = new ArrayList<IconEntry>();
        icons = new ArrayList<Object>();

        LinearLayout ln = findViewById(R.id.gridanything_boost);
        iconContainer = findViewById(R.id.appicona);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        titleLabel    = findViewById(R.id.view_resettoogordcolor);
        countLabel    = findViewById(R.id.view_anythingdodified);
        // Hidden until at least one icon has been collected.
        countLabel.setVisibility(View.GONE);

        this.rootLayout = (RelativeLayout) findViewById(R.id.view_package_desker);

        Bundle b = getIntent().getExtras();
        // Without extras there is no target app to edit, so the activity closes at once.
        if (b == null) { finish(); return; }

        // The three extras read here are compareString, launchname and packagename.
        compareName = b.getString("compareString");
        launchName  = b.getString("launchname");
        targetPackage   = b.getString("packagename");
        Log.e("Compname", compareName);

        icons = new ArrayList<>();

        final ArrayList<String> themePkgs = new ArrayList<String>();
        // Icon packs are found through two theme actions. A pack that answers both actions is
        // listed, and processed, once.
        for (String action : new String[] {"org.adw.launcher.THEMES", "com.arc.launcher.themes"}) {
            for (String found : queryHandlerPackages(action)) {
                if (!themePkgs.contains(found)) themePkgs.add(found);
            }
        }

        countLabel.setTypeface(typeface);
        titleLabel.setTypeface(typeface);

        /* base icon */
        Drawable base = null;
        try {
            // Tries the launch activity's own icon first and falls back to the application icon.
            // If both lookups fail, base stays null and is still added, so grid slot 0 always
            // exists.
            base = getPackageManager().getActivityIcon(
                    new ComponentName(targetPackage, launchName));
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        if (base == null) {
            try { base = getPackageManager().getApplicationIcon(targetPackage); }
            catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
        }
        icons.add(base);

        /* original icon */
        android.content.pm.ApplicationInfo ai = null;
        try {
            ai = getPackageManager().getApplicationInfo(
                    targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

        try {
            // If getApplicationInfo failed, ai is null and the id is 0, so the entry for the
            // original icon is still added. Otherwise the item records the icon
            // resource id from the target app's ApplicationInfo.
            int resId = ai != null ? ai.icon : 0;
            IconEntry item = new IconEntry();
            item.label       = compareName;
            item.packageName = targetPackage;
            item.id          = resId;
            items.add(item);
        } catch (Exception ignored) { }

        for (int i = 0; i < themePkgs.size(); i++) {
            // Resolver state is reset before each pack so one pack's result cannot leak into the
            // next lookup.
            IconLoader.resetState();
            // Returns the pack's drawable for this component, or null when the pack has none.
            Drawable d = IconLoader.resolveDrawable(
                    this, themePkgs.get(i), targetPackage, launchName, null);
            String pkg = themePkgs.get(i);
            String packageName = targetPackage;
            String activityName = launchName;
            int iconResId;
            // Look up the icon's resource id in the theme package, by its mapping or by the component name.
            lookup: {
                if (pkg != null && !pkg.isEmpty() && !pkg.equals("default_app")) {
                    synchronized (IconLoader.lock) {
                        // Loading happens inside the lock, so the loaded-pack check, the load and
                        // the reads of componentMap and packResources see one consistent pack.
                        if (!IconLoader.loaded || !pkg.equals(IconLoader.loadedPack)) {
                            IconLoader.loadIconPack(this, pkg);
                        }
                        if (pkg.equals(IconLoader.loadedPack) && IconLoader.packResources != null) {
                            String component = "ComponentInfo{" + packageName + "/" + activityName + "}";
                            String drawableName = (String) IconLoader.componentMap.get(component);
                            if (drawableName != null) {
                                iconResId = IconLoader.packResources.getIdentifier(drawableName, "drawable", pkg);
                            } else {
                                if (component != null) {
                                    int start = component.indexOf("{") + 1;
                                    int end = component.indexOf("}", start);
                                    // end > start requires non-empty text between the braces
                                    // before a name is derived.
                                    if (end > start) {
                                        // For example,
                                        // ComponentInfo{com.example.app/com.example.app.Main}
                                        // becomes com_example_app_com_example_app_main.
                                        // getIdentifier returns 0 when no drawable has that name.
                                        String fallbackName = component.substring(start, end)
                                                .toLowerCase(Locale.getDefault())
                                                .replace(".", "_").replace("/", "_");
                                        iconResId = IconLoader.packResources.getIdentifier(fallbackName, "drawable", pkg);
                                        if (iconResId > 0) {
                                            break lookup;
                                        }
                                    }
                                }
                                // Neither the mapped name nor the derived name matched, so the id
                                // is 0.
                                iconResId = 0;
                            }
                            break lookup;
                        }
                    }
                }
                // Reached when the pack name is empty or default_app, or when the pack did not end
                // up loaded with resources, so the id is 0.
                iconResId = 0;
            }
            // Only packs that produced a drawable get a grid slot and an IconEntry, and iconResId
            // can still be 0 for them.
            if (d != null) {
                icons.add(d);
                compareName = "ComponentInfo{" + targetPackage + "/" + launchName + "}";
                IconEntry item = new IconEntry();
                item.label       = compareName;
                item.packageName = themePkgs.get(i);
                item.id          = iconResId;
                items.add(item);
            }
        }

        if (icons.size() > 0) countLabel.setVisibility(View.VISIBLE);

        AppListAdapter gridAdapter = new AppListAdapter(this, self, icons, 3);

        // A four-column grid that displays the icons list built above.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(gridAdapter);

        // Builds one clickable row per theme package. On a 1080 px screen the icon is 140 px
        // square with 32 px margins and the label is indented 54 px.
        for (int i = 0; i < themePkgs.size(); i++) {
            final String p = themePkgs.get(i);

            LinearLayout row = new LinearLayout(this);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);

            ImageView iv = new ImageView(this);
            int imgSize  = (screenWidth * 13) / 100;
            LinearLayout.LayoutParams ivLp =
                    new LinearLayout.LayoutParams(imgSize, imgSize);
            int mg = (screenWidth * 3) / 100;
            ivLp.setMargins(mg, mg, mg, mg);
            iv.setLayoutParams(ivLp);

            TextView tv = new TextView(this);
            LinearLayout.LayoutParams tvLp =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            tvLp.setMargins((screenWidth * 5) / 100, 0, 0, 0);
            tv.setLayoutParams(tvLp);
            tv.setTextColor(Color.parseColor("#fbfbfb"));
            tv.setTypeface(typeface);

            // Entries named Default_APP, matched without regard to case, start with the clear icon
            // and the default text. Other entries show the pack's app icon and label.
            if (p.equalsIgnoreCase("Default_APP")) {
                iv.setImageResource(R.drawable.cat_ic_clear);
                tv.setText(R.string.default_text);
            } else {
                Drawable ico = null;
                try { ico = getPackageManager().getApplicationIcon(p); }
                catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
                iv.setImageDrawable(ico);

                PackageManager pm = getApplicationContext().getPackageManager();
                try {
                    ApplicationInfo info =
                            pm.getApplicationInfo(p, PackageManager.GET_META_DATA);
                    tv.setText((String) pm.getApplicationLabel(info));
                } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
            }

            Drawable ico = null;
            try { ico = getPackageManager().getApplicationIcon(p); }
            catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }
            iv.setImageDrawable(ico);

            PackageManager pm = getApplicationContext().getPackageManager();
            try {
                ApplicationInfo info =
                        pm.getApplicationInfo(p, PackageManager.GET_META_DATA);
                tv.setText((String) pm.getApplicationLabel(info));
            } catch (PackageManager.NameNotFoundException e) { e.printStackTrace(); }

            row.addView(iv);
            row.addView(tv);
            iconContainer.addView(row);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setOrientation(LinearLayout.HORIZONTAL);

            // The listener gets the whole pack list and this row's index, so the row's position
            // must stay in step with themePkgs.
            row.setOnClickListener(new DialogClickListener(this, themePkgs, i));
        }
    }

    /* ---------- onResume ---------- */
    @Override
    public final void onResume() {
        super.onResume();
    }
}
