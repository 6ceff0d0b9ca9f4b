/*
 * Supplies the grid of app tiles shown in a category dialog. It works directly on category.apps,
 * so removals here and rebuilds by AppListReceiver share one list. Each bind discards the holder's
 * previous content and builds a fresh tile in code: a shaped icon with a notification badge, above
 * a one-line label. Taps go to DialogClickListener and touches to gestures.TouchListener. Long
 * presses go to CategoryLongClickListener, which reads baseScale and cellScale and can start a
 * drag through selectionListener.
 */
package app.categories;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.DialogClickListener;
import zennotec.launcher.orbitui.ui.UiHelpers;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final CategoryData category;
    public final ArrayList<AppItem> apps;
    public final CategoryAdapter2 controller;
    public final Dialog dialog;
    /**
     * Tile width in pixels: each holder's root takes this width, and the icon is this width less
     * 16 dp.
     */
    public final int width;
    public final AtomicBoolean busy;
    /**
     * Assigned from outside the constructor; while it is null, a long press opens the shortcut
     * popup but starts no drag.
     */
    public ItemTouchHelper selectionListener;
    /**
     * These are passed unchanged into the shortcut popup by CategoryLongClickListener and stay 0
     * until assigned.
     */
    public float baseScale, cellScale;

    public CategoryAdapter(CategoryAdapter2 adapter, CategoryData category, int width, Dialog dialog, AtomicBoolean appListDirty) {
        this.controller = adapter;
        this.category = category;
        this.apps = category.apps;
        this.width = width;
        this.dialog = dialog;
        this.busy = appListDirty;
    }

    @Override
    public final int getItemCount() {
        return apps.size();
    }

    /** Drops the tile at position from the dialog and from its category's app list. */
    public final void removeAt(int position) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1), are ignored instead of
        // throwing.
        if (position >= 0 && position < apps.size()) {
            apps.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TileViewHolder vh = (TileViewHolder)holder;
        AppItem app = apps.get(position);
        // A recycled holder still carries the tile built for an earlier position, so that tile is
        // removed before a new one is added.
        vh.iconFrame.removeAllViews();
        CategoryAdapter2 adapter = controller;
        androidx.fragment.app.FragmentActivity ctx = adapter.hostActivity;

        android.widget.LinearLayout container = new android.widget.LinearLayout(ctx);
        container.setOrientation(android.widget.LinearLayout.VERTICAL);
        container.setGravity(android.view.Gravity.CENTER_HORIZONTAL);

        int inset = adapter.dpToPx(16);
        // The icon is the cell width less 16 dp; for example, a 200 px cell at density 2 gives 200
        // - 32 = 168 px.
        int iconSize = width - inset;

        int dw = adapter.dialogWidth;
        float homeSizePct = UiHelpers.getHomeAppsSize(ctx);
        // The icon size as a percentage of the dialog width is divided by the home apps size
        // setting. The product is cast to float before dividing, so fractions survive: with
        // iconSize 168, dw 1000 and a setting of 20, 16800 / 1000 = 16.8, then 16.8 / 20 = 0.84.
        float iconRadius = (float) (iconSize * 100) / dw / homeSizePct;

        android.widget.FrameLayout iconLayout = new android.widget.FrameLayout(ctx);
        android.widget.LinearLayout.LayoutParams iconParams = new android.widget.LinearLayout.LayoutParams(iconSize, iconSize);
        iconLayout.setLayoutParams(iconParams);

        ShapeableImageView iconView = new ShapeableImageView(ctx);
        android.widget.FrameLayout.LayoutParams ivParams = new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        iconView.setLayoutParams(ivParams);
        iconView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        // Store the radius on the view
        iconView.setTag(2131361792, iconRadius);
        // The same radius that was just tagged is applied here; IconShapeRunnable later writes the
        // same tag key when it reshapes the icon.
        UiHelpers.applyAdaptiveShape(ctx, iconView, iconRadius);

        android.os.UserHandle us = null;
        String userSerial = app.userSerial;
        // Only a non-null serial is resolved; otherwise the icon loads with a null user handle.
        if (userSerial != null) us = UiHelpers.findUserHandle(ctx, userSerial);

        UiHelpers.loadAppIcon(ctx, app.packageName, app.className, UiHelpers.getIconPackName(ctx), iconView, us);

        // Dim the icon when no icon pack is set
        String iconPackAfterLoad = UiHelpers.getIconPackName(ctx);
        // The comparison ignores case, so default_app in any letter case counts as no pack.
        if (iconPackAfterLoad.equalsIgnoreCase("") || iconPackAfterLoad.equalsIgnoreCase("default_app")) {
            iconView.setAlpha(0.85f);
        } else {
            iconView.setAlpha(1f);
        }
        iconLayout.addView(iconView);

        TextView badge = new TextView(ctx);
        android.widget.FrameLayout.LayoutParams badgeParams = new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        badgeParams.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
        badgeParams.setMargins(0, 0, adapter.dpToPx(2), 0);
        badge.setLayoutParams(badgeParams);
        badge.setBackground(UiHelpers.createNotificationDrawable(ctx));
        badge.setTextColor(0xFFFFFFFF);
        badge.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 8f);
        badge.setGravity(android.view.Gravity.CENTER);
        // The badge side is 4% of the dialog width using integer division; for example, dw 1080
        // gives 4320 / 100 = 43 px. Setting both the minimum and the exact sizes keeps it square.
        int size = dw * 4 / 100;
        badge.setMinWidth(size);
        badge.setMinHeight(size);
        badge.setWidth(size);
        badge.setHeight(size);
        // The badge is shown only when MyNotificationService.getNotificationCount returns a
        // positive value for this package.
        if (zennotec.launcher.orbitui.ui.receivers.MyNotificationService.getNotificationCount(app.packageName) > 0) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        iconLayout.addView(badge);

        container.addView(iconLayout);

        TextView nameView = new TextView(ctx);
        nameView.setText(app.label);
        nameView.setTextColor(0xFFFFFFFF);
        nameView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 10f);
        nameView.setTypeface(UiHelpers.getAppTypeface(ctx));
        nameView.setGravity(android.view.Gravity.CENTER);
        // A single line with an end ellipsis stops long labels from wrapping and changing the
        // tile's height.
        nameView.setSingleLine(true);
        nameView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        nameView.setPadding(0, adapter.dpToPx(4), 0, 0);
        container.addView(nameView);

        // The 5 selects which action DialogClickListener performs; the listener also receives the
        // dialog and this app.
        container.setOnClickListener(new DialogClickListener(adapter, dialog, app, 5));

        android.widget.FrameLayout.LayoutParams cParams = new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        int pad = adapter.dpToPx(6);
        cParams.setMargins(pad, adapter.dpToPx(8), pad, adapter.dpToPx(8));
        container.setLayoutParams(cParams);

        // Click, touch and long click all sit on the same container, so the whole tile, label
        // included, responds.
        container.setOnTouchListener(new gestures.TouchListener(this, 1));

        // The holder is passed so the long press can hand it to ItemTouchHelper.startDrag.
        container.setOnLongClickListener(new CategoryLongClickListener(this, app, vh));

        vh.iconFrame.addView(container);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root is a bare FrameLayout with fixed width and wrap-content height; tile content is
        // added only at bind time.
        android.widget.FrameLayout parentLayout = new android.widget.FrameLayout(controller.hostActivity);
        parentLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        TileViewHolder holder = new TileViewHolder(parentLayout);
        holder.iconFrame = parentLayout;
        return holder;
    }
}
