/*
 * The settings hub: a scrolling list of rows and switches. Each row hands its click to a
 * SettingsPageHolder or SettingsLinkListener action, each switch to a SettingsToggleListener or
 * SettingsToggleListener2 variant; those run the work (dialogs, other screens, stored settings).
 * The page also holds the native-ad slot, the rewarded "watch an ad" banner, the header colour
 * animation and the "default home app" row revealed on scroll. activity is the page itself; the
 * listeners use it as their Context.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import base.BaseActivity;
import tasks.AdLoadTask;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.NativeAdLoader;
import zennotec.launcher.orbitui.ui.receivers.MyAccService;

public class SettingsPage extends BaseActivity {
    /** Only read by listeners (class-init leftovers); any constant serves. */
    public static int defaultFlag;
    public static int flags;
    public static int requestCode;

    /** Native-ad unit of the settings page. */
    private static final String NATIVE_AD_UNIT = "ca-app-pub-0000000000000000/0000000000";
    /** Request code of the notification permission, as MainActivity uses. */
    private static final int NOTIFICATION_PERMISSION_REQUEST = 101;

    public SettingsPage activity;
    public Typeface appTypeface;
    public int screenWidth;
    public Switch doubleTapLockSwitch;
    public FrameLayout adContainer;
    public View adDivider;
    public View adFrame;
    public View defaultLauncherRow;
    public TextView headerText;
    public android.app.Dialog dialog;
    public Handler handler;
    public AdLoadTask pendingAdRunnable;
    /** Set just before the accessibility settings open for double tap lock (SwitchTask 11). */
    public boolean pendingAccessibilityEnable;

    private NativeAdLoader nativeAdLoader;
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        activity = this;
        // The line-icons switch clears the icon cache, which exists before any icon was loaded.
        UiHelpers.ensureInitialized(this);
        appTypeface = UiHelpers.getAppTypeface(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        handler = new Handler(Looper.getMainLooper());

        ScrollView scrollView = findViewById(R.id.settings_scroll);
        headerText = findViewById(R.id.settings_header);
        adContainer = findViewById(R.id.settings_ad_container);
        adDivider = findViewById(R.id.settings_ad_divider);
        adFrame = findViewById(R.id.settings_ad_frame);
        defaultLauncherRow = findViewById(R.id.settings_default_launcher_row);
        rows = findViewById(R.id.settings_rows);
        headerText.setTypeface(appTypeface);
        ((TextView) findViewById(R.id.settings_watch_ad)).setTypeface(appTypeface);
        adFrame.setBackground(UiHelpers.createCardBackground(this, screenWidth * 3 / 100, true));

        findViewById(R.id.settings_back).setOnClickListener(new ClickDispatcher(this, 1));

        SharedPreferences prefs = MainActivity.getSharedPreferences(this);

        addSection(R.string.settings_section_home);
        addRow(R.string.settings_back_home, new SettingsPageHolder(this, 5));
        addRow(R.string.settings_apply_restart, new SettingsPageHolder(this, 2));
        addRow(R.string.settings_home_apps, new SettingsPageHolder(this, 7));
        addRow(R.string.settings_bottom_widget, new SettingsLinkListener(this, 5));
        addRow(R.string.settings_clock_format, new SettingsLinkListener(this, 1));
        addSwitch(R.string.settings_arc_reactor, prefs.getBoolean("arc_reactor_enabled", true), new SettingsToggleListener(this, 0));
        addSwitch(R.string.settings_quick_panel, prefs.getBoolean("quick_panel_enabled", true), new SettingsToggleListener2(this, 2));
        addSwitch(R.string.settings_new_apps, "yes".equals(prefs.getString("isNewAppsEnabled", "yes")), new SettingsToggleListener2(this, 0));
        doubleTapLockSwitch = addSwitch(R.string.settings_double_tap_lock, prefs.getBoolean("double_tap_lock_enabled", false), new SettingsToggleListener2(this, 3));
        addSwitch(R.string.settings_delayed_reload, prefs.getBoolean("delayed_reload_enabled", false), new SettingsToggleListener2(this, 1));

        addSection(R.string.settings_section_looks);
        addRow(R.string.settings_themes, new SettingsPageHolder(this, 3));
        addRow(R.string.settings_wallpapers, new SettingsPageHolder(this, 10));
        addRow(R.string.settings_background, new SettingsPageHolder(this, 30));
        addRow(R.string.settings_live_wallpapers, new SettingsPageHolder(this, 11));
        addRow(R.string.settings_icon_shape, new SettingsPageHolder(this, 12));
        addRow(R.string.settings_diy_colors, new SettingsPageHolder(this, 8));
        addRow(R.string.settings_diy_home_apps, new SettingsPageHolder(this, 9));
        addRow(R.string.settings_diy_fonts, new SettingsPageHolder(this, 13));
        addRow(R.string.settings_diy_pulse, new SettingsPageHolder(this, 14));
        addRow(R.string.settings_diy_return_anim, new SettingsPageHolder(this, 15));
        addRow(R.string.settings_diy_sliding, new SettingsPageHolder(this, 16));
        addSwitch(R.string.settings_line_icons, UiHelpers.isLineIconsMode(this), new SettingsToggleListener(this, 1));
        addSwitch(R.string.settings_icon_option, prefs.getBoolean("icon_option_enabled", false), new SettingsToggleListener2(this, 4));

        addSection(R.string.settings_section_apps);
        addRow(R.string.settings_app_locker, new SettingsPageHolder(this, 17));
        addRow(R.string.settings_hidden_apps, new SettingsPageHolder(this, 18));
        addRow(R.string.settings_assistant, new SettingsPageHolder(this, 19));
        addRow(R.string.settings_badges, new SettingsPageHolder(this, 29));
        addRow(R.string.settings_contacts, new SettingsLinkListener(this, 3));

        addSection(R.string.settings_section_sound);
        addRow(R.string.settings_click_sound, new SettingsPageHolder(this, 26));
        addRow(R.string.settings_util_sound, new SettingsPageHolder(this, 27));
        addRow(R.string.settings_voice_sound, new SettingsLinkListener(this, 0));

        addSection(R.string.settings_section_about);
        addRow(R.string.settings_language, new SettingsPageHolder(this, 1));
        addRow(R.string.settings_feedback, new SettingsPageHolder(this, 0));
        addRow(R.string.settings_share_setup, new SettingsPageHolder(this, 24));
        addRow(R.string.settings_rate, new SettingsPageHolder(this, 21));
        addRow(R.string.settings_more_apps, new SettingsPageHolder(this, 22));
        addRow(R.string.settings_privacy, new SettingsPageHolder(this, 20));
        addRow(R.string.settings_prime, new SettingsPageHolder(this, 25));
        addRow(R.string.settings_premium, new SettingsLinkListener(this, 4));
        addRow(R.string.settings_restart, new SettingsPageHolder(this, 23));
        addRow(R.string.settings_info, new SettingsPageHolder(this, 28));
        addRow(R.string.settings_last_item, new SettingsPageHolder(this, 4));

        // The "default home app" row opens the system's home-app choice (action 6). Its dark
        // card turns into the accent colour the first time it scrolls into view.
        TextView launcherTitle = findViewById(R.id.settings_default_launcher_title);
        ImageView launcherIcon = findViewById(R.id.settings_default_launcher_icon);
        launcherTitle.setTypeface(appTypeface);
        TransitionDrawable reveal = new TransitionDrawable(new Drawable[]{
                UiHelpers.createCardBackground(this, screenWidth * 3 / 100, true),
                roundedColor(UiHelpers.getAccentColor(this))
        });
        defaultLauncherRow.setBackground(reveal);
        defaultLauncherRow.setOnClickListener(new SettingsPageHolder(this, 6));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollFadeListener(this, scrollView, reveal, launcherTitle, launcherIcon));

        // The header card fades from black into the accent colour, its title from white to black.
        GradientDrawable headerBackground = new GradientDrawable();
        headerBackground.setCornerRadius(screenWidth * 3 / 100);
        headerBackground.setColor(Color.BLACK);
        headerText.setBackground(headerBackground);
        ValueAnimator headerAnimator = ValueAnimator.ofFloat(0f, 1f);
        headerAnimator.setDuration(1500);
        headerAnimator.addUpdateListener(new ColorTransitionListener(this, Color.BLACK, UiHelpers.getAccentColor(this), headerBackground));
        headerAnimator.start();

        loadNativeAd();
        // The rewarded banner is set up once the ad config is fetched (PageLoadCallback).
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetchAndActivate().addOnCompleteListener(this, new PageLoadCallback(this, System.currentTimeMillis(), config));
        handler.postDelayed(new DispatchRunnable(this, 14), 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingAccessibilityEnable) {
            // Back from the accessibility settings: keep double tap lock on only if the service
            // was turned on there. The switch listener stores the result.
            pendingAccessibilityEnable = false;
            boolean enabled = isAccessibilityServiceEnabled(this);
            if (doubleTapLockSwitch.isChecked() != enabled) {
                doubleTapLockSwitch.setChecked(enabled);
            } else {
                MainActivity.getSharedPreferences(this).edit().putBoolean("double_tap_lock_enabled", enabled).apply();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null && pendingAdRunnable != null) {
            handler.removeCallbacks(pendingAdRunnable);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        super.onDestroy();
    }

    /**
     * Decides the ad-free state again (after a reward too): the rewarded banner is set up by
     * AdLoadTask once the ad config is at hand; only the newest task stays queued.
     */
    public void setupAdConsent() {
        if (pendingAdRunnable != null) {
            handler.removeCallbacks(pendingAdRunnable);
        }
        pendingAdRunnable = new AdLoadTask(this, FirebaseRemoteConfig.getInstance(), System.currentTimeMillis(), 3);
        handler.post(pendingAdRunnable);
    }

    /** On Android 13+, asks for the notification permission if it is not granted yet. */
    public void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, NOTIFICATION_PERMISSION_REQUEST);
        }
    }

    public static boolean isAccessibilityServiceEnabled(Context context) {
        return MainActivity.isAccessibilityServiceEnabled(context, MyAccService.class);
    }

    /**
     * The native ad is loaded only for non-premium users outside the ad-free grace period;
     * otherwise its placeholder and slot stay hidden.
     */
    private void loadNativeAd() {
        if (UiHelpers.isPremium(this) || com.bumptech.glide.e_2.s(this)) {
            adDivider.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            return;
        }
        nativeAdLoader = new NativeAdLoader();
        nativeAdLoader.load(this, NATIVE_AD_UNIT, new SettingsAdCallback(this, 0));
    }

    private void addSection(int titleRes) {
        TextView section = new TextView(this);
        section.setText(titleRes);
        section.setTypeface(appTypeface, Typeface.BOLD);
        section.setTextColor(UiHelpers.getAccentColor(this));
        section.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        section.setPadding(0, screenWidth * 5 / 100, 0, screenWidth * 2 / 100);
        rows.addView(section);
    }

    private void addRow(int titleRes, View.OnClickListener listener) {
        TextView row = styleRow(new TextView(this), titleRes);
        row.setOnClickListener(listener);
        rows.addView(row);
    }

    /** The switch shows the stored state before its listener is attached, so nothing is written. */
    private Switch addSwitch(int titleRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch toggle = styleRow(new Switch(this), titleRes);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        rows.addView(toggle);
        return toggle;
    }

    /** A row's look: white title on a card, full width, shared by plain rows and switches. */
    private <T extends TextView> T styleRow(T row, int titleRes) {
        row.setText(titleRes);
        row.setTypeface(appTypeface);
        row.setTextColor(Color.WHITE);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int padding = screenWidth * 4 / 100;
        row.setPadding(padding, padding, padding, padding);
        row.setBackground(UiHelpers.createCardBackground(this, screenWidth * 3 / 100, true));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, screenWidth / 100, 0, screenWidth / 100);
        row.setLayoutParams(params);
        return row;
    }

    private GradientDrawable roundedColor(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(screenWidth * 3 / 100);
        drawable.setColor(color);
        return drawable;
    }
}
