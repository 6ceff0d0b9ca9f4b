/*
 * Settings page step that sets up the rewarded "watch an ad for more ad-free time" banner once the
 * ad config is at hand (kind 3, posted by SettingsPage.setupAdConsent and PageLoadCallback). The
 * reward per ad is the config's "ads_grace_period_minutes", 10 when the config gives none, the
 * same fallback SettingsAdCallback uses. Premium users never see the banner, and nobody sees it
 * while the ad-free time runs (e_2.s). owner is the page.
 */
package tasks;

import android.util.Log;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import zennotec.launcher.orbitui.ui.AdLoadingClickListener;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class AdLoadTask implements Runnable {
    public final Object owner;
    public final Object config;
    public final long requestTime;
    public final int kind;

    public AdLoadTask(Object owner, Object config, long requestTime, int kind) {
        this.owner = owner;
        this.config = config;
        this.requestTime = requestTime;
        this.kind = kind;
    }

    @Override
    public void run() {
        SettingsPage page = (SettingsPage) owner;
        if (page.isFinishing() || page.adFrame == null) {
            return;
        }
        double minutes = 0;
        if (config instanceof FirebaseRemoteConfig) {
            minutes = ((FirebaseRemoteConfig) config).getDouble("ads_grace_period_minutes");
        }
        if (minutes <= 0) {
            minutes = 10;
        }
        Log.d("AdLoadTask", "Ad config ready after " + (System.currentTimeMillis() - requestTime) + " ms");
        if (UiHelpers.isPremium(page) || com.bumptech.glide.e_2.s(page)) {
            page.adFrame.setVisibility(View.GONE);
            return;
        }
        page.adFrame.setVisibility(View.VISIBLE);
        page.adFrame.setOnClickListener(new AdLoadingClickListener(this, minutes));
    }
}
