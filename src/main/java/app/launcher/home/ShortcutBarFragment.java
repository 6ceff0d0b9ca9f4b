/*
 * Builds the shortcut bar and keeps its four slots in sync with SharedPreferences. Each slot N
 * reads keys beginning "bw2_app_N": "_icon_type", "_icon_unicode" and "_icon_is_brand" describe a
 * font icon, and "_pkg" and "_act" describe an app. onResume and each accepted picker result call
 * refreshShortcuts, which runs loadShortcut for every slot and rebinds the color button and pulse
 * view. onAttach stores the activity that onCreateView and every loader read. The pulse animators
 * live in a static list shared by all instances.
 */
package app.launcher.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

import icons.IconDrawables;

import java.util.ArrayList;

/**
 * Bar of four configurable shortcut slots plus a color button and a pulse view. Each
 * inflate in onCreateView() stores this object in the static instance, so setPulsing
 * always acts on the most recently inflated bar.
 */
public class ShortcutBarFragment extends androidx.fragment.app.Fragment {
    /**
     * Holds the running pulse animators so that a later setPulsing call can cancel them; being
     * static, it is not tied to any one view.
     */
    public static final java.util.ArrayList pulseAnimators = new java.util.ArrayList();
    public static ShortcutBarFragment instance;
    public androidx.fragment.app.FragmentActivity activity;
    public ImageView appIcon1;
    public ImageView appIcon2;
    public ImageView appIcon3;
    public ImageView appIcon4;
    public ImageView colorButton;
    public ImageView leftBackground;
    public ImageView pulseView;
    public ImageView rightBackground;

