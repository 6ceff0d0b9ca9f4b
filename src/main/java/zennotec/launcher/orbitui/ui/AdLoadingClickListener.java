/*
 * On click, shows a loading dialog over the owning SettingsPage and starts a rewarded ad load
 * whose callback is a RewardedAdListener carrying amount. The dialog is kept in page.dialog and is
 * built only when none is showing, so repeated taps reuse it. Each tap still starts a new load.
 */
package zennotec.launcher.orbitui.ui;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import tasks.AdLoadTask;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;

public final class AdLoadingClickListener implements View.OnClickListener {

    public final AdLoadTask holder;
    public final double amount;

    public AdLoadingClickListener(AdLoadTask holder, double amount) {
        this.holder = holder;
        this.amount = amount;
    }

    @Override
    public final void onClick(View view) {
        // holder.owner must be a SettingsPage, because the cast is not checked.
        SettingsPage page = (SettingsPage) holder.owner;
        if (page.dialog == null || !page.dialog.isShowing()) {
            page.dialog = new Dialog(page.activity);
            LinearLayout layout = new LinearLayout(page.activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Converts 20 dp to pixels, for example a density of 2.75 gives 55 px on every side.
            int padding = (int) (20 * page.activity.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#FF111111"));
            shape.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, page.getResources().getDisplayMetrics()));
            // The stroke width is 2 raw pixels, not dp. The fill is near-black and the border is
            // translucent white.
            shape.setStroke(2, Color.parseColor("#33FFFFFF"));
            layout.setBackground(shape);
            ProgressBar progressBar = new ProgressBar(page.activity);
            progressBar.setIndeterminate(true);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(-2, -2);
            layout.addView(progressBar, pbParams);
            TextView textView = new TextView(page.activity);
            textView.setText(R.string.loading_ad_message);
            textView.setTextColor(Color.WHITE);
            textView.setTypeface(UiHelpers.getTypeface(page.activity));
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 16 sp text follows the user's font
            // scale.
            textView.setTextSize(2, 16);
            textView.setPadding(0, (int) (10 * page.activity.getResources().getDisplayMetrics().density), 0, 0);
            layout.addView(textView);
            page.dialog.setContentView(layout);
            // Because the dialog is not cancelable, back presses and outside taps leave it open
            // while the ad loads.
            page.dialog.setCancelable(false);
            if (page.dialog.getWindow() != null) {
                // A transparent window background lets the rounded corners of the layout show in
                // place of the default dialog frame.
                page.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            page.dialog.show();
        }

        RewardedAd.load(page, "YOUR_AD_UNIT_ID", new AdRequest.Builder().build(), new RewardedAdListener(page, amount));
    }
}
