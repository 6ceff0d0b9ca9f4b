/*
 * Runs one of several click actions chosen by the mode fixed at construction. The three-argument
 * constructor stores a context and a dialog for mode 0, mode 1 and any other value. The
 * HiddenAppsActivity constructor always sets mode 2 and keeps a package name. Because owner and
 * target are plain Objects, each branch casts them to the type its mode expects, so a wrong
 * pairing throws ClassCastException on click.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object target;

    /**
     * Target must be a Context for mode 0, an Activity for mode 1 and an IconPackActivity for any
     * other mode; the dialog is dismissed by those branches.
     */
    public ActionClickListener(Context context, Dialog dialog, int i) {
        this.mode = i;

        this.target = context;
        this.owner = dialog;
    }

    public ActionClickListener(HiddenAppsActivity hiddenAppsActivity, String str) {
        this.mode = 2;

        this.owner = hiddenAppsActivity;
        this.target = str;
    }

    @Override
    public final void onClick(View view) {

        switch (this.mode) {
            case 0: {
                Context context = (Context) this.target;
                Bundle bundle = new Bundle();
                bundle.putString("action", "upgrade_clicked");
                // Log the analytics event
                FirebaseAnalytics.getInstance(context).logEvent("prime_dialog_okay_clicked", bundle);
                ((Dialog) this.owner).dismiss();
                Intent intent = new Intent(context, NewBillingPage.class);
                context.startActivity(intent);
                return;
            }
            case 1: {
                Activity activity = (Activity) this.target;
                // The flag is written before the dialog closes and the store opens, so it is
                // recorded even if the user leaves the store at once.
                MainActivity.getSharedPreferences(activity).edit().putBoolean("is_rate_me_shown", true).apply();
                ((Dialog) this.owner).dismiss();
                // Only a MainActivity starts the review flow; the store listing for this app's own
                // package opens in every case.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).startReviewFlow();
                }
                UiHelpers.openStoreListing(activity, activity.getPackageName());

                return;
            }
            case 2: {
                HiddenAppsActivity activity = (HiddenAppsActivity) this.owner;
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage((String) this.target);
                // getLaunchIntentForPackage returns null for a package with no launchable
                // activity, so the click then does nothing.
                if (intent == null) {
                    return;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                return;
            }
            default: {
                IconPackActivity activity = (IconPackActivity) this.target;

                // Without premium, the premium dialog appears, nothing is saved and the shape
                // dialog stays open.
                if (!UiHelpers.isPremium(activity.activity)) {
                    UiHelpers.showPremiumDialog(activity);
                } else {
                    // Five fields joined by "//" in the order style, top-left, top-right,
                    // bottom-right, bottom-left; style 1 with radii 10, 20, 30, 40 gives
                    // "1//10//20//30//40".
                    String str = activity.cornerStyle + "//" + activity.topLeftRadius + "//" + activity.topRightRadius + "//" + activity.bottomRightRadius + "//" + activity.bottomLeftRadius;
                    Log.e("shape_new", str);
                    UiHelpers.saveIconShape(activity.activity, str);
                    activity.applyChangesAll();
                    ((Dialog) this.owner).dismiss();
                    activity.startActivity(new Intent(activity.activity, MainActivity.class));
                }
                return;
            }
        }
    }
}
