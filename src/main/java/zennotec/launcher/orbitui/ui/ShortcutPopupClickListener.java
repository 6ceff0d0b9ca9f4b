/*
 * Click listener with two roles, picked by which constructor ran. Built from the icon-pack picker
 * (kind 0), it defers its work by 100 ms to a DispatchRunnable with code 3. Built from a
 * FragmentActivity (kind 1), it opens a themed popup with an app or built-in shortcut's icon and
 * label, plus App info, lock or unlock, and uninstall rows. Those rows' PopupRowClickListener
 * instances receive this listener and the dialog. The generic fields hold different things in each
 * role.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;

import com.makeramen.roundedimageview.RoundedImageView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.PopupRowClickListener;
import dialogs.ThemedDialog;

public final class ShortcutPopupClickListener implements View.OnClickListener {
    /**
     * 0 for the picker constructor and 1 for the other; onClick treats any non-zero kind like 1.
     */
    public final int kind;
    public final Object context;
    public final int position;
    public final String packageName;
    public final Object user;
    public final Object shortcutId;

    /**
     * Kind 0 stores the IconPackActivity in shortcutId, the dialog in context and the row layout
     * in user, so code reading these fields must cast them by kind.
     */
    public ShortcutPopupClickListener(IconPackActivity iconPackActivity, String packageName, int position, Dialog dialog, LinearLayout layout) {
        this.kind = 0;
        this.shortcutId = iconPackActivity;
        this.packageName = packageName;
        this.position = position;
        this.context = dialog;
        this.user = layout;
    }

    /**
     * Kind 1 keeps the names' meaning: context is the host, and user and shortcutId are strings
     * passed to UiHelpers; position serves as the size base for the icon.
     */
    public ShortcutPopupClickListener(FragmentActivity w2, int position, String packageName, String user, String shortcutId) {
        this.kind = 1;
        this.context = w2;
        this.position = position;
        this.packageName = packageName;
        this.user = user;
        this.shortcutId = shortcutId;
    }

    @Override
    public final void onClick(View view) {
        Object shortcut = this.shortcutId;
        Object userRef = this.user;
        Object host = this.context;
        switch (this.kind) {
            case 0: {
                // Handler() binds to the current thread's Looper, the UI thread during a click,
                // and the runnable runs 100 ms later.
                new Handler().postDelayed(new DispatchRunnable(this, 3), 100L);
                return;
            }
            default: {
                FragmentActivity hostActivity = (FragmentActivity) host;
                SharedPreferences.Editor editor = MainActivity.getSharedPreferences(hostActivity).edit();
                // The pop_up_intro flag is saved as soon as any kind 1 popup opens.
                editor.putBoolean("pop_up_intro", true);
                editor.apply();
                ThemedDialog dialog = new ThemedDialog(hostActivity);
                dialog.setContentView(R.layout.popup_shortcut_window);
                dialog.show();
                ((ConstraintLayout) dialog.findViewById(R.id.main)).setBackground(UiHelpers.createCardBackground(hostActivity, 0, false));
                RoundedImageView shortcutIcon = (RoundedImageView) dialog.findViewById(R.id.shortcut_icon);
                TextView shortcutText = (TextView) dialog.findViewById(R.id.shortcut_text);
                // Padding is position/200 and the corner radius is position*4/100, both in integer
                // math. Position 1000 gives 5 px padding and a 40 px radius, and any value under
                // 200 gives no padding.
                int padding = this.position;
                shortcutIcon.setPadding(padding / 200, padding / 200, padding / 200, padding / 200);
                shortcutIcon.setCornerRadius((float) ((this.position * 4) / 100));
                String iconPackName = UiHelpers.getIconPackName(hostActivity);
                // The icon is first requested here with the current icon pack and the user handle
                // found from the shortcut string.
                UserHandle userHandle = UiHelpers.findUserHandle(hostActivity, (String) shortcut);
                UiHelpers.loadAppIcon(hostActivity, this.packageName, (String) userRef, iconPackName, shortcutIcon, userHandle);
                Drawable shortcutIconDrawable = null;
                String shortcutPackage = this.packageName;
                PackageManager pm = hostActivity.getPackageManager();
                // pkg holds the label text. It stays (unknown) when a normal package is not
                // installed. Special shortcuts get a built-in name, or (shortcut) when
                // unrecognized.
                String pkg = "(unknown)";
                // A switch on a null String throws NullPointerException, so the null checks guard
                // both switches; a null special package keeps (unknown) and no drawable.
                if (AppPopups.isSpecialShortcut(shortcutPackage)) {
                    if (shortcutPackage != null) {
                        switch (shortcutPackage) {
                            case "orbit_settings_shortcut":
                                pkg = hostActivity.getString(R.string.orbit_settings);
                                break;
                            case "orbit_diy_shortcut":
                                pkg = hostActivity.getString(R.string.label_theme_maker);
                                break;
                            default:
                                pkg = "(shortcut)";
                                break;
                        }
                    }
                    if (shortcutPackage != null) {
                        switch (shortcutPackage) {
                            case "orbit_settings_shortcut": {
                                Resources res = hostActivity.getResources();
                                shortcutIconDrawable = ResourcesCompat.getDrawable(res, R.drawable.ic_settings, null);
                                break;
                            }
                            case "orbit_diy_shortcut": {
                                Resources res2 = hostActivity.getResources();
                                shortcutIconDrawable = ResourcesCompat.getDrawable(res2, R.drawable.ic_theme_maker, null);
                                break;
                            }
                            default: {
                                Resources res3 = hostActivity.getResources();
                                shortcutIconDrawable = ResourcesCompat.getDrawable(res3, R.drawable.outline_extension_24, null);
                                break;
                            }
                        }
                    }
                } else {
                    try {
                        pkg = pm.getApplicationLabel(
                                pm.getApplicationInfo(shortcutPackage, 0)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.w("MyPopUpWindow", "App not found: " + shortcutPackage, e);
                    }
                }

                shortcutText.setText(pkg);
                // A resource drawable replaces the icon loaded earlier. For normal packages
                // loadAppIcon is called a second time with the same arguments.
                if (shortcutIconDrawable != null) {
                    shortcutIcon.setImageDrawable(shortcutIconDrawable);
                } else if (!AppPopups.isSpecialShortcut(shortcutPackage)) {
                    FragmentActivity activity = hostActivity;
                    UiHelpers.loadAppIcon(activity, this.packageName, (String) userRef, UiHelpers.getIconPackName(activity), shortcutIcon, UiHelpers.findUserHandle(hostActivity, (String) shortcut));
                }
                shortcutText.setMaxLines(1);
                shortcutText.setEllipsize(TextUtils.TruncateAt.END);
                shortcutText.setTypeface(UiHelpers.getAppTypeface(hostActivity));
                shortcutText.setGravity(Gravity.CENTER_VERTICAL);
                // -1 is the ARGB int for opaque white.
                shortcutText.setTextColor(-1);
                Resources res4 = hostActivity.getResources();
                Drawable imgCool = ResourcesCompat.getDrawable(res4, R.drawable.ic_appinfo, null);
                // Rows go in as App info, divider, lock or unlock, divider, uninstall, divider.
                ViewGroup optionsContainer = (LinearLayout) dialog.findViewById(R.id.options_list);
                View item1 = AppPopups.createMenuItem(hostActivity, imgCool, R.string.app_info, false, true);
                optionsContainer.addView(item1);
                optionsContainer.addView(AppPopups.createDivider(hostActivity));
                View lockRow;
                // The static AppPopups.appLocked flag picks the unlock icon and text; otherwise
                // the plain lock row is shown.
                if (AppPopups.appLocked) {
                    lockRow = AppPopups.createMenuItem(hostActivity, ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_lock_open, null), R.string.message_app_is_locked_unlock, false, true);
                    optionsContainer.addView(lockRow);
                } else {
                    lockRow = AppPopups.createMenuItem(hostActivity, ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_lock, null), R.string.lock, false, true);
                    optionsContainer.addView(lockRow);
                }
                optionsContainer.addView(AppPopups.createDivider(hostActivity));
                View uninstallRow = AppPopups.createMenuItem(hostActivity, ResourcesCompat.getDrawable(hostActivity.getResources(), R.drawable.ic_uninstall, null), R.string.uninstall, false, true);
                optionsContainer.addView(uninstallRow);
                optionsContainer.addView(AppPopups.createDivider(hostActivity));
                // Row codes passed to PopupRowClickListener are 0 for App info, 1 for uninstall
                // and 2 for the lock row, so they do not follow the on-screen order.
                item1.setOnClickListener(new PopupRowClickListener(this, dialog, 0));
                uninstallRow.setOnClickListener(new PopupRowClickListener(this, dialog, 1));
                lockRow.setOnClickListener(new PopupRowClickListener(this, dialog, 2));
                // AppPopups.dismissPopup runs last, after this dialog is built and shown.
                AppPopups.dismissPopup();
            }
        }
    }
}
