/*
 * Renders each category as a card holding a 2x2 grid of app icons with its name underneath, and
 * opens a full-screen dialog listing all of a category's apps. onCreateViewHolder builds the card
 * hierarchy in code and tags each part, and onBindViewHolder finds those parts by tag and fills
 * them from the CategoryData at the position. A category with more than four apps shows three big
 * icons plus a mini grid in the last slot. The editing flag switches every bound card between a
 * tap mode and an edit mode that shows the remove button, shrinks and floats the card and routes
 * long presses to one shared listener. showCategoryDialog builds the dialog around a
 * CategoryAdapter and drag helper, registers a local broadcast receiver, and records the dialog
 * and its adapter on this adapter.
 */
package app.categories;

import actions.FadeOutEndAction;

import app.ops.SwitchTask;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.UserHandle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.DialogClickListener;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every holder this adapter creates is a CategoryViewHolder, and onBindViewHolder casts to it
 * without checking, so onCreateViewHolder must keep returning that type.
 */
public final class CategoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to build every view, to read resources and display metrics, and by dpToPx, so it must
     * be set before the first layout pass.
     */
    public FragmentActivity hostActivity;
    /**
     * Elements are cast to CategoryData in onBindViewHolder; getItemCount and removeAt work on
     * this list directly, so any other change to it needs a matching notify call.
     */
    public ArrayList categories;//:ArrayList<CategoryData>
    /**
     * Applied only to the name label built in onCreateViewHolder; onBindViewHolder replaces it
     * with the app typeface.
     */
    public Typeface typeface;
    /**
     * Card width in pixels; it sizes the wrapper and, through the icon-size formula, every slot
     * and mini cell.
     */
    public int itemWidth;
    /**
     * Read on every bind, so flipping it changes a card only once that card is rebound.
     */
    public boolean editing = false;
    /**
     * When not null, showCategoryDialog fades it to alpha 0 behind the dialog.
     */
    public RecyclerView recyclerView;
    public CategoryCallback headerDragCallback;
    public CategoryCallback footerDragCallback;
    public CategoryCallback slotDragCallback;
    /**
     * showCategoryDialog appends each dialog it opens here before showing it.
     */
    public ArrayList openDialogs; // Store reference to open dialogs
    /**
     * The dialog panel is 95% of this width, e.g. 1000 px gives a 950 px panel.
     */
    public int dialogWidth;
    /**
     * Overwritten each time a dialog opens, so it always refers to the adapter of the latest
     * dialog.
     */
    public CategoryAdapter iconAdapter; // adapter of the open category dialog

    /**
     * Upper-cases only the first character and leaves the rest untouched, so "work apps" becomes
     * "Work apps" and "wORK" becomes "WORK"; null and empty input are returned unchanged.
     */
    public static String capitalize(String caa) {
        if (caa == null || caa.isEmpty()) {
            return caa;
        }
        return caa.substring(0, 1).toUpperCase() + caa.substring(1);
    }

    /**
     * One card per entry in categories.
     */
    @Override
    public final int getItemCount() {
        return categories.size();
    }

    /** Drops the card at position from the shown list (the saved list is not changed). */
    public final void removeAt(int position) {
        // Out-of-range positions are ignored; notifyItemRemoved keeps the removal animation and
        // later positions in step with the list.
        if (position >= 0 && position < categories.size()) {
            categories.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe only because onCreateViewHolder always returns a CategoryViewHolder.
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        CategoryData category = (CategoryData) categories.get(position);
        // The position is captured at bind time and handed to the remove button's listener.
        int adapterPosition = viewHolder.getAdapterPosition();
        CategoryAdapter2 owner = viewHolder.owner;
        zennotec.launcher.orbitui.ui.UiHelpers.getIconPackName(owner.hostActivity);
        FragmentActivity activity = owner.hostActivity;

        // Refresh the card background with the current accent color
        View cardContainer = viewHolder.cardContainer;
        if (cardContainer != null) {
            int hostColor = zennotec.launcher.orbitui.ui.UiHelpers.getAccentColor(activity);
            // Assumes the background is the GradientDrawable installed in onCreateViewHolder; the
            // same 102-alpha black fill and 150-alpha accent stroke are reapplied so a changed
            // accent shows on rebinding.
            GradientDrawable background = (GradientDrawable) cardContainer.getBackground();
            if (background != null) {
                background.setColor(Color.argb(102, 0, 0, 0));
                background.setStroke(owner.dpToPx(1), Color.argb(150,
                        Color.red(hostColor),
                        Color.green(hostColor),
                        Color.blue(hostColor)));
            }
        }

        // Category name
        TextView categoryName = viewHolder.categoryName;
        if (categoryName != null) {
            categoryName.setText(capitalize(category.key));
            categoryName.setTextColor(Color.parseColor("#BBBBBB"));
            categoryName.setTypeface(zennotec.launcher.orbitui.ui.UiHelpers.getAppTypeface(activity));
            if (!owner.editing) {
                // Listeners are set or cleared on every bind because holders are recycled; a card
                // bound while editing must not keep a tap listener from an earlier binding. Each
                // tappable part gets its own integer code.
                categoryName.setOnClickListener(new CategoryClickListener(viewHolder, category, 0));
            } else {
                categoryName.setOnClickListener(null);
            }
        }

        // Remove button is only visible while editing
        ImageView removeButton = viewHolder.removeButton;
        if (removeButton != null) {
            if (owner.editing) {
                // The button is created GONE at alpha 0, so it is made visible first and then
                // fades up to 1 over 200 ms.
                removeButton.setVisibility(View.VISIBLE);
                removeButton.animate().alpha(1f).setDuration(200).start();
                removeButton.setOnClickListener(new CategoryClickListener(viewHolder, adapterPosition, category));
            } else {
                removeButton.animate().alpha(0f).setDuration(200)
                        .withEndAction(new FadeOutEndAction(viewHolder, 27)).start();
                removeButton.setOnClickListener(null);
            }
        }

        // Floating animation while editing
        boolean isEditing = owner.editing;
        View container = viewHolder.container;
        if (isEditing) {
            // The tag slot holds the running animator, so repeated binds while editing never stack
            // a second one, and the non-editing branch can find it to cancel.
            if (container.getTag(2131297363) == null) {
                // Bobs the container 8 px up and back; the random start delay of up to 500 ms
                // keeps cards from moving in step.
                ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationY", new float[]{0f, -8f, 0f});
                animator.setDuration(1500);
                animator.setStartDelay((long) (Math.random() * 500.0));
                // Repeats forever, reversing each 1500 ms cycle, until the tag branch below
                // cancels it.
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.start();
                container.setTag(2131297363, animator);
            }
            container.animate().scaleX(0.95f).scaleY(0.95f).setDuration(200).start();
        } else {
            // Cancelling leaves the view at its current offset, so translationY is animated back
            // to 0 after the tag is cleared; scale returns to 1 whether or not an animator was
            // found.
            Animator floatAnimator = (ObjectAnimator) container.getTag(2131297363);
            if (floatAnimator != null) {
                floatAnimator.cancel();
                container.setTag(2131297363, null);
                container.animate().translationY(0f).setDuration(200).start();
            }
            container.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
        }

        // A single instance is shared by the name area, frame, container, grid and slots so a long
        // press anywhere on the card behaves the same.
        TileLongClickListener longClick = new TileLongClickListener(viewHolder, 0);
        FrameLayout cardFrame = viewHolder.cardFrame;
        if (cardFrame != null) {
            if (!owner.editing) {
                cardFrame.setOnClickListener(new CategoryClickListener(viewHolder, category, 1));
            } else {
                cardFrame.setOnClickListener(null);
            }
            cardFrame.setClickable(true);
            cardFrame.setLongClickable(true);
            cardFrame.setOnLongClickListener(longClick);
        }
        if (cardContainer != null) {
            if (!owner.editing) {
                cardContainer.setOnClickListener(new CategoryClickListener(viewHolder, category, 2));
            } else {
                cardContainer.setOnClickListener(null);
            }
            cardContainer.setLongClickable(true);
            cardContainer.setOnLongClickListener(longClick);
        }
        View iconGrid = viewHolder.iconGrid;
        if (iconGrid != null) {
            if (!owner.editing) {
                iconGrid.setOnClickListener(new CategoryClickListener(viewHolder, category, 3));
            } else {
                iconGrid.setOnClickListener(null);
            }
            iconGrid.setLongClickable(true);
            iconGrid.setOnLongClickListener(longClick);
        }
        // The outer container takes long presses in both modes.
        container.setLongClickable(true);
        container.setOnLongClickListener(longClick);

        // The app count picks the layout: 0 shows a placeholder, 1 to 4 fill one big icon per
        // slot, and more than 4 fill three big icons plus the mini grid in slot 3.
        int size = category.apps.size();
        // Drops any placeholder left by an earlier binding of this recycled holder before the
        // layout is chosen again.
        View oldEmptyIcon = cardFrame.findViewWithTag("EMPTY_ICON");
        if (oldEmptyIcon != null) {
            cardFrame.removeView(oldEmptyIcon);
        }
        // Reset all slots
        for (int slot = 0; slot < 4; slot++) {
            // Each slot is cleared of listeners and made visible so every branch below starts from
            // the same state regardless of what the holder showed before.
            View slotView = iconGrid.findViewWithTag("SLOT_" + slot);
            if (slotView != null) {
                slotView.setOnClickListener(null);
                slotView.setOnLongClickListener(null);
                slotView.setClickable(false);
                slotView.setLongClickable(false);
                slotView.setVisibility(View.VISIBLE);
            }
        }
        int cardWidth = owner.itemWidth;
        if (size == 0) {
            // Empty category: hide the slots and show a placeholder icon
            for (int slot = 0; slot < 4; slot++) {
                View slotView = iconGrid.findViewWithTag("SLOT_" + slot);
                if (slotView != null) {
                    // INVISIBLE rather than GONE keeps the grid's footprint, so an empty card
                    // stays the same size as a full one.
                    slotView.setVisibility(View.INVISIBLE);
                }
            }
            View existing = cardFrame.findViewWithTag("EMPTY_ICON");
            if (existing != null) {
                cardFrame.removeView(existing);
            }
            ImageView emptyIcon = new ImageView(activity);
            emptyIcon.setTag("EMPTY_ICON");
            emptyIcon.setImageResource(2131165485);
            emptyIcon.setColorFilter(Color.WHITE);
            emptyIcon.setAlpha(0.2f);
            // The placeholder is 35% of the card width, e.g. 300 px gives 105 px, centred in the
            // frame over the hidden grid.
            int emptySize = (int) (cardWidth * 0.35);
            FrameLayout.LayoutParams emptyParams = new FrameLayout.LayoutParams(emptySize, emptySize);
            emptyParams.gravity = Gravity.CENTER;
            emptyIcon.setLayoutParams(emptyParams);
            cardFrame.addView(emptyIcon);
        } else {
            // Only more than four apps overflow; exactly four fill slots 0 to 3 with big icons.
            boolean overflow = size > 4;
            for (int slot = 0; slot < 4; slot++) {
                View slotView = iconGrid.findViewWithTag("SLOT_" + slot);
                if (slotView == null) {
                    continue;
                }
                ArrayList apps = category.apps;
                // Since the loop stops at 4, only slot 3 ever takes this path.
                if (slot >= 3 && overflow) {
                    // Last slot shows a mini grid of the remaining apps
                    if (slotView instanceof ViewGroup) {
                        ViewGroup slotGroup = (ViewGroup) slotView;
                        View bigIcon = slotGroup.findViewWithTag("ICON_BIG");
                        GridLayout smallGrid = (GridLayout) slotGroup.findViewWithTag("SMALL_GRID");
                        // Long presses are wired only while editing; in tap mode the group keeps
                        // the listeners cleared by the reset loop.
                        if (owner.editing) {
                            slotGroup.setLongClickable(true);
                            slotGroup.setOnLongClickListener(longClick);
                        }
                        if (bigIcon != null) {
                            // The big icon and the slot badge give way to the mini grid.
                            bigIcon.setVisibility(View.GONE);
                        }
                        View slotBadge = slotGroup.findViewWithTag("BADGE");
                        if (slotBadge != null) {
                            slotBadge.setVisibility(View.GONE);
                        }
                        if (smallGrid == null) {
                            continue;
                        }
                        smallGrid.setVisibility(View.VISIBLE);
                        // Uses the same formula as onCreateViewHolder so the scale matches the
                        // shape ratio set at creation: with itemWidth 300 and density 2, iconSize
                        // = (300 - 48 - 16) / 2 = 118 and scale = ((118 - 8) / 2) / 118 = 55 / 118
                        // ≈ 0.466; the halving is integer division before the float cast.
                        int iconSize = (cardWidth - owner.dpToPx(24) - owner.dpToPx(8)) / 2;
                        float scale = (float) ((iconSize - owner.dpToPx(4)) / 2) / iconSize;
                        for (int mini = 0; mini < 4; mini++) {
                            FrameLayout miniContainer = (FrameLayout) smallGrid.findViewWithTag("SMALL_ICON_CONTAINER_" + mini);
                            if (miniContainer == null) {
                                continue;
                            }
                            ShapeableImageView miniIcon = (ShapeableImageView) miniContainer.findViewWithTag("SMALL_ICON_" + mini);
                            if (miniIcon == null) {
                                continue;
                            }
                            TextView miniBadge = (TextView) miniContainer.findViewWithTag("BADGE");
                            // Mini cell n shows the app at index n + 3; with 6 apps, cells 0 to 2
                            // show apps 3 to 5 and cell 3 is left empty, and apps past index 6
                            // never appear on the card.
                            int appIndex = mini + 3;
                            if (appIndex < size) {
                                AppItem app = (AppItem) apps.get(appIndex);
                                String userId = app.userId;
                                // A null userId passes a null handle to loadIcon; otherwise the
                                // handle is resolved through UiHelpers.
                                UserHandle handle = userId != null
                                        ? zennotec.launcher.orbitui.ui.UiHelpers.getUserHandle(activity, userId)
                                        : null;
                                // The shape model is reset before the adaptive shape is applied so
                                // no shape from an earlier binding carries over, and the same
                                // scale is handed to the IconShapeRunnable, which post runs on the
                                // UI thread after this bind returns.
                                miniIcon.setTag(2131361792, Float.valueOf(scale));
                                miniIcon.setShapeAppearanceModel(new ShapeAppearanceModel());
                                zennotec.launcher.orbitui.ui.UiHelpers.applyAdaptiveShape(activity, miniIcon, scale);
                                miniIcon.invalidate();
                                FragmentActivity iconHost = owner.hostActivity;
                                String iconPack = zennotec.launcher.orbitui.ui.UiHelpers.getIconPackName(iconHost);
                                zennotec.launcher.orbitui.ui.UiHelpers.loadIcon(iconHost, app.packageName, app.className,
                                        iconPack, miniIcon, handle);
                                miniIcon.post(new IconShapeRunnable(viewHolder, miniIcon, scale));
                                String currentPack = zennotec.launcher.orbitui.ui.UiHelpers.getIconPackName(activity);
                                // A blank or "default_app" pack name (compared case-insensitively)
                                // dims icons to 0.85; any other pack draws them at full alpha.
                                if (!currentPack.equalsIgnoreCase("") && !currentPack.equalsIgnoreCase("default_app")) {
                                    miniIcon.setAlpha(1f);
                                } else {
                                    miniIcon.setAlpha(0.85f);
                                }
                                miniIcon.setVisibility(View.VISIBLE);
                                if (miniBadge != null) {
                                    // The badge shows only when the notification count for the
                                    // package is above zero.
                                    miniBadge.setVisibility(MyNotificationService.getNotificationCount(app.packageName) > 0
                                            ? View.VISIBLE : View.GONE);
                                }
                                if (owner.editing) {
                                    miniContainer.setOnClickListener(null);
                                    miniContainer.setLongClickable(true);
                                    miniContainer.setOnLongClickListener(longClick);
                                } else {
                                    miniContainer.setOnClickListener(new CategoryClickListener(viewHolder, category, 4));
                                    miniContainer.setOnLongClickListener(new CategoryRemoveListener(viewHolder, category, 1));
                                }
                                miniContainer.setVisibility(View.VISIBLE);
                            } else {
                                // An empty cell keeps its container visible and wired, so tapping
                                // or long-pressing the unused cell still reaches the category
                                // listeners.
                                miniIcon.setVisibility(View.INVISIBLE);
                                if (miniBadge != null) {
                                    miniBadge.setVisibility(View.GONE);
                                }
                                if (owner.editing) {
                                    miniContainer.setOnClickListener(null);
                                    miniContainer.setLongClickable(true);
                                    miniContainer.setOnLongClickListener(longClick);
                                } else {
                                    miniContainer.setOnClickListener(new CategoryClickListener(viewHolder, category, 5));
                                    miniContainer.setOnLongClickListener(new CategoryRemoveListener(viewHolder, category, 2));
                                }
                                miniContainer.setVisibility(View.VISIBLE);
                            }
                        }
                        // The grid itself mirrors its cells: tap and remove listeners in tap mode,
                        // only the shared long-press listener while editing.
                        if (!owner.editing) {
                            smallGrid.setOnClickListener(new CategoryClickListener(viewHolder, category, 6));
                            smallGrid.setClickable(true);
                            smallGrid.setOnLongClickListener(new CategoryRemoveListener(viewHolder, category, 3));
                        } else {
                            smallGrid.setOnClickListener(null);
                            smallGrid.setClickable(false);
                            smallGrid.setLongClickable(true);
                            smallGrid.setOnLongClickListener(longClick);
                        }
                    }
                    continue;
                }

                // Regular slot with one big icon
                TextView badge;
                ShapeableImageView icon;
                if (slotView instanceof ViewGroup) {
                    // A regular slot resolves its big icon and badge, then hides any mini grid
                    // left from an overflow binding of this recycled holder.
                    ViewGroup slotGroup = (ViewGroup) slotView;
                    View bigIcon = slotGroup.findViewWithTag("ICON_BIG");
                    if (bigIcon == null) {
                        // findViewWithTag checks the view itself first, so this fallback returns
                        // the slot group; that is not a ShapeableImageView, so icon becomes null
                        // and the slot keeps its reset state.
                        bigIcon = slotGroup.findViewWithTag("SLOT_" + slot);
                    }
                    View badgeView = slotGroup.findViewWithTag("BADGE");
                    if (badgeView instanceof TextView) {
                        badge = (TextView) badgeView;
                    } else {
                        badge = null;
                    }
                    View smallGrid = slotGroup.findViewWithTag("SMALL_GRID");
                    if (bigIcon != null) {
                        bigIcon.setVisibility(View.VISIBLE);
                    }
                    if (smallGrid != null) {
                        smallGrid.setVisibility(View.GONE);
                    }
                    if (bigIcon instanceof ShapeableImageView) {
                        icon = (ShapeableImageView) bigIcon;
                    } else {
                        icon = null;
                    }
                    if (owner.editing) {
                        slotGroup.setLongClickable(true);
                        slotGroup.setOnLongClickListener(longClick);
                    }
                } else {
                    // A slot that is not a group is used directly only if it is an image view, and
                    // then it has no badge.
                    if (!(slotView instanceof ShapeableImageView)) {
                        continue;
                    }
                    icon = (ShapeableImageView) slotView;
                    badge = null;
                }
                // Slots below the app count are filled, e.g. 2 apps fill slots 0 and 1 and leave 2
                // and 3 blank.
                if (slot < size && icon != null) {
                    AppItem app = (AppItem) apps.get(slot);
                    String userId = app.userId;
                    UserHandle handle = userId != null
                            ? zennotec.launcher.orbitui.ui.UiHelpers.getUserHandle(activity, userId)
                            : null;
                    // The default shape is reapplied because this holder may previously have drawn
                    // a different shape; a SwitchTask is then posted to run after this bind.
                    zennotec.launcher.orbitui.ui.UiHelpers.applyDefaultShape(activity, icon);
                    FragmentActivity iconHost = owner.hostActivity;
                    String iconPack = zennotec.launcher.orbitui.ui.UiHelpers.getIconPackName(iconHost);
                    zennotec.launcher.orbitui.ui.UiHelpers.loadIcon(iconHost, app.packageName, app.className,
                            iconPack, icon, handle);
                    icon.post(new SwitchTask(viewHolder, 16, icon));
                    String currentPack = zennotec.launcher.orbitui.ui.UiHelpers.getIconPackName(activity);
                    if (!currentPack.equalsIgnoreCase("") && !currentPack.equalsIgnoreCase("default_app")) {
                        icon.setAlpha(1f);
                    } else {
                        icon.setAlpha(0.85f);
                    }
                    if (badge != null) {
                        if (MyNotificationService.getNotificationCount(app.packageName) > 0) {
                            badge.setVisibility(View.VISIBLE);
                        } else {
                            badge.setVisibility(View.GONE);
                        }
                    }
                    // In tap mode a tap goes to DispatchClickListener with the app and a long
                    // press to CategoryRemoveListener; while editing the tap is cleared and long
                    // presses go to the shared listener.
                    if (!owner.editing) {
                        icon.setOnClickListener(new DispatchClickListener(viewHolder, 8, app));
                        icon.setClickable(true);
                        icon.setOnLongClickListener(new CategoryRemoveListener(viewHolder, category, 0));
                    } else {
                        icon.setOnClickListener(null);
                        icon.setClickable(false);
                        icon.setLongClickable(true);
                        icon.setOnLongClickListener(longClick);
                    }
                    icon.setVisibility(View.VISIBLE);
                } else if (icon != null) {
                    // Hidden with INVISIBLE so the 2x2 grid keeps its square shape; its tap
                    // listener is cleared in both modes.
                    icon.setVisibility(View.INVISIBLE);
                    if (badge != null) {
                        badge.setVisibility(View.GONE);
                    }
                    icon.setOnClickListener(null);
                    if (owner.editing) {
                        icon.setLongClickable(true);
                        icon.setOnLongClickListener(longClick);
                    }
                }
            }
            // This overrides the listener set on cardContainer earlier in the bind: only
            // overflowing categories in tap mode keep a tap on the card body, 1 to 4 apps make it
            // non-clickable, and an empty category keeps the earlier listener.
            if (size > 4 && !owner.editing) {
                cardContainer.setOnClickListener(new CategoryClickListener(viewHolder, category, 7));
                cardContainer.setClickable(true);
            } else {
                cardContainer.setOnClickListener(null);
                cardContainer.setClickable(false);
            }
        }
    }

    // This method is called when a new ViewHolder is needed
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Create a LinearLayout to hold the card, ensuring proper width and alignment
        LinearLayout wrapper = new LinearLayout(hostActivity);
        // The wrapper is itemWidth wide with 8 dp margins on every side and stacks the card frame
        // above the name label.
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.setGravity(Gravity.CENTER_HORIZONTAL);

        int marginSize = dpToPx(8);
        ViewGroup.MarginLayoutParams wrapperParams = new LinearLayout.LayoutParams(
                itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        wrapperParams.setMargins(marginSize, marginSize, marginSize, marginSize);
        wrapper.setLayoutParams(wrapperParams);

        // Create the card with a GradientDrawable background
        LinearLayout qzn = new LinearLayout(hostActivity);
        // The card has 12 dp padding on each side and 24 dp corners.
        qzn.setOrientation(LinearLayout.VERTICAL);

        int padding = dpToPx(12);
        qzn.setPadding(padding, padding, padding, padding);

        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setShape(GradientDrawable.RECTANGLE);
        cardBackground.setCornerRadius(dpToPx(24));

        // Same fill and stroke as onBindViewHolder, so a fresh card already matches before it is
        // bound.
        int hostColor = zennotec.launcher.orbitui.ui.UiHelpers.getAccentColor(hostActivity);
        int bgColor = Color.argb(102, 0, 0, 0); // 40% black (102/255 ≈ 40%)

        cardBackground.setColor(bgColor); // Use the calculated background color

        // Add a subtle stroke
        int strokeWidth = dpToPx(1);
        int strokeColor = Color.argb(150,
                Color.red(hostColor),
                Color.green(hostColor),
                Color.blue(hostColor));
        cardBackground.setStroke(strokeWidth, strokeColor);

        qzn.setBackground(cardBackground);
        qzn.setTag("CARD_CONTAINER"); // Add a tag so we can find it later

        // Calculate available width for icons (accounting for padding)
        final int availableWidth = itemWidth - dpToPx(24) - dpToPx(8); // Total padding and margins

        // availableWidth removes 24 dp of card padding (12 dp each side) and 8 dp of slot margins
        // (2 dp each side of two columns); with itemWidth 300 and density 2 that is 300 - 48 - 16
        // = 236 px, giving 118 px slots.
        final int iconSize = availableWidth / 2; // For 2 columns
        // Create a 2x2 grid for the 4 category icon slots
        GridLayout bg = new GridLayout(hostActivity);
        bg.setColumnCount(2);
        bg.setRowCount(2);

        bg.setTag("ICON_GRID"); // Add tag to find the grid later

        // iPos advances with i, so slot 3 is the only one built as a RelativeLayout with a mini
        // grid, which is the one slot onBindViewHolder uses for overflow.
        int iPos=0;
        for (int i = 0; i < 4; i++) {

            ViewGroup iconContainer = null;
            if(iPos==3){
                RelativeLayout relativeContainer = new RelativeLayout(hostActivity);
                iconContainer = relativeContainer;
                relativeContainer.setGravity(Gravity.CENTER); // Center the icon on the parent
                // The SLOT_n tag is how onBindViewHolder finds each slot in the grid.
                iconContainer.setTag("SLOT_" + i);
                // Big icon

                final ShapeableImageView a3 = new ShapeableImageView(hostActivity);
                a3.setTag("ICON_BIG");
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
                iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                a3.setLayoutParams(iconParams);
                a3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Drawing icons at 85% leaves a gap inside each square slot.
                a3.setScaleX(0.85f);
                a3.setScaleY(0.85f);
                zennotec.launcher.orbitui.ui.UiHelpers.applyDefaultShape(hostActivity, a3);

                iconContainer.addView(a3);
                // Add notification badge overlay icon container

                TextView _l1 = new TextView(hostActivity);
                _l1.setTag("BADGE");
                // The badge starts hidden and is shown by bind only when the app has
                // notifications.
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Position at top end corner
                badgeParams.addRule(RelativeLayout.ALIGN_TOP, a3.getId());
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                _l1.setLayoutParams(badgeParams);
                // Set notification badge background and text style
                _l1.setBackground(zennotec.launcher.orbitui.ui.UiHelpers.createNotificationDrawable(hostActivity));
                _l1.setTextColor(Color.WHITE);
                _l1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                _l1.setGravity(Gravity.CENTER); // Text alignment if needed
                int padding3 = dpToPx(2);
                _l1.setPadding(padding3, 0, padding3, 0); // Small padding for text
                _l1.setMinWidth(dpToPx(8)); // Minimum badge size
                _l1.setMinimumHeight(dpToPx(8));
                _l1.setVisibility(View.GONE); // Hide by default
                iconContainer.addView(_l1);
                // Mini 2x2 grid shown when the category has more than 4 apps
                final GridLayout qwe = new GridLayout(hostActivity);
                qwe.setTag("SMALL_GRID");
                qwe.setColumnCount(2);
                qwe.setRowCount(2);
                // Hidden until bind finds more than four apps.
                qwe.setVisibility(View.GONE); // Hide by default, shown based on count


                RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                gridParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                qwe.setLayoutParams(gridParams);


                // Calculate mini icon size (half of main size, minus gaps)

                final int asd = (iconSize- dpToPx(4)) / 2;
                // asd halves the slot minus 4 dp of gaps and ard is its ratio to the slot; 118 px
                // gives 55 px and about 0.466, the same value bind computes as scale.
                final float ard=(float) asd /iconSize;

                for (int qwi = 0; qwi < 4; qwi++) {
                    final FrameLayout q7 = new FrameLayout(hostActivity);
                    q7.setTag("SMALL_ICON_CONTAINER_" + qwi);

                    GridLayout.LayoutParams miniParams = new GridLayout.LayoutParams();
                    // Each cell is an asd square with 1 dp margins, placed at row qwi / 2 and
                    // column qwi % 2: cell 0 at (0,0), 1 at (0,1), 2 at (1,0), 3 at (1,1).
                    miniParams.width = asd;
                    miniParams.height = asd;
                    int gotmini = dpToPx(1); // some space
                    miniParams.setMargins(gotmini, gotmini, gotmini, gotmini);
                    miniParams.rowSpec = GridLayout.spec(qwi / 2);
                    miniParams.columnSpec = GridLayout.spec(qwi % 2);
                    q7.setLayoutParams(miniParams);

                    final ShapeableImageView app3 = new ShapeableImageView(hostActivity, null, 0);
                    // The index in SMALL_ICON_CONTAINER_n and SMALL_ICON_n is what bind uses to
                    // pick app index n + 3.
                    app3.setTag("SMALL_ICON_" + qwi);


                    FrameLayout.LayoutParams iconParams3 = new FrameLayout.LayoutParams(asd, asd);
                    iconParams3.gravity = Gravity.CENTER;
                    app3.setLayoutParams(iconParams3);
                    app3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    app3.setScaleX(0.85f);
                    app3.setScaleY(0.85f);
                    // Set shape with adjusted corner radius based on actual size
                    zennotec.launcher.orbitui.ui.UiHelpers.applyAdaptiveShape(hostActivity, app3, ard);

                    q7.addView(app3);
                    View ne3 = new TextView(hostActivity);
                    ne3.setTag("BADGE");

                    // Make badge sized for mini icon
                    int zk=(int)((hostActivity.getResources().getDisplayMetrics().widthPixels*4/100)*0.6f);
                    // The mini badge is 60% of 4% of the screen width, truncated: 1080 px gives 43
                    // px, then 25 px.
                    FrameLayout.LayoutParams badgeParams3 = new FrameLayout.LayoutParams(zk,zk);
                    badgeParams3.gravity = Gravity.TOP | Gravity.END;
                    int miniBadgeMargin = dpToPx(1);
                    badgeParams3.setMargins(0, 0, miniBadgeMargin, 0);
                    ne3.setLayoutParams(badgeParams3);

                    // Small, subtle badge for mini icons
                    ((TextView)ne3).setBackground(
                            zennotec.launcher.orbitui.ui.UiHelpers.createNotificationDrawable(hostActivity)
                    );
                    // Hidden until bind finds notifications for the app.
                    ne3.setVisibility(View.GONE);
                    q7.addView(ne3);
                    qwe.addView(q7);
                }
                iconContainer.addView(qwe);

            }else{

                // Slots 0 to 2 are plain FrameLayouts holding only a big icon and a badge.
                iconContainer=new FrameLayout(hostActivity);
                iconContainer.setTag("SLOT_" + i);

                // Big icon

               final ShapeableImageView a3 = new ShapeableImageView(hostActivity);
                a3.setTag("ICON_BIG");
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
                iconParams.gravity = Gravity.CENTER; // Center the icon on the parent
                a3.setLayoutParams(iconParams);
                a3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                a3.setScaleX(0.85f);
                a3.setScaleY(0.85f);
                zennotec.launcher.orbitui.ui.UiHelpers.applyDefaultShape(hostActivity, a3);
                iconContainer.addView(a3);

                // Add notification badge overlay icon container

                TextView _l1 = new TextView(hostActivity);
                _l1.setTag("BADGE");
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Position at top end corner with some margin
                badgeParams.gravity = Gravity.TOP | Gravity.END;
                badgeParams.setMargins(0, 0, dpToPx(2), 0);
                _l1.setLayoutParams(badgeParams);
                // Set notification badge background and text style
                _l1.setBackground(zennotec.launcher.orbitui.ui.UiHelpers.createNotificationDrawable(hostActivity));
                _l1.setTextColor(Color.WHITE);
                _l1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                _l1.setGravity(Gravity.CENTER); // Text alignment if needed
                int padding3 = dpToPx(2);
                _l1.setPadding(padding3, 0, padding3, 0); // Small padding for text
                int nnn=hostActivity.getResources().getDisplayMetrics().widthPixels*4/100;
                // Replaces the WRAP_CONTENT size with a square of 4% of the screen width, e.g. 43
                // px on a 1080 px screen; the params object is already attached, so the change
                // applies at the next layout.
                badgeParams.width = nnn;
                badgeParams.height = nnn;
                _l1.setVisibility(View.GONE); // Hide by default
                iconContainer.addView(_l1);


            }
            // Place the slot in the 2x2 grid

            GridLayout.LayoutParams slotParams = new GridLayout.LayoutParams();
            // Every slot is an iconSize square with 2 dp margins, placed at row i / 2 and column i
            // % 2.
            slotParams.width = iconSize;
            slotParams.height = iconSize;
            int margin = dpToPx(2); // Small margin between icons
            slotParams.setMargins(margin, margin, margin, margin);
            slotParams.rowSpec = GridLayout.spec(i / 2);
            slotParams.columnSpec = GridLayout.spec(i % 2);
            iconContainer.setLayoutParams(slotParams);

            bg.addView(iconContainer);
            iPos++;
        }

        // Add the grid to the card
        qzn.addView(bg);

        // The frame layers the card, the remove button and, for an empty category, the placeholder
        // icon added during bind.
        FrameLayout cardFrame = new FrameLayout(hostActivity);
        cardFrame.setTag("CARD_FRAME"); // Tag to find this container

        // Add the card to the frame
        cardFrame.addView(qzn);

        // Add remove button (top-right corner X)
        final ImageView removeBtn = new ImageView(hostActivity);
        // A 32 dp button with 6 dp padding, pinned to the top-end corner with 4 dp margins.
        removeBtn.setTag("REMOVE_BTN");
        removeBtn.setImageResource(2131165538);
        removeBtn.setColorFilter(Color.WHITE);

        removeBtn.setBackgroundResource(2131165408);
        int sizeBtn = dpToPx(32);
        int padBtn = dpToPx(6);
        removeBtn.setPadding(padBtn, padBtn, padBtn, padBtn);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(sizeBtn, sizeBtn);
        btnParams.gravity = Gravity.TOP | Gravity.END;
        btnParams.setMargins(0, dpToPx(4), dpToPx(4), 0);
        removeBtn.setLayoutParams(btnParams);
        // Starts GONE and transparent so bind's fade from 0 to 1 in editing mode begins from a
        // known state.
        removeBtn.setVisibility(View.GONE);
        removeBtn.setAlpha(0f);
        cardFrame.addView(removeBtn);

        wrapper.addView(cardFrame);
        // Add category name below the card
        TextView eu = new TextView(hostActivity);
        // Bind overwrites the text, colour and typeface of this label on every binding.
        eu.setTag("CAT_NAME");
        eu.setGravity(Gravity.CENTER);
        int qynx = Color.parseColor("#BBBBBB");
        eu.setTextColor(qynx);
        eu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        eu.setTypeface(typeface);
        // Add some padding at the top
        eu.setPadding(0, dpToPx(6), 0, 0);

        wrapper.addView(eu);
        // The holder keeps this adapter as its owner, which is where bind reads editing, itemWidth
        // and hostActivity.
        return new CategoryViewHolder(this, wrapper);
    }



    /**
     * Truncates toward zero: at density 2.75, 8 dp is 22 px and 1 dp is 2 px; at density 1.5, 1 dp
     * is 1 px.
     */
    public final int dpToPx(int i) {
        return (int)(i * hostActivity.getResources().getDisplayMetrics().density);
    }



    /**
     * Static and given the adapter explicitly; it sizes the panel from adapter.dialogWidth and
     * converts units with adapter.dpToPx.
     */
    public static void showCategoryDialog(CategoryAdapter2 adapter, CategoryData catx) {
        Context hostActivity = adapter.hostActivity;

        // Create dialog with custom theme

        final Dialog dialog = new Dialog(hostActivity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Window features must be requested before setContentView, which is called further down.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(dialog.getWindow()!=null)dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final int hostColor = zennotec.launcher.orbitui.ui.UiHelpers.getAccentColor(hostActivity);
        // Create semi-transparent background that covers the entire screen
        FrameLayout parentLayout = new FrameLayout(hostActivity);
        // The full-screen layer dims everything behind the panel with 120-alpha black and takes
        // taps outside the panel.
        parentLayout.setBackgroundColor(Color.argb(120, 0, 0, 0));

        // Create content layout
        final LinearLayout contentLayout = new LinearLayout(hostActivity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Semi-transparent background with accent color border
        GradientDrawable backgroundDrawable = new GradientDrawable();
        int bgColor = Color.argb(102, 0, 0, 0); // 40% black (102/255 ≈ 40%)
        backgroundDrawable.setColor(bgColor);
        int strokeColor = Color.argb(150, Color.red(hostColor), Color.green(hostColor), Color.blue(hostColor));
        backgroundDrawable.setStroke(adapter.dpToPx( 1), strokeColor);
        backgroundDrawable.setCornerRadius(adapter.dpToPx( 20));
        contentLayout.setBackground(backgroundDrawable);

        // Set padding
        int padding = adapter.dpToPx( 16);
        int topPadding = adapter.dpToPx( 20);
        int bottomPadding = adapter.dpToPx( 24);
        contentLayout.setPadding(padding, topPadding, padding, bottomPadding);

        // 95% of the width, half of the screen height
        int height = (int) (hostActivity.getResources().getDisplayMetrics().heightPixels * 0.50);
        // The panel is half the screen height and 95% of dialogWidth, centred in the dim layer.
        int contentWidth = (int) (adapter.dialogWidth * 0.95);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(contentWidth, height);
        contentParams.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(contentParams);

        // Header with title and three dots
        FrameLayout headerContainer = new FrameLayout(hostActivity);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The header sits 16 dp above the app grid, with the title centred and the dots pinned to
        // the end.
        headerParams.bottomMargin = adapter.dpToPx(16);
        headerContainer.setLayoutParams(headerParams);

        // Category title
        TextView titleText = new TextView(hostActivity);
        titleText.setText(capitalize(catx.key));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        titleText.setTextColor(Color.parseColor("#BBBBBB"));
        Typeface getAppTypeface = zennotec.launcher.orbitui.ui.UiHelpers.getAppTypeface(hostActivity);
        titleText.setTypeface(getAppTypeface, Typeface.BOLD);
        titleText.setGravity(Gravity.CENTER);

        // Center the title
        FrameLayout.LayoutParams titleparam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleparam.gravity = Gravity.CENTER;
        titleText.setLayoutParams(titleparam);

        headerContainer.addView(titleText);

        // Add three dots icon to the right
        ImageView ewq = new ImageView(hostActivity);
        try {
            // The dots drawable is looked up by name at runtime; when it is absent the 24 dp view
            // shows a light gray square instead.
            int resourceId = hostActivity.getResources().getIdentifier("d_dots", "drawable", hostActivity.getPackageName());
            if (resourceId != 0)
                ewq.setImageResource(resourceId);
            else ewq.setBackgroundColor(Color.LTGRAY);
        } catch (Exception ae) {

        }

        ewq.setColorFilter(Color.parseColor("#BBBBBB"));
        int iconSize = adapter.dpToPx( 24);
        FrameLayout.LayoutParams asdz = new FrameLayout.LayoutParams(iconSize, iconSize);
        asdz.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        asdz.rightMargin = adapter.dpToPx( 8);
        ewq.setLayoutParams(asdz);

        // Tapping the dots calls DialogClickListener with code 6, the adapter, the category and
        // this dialog.
        ewq.setOnClickListener(new DialogClickListener(adapter, catx, dialog, 6));

        headerContainer.addView(ewq);
        contentLayout.addView(headerContainer);

        // RecyclerView for the category's apps
        RecyclerView ewd = new RecyclerView(hostActivity, null);
        LinearLayout.LayoutParams gridatribute = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
        );
        // Zero height plus weight 1 makes the list fill whatever height is left under the header.
        gridatribute.weight = 1;
        ewd.setLayoutParams(gridatribute);

        // Padding inside grid
        ewd.setClipToPadding(false);
        // With clipping off, the 16 dp bottom padding lets the last row scroll clear of the panel
        // edge.
        ewd.setPadding(0, 0, 0, adapter.dpToPx( 16)); // bottom padding

        // Four columns, matching the item size worked out below.
        ewd.setLayoutManager(new GridLayoutManager(hostActivity, 4));
        // Create adapter for apps
        final AtomicBoolean aqw = new AtomicBoolean(false);
        // Removes the panel's 16 dp horizontal padding on each side.
        int availableWidth = contentWidth - adapter.dpToPx( 32); // Account for horizontal padding

        // With a 950 px panel and density 2: 950 - 64 = 886, minus 4 × 24 = 96 leaves 790, so each
        // item is 197 px.
        int itemSize = (availableWidth- adapter.dpToPx( 12) * (4)) / 4; // Calculate item size for 4 columns with spacing
        // The same AtomicBoolean is handed to the dismiss listener, so the two share that state.
        CategoryAdapter iconAdapter = new CategoryAdapter(adapter, catx, itemSize, dialog, aqw);
        adapter.iconAdapter = iconAdapter;
        ewd.setAdapter(iconAdapter);
        // The drag callback and the touch helper are built around the same adapter that fills this
        // list.
        final CategoryDragCallback box = new CategoryDragCallback(iconAdapter);
        ItemTouchHelper dragBack = new ItemTouchHelper(box);
        dragBack.attachToRecyclerView(ewd);
        // The touch helper built around the same adapter is stored on that adapter, so a long
        // press on a tile can start the drag.
        iconAdapter.selectionListener = dragBack;

        // Placeholder shown when the category has no apps
        ImageView emptyIcon = new ImageView(hostActivity);
        // The placeholder and the list both carry weight 1 but only one is visible at a time, so
        // the visible one fills the space.
        emptyIcon.setImageResource(2131165485);
        emptyIcon.setColorFilter(Color.WHITE);
        emptyIcon.setAlpha(0.2f);
        int emptySize = adapter.dpToPx(60);
        LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(emptySize, emptySize);
        emptyParams.gravity = Gravity.CENTER;
        emptyParams.weight = 1;
        emptyIcon.setLayoutParams(emptyParams);
        contentLayout.addView(emptyIcon);
        contentLayout.addView(ewd);
        // The initial choice depends on whether the category has any apps; the receiver is later
        // given both views and the adapter.
        if (catx.apps.isEmpty()) {
            ewd.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.VISIBLE);
        } else {
            ewd.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.GONE);
        }

        // The panel is added to parentLayout further down; views added after setContentView still
        // show.
        dialog.setContentView(parentLayout);
        // Hide the background
        if (adapter.recyclerView != null) {
            // Fades the main grid out over 200 ms so only the dialog is visible.
            adapter.recyclerView.animate().alpha(0f).setDuration(200).start();
        }

        // Reload the list when the category changes
        final AppListReceiver receiver = new AppListReceiver(catx, dialog, iconAdapter, ewd, emptyIcon);
        // Listens for local "reload_cat" broadcasts while the dialog is up; the same receiver is
        // handed to the dismiss listener.
        LocalBroadcastManager.getInstance(hostActivity)
                .registerReceiver(receiver, new IntentFilter("reload_cat"));

        // Set dismiss listener to handle final update
        dialog.setOnDismissListener(new DialogDismissListener(adapter, dialog, receiver, aqw, catx));

        parentLayout.addView(contentLayout);
        // Initialize content without animation yet
        contentLayout.setAlpha(0f);
        contentLayout.setScaleX(0.9f);
        contentLayout.setScaleY(0.9f);
        // Taps on the dim layer go to DialogClickListener with code 7; the no-op listener on the
        // panel consumes taps inside it so they never reach the dim layer.
        parentLayout.setOnClickListener(new DialogClickListener(contentLayout, parentLayout, dialog, 7));
        contentLayout.setOnClickListener(new  NoOpClickListener());

        // Recorded before the dialog is shown.
        adapter.openDialogs.add(dialog);

        // Show dialog
        dialog.show();

        // Grows the panel from 90% scale and alpha 0 to full size over 300 ms, easing out with a
        // 1.5 decelerate factor.
        contentLayout.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();

    }


}
