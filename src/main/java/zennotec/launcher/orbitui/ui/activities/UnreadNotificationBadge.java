/*
 * Settings screen for unread-notification badges that keeps a stored on/off toggle in step with
 * whether the system grants notification-listener access to MyNotificationService. onCreate finds
 * the views, sets the font, and syncs the switch and the permission card with that access. Back
 * and allow clicks go to BadgeClickListener, and switch changes go to CheckedChangeDispatcher,
 * each bound to this activity. Once waitingForSettings has been set, the next onResume rechecks
 * access and may turn badges on through enableBadge.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;

import app.ops.InsetsListener;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import cache.LauncherCacheManager;

import base.BaseActivity;

import java.util.WeakHashMap;

import listeners.CheckedChangeDispatcher;

public class UnreadNotificationBadge extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public UnreadNotificationBadge self;
    public Typeface typeface;

    public Switch badgeSwitch;
    public CardView warningCard;
    public Button allowBtn;
    public RelativeLayout root;

    public TextView titleText;
    public TextView enableText;
    public TextView permTitle;
    public TextView permDesc;
    public TextView instructionText;
    public TextView stepsText;
    public TextView usageExT;
    public TextView descText;
    public TextView detailText;

    /**
     * onResume consumes this flag: the first resume after it is set clears it and takes the
     * return-from-settings path.
     */
    public boolean waitingForSettings = false;

    // ---------------- permission check ----------------
    public final boolean isNotificationAccessEnabled() {
        ComponentName cn = new ComponentName(this, MyNotificationService.class);
        String flat = Settings.Secure.getString(
                getContentResolver(),
                "enabled_notification_listeners"
        );
        return flat != null && flat.contains(cn.flattenToString());
    }

    // ---------------- enable badge ----------------
    public final void enableBadge() {
        Toast.makeText(this, getString(R.string.msg_badge_enabled), Toast.LENGTH_SHORT).show();

        UiHelpers.setNotificationToggle(self, "on");

        if (!UiHelpers.isNotificationServiceRunning(self)) {
            // A failed start is only logged; the toggle stays on and the cache calls below still
            // run.
            try {
                startService(new Intent(this, MyNotificationService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A connected listener counts the notifications already showing, so their badges return.
        if (MyNotificationService.connected != null) {
            MyNotificationService.connected.countActive();
        }

        LauncherCacheManager.refresh(self);
        LauncherCacheManager.invalidate(self);
        LauncherCacheManager.reset(self);
    }

    // ---------------- onCreate ----------------
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        getWindow().setStatusBarColor(Color.parseColor("#000000"));
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));

        self = this;
        typeface = UiHelpers.getAppTypeface(self);

        getSharedPreferences("Mypref", Context.MODE_PRIVATE);

        setContentView(R.layout.unreadbadge_setting);

        root = findViewById(R.id.root_home);

        titleText = findViewById(2131296776);
        badgeSwitch = findViewById(R.id.badge_toggle_switch);
        warningCard = findViewById(R.id.permission_card);
        allowBtn = findViewById(R.id.allow_btn);

        enableText = findViewById(R.id.enable_text);
        permTitle = findViewById(R.id.permission_title);
        permDesc = findViewById(R.id.permission_desc);
        instructionText = findViewById(R.id.instruction_text);
        stepsText = findViewById(R.id.steps_text);
        usageExT = findViewById(R.id.usage_text);
        descText = findViewById(R.id.desc_text);
        detailText = findViewById(2131297408);

        // Every view lookup is null-checked, so the screen still opens with a layout that lacks
        // any of these views.
        if (root != null) {
            root.setBackground(UiHelpers.createCardBackground(self, 0, false));
            ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(25));
        }

        if (titleText != null) titleText.setTypeface(typeface);
        if (enableText != null) enableText.setTypeface(typeface);
        if (permTitle != null) permTitle.setTypeface(typeface);
        if (permDesc != null) permDesc.setTypeface(typeface);
        if (instructionText != null) instructionText.setTypeface(typeface);
        if (stepsText != null) stepsText.setTypeface(typeface);
        if (usageExT != null) usageExT.setTypeface(typeface);
        if (descText != null) descText.setTypeface(typeface);
        if (detailText != null) detailText.setTypeface(typeface);
        if (allowBtn != null) allowBtn.setTypeface(typeface);

        // ----- init permission state -----
        if (isNotificationAccessEnabled()) {
            if (warningCard != null) warningCard.setVisibility(View.GONE);
            if (badgeSwitch != null) {
                if (UiHelpers.getNotificationToggle(self).equalsIgnoreCase("on")) {
                    badgeSwitch.setChecked(true);
                } else {
                    badgeSwitch.setChecked(false);
                }
            }
        } else {
            if (warningCard != null) warningCard.setVisibility(View.VISIBLE);
            if (badgeSwitch != null) badgeSwitch.setChecked(false);

            if (UiHelpers.getNotificationToggle(self).equalsIgnoreCase("on")) {
                UiHelpers.setNotificationToggle(self, "off");
            }
        }

        // ----- back -----
        ImageView backBtn = findViewById(2131296409);
        if (backBtn != null) {
            backBtn.setOnClickListener(new BadgeClickListener(this, 0));
        }

        // ----- allow permission -----
        if (allowBtn != null) {
            allowBtn.setOnClickListener(new BadgeClickListener(this, 1));
        }

        // ----- toggle -----
        if (badgeSwitch != null) {
            // This listener is attached after the starting setChecked calls above, so setting the
            // initial state does not trigger it.
            badgeSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 2));
        }
    }

    // ---------------- onResume ----------------
    @Override
    public final void onResume() {
        super.onResume();

        // On return from settings, the flag is cleared first so later resumes take the normal
        // path. Badges are switched on here only if access is now granted and the feature check
        // passes. Otherwise only the card's visibility changes.
        if (waitingForSettings) {
            waitingForSettings = false;

            if (isNotificationAccessEnabled()) {
                if (warningCard != null) warningCard.setVisibility(View.GONE);
                if (UiHelpers.isFeatureEnabled(self)) {
                    enableBadge();
                    if (badgeSwitch != null) badgeSwitch.setChecked(true);
                }
            } else {
                if (warningCard != null) warningCard.setVisibility(View.VISIBLE);
            }
            // Returning here skips the ordinary check below for this resume.
            return;
        }

        // On an ordinary resume, losing access while the switch is on turns both the switch and
        // the stored toggle off. Having access only hides the card and leaves the switch as it is.
        if (!isNotificationAccessEnabled()) {
            if (warningCard != null) warningCard.setVisibility(View.VISIBLE);

            if (badgeSwitch != null && badgeSwitch.isChecked()) {
                badgeSwitch.setChecked(false);
                UiHelpers.setNotificationToggle(self, "off");
            }
        } else {
            if (warningCard != null) warningCard.setVisibility(View.GONE);
        }
    }
}
