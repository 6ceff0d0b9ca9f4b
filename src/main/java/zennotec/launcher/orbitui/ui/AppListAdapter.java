/*
 * Supplies row count, row views and row binding for one of several lists, with the mode fixed by
 * viewType at construction. Modes 0 to 5 show installed icon packs with a radio choice, shortcut
 * items, app icons to pick, a grid of drawables, a grid of icons from an icon pack, and app
 * groups. Any other value shows hosted app widgets as resizable pages with drag controls. The
 * three Object fields change meaning with the constructor used, so the casts in getItemCount,
 * onBindViewHolder and onCreateViewHolder only hold when the constructor and the mode match.
 * getItemCount reads the same list that onBindViewHolder indexes.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.ShortcutItem;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;

import app.categories.TileLongClickListener;
import app.launcher.home.AppEntry;
import app.launcher.home.AppViewHolder2;
import app.launcher.home.DialogHolder;
import app.launcher.home.PageMoveListener;
import app.launcher.home.PageViewHolder;
import app.launcher.home.WidgetClickListener;
import app.launcher.home.WidgetPageFragment;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owner for the mode. It is cast in onBindViewHolder and onCreateViewHolder to the activity or
     * fragment the mode needs, or holds the DialogHolder passed to the mode-5 constructor.
     */
    public final Object context;
    /**
     * Not final. It holds the row list for modes 0, 1, 2 and widget pages, and the
     * FragmentActivity for mode 5, which onCreateViewHolder and onBindViewHolder use for inflating
     * and for the typeface.
     */
    public Object items;
    /**
     * Holds the row list for modes 3, 4 and 5, or the activity for mode 1 (cast to
     * ShortcutPickerActivity), mode 2 and widget pages (cast to FragmentActivity).
     */
    public final Object source;
    /**
     * Selects the branch in every switch below. It never changes after construction, so one
     * instance always shows one kind of row.
     */
    public final int viewType;

    /**
     * Stores every argument as given. The caller must pass the list and activity in the slots the
     * chosen mode i reads, for example a drawable list as source for mode 3.
     */
    public AppListAdapter(Activity activity, Object items, Object source, int i) {
        this.viewType = i;
        this.context = activity;
        this.items = items;
        this.source = source;
    }

    /**
     * Always builds mode 5. The activity goes into items for inflating and for the typeface, the
     * group list into source, and the dialog holder into context.
     */
    public AppListAdapter(FragmentActivity activity, ArrayList list, DialogHolder dialogHolder) {
        super();
        this.viewType = 5;
        this.items = activity;
        this.source = list;
        this.context = dialogHolder;
    }

    /**
     * Puts the list into items and the activity into source, which is the layout that modes 1 and
     * 2 and the widget-page mode read.
     */
    public AppListAdapter(Object owner, FragmentActivity activity, ArrayList list, int i) {
        this.viewType = i;
        this.context = owner;
        this.source = activity;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return ((List) this.items).size();
            case 1:
                return ((ArrayList) this.items).size();
            case 2:
                return ((ArrayList) this.items).size();
            case 3:
                return ((ArrayList) this.source).size();
            case 4:
                return ((ArrayList) this.source).size();
            case 5:
                return ((ArrayList) this.source).size();
            default:
                return ((ArrayList) this.items).size();
        }
    }

    @Override
    public long getItemId(int i) {
        switch (this.viewType) {
            case 2:
                return i;
            case 4:
                return i;
            case 6:
                return i;
            default:
                return super.getItemId(i);
        }
    }

    @Override
    public int getItemViewType(int i) {
        switch (this.viewType) {
            case 2:
                return i;
            case 4:
                return i;
            case 6:
                return i;
            default:
                return super.getItemViewType(i);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Local aliases. The widget-page branch depends on data being the FragmentActivity and
        // owner being the WidgetPageFragment.
        Object owner = this.context;
        Object data = this.source;
        // Stays false except in mode 0, where setChecked always receives it, so a recycled row
        // that was checked is cleared.
        boolean checked = false;
        switch (this.viewType) {
            // Label and icon are loaded through the owner's package manager on every bind, and the
            // name and radio tint follow the launcher's typeface and colour.
            case 0: {
                IconPackViewHolder iconPackViewHolder = (IconPackViewHolder) viewHolder;
                ResolveInfo resolveInfo = (ResolveInfo) ((List) this.items).get(position);
                IconPackActivity2 iconPackActivity2 = (IconPackActivity2) owner;
                CharSequence label = resolveInfo.loadLabel(iconPackActivity2.context.getPackageManager());
                iconPackViewHolder.nameView.setText(label);
                Typeface appTypeface = UiHelpers.getAppTypeface(iconPackActivity2.context);
                iconPackViewHolder.nameView.setTypeface(appTypeface);
                Drawable icon = resolveInfo.loadIcon(iconPackActivity2.context.getPackageManager());
                iconPackViewHolder.iconView.setImageDrawable(icon);
                ColorStateList tintList = ColorStateList.valueOf(UiHelpers.getColor1(iconPackActivity2.context));
                RadioButton radioButton = iconPackViewHolder.radioButton;
                radioButton.setButtonTintList(tintList);
                // Only the row whose package equals the owner's selectedIconPackPackage is checked, so
                // at most one package name matches at a time.
                if (resolveInfo.activityInfo.packageName.equals(iconPackActivity2.selectedIconPackPackage)) {
                    checked = true;
                }
                radioButton.setChecked(checked);
                // The whole row and the radio button get separate SettingsFragment listeners, told
                // apart by the last argument (0 and 1), and both carry the same ResolveInfo and
                // label.
                SettingsFragment clickListener = new SettingsFragment(this, resolveInfo, label, 0);
                iconPackViewHolder.itemView.setOnClickListener(clickListener);
                radioButton.setOnClickListener(new SettingsFragment(this, resolveInfo, label, 1));
                return;
            }
            // Shows a ShortcutItem's title and icon. A click is handed to DispatchClickListener
            // kind 5 with the item itself, not its position.
            case 1: {
                zennotec.launcher.orbitui.ui.activities.AppItemViewHolder appItemViewHolder = (zennotec.launcher.orbitui.ui.activities.AppItemViewHolder) viewHolder;
                ShortcutItem item = (ShortcutItem) ((ArrayList) this.items).get(position);
                appItemViewHolder.titleView.setText(item.title);
                appItemViewHolder.iconView.setImageDrawable(item.icon);
                appItemViewHolder.itemView.setOnClickListener(new DispatchClickListener(this, 5, item));
                return;
            }
            // The click listener goes on mainLayout rather than the root view. It receives the
            // package and class names, the holder and the AppInfo, so it has no need to look the
            // row up again.
            case 2: {
                zennotec.launcher.orbitui.ui.customs.IconViewHolder iconViewHolder = (zennotec.launcher.orbitui.ui.customs.IconViewHolder) viewHolder;
                AppInfo appInfo = (AppInfo) ((ArrayList) this.items).get(position);
                String packageName = appInfo.packageName;
                String className = appInfo.className;
                iconViewHolder.iconView.setImageDrawable(appInfo.icon);
                String label = appInfo.label;
                iconViewHolder.nameView.setText(label);
                zennotec.launcher.orbitui.ui.customs.IconItemClickListener iconItemClickListener = new zennotec.launcher.orbitui.ui.customs.IconItemClickListener(this, packageName, className, iconViewHolder, appInfo);
                iconViewHolder.mainLayout.setOnClickListener(iconItemClickListener);
                return;
            }
            // Each cell shows the drawable at its position. ActionClickListener mode 0 gets only
            // the position, so its handler has to index the same source list.
            case 3: {
                zennotec.launcher.orbitui.ui.customs.IconViewHolder2 iconViewHolder2 = (zennotec.launcher.orbitui.ui.customs.IconViewHolder2) viewHolder;
                ImageView imageView = iconViewHolder2.iconView;
                ArrayList<Drawable> drawables = (ArrayList) data;
                imageView.setImageDrawable(drawables.get(position));
                Drawable drawable = drawables.get(position);
                zennotec.launcher.orbitui.ui.customs.ActionClickListener actionClickListener = new zennotec.launcher.orbitui.ui.customs.ActionClickListener(this, position, 0);
                iconViewHolder2.iconView.setOnClickListener(actionClickListener);
                return;
            }
            case 4: {
                zennotec.launcher.orbitui.ui.customs.AllIconsViewHolder allIconsViewHolder = (zennotec.launcher.orbitui.ui.customs.AllIconsViewHolder) viewHolder;
                // The icon pack's Resources are looked up on every bind from the static
                // ShowAllIcons.iconPackName, not cached per adapter.
                ShowAllIcons showAllIcons = (ShowAllIcons) owner;
                Resources resources = null;
                try {
                    resources = showAllIcons.getPackageManager().getResourcesForApplication(ShowAllIcons.iconPackName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The IconEntry's id is a resource id inside the icon pack. If that id is absent,
                // the exception is caught and the view is cleared, so it shows no drawable.
                try {
                    allIconsViewHolder.iconView.setImageDrawable(resources != null ? resources.getDrawable(((zennotec.launcher.orbitui.ui.customs.IconEntry) ((ArrayList) data).get(position)).id.intValue()) : null);
                } catch (Resources.NotFoundException ignored) {
                    allIconsViewHolder.iconView.setImageDrawable(null);
                }
                allIconsViewHolder.iconView.setOnClickListener(new zennotec.launcher.orbitui.ui.customs.ActionClickListener(this, position, 1));
                return;
            }
            // Shows a group's title and icon, and its entry count as text in packageView; an empty
            // group shows "0".
            case 5: {
                AppViewHolder2 appViewHolder2 = (AppViewHolder2) viewHolder;
                AppEntry group = (AppEntry) ((ArrayList) data).get(position);
                TextView textView = appViewHolder2.nameView;
                CardView cardView = appViewHolder2.cardView;
                textView.setText(group.title);
                FragmentActivity activity = (FragmentActivity) this.items;
                appViewHolder2.nameView.setTypeface(UiHelpers.getAppTypeface(activity));
                appViewHolder2.iconView.setImageDrawable(group.icon);
                appViewHolder2.packageView.setText(String.valueOf(group.entries.size()));
                // The card takes the launcher colour at alpha 128, roughly half opacity; for
                // example 0xFF2266AA becomes 0x802266AA. If getColor1 throws, a fixed colour with
                // the same 0x80 alpha is used instead.
                try {
                    int color = UiHelpers.getColor1(activity);
                    cardView.setCardBackgroundColor(Color.argb(128, Color.red(color), Color.green(color), Color.blue(color)));
                } catch (Exception e) {
                    cardView.setCardBackgroundColor(Color.parseColor("#80334455"));
                }
                // DispatchClickListener kind 17 receives the AppEntry, alongside kind 5 used for
                // shortcut rows.
                appViewHolder2.itemView.setOnClickListener(new DispatchClickListener(this, 17, group));
                return;
            }
            default: {
                PageViewHolder pageViewHolder = (PageViewHolder) viewHolder;
                String entry = (String) ((ArrayList) this.items).get(position);
                // entry format: <prefix>//<widget id>[//<size>]
                String[] parts = entry.split("//");
                // parts[1] must exist and be numeric, or this line throws before anything is
                // bound. For the entry "w//42//Large", widgetId is 42 and parts[2] is "Large".
                int widgetId = Integer.parseInt(parts[1]);
                Log.d("WidgetPage", "=== onBindViewHolder ===");
                Log.d("WidgetPage", "Position: " + position + ", Widget ID: " + widgetId);
                // The right panel is reset to its resting place and full opacity because a reused
                // holder may carry a translation or fade from an earlier use.
                pageViewHolder.rightPanel.setTranslationX(0.0f);
                pageViewHolder.rightPanel.setAlpha(1.0f);
                RelativeLayout container = pageViewHolder.container;
                // The host view is rebuilt only when child 0 is not already a host view for this
                // id. A host view with a different id, or no child at all, leads to a rebind.
                boolean alreadyBound = false;
                if (container.getChildCount() > 0) {
                    View childAt = container.getChildAt(0);
                    if (childAt instanceof AppWidgetHostView) {
                        int appWidgetId = ((AppWidgetHostView) childAt).getAppWidgetId();
                        alreadyBound = appWidgetId == widgetId;
                        if (alreadyBound) {
                            Log.d("WidgetPage", "Widget view already bound for ID: " + widgetId);
                        } else {
                            Log.d("WidgetPage", "Widget view has different ID: " + appWidgetId + ", will rebind");
                        }
                    }
                }
                // With no manager, everything below is skipped, including sizing, background and
                // drag controls, and the method ends at the final return.
                AppWidgetManager appWidgetManager = MyApplication.appWidgetManager;
                if (appWidgetManager == null) {
                    Log.e("WidgetPage", "AppWidgetManager is null, cannot bind widget");
                } else {
                    AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetId);
                    // source must be the activity here; it supplies the package manager, the
                    // application context for createView, and the display metrics.
                    Context context = (FragmentActivity) data;
                    // A null provider info is only logged. Binding and sizing still go ahead, and
                    // sizing then keeps the default height percentage.
                    if (appWidgetInfo == null) {
                        Log.e("WidgetPage", "AppWidgetInfo is null for widget ID: " + widgetId);
                        Log.e("WidgetPage", "Widget may not be fully configured yet. Will retry later.");
                    } else {
                        Log.d("WidgetPage", "Widget Info found - Label: " + appWidgetInfo.loadLabel(context.getPackageManager()));
                    }
                    // If widgetHost is null or createView returns null, the method returns early
                    // and the container keeps its previous child and layout. Exceptions, by
                    // contrast, are logged and flow goes on to sizing.
                    if (!alreadyBound) {
                        try {
                            if (MyApplication.widgetHost == null) {
                                Log.e("WidgetPage", "AppWidgetHost is null, cannot create view");
                                return;
                            }
                            Log.d("WidgetPage", "Creating widget host view for ID: " + widgetId);
                            AppWidgetHostView hostView = MyApplication.widgetHost.createView(context.getApplicationContext(), widgetId, appWidgetInfo);
                            if (hostView == null) {
                                Log.e("WidgetPage", "createView returned null for widget ID: " + widgetId);
                                return;
                            }
                            Log.d("WidgetPage", "Widget host view created successfully");
                            // -1 by -1 means match-parent in both directions, so the widget fills
                            // the container.
                            hostView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            // Clearing first keeps the container to a single child, which the
                            // alreadyBound check above relies on by reading child 0.
                            container.removeAllViews();
                            container.addView(hostView);
                            Log.d("WidgetPage", "Widget view added to container");
                        } catch (Exception e) {
                            Log.e("WidgetPage", "Error creating widget view for ID: " + widgetId, e);
                            e.printStackTrace();
                        }
                    }
                    // The long-click listener is set on every bind, whether the child was just
                    // created or reused.
                    View firstChild = container.getChildAt(0);
                    if (firstChild != null) {
                        firstChild.setOnLongClickListener(new TileLongClickListener(this, 1));
                    }
                    // widget height as a percentage of the screen height, capped at 25
                    int heightPercent = 13;
                    // Unit 1 is dip, so minHeight is turned into pixels and then into a share of
                    // the screen height. For example, 110 dp at density 3 gives 330 px; on a 2400
                    // px screen that is 13.75, truncated to 13.
                    if (appWidgetInfo != null) {
                        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                        int minHeightPx = (int) TypedValue.applyDimension(1, appWidgetInfo.minHeight, displayMetrics);
                        if (minHeightPx > 0) {
                            heightPercent = (int) (((float) minHeightPx / displayMetrics.heightPixels) * 100.0f);
                            if (heightPercent > 25) {
                                heightPercent = 25;
                            }
                        }
                    }
                    // Small providers fall back to 13; for example 40 dp at density 3 gives 120
                    // px, which is 5 on a 2400 px screen and is replaced by 13.
                    if (heightPercent < 10) {
                        heightPercent = 13;
                    }
                    // A third part, matched ignoring case, overrides the computed value. An
                    // unknown word keeps the computed value, and "extra large" gives 38, past the
                    // 25 cap, because this step comes after the cap.
                    if (parts.length == 3) {
                        switch (parts[2].toLowerCase()) {
                            case "medium":
                                heightPercent = 19;
                                break;
                            case "large":
                                heightPercent = 24;
                                break;
                            case "extra large":
                                heightPercent = 38;
                                break;
                        }
                    }
                    WidgetPageFragment widgetPageFragment = (WidgetPageFragment) owner;
                    // Width is cellSize percent of the screen width and height is heightPercent
                    // percent of the screen height. For example, cellSize 90 on a 1080 px width
                    // gives 972, and 19 on a 2400 px height gives 456, with a top margin of 24.
                    int width = (widgetPageFragment.cellSize * widgetPageFragment.screenWidth) / 100;
                    int height = (heightPercent * widgetPageFragment.screenHeight) / 100;
                    ViewGroup.MarginLayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(width, height);
                    marginLayoutParams.setMargins(0, widgetPageFragment.screenHeight / 100, 0, 0);
                    container.setLayoutParams(marginLayoutParams);
                    // The content label sits below the container (rule 3), as wide as it and
                    // screenWidth/200 tall (5 px at 1080). It is made invisible rather than gone,
                    // so it still takes its space.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((widgetPageFragment.cellSize * widgetPageFragment.screenWidth) / 100, widgetPageFragment.screenWidth / 200);
                    layoutParams.addRule(3, container.getId());
                    layoutParams.setMargins(0, widgetPageFragment.screenHeight / 60, 0, 0);
                    View contentView = pageViewHolder.contentView;
                    contentView.setLayoutParams(layoutParams);
                    contentView.setVisibility(View.INVISIBLE);
                    // The fill halves each channel of the launcher colour at alpha 150, so (200,
                    // 100, 50) becomes (100, 50, 25), and a 5 px stroke in the full colour
                    // outlines it.
                    int color = UiHelpers.getColor1(context);
                    int argb = Color.argb(150, (int) (Color.red(color) * 0.5f), (int) (Color.green(color) * 0.5f), (int) (Color.blue(color) * 0.5f));
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(argb);
                    gradientDrawable.setCornerRadius(60.0f);
                    gradientDrawable.setStroke(5, color);
                    container.setBackground(gradientDrawable);
                    // At 0.7 alpha the tinted background shows through the widget.
                    View widgetView = container.getChildAt(0);
                    if (widgetView != null) {
                        widgetView.setAlpha(0.7f);
                    }
                    // dragging is a static flag on WidgetPageFragment, so every bound row follows
                    // the same edit state and has to be rebound for a change to show.
                    boolean dragging = WidgetPageFragment.dragging;
                    LinearLayout bottomPanel = pageViewHolder.bottomPanel;
                    ImageView previewIcon = pageViewHolder.previewIcon;
                    ImageView dragIcon = pageViewHolder.dragIcon;
                    if (dragging) {
                        // The animator is created once per holder and reused. It scales the
                        // container to 0.95 and back over 1000 ms each way, repeating without end
                        // (repeat -1, mode 2 reverses). The isRunning check stops a rebind from
                        // restarting it.
                        if (pageViewHolder.slideAnimator == null) {
                            pageViewHolder.slideAnimator = ObjectAnimator.ofPropertyValuesHolder(container, PropertyValuesHolder.ofFloat("scaleX", 0.95f), PropertyValuesHolder.ofFloat("scaleY", 0.95f));
                            pageViewHolder.slideAnimator.setDuration(1000L);
                            pageViewHolder.slideAnimator.setRepeatCount(-1);
                            pageViewHolder.slideAnimator.setRepeatMode(2);
                        }
                        if (!pageViewHolder.slideAnimator.isRunning()) {
                            pageViewHolder.slideAnimator.start();
                        }
                        LinearLayout leftPanel = pageViewHolder.leftPanel;
                        leftPanel.setVisibility(View.VISIBLE);
                        previewIcon.setVisibility(View.VISIBLE);
                        previewIcon.setOnClickListener(new PageMoveListener(this, pageViewHolder, 0));
                        bottomPanel.setVisibility(View.VISIBLE);
                        ImageView arrowLeft = pageViewHolder.arrowLeft;
                        // The left arrow is hidden on the first page and the right arrow on the page
                        // at the last index of widgetEntries.
                        if (position == 0) {
                            arrowLeft.setVisibility(View.GONE);
                        } else {
                            arrowLeft.setVisibility(View.VISIBLE);
                        }
                        if (position == widgetPageFragment.widgetEntries.size() - 1) {
                            pageViewHolder.arrowRight.setVisibility(View.GONE);
                        } else {
                            pageViewHolder.arrowRight.setVisibility(View.VISIBLE);
                        }
                        // PageMoveListener kinds 0, 1 and 2 serve the preview icon and the left
                        // and right arrows, and each gets the holder so it can read its current
                        // position.
                        arrowLeft.setOnClickListener(new PageMoveListener(this, pageViewHolder, 1));
                        pageViewHolder.arrowRight.setOnClickListener(new PageMoveListener(this, pageViewHolder, 2));
                        dragIcon.setVisibility(View.VISIBLE);
                        GradientDrawable leftBackground = new GradientDrawable();
                        leftBackground.setColor(Color.parseColor("#CC111111"));
                        leftBackground.setCornerRadius(30.0f);
                        leftBackground.setStroke(2, Color.parseColor("#55ffffff"));
                        leftPanel.setBackground(leftBackground);
                        leftPanel.setPadding(10, 10, 10, 10);
                        GradientDrawable bottomBackground = new GradientDrawable();
                        bottomBackground.setColor(Color.parseColor("#CC111111"));
                        bottomBackground.setCornerRadius(30.0f);
                        bottomBackground.setStroke(2, Color.parseColor("#55ffffff"));
                        bottomPanel.setBackground(bottomBackground);
                        bottomPanel.setPadding(10, 10, 10, 10);
                        // A filter of -1 (0xFFFFFFFF) tints the icons white against the dark
                        // panels.
                        previewIcon.setColorFilter(-1);
                        dragIcon.setColorFilter(-1);
                        pageViewHolder.arrowLeft.setColorFilter(-1);
                        pageViewHolder.arrowRight.setColorFilter(-1);
                        // The drag icon's listener carries the widget id taken from the entry, not
                        // the position.
                        dragIcon.setOnClickListener(new WidgetClickListener(this, pageViewHolder, widgetId, 2));
                        return;
                    }
                    // Cancelling can leave the container part-way through the scale, so it is set
                    // back to 1 explicitly before the drag controls are hidden.
                    Animator animator = pageViewHolder.slideAnimator;
                    if (animator != null) {
                        animator.cancel();
                    }
                    container.setScaleX(1.0f);
                    container.setScaleY(1.0f);
                    previewIcon.setVisibility(View.GONE);
                    bottomPanel.setVisibility(View.GONE);
                    pageViewHolder.leftPanel.setVisibility(View.GONE);
                    dragIcon.setVisibility(View.GONE);
                    return;
                }
                // Reached only when MyApplication.appWidgetManager is null.
                return;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object data = this.source;
        Object owner = this.context;
        switch (this.viewType) {
            case 0: {
                // Icon pack rows need an icon, a name and a radio button; text and tint are set
                // later in onBindViewHolder.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_item2, viewGroup, false);
                IconPackViewHolder iconPackViewHolder = new IconPackViewHolder(view);
                iconPackViewHolder.iconView = (ImageView) view.findViewById(R.id.image_icon);
                iconPackViewHolder.nameView = (TextView) view.findViewById(R.id.text_name);
                iconPackViewHolder.radioButton = (RadioButton) view.findViewById(R.id.radio_button);
                return iconPackViewHolder;
            }
            case 1: {
                // The inflater, typeface and icon shape come from the ShortcutPickerActivity held
                // in source, and are set once here rather than on each bind.
                ShortcutPickerActivity shortcutPickerActivity = (ShortcutPickerActivity) data;
                View view = LayoutInflater.from(shortcutPickerActivity).inflate(R.layout.shortcut_item, viewGroup, false);
                zennotec.launcher.orbitui.ui.activities.AppItemViewHolder appItemViewHolder = new zennotec.launcher.orbitui.ui.activities.AppItemViewHolder(view);
                TextView textView = (TextView) view.findViewById(R.id.text_view);
                appItemViewHolder.titleView = textView;
                ShapeableImageView shapeableImageView = (ShapeableImageView) view.findViewById(R.id.image_view);
                appItemViewHolder.iconView = shapeableImageView;
                textView.setTypeface(UiHelpers.getAppTypeface(shortcutPickerActivity));
                UiHelpers.applyDefaultShape(shortcutPickerActivity, shapeableImageView);
                return appItemViewHolder;
            }
            case 2: {
                // The typeface comes from the IconPickerActivity owner's field, and the icon shape
                // is applied through the activity held in source.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_item, viewGroup, false);
                zennotec.launcher.orbitui.ui.customs.IconViewHolder iconViewHolder = new zennotec.launcher.orbitui.ui.customs.IconViewHolder(view);
                ShapeableImageView shapeableImageView = (ShapeableImageView) view.findViewById(R.id.app_icon);
                iconViewHolder.iconView = shapeableImageView;
                TextView textView = (TextView) view.findViewById(R.id.app_name);
                iconViewHolder.nameView = textView;
                iconViewHolder.mainLayout = (ConstraintLayout) view.findViewById(R.id.mainlayout);
                textView.setTypeface(((zennotec.launcher.orbitui.ui.customs.IconPickerActivity) owner).typeface);
                UiHelpers.applyDefaultShape((FragmentActivity) data, shapeableImageView);
                return iconViewHolder;
            }
            case 3: {
                // The search_item layout is reused as an icon cell. The icon is a square of 18% of
                // screenWidth (194 px at 1080), centred (rule 14), with padding of 2% on each
                // side. The label is laid out below it but set gone, so only the icon shows.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, viewGroup, false);
                zennotec.launcher.orbitui.ui.customs.IconViewHolder2 iconViewHolder2 = new zennotec.launcher.orbitui.ui.customs.IconViewHolder2(view);
                TextView textView = (TextView) view.findViewById(R.id.search_text);
                ImageView imageView = (ImageView) view.findViewById(R.id.search_icon);
                iconViewHolder2.iconView = imageView;
                View mainContainer = (RelativeLayout) view.findViewById(R.id.main_container);
                EditIconActivity editIconActivity = (EditIconActivity) owner;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((editIconActivity.screenWidth * 18) / 100, (editIconActivity.screenWidth * 18) / 100);
                layoutParams.addRule(14);
                layoutParams.setMargins(0, editIconActivity.screenWidth / 100, 0, (editIconActivity.screenWidth * 2) / 100);
                imageView.setLayoutParams(layoutParams);
                mainContainer.setPadding((editIconActivity.screenWidth * 2) / 100, (editIconActivity.screenWidth * 2) / 100, (editIconActivity.screenWidth * 2) / 100, (editIconActivity.screenWidth * 2) / 100);
                textView.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams((editIconActivity.screenWidth * 28) / 100, -2);
                textLayoutParams.addRule(14);
                textLayoutParams.addRule(3, imageView.getId());
                textView.setGravity(17);
                textView.setLayoutParams(textLayoutParams);
                textView.setMaxLines(2);
                textView.setSingleLine(false);
                textView.setVisibility(View.GONE);
                return iconViewHolder2;
            }
            case 4: {
                // Same as mode 3 but with a smaller icon of 14% of screenWidth, for example 151 px
                // at 1080, all measured from the ShowAllIcons owner.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, viewGroup, false);
                zennotec.launcher.orbitui.ui.customs.AllIconsViewHolder allIconsViewHolder = new zennotec.launcher.orbitui.ui.customs.AllIconsViewHolder(view);
                TextView textView = (TextView) view.findViewById(R.id.search_text);
                ImageView imageView = (ImageView) view.findViewById(R.id.search_icon);
                allIconsViewHolder.iconView = imageView;
                View mainContainer = (RelativeLayout) view.findViewById(R.id.main_container);
                ShowAllIcons showAllIcons = (ShowAllIcons) owner;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((showAllIcons.screenWidth * 14) / 100, (showAllIcons.screenWidth * 14) / 100);
                layoutParams.addRule(14);
                layoutParams.setMargins(0, showAllIcons.screenWidth / 100, 0, (showAllIcons.screenWidth * 2) / 100);
                imageView.setLayoutParams(layoutParams);
                mainContainer.setPadding((showAllIcons.screenWidth * 2) / 100, (showAllIcons.screenWidth * 2) / 100, (showAllIcons.screenWidth * 2) / 100, (showAllIcons.screenWidth * 2) / 100);
                textView.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams((showAllIcons.screenWidth * 28) / 100, -2);
                textLayoutParams.addRule(14);
                textLayoutParams.addRule(3, imageView.getId());
                textView.setGravity(17);
                textView.setLayoutParams(textLayoutParams);
                textView.setMaxLines(2);
                textView.setSingleLine(false);
                textView.setVisibility(View.GONE);
                return allIconsViewHolder;
            }
            case 5: {
                // Inflated from the activity held in items, which for mode 5 is where the
                // constructor placed it.
                View view = LayoutInflater.from((FragmentActivity) this.items).inflate(R.layout.category_item, viewGroup, false);
                AppViewHolder2 appViewHolder2 = new AppViewHolder2(view);
                appViewHolder2.iconView = (ImageView) view.findViewById(R.id.app_icon);
                appViewHolder2.nameView = (TextView) view.findViewById(R.id.app_name);
                appViewHolder2.packageView = (TextView) view.findViewById(R.id.text_package);
                appViewHolder2.cardView = (CardView) view.findViewById(R.id.card_view);
                return appViewHolder2;
            }
            default: {
                // Only the views are looked up here; the widget itself, the sizing and
                // slideAnimator are all set up in onBindViewHolder.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.widget_page_item, viewGroup, false);
                PageViewHolder pageViewHolder = new PageViewHolder(view);
                pageViewHolder.container = (RelativeLayout) view.findViewById(R.id.widget_container);
                pageViewHolder.contentView = view.findViewById(R.id.content_label);
                pageViewHolder.previewIcon = (ImageView) view.findViewById(R.id.preview_icon);
                pageViewHolder.rightPanel = (RelativeLayout) view.findViewById(R.id.right_panel);
                pageViewHolder.bottomPanel = (LinearLayout) view.findViewById(R.id.bottom_panel);
                pageViewHolder.arrowLeft = (ImageView) view.findViewById(R.id.arrow_left_icon);
                pageViewHolder.arrowRight = (ImageView) view.findViewById(R.id.arrow_right_icon);
                pageViewHolder.dragIcon = (ImageView) view.findViewById(R.id.drag_icon);
                pageViewHolder.leftPanel = (LinearLayout) view.findViewById(R.id.left_panel);
                return pageViewHolder;
            }
        }
    }
}