    /**
     * Passing false cancels and forgets every stored animator, then eases the pulse view back to
     * scale 1 and alpha 1 over 200 ms. Passing true restarts the pulse, and does nothing if there
     * is no bar or no pulse view.
     */
    public static void setPulsing(boolean z) {
        java.util.ArrayList arrayList = pulseAnimators;
        if (!z) {
            java.util.Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                android.animation.Animator animator = (android.animation.Animator) it.next();
                if (animator != null) {
                    animator.cancel();
                }
            }
            // The list is cleared even when no bar instance exists, so old animators are dropped
            // either way.
            arrayList.clear();
            ShortcutBarFragment shortcutBarFragment = instance;
            if (shortcutBarFragment != null) {
                View view = shortcutBarFragment.pulseView;
                if (view != null) {
                    view.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200L).start();
                    return;
                }
                return;
            }
            return;
        }
        ShortcutBarFragment shortcutBarFragment2 = instance;
        if (shortcutBarFragment2 == null || shortcutBarFragment2.pulseView == null) {
            return;
        }
        // Stopping first keeps the list at exactly two animators, so repeated calls with true
        // never stack pulses.
        setPulsing(false);
        ImageView imageView = instance.pulseView;
        android.animation.ObjectAnimator objectAnimatorOfFloat = android.animation.ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1.0f, 1.5f, 1.0f});
        android.animation.ObjectAnimator objectAnimatorOfFloat2 = android.animation.ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1.0f, 1.5f, 1.0f});
        objectAnimatorOfFloat.setDuration(600L);
        // A repeat count of -1 is ValueAnimator.INFINITE and mode 2 is REVERSE, so each axis
        // swells from 1.0 to 1.5 and back within every 600 ms cycle until cancelled.
        objectAnimatorOfFloat.setRepeatCount(-1);
        objectAnimatorOfFloat.setRepeatMode(2);
        objectAnimatorOfFloat2.setDuration(600L);
        objectAnimatorOfFloat2.setRepeatCount(-1);
        objectAnimatorOfFloat2.setRepeatMode(2);
        arrayList.add(objectAnimatorOfFloat);
        arrayList.add(objectAnimatorOfFloat2);
        objectAnimatorOfFloat.start();
        objectAnimatorOfFloat2.start();
    }

    /**
     * Every bound view also gets a TouchFeedbackListener(0) touch handler. Either listener
     * argument may be null, as refreshShortcuts passes for long clicks.
     */
    public static void bindClicks(View view, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        view.setOnClickListener(onClickListener);
        view.setOnLongClickListener(onLongClickListener);
        view.setOnTouchListener(new TouchFeedbackListener(0));
    }

    /**
     * Maps slots 1 to 4 to ShortcutClickListener2 codes 4, 5, 1 and 2; any other slot yields null,
     * which leaves the view with no click action.
     */
    public final android.view.View.OnClickListener createActionListener(int i) {
        if (i == 1) {
            return new ShortcutClickListener2(this, 4);
        }
        if (i == 2) {
            return new ShortcutClickListener2(this, 5);
        }
        if (i == 3) {
            return new ShortcutClickListener2(this, 1);
        }
        if (i != 4) {
            return null;
        }
        return new ShortcutClickListener2(this, 2);
    }

    /**
     * Shows the built-in icon for slots 1 to 4 (menu, shuffle, palette, touch) tinted with -1,
     * which is opaque white, and binds that slot's action. For any other slot the previous image
     * stays and no click listener is set.
     */
    public final void setDefaultIcon(ImageView imageView, int i) {
        imageView.setColorFilter(-1);
        android.view.View.OnClickListener onClickListenerCreateActionListener = createActionListener(i);
        int iconRes = 0;
        if (i == 1) {
            iconRes = R.drawable.ic_menu;
        } else if (i == 2) {
            iconRes = R.drawable.ic_shuffle;
        } else if (i == 3) {
            iconRes = R.drawable.ic_palette;
        } else if (i == 4) {
            iconRes = R.drawable.ic_touch;
        }
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
        }
        // The third LongClickListener argument is 1 here and 0 in loadShortcut, so default and
        // configured slots pass different values to the same listener class.
        bindClicks(imageView, onClickListenerCreateActionListener, new LongClickListener(this, i, 1));
    }

    /**
     * For key "bw2_app_2" and slot 2, this reads "bw2_app_2_icon_type", "bw2_app_2_pkg" and the
     * other keys. A font icon takes precedence over the app icon for display, but the click still
     * depends on the stored package: it launches that app, and without a package it falls back to
     * the slot's built-in action.
     */
    public final void loadShortcut(ImageView imageView, String key, SharedPreferences sharedPreferences, int slot) {
        boolean isFontIcon = "font".equals(sharedPreferences.getString(key.concat("_icon_type"), "app"));
        View.OnClickListener onClickListener = null;
        boolean hasFontIcon = false;
        boolean tintWhite = true;
        if (isFontIcon) {
            String unicode = sharedPreferences.getString(key.concat("_icon_unicode"), null);
            boolean isBrand = sharedPreferences.getBoolean(key.concat("_icon_is_brand"), false);
            // A font type with no stored unicode falls through as if no font icon had been set.
            if (unicode != null) {
                imageView.setImageDrawable(IconDrawables.createFontIcon(this.activity, unicode, isBrand, 100));
                imageView.setColorFilter(null);
                hasFontIcon = true;
                tintWhite = false;
            }
        }
        String packageName = sharedPreferences.getString(key.concat("_pkg"), null);
        if (packageName != null) {
            if (!hasFontIcon) {
                String activityName = sharedPreferences.getString(key.concat("_act"), null);
                try {
                    PackageManager packageManager = this.activity.getPackageManager();
                    // The chosen app is no longer launchable: fall back to the default action icon
                    if (packageManager.getLaunchIntentForPackage(packageName) == null) {
                        setDefaultIcon(imageView, slot);
                        return;
                    }
                    try {
                        Context context = this.activity;
                        PackageManager appPackageManager = context.getPackageManager();
                        Drawable applicationIcon = appPackageManager.getApplicationIcon(packageName);
                        CharSequence applicationLabel = appPackageManager.getApplicationLabel(appPackageManager.getApplicationInfo(packageName, 0));
                        // The icon is built at size 48 together with the app's label, or with "?"
                        // when the label is empty.
                        imageView.setImageDrawable(IconDrawables.createAppIcon(context, applicationIcon, 48, -1,
                                applicationLabel != null && applicationLabel.length() > 0 ? applicationLabel.toString() : "?", 2.0f));
                        imageView.setColorFilter(null);
                    } catch (Exception e) {
                        // If building the labelled icon fails, the activity's own icon is used
                        // instead; a failure there reaches the outer catch, and the slot reverts
                        // to its default.
                        imageView.setImageDrawable(packageManager.getActivityIcon(new ComponentName(packageName,
                                activityName == null ? "" : activityName)));
                        imageView.setColorFilter(null);
                    }
                    tintWhite = false;
                } catch (Exception e) {
                    setDefaultIcon(imageView, slot);
                    return;
                }
            }
            try {
                // The launch intent is looked up again because a font-icon slot skipped the
                // earlier check. If the app cannot be launched, the view is bound with no click
                // listener.
                Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    onClickListener = new DispatchClickListener(this, 10, launchIntent);
                }
            } catch (Exception e) {
            }
        } else {
            if (!hasFontIcon) {
                setDefaultIcon(imageView, slot);
                return;
            }
            // A font icon without a package keeps the slot's built-in action.
            onClickListener = createActionListener(slot);
        }
        if (tintWhite) {
            imageView.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        } else {
            imageView.clearColorFilter();
        }
        // Every configured slot gets long-click value 0, whether its icon came from a font or from
        // an app.
        bindClicks(imageView, onClickListener, new LongClickListener(this, slot, 0));
    }

    /**
     * Shows a bottom-sheet dialog for slot i. Its cancel and OK buttons both get a
     * WidgetClickListener carrying the dialog and the slot, with 0 and 1 telling the two buttons
     * apart.
     */
    public final void showIconDialog(int i) {
        com.google.android.material.bottomsheet.BottomSheetDialog dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(this.activity);
        View viewInflate = LayoutInflater.from(this.activity).inflate(R.layout.dialog_simple_list, (ViewGroup) null);
        dialog.setContentView(viewInflate);
        if (dialog.getWindow() != null) {
            // Color 0 is fully transparent, so only the card background set below shows behind the
            // sheet.
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(0);
        }
        LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(R.id.dialogRoot);
        TextView textView = (TextView) viewInflate.findViewById(R.id.titleTv);
        TextView textView2 = (TextView) viewInflate.findViewById(R.id.btnCancel);
        TextView textView3 = (TextView) viewInflate.findViewById(R.id.btnOk);
        linearLayout.setBackground(UiHelpers.createCardBackground(this.activity, 0, false));
        android.graphics.Typeface appTypeface = UiHelpers.getAppTypeface(this.activity);
        textView.setTypeface(appTypeface);
        textView2.setTypeface(appTypeface);
        textView3.setTypeface(appTypeface);
        textView2.setOnClickListener(new WidgetClickListener(this, dialog, i, 0));
        textView3.setOnClickListener(new WidgetClickListener(this, dialog, i, 1));
        dialog.show();
    }

    /**
     * Returns quietly before onAttach has stored an activity; otherwise reloads all four slots
     * from a single preferences instance.
     */
    public final void refreshShortcuts() {
        androidx.fragment.app.FragmentActivity activity = this.activity;
        if (activity == null) {
            return;
        }
        SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(activity);
        loadShortcut(this.appIcon1, "bw2_app_1", sharedPreferences, 1);
        loadShortcut(this.appIcon2, "bw2_app_2", sharedPreferences, 2);
        loadShortcut(this.appIcon3, "bw2_app_3", sharedPreferences, 3);
        loadShortcut(this.appIcon4, "bw2_app_4", sharedPreferences, 4);
        // The color button and pulse view get the fixed codes 0 and 3 and no long-click action.
        bindClicks(this.colorButton, new ShortcutClickListener2(this, 0), null);
        bindClicks(this.pulseView, new ShortcutClickListener2(this, 3), null);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int i, int i2, android.content.Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Request codes 101-104: an app was picked for slot 1-4
        if (i2 == -1 && intent != null && (i == 101 || i == 102 || i == 103 || i == 104)) {
            String stringExtra = intent.getStringExtra("package_name");
            String stringExtra2 = intent.getStringExtra("activity_name");
            String str = i == 101 ? "bw2_app_1" : i == 102 ? "bw2_app_2" : i == 103 ? "bw2_app_3" : i == 104 ? "bw2_app_4" : null;
            if (str != null) {
                // Setting the type to "app" makes loadShortcut ignore any old font icon keys,
                // which remain stored. For example, request code 103 writes "bw2_app_3_pkg",
                // "bw2_app_3_act" and "bw2_app_3_icon_type".
                MainActivity.getSharedPreferences(this.activity).edit().putString(str.concat("_pkg"), stringExtra).putString(str.concat("_act"), stringExtra2).putString(str.concat("_icon_type"), "app").apply();
                refreshShortcuts();
            }
        }
        // Request codes 111-114: a font icon was picked for slot 1-4
        if (i2 == -1 && intent != null && (i == 111 || i == 112 || i == 113 || i == 114)) {
            String stringExtra3 = intent.getStringExtra("icon_unicode");
            boolean booleanExtra = intent.getBooleanExtra("icon_is_brand", false);
            String str2 = i == 111 ? "bw2_app_1" : i == 112 ? "bw2_app_2" : i == 113 ? "bw2_app_3" : i == 114 ? "bw2_app_4" : null;
            // A result without an icon string is ignored. The stored package is kept, so the slot
            // shows the font icon but still launches its app.
            if (str2 != null && stringExtra3 != null) {
                MainActivity.getSharedPreferences(this.activity).edit().putString(str2.concat("_icon_type"), "font").putString(str2.concat("_icon_unicode"), stringExtra3).putBoolean(str2.concat("_icon_is_brand"), booleanExtra).apply();
                refreshShortcuts();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        this.activity = (androidx.fragment.app.FragmentActivity) context;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_shortcut_bar, viewGroup, false);
        this.appIcon1 = (ImageView) viewInflate.findViewById(R.id.app_icon_1);
        this.appIcon2 = (ImageView) viewInflate.findViewById(R.id.app_icon_2);
        this.appIcon3 = (ImageView) viewInflate.findViewById(R.id.app_icon_3);
        this.appIcon4 = (ImageView) viewInflate.findViewById(R.id.app_icon_4);
        this.colorButton = (ImageView) viewInflate.findViewById(R.id.color_button);
        this.leftBackground = (ImageView) viewInflate.findViewById(R.id.left_background);
        this.rightBackground = (ImageView) viewInflate.findViewById(R.id.right_background);
        this.leftBackground = (ImageView) viewInflate.findViewById(R.id.left_background);
        this.rightBackground = (ImageView) viewInflate.findViewById(R.id.right_background);
        this.pulseView = (ImageView) viewInflate.findViewById(R.id.pulse_view);
        // The instance is set only after the views are found, so setPulsing sees this bar's
        // pulseView.
        instance = this;
        int i = getResources().getDisplayMetrics().widthPixels;
        int i2 = getResources().getDisplayMetrics().heightPixels;
        ImageView imageView = this.pulseView;
        if (imageView != null) {
            imageView.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        }
        ImageView imageView2 = this.colorButton;
        if (imageView2 != null) {
            imageView2.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        }
        View view = this.leftBackground;
        if (view != null) {
            // The left and right backgrounds are multiplied by the stored first and third colors,
            // so they follow the color scheme each time the view is built.
            view.getBackground().setColorFilter(UiHelpers.getColor1(this.activity), PorterDuff.Mode.MULTIPLY);
        }
        View view2 = this.rightBackground;
        if (view2 != null) {
            view2.getBackground().setColorFilter(UiHelpers.getColor3(this.activity), PorterDuff.Mode.MULTIPLY);
        }
        return viewInflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // Every slot is reloaded on each resume, so changes saved while the fragment was hidden
        // appear when it returns.
        refreshShortcuts();
    }
}
