/*
 * RecyclerView adapter whose constructor fixes one of two modes. In mode 0, built for a
 * CategoryAdapter2, it shows a copied list of CategoryItem entries as horizontal checklist rows
 * with a label, a check marker and an icon. In mode 1, built for a HomeFragment, it parses
 * "//"-separated app strings into vertical icon-and-title cells. Each cell has a notification
 * badge and touch, click and long-click listeners. onCreateViewHolder builds every view in code,
 * sizing mode 1 cells from the HomeFragment's screen dimensions, and onBindViewHolder casts the
 * holder to the type that mode creates.
 */
package app.categories;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.AssistantSelectListener;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;

import gestures.TouchListener;

import java.util.ArrayList;

import app.launcher.home.HomeFragment;
import app.launcher.home.ItemLongClickListener;
import app.launcher.home.WidgetViewHolder;

public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int mode;
    public final Object owner;
    /**
     * In mode 0 both the count and the binding use data, not items. In mode 1 data holds the host
     * activity and items holds the encoded app strings.
     */
    public final ArrayList items;
    public final Object data;
    /**
     * Set only by the mode 1 constructor.
     */
    public Object dialog;

    public ItemAdapter(CategoryAdapter2 owner, ArrayList items) {
        this.mode = 0;
        this.owner = owner;
        this.items = items;
        // The copy is made once, so later changes to the passed list do not change the count or
        // the rows in mode 0.
        this.data = new ArrayList<>(items);
    }

    public ItemAdapter(HomeFragment owner, FragmentActivity hostActivity, ArrayList items, Dialog existingDialog) {
        this.mode = 1;
        this.owner = owner;
        this.data = hostActivity;
        this.items = items;
        this.dialog = existingDialog;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return ((ArrayList) this.data).size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            case 0:
                ChecklistViewHolder categoryHolder = (ChecklistViewHolder) holder;
                CategoryItem categoryItem = (CategoryItem) ((ArrayList) this.data).get(position);
                categoryHolder.entry = categoryItem;
                categoryHolder.labelView.setText(categoryItem.label);
                categoryHolder.checkView.setVisibility(categoryItem.checked ? View.VISIBLE : View.INVISIBLE);
                String packageName = categoryItem.packageName;
                ShapeableImageView iconView = categoryHolder.iconView;
                // The holder's own adapter is cast to a CategoryAdapter2 owner, so this path needs
                // holders created by a mode 0 adapter.
                ItemAdapter adapter = categoryHolder.adapter;
                if (packageName != null && categoryItem.className != null) {
                    // The old drawable is cleared before loading, so a recycled row does not keep
                    // showing the previous app's icon.
                    iconView.setImageDrawable(null);
                    FragmentActivity context = ((CategoryAdapter2) adapter.owner).hostActivity;
                    String iconPack = UiHelpers.getIconPackName(context);
                    ShapeableImageView iconView1 = categoryHolder.iconView;
                    UserHandle user = categoryItem.user;
                    UiHelpers.loadAppIcon(context, categoryItem.packageName, categoryItem.className, iconPack, iconView1, user);
                    UiHelpers.applyDefaultShape(((CategoryAdapter2) adapter.owner).hostActivity, iconView);
                } else {
                    Drawable icon = categoryItem.icon;
                    iconView.setImageDrawable(icon);
                    if (icon != null) {
                        UiHelpers.applyDefaultShape(((CategoryAdapter2) adapter.owner).hostActivity, iconView);
                    }
                }
                break;
            default:
                WidgetViewHolder widgetHolder = (WidgetViewHolder) holder;
                // Two formats are read. "APP_PACK//pkg//cls//label[//serial]" takes the package,
                // class, label and serial from parts 1 to 4. "pkg//cls[//serial]" takes them from
                // parts 0 to 2. Any other form leaves the package empty.
                String[] parts = ((String) this.items.get(position)).split("//");
                String packageName2 = "";
                String className = "";
                String userSerial = null;
                int length = parts.length;
                if (length > 0) {
                    if (parts[0].equals("APP_PACK") && parts.length >= 4) {
                        packageName2 = parts[1];
                        className = parts[2];
                        if (parts.length > 4) {
                            userSerial = parts[4];
                        }
                    } else if (parts.length >= 2) {
                        packageName2 = parts[0];
                        className = parts[1];
                        if (parts.length > 2) {
                            userSerial = parts[2];
                        }
                    }
                }
                // An empty package skips to the reset path below, which clears the cell.
                if (!packageName2.isEmpty()) {
                    FragmentActivity hostActivity = (FragmentActivity) this.data;
                    UserHandle user2 = UiHelpers.findUserHandle(hostActivity, userSerial);
                    final FragmentActivity context2 = (FragmentActivity) this.data;
                    UiHelpers.loadAppIcon(context2, packageName2, className, UiHelpers.getIconPackName(context2), widgetHolder.icon, user2);
                    // The shape value falls as the home apps size grows; for example, a size of 5
                    // gives 12.5 / 5 = 2.5.
                    float dimension = 12.5f / UiHelpers.getHomeAppsSize(hostActivity);
                    UiHelpers.applyAdaptiveShape(hostActivity, widgetHolder.icon, dimension);
                    int notificationCount = MyNotificationService.getNotificationCount(packageName2);

                    View notificationBadge = widgetHolder.subtitle;
                    // The badge is shown only for a positive notification count; zero or a
                    // negative count hides it with GONE.
                    if (notificationCount > 0) {
                        notificationBadge.setVisibility(View.VISIBLE);
                    } else {
                        notificationBadge.setVisibility(View.GONE);
                    }

                    String labelText;
                    // Without an APP_PACK label the text after the last dot of the package is
                    // used, so "com.example.mail" shows "mail", and a package with no dot shows in
                    // full.
                    if (parts.length < 4 || !parts[0].equals("APP_PACK")) {
                        labelText = packageName2.substring(packageName2.lastIndexOf(".") + 1);
                    } else {
                        labelText = parts[3];
                    }
                    widgetHolder.title.setText(labelText);
                    // A fresh two-element array is made for each bind and handed to both the touch
                    // and the long-click listener, so both see the same array for this cell.
                    final float[] downPoint = new float[2];
                    widgetHolder.container.setOnTouchListener(new TouchListener(downPoint, 2));
                    widgetHolder.container.setOnClickListener(new AssistantSelectListener(this, packageName2, className, user2, widgetHolder, 2));
                    widgetHolder.container.setOnLongClickListener(new ItemLongClickListener(this, widgetHolder, downPoint, packageName2, className, userSerial));
                    return;
                }
                // Clearing the icon, text, badge and all three listeners stops a recycled cell
                // from keeping the previous app's content or actions.
                widgetHolder.icon.setImageDrawable(null);
                widgetHolder.title.setText("");
                widgetHolder.subtitle.setVisibility(View.GONE);
                widgetHolder.container.setOnTouchListener(null);
                widgetHolder.container.setOnClickListener(null);
                widgetHolder.container.setOnLongClickListener(null);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Object owner = this.owner;
        switch (mode) {
            case 0: {
                CategoryAdapter2 adapter = (CategoryAdapter2) owner;
                LinearLayout root = new LinearLayout(adapter.hostActivity);
                root.setOrientation(LinearLayout.HORIZONTAL);
                // The row gets 16 dp of horizontal and 12 dp of vertical padding, converted
                // through the owner's dpToPx.
                root.setPadding(adapter.dpToPx(16), adapter.dpToPx(12), adapter.dpToPx(16), adapter.dpToPx(12));
                root.setGravity(Gravity.CENTER_VERTICAL);
                root.setBackgroundColor(0);
                root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

                return new ChecklistViewHolder(this, root);
            }
            default: {
                HomeFragment homeFragment = (HomeFragment) owner;
                FragmentActivity context2 = (FragmentActivity) this.data;
                LinearLayout root = new LinearLayout(context2);
                root.setOrientation(LinearLayout.VERTICAL);
                root.setGravity(Gravity.CENTER);

                // Margins scale with the screen. A 2000 px tall screen gives 40, split into 20
                // above and 20 below, and a 1080 px wide screen gives 18 on each side (integer
                // division).
                int heightMargin = (int) (homeFragment.screenHeight * 0.02d);
                int widthMargin = homeFragment.screenWidth / 60;

                RecyclerView.LayoutParams rootParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                rootParams.setMargins(widthMargin, heightMargin / 2, widthMargin, heightMargin / 2);
                root.setLayoutParams(rootParams);

                RelativeLayout container = new RelativeLayout(context2);
                container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                root.addView(container);

                ShapeableImageView icon = new ShapeableImageView(context2);
                // The icon is one eighth of the screen width, so 135 px on a 1080 px screen. The
                // badge is 4% of the width, 4320 / 100 = 43 px after integer division.
                int iconSize = homeFragment.screenWidth / 8;
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                icon.setLayoutParams(iconParams);
                // The icon gets its generated ID before the badge rules refer to it, so ALIGN_TOP
                // and ALIGN_END pin the badge to the icon's top-end corner.
                icon.setId(View.generateViewId());
                container.addView(icon);

                TextView badge = new TextView(context2);
                int badgeSize = (4 * homeFragment.screenWidth) / 100;
                boolean flag = UiHelpers.flag;
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
                badgeParams.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
                badgeParams.addRule(RelativeLayout.ALIGN_END, icon.getId());
                badge.setLayoutParams(badgeParams);
                badge.setBackground(UiHelpers.createNotificationDrawable(context2));
                badge.setVisibility(View.GONE);
                badge.setVisibility(View.GONE);
                badge.setTag("BADGE");
                container.addView(badge);

                TextView titleView = new TextView(context2);
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(10.0F);
                titleView.setGravity(Gravity.CENTER);
                titleView.setMaxLines(1);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setTypeface(UiHelpers.getAppTypeface(context2));

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textParams.setMargins(5, 5, 5, 0);
                titleView.setLayoutParams(textParams);
                titleView.setId(View.generateViewId());
                root.addView(titleView);

                // The holder's fields are set after construction. The subtitle field holds the
                // badge, which onBindViewHolder shows or hides from the notification count.
                WidgetViewHolder holder = new WidgetViewHolder(root);
                holder.container = root;
                holder.icon = icon;
                holder.title = titleView;
                holder.subtitle = badge;
                return holder;
            }
        }
    }
}
