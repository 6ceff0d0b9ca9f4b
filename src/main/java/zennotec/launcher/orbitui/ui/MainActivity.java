/*
 * Hosts the launcher's home screen. It pages through the home fragments in a ViewPager with a page
 * transformer chosen in preferences, and paints the background from the stored background mode and
 * colours. onCreate wires the views, local broadcast receivers, a package-change receiver and the
 * in-app update listener. On ".prime" builds it checks the installer, and a failed check hands
 * control to a blocker activity and finishes. Several views and flags are static, so other classes
 * read and drive the latest instance through them. Usage time is stamped in onResume and added to
 * a stored total in onPause, and the customize prompt, the rewards notification and the tutorial
 * steps key off that total and off page-change callbacks, while onDestroy undoes the registrations
 * that onCreate made.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.IllegalInstallBlockerActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.AppListener;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.ContactItem;
import zennotec.launcher.orbitui.ui.customs.MotionBackgroundView;
import zennotec.launcher.orbitui.ui.customs.NativeAdLoader;
import zennotec.launcher.orbitui.ui.customs.ToggleSwipeViewPager;
import zennotec.launcher.orbitui.ui.receivers.MyAccService;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;
import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;
import com.ToxicBakery.viewpager.transforms.CubeInTransformer;
import com.ToxicBakery.viewpager.transforms.CubeOutTransformer;
import com.ToxicBakery.viewpager.transforms.DefaultTransformer;
import com.ToxicBakery.viewpager.transforms.DepthPageTransformer;
import com.ToxicBakery.viewpager.transforms.FlipHorizontalTransformer;
import com.ToxicBakery.viewpager.transforms.FlipVerticalTransformer;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.ScaleInOutTransformer;
import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.ToxicBakery.viewpager.transforms.TabletTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomInTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import base.BaseActivity;
import billing.BillingHelper;
import app.categories.CategoryFragment;
import app.launcher.home.HomeFragment2;
import app.launcher.home.ScreenPagerFragment;
import app.launcher.home.ShortcutBarFragment;
import app.launcher.home.WeatherFragment;
import app.launcher.home.WidgetPageFragment;
import install.InstallerUtils;
import launcher.DefaultLauncherChecker;
import onboarding.FirstTimeReceiver;
import dialogs.ThemedDialog;
import showcase.ShowcaseView;
import status.BatteryReceiver;
import status.RingerReceiver;
import update.InAppUpdateHelper;
import update.InAppUpdateManager;
import update.InstallStateListener;
import update.UpdateInfoListener;

public class MainActivity extends BaseActivity {

    /**
     * Background preference file, read by applyChanges and showBackgroundBottomSheet and written
     * by applyBackgroundModeFromSheet. setBackgroundMode and getBackgroundMode spell the same file
     * and key as literals, so a rename here must be repeated there.
     */
    private static final String PREFS_BG = "orbit_background_prefs";
    private static final String KEY_BACKGROUND_MODE = "key_background_mode";
    /**
     * Background modes. MODE_MOTION shows the animated view. MODE_STILL and MODE_WALLPAPER hide it
     * and call UiHelpers.setWallpaperBackground with false or true. Any other stored integer
     * leaves motionBack's visibility as it was.
     */
    private static final int MODE_MOTION = 0;
    private static final int MODE_STILL = 1;
    private static final int MODE_WALLPAPER = 2;
    // UI Components
    public static TextView first_time_header_text, apply_button;
    /**
     * These static view fields are reassigned by every onCreate, so they point at the views of the
     * most recently created instance. Other classes reach them without holding the activity.
     */
    public static RelativeLayout progressLay, add_apps_container;
    public static LinearLayout first_time_container;
    public static ToggleSwipeViewPager viewPager;
    /**
     * Set at the start of onCreate, before any view lookup.
     */
    public static MainActivity instance;
    public static MotionBackgroundView motionBack;
    /**
     * Lazily filled by getSharedPreferences(Context). It always holds "Mypref", so the context of
     * the first caller only decides which context opened it.
     */
    private static SharedPreferences sharedPreferences;
    ConstraintLayout main_root_view;
    Context context;
    /**
     * Refreshed from the "swipe_down_to_search" preference (default true) on every applyChanges
     * call.
     */
    public static boolean isSwipeDownSearch = true;
    // Data Structures
    public static ArrayList<ContactItem> allContactsList = new ArrayList<>();
    public static ArrayList<ContactItem> speedContactList = new ArrayList<>();

    /**
     * Zero means not yet loaded in this process. onCreate fills it from the stored first-install
     * time.
     */
    public static long appStartTime = 0;
    public static final String PREFS_ONBOARDING = "orbit_onboarding_prefs";
    /**
     * Keys in the onboarding file. KEY_TOTAL_USAGE_MS grows in onPause. KEY_CUSTOMIZE_PROMPT_SHOWN
     * is set once by showCustomizeHomeDialog. KEY_COLORSCHEME_VISITED suppresses that prompt.
     * KEY_PENDING_UTIL1_SHOWCASE is consumed and cleared in onResume.
     */
    public static final String KEY_CUSTOMIZE_PROMPT_SHOWN = "key_customize_prompt_shown";
    public static final String KEY_TOTAL_USAGE_MS = "key_total_usage_ms";
    public static final String KEY_SWIPE_TUTORIAL_SHOWN = "key_swipe_tutorial_shown";
    public static final String KEY_COLORSCHEME_VISITED = "key_colorscheme_visited";
    public static final String KEY_PENDING_UTIL1_SHOWCASE = "key_pending_util1_showcase";
    public static final long SWIPE_TUTORIAL_THRESHOLD_MS = 300_000; // 5 minutes
    /**
     * Compared against the stored usage total plus the live session, both in milliseconds.
     */
    public static final long CUSTOMIZE_PROMPT_THRESHOLD_MS = 600_000; // 10 minutes


    /**
     * Parallel to TRANSFORM_CLASSES by index. checkViewPagerTransform finds the saved
     * "homesliding" name here and instantiates the class at the same index. Example:
     * "CubeOutTransformer" is index 4, and TRANSFORM_CLASSES.get(4) wraps
     * CubeOutTransformer.class. A new effect must be appended at the same position in both lists.
     */
    public static String[] homeSlidingEffectsName = new String[]{"DefaultTransformer", "AccordionTransformer", "BackgroundToForegroundTransformer", "CubeInTransformer", "CubeOutTransformer"
            , "DepthPageTransformer",
            "FlipHorizontalTransformer", "FlipVerticalTransformer", "ForegroundToBackgroundTransformer", "RotateDownTransformer", "RotateUpTransformer", "ScaleInOutTransformer",
            "StackTransformer", "TabletTransformer", "ZoomInTransformer", "ZoomOutSlideTransformer"};
    public static final ArrayList<TransformEntry> TRANSFORM_CLASSES = new ArrayList<TransformEntry>();

    static {
        // The order of these adds must match homeSlidingEffectsName entry for entry. A shifted
        // entry would apply the wrong animation for a saved name.
        TRANSFORM_CLASSES.add(new TransformEntry(DefaultTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(AccordionTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(BackgroundToForegroundTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(CubeInTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(CubeOutTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(DepthPageTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(FlipHorizontalTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(FlipVerticalTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(ForegroundToBackgroundTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(RotateDownTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(RotateUpTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(ScaleInOutTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(StackTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(TabletTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(ZoomInTransformer.class));
        TRANSFORM_CLASSES.add(new TransformEntry(ZoomOutSlideTransformer.class));
    }

    /**
     * The default-launcher prompt. setAsDefaultLauncher keeps it here so it does not build a
     * second one while this one is showing.
     */
    ThemedDialog dialog;

    /**
     * Built in onCreate only after the install check passes. It stays null on the blocked path,
     * which is why onDestroy and onResume test it.
     */
    private InAppUpdateHelper inAppUpdateHelper;

    /**
     * Holds the last DIY container transaction started by redoDIYFragment.
     */
    FragmentTransaction fragmentTransaction4;
    RelativeLayout diy_fragment_container;
    FirebaseAnalytics firebaseAnalytics;
    HomePagerAdapter myAdapter;
    ArrayList<Fragment> fragmentsList;

    public ReviewManager reviewManager;
    public ReviewInfo reviewInfo;



    Button testTutorialButton, testNotificationButton;
    // Tutorial Variables (Help/Showcase)
    android.widget.FrameLayout tutorialOverlay;
    android.widget.ImageView ivTutorialGesture;
    android.widget.TextView tvTutorialText;
    android.widget.TextView tvTutorialTextBottom;
    ObjectAnimator swipeAnimator;
    /**
     * Display height and width in pixels. They size tutorial gesture travel, corner radii, stroke
     * widths and dialog widths.
     */
    int h;
    int w;

    /**
     * Gates every tutorial callback. tutorialStep holds the current step from 1 to 6, and 0 when
     * idle.
     */
    public static boolean isTutorialMode = false;
    public int tutorialStep = 0; // 0: Idle

    // Tutorial progress tracking
    boolean step1VisitedSearch = false;
    /**
     * Set by the page-change callbacks. A step advances only when its flag and the matching
     * tutorialStep are both true.
     */
    boolean step2VisitedCategories = false;
    boolean step3VisitedAllApps = false;
    boolean step4VisitedWidgets = false;
    /**
     * At most one page-change follow-up is pending, because each page-change handler removes the
     * previous tutorialRunnable before posting a new one. The delayed steps posted by
     * setupTutorialStep3, 4 and 5 are not stored here and are not removed that way.
     */
    Handler tutorialHandler;
    Runnable tutorialRunnable;



    // Additional tutorial overlay variables
    int lastPosition = 0;
    boolean isGoingLeft = false;


    /**
     * Stamped in onResume. onPause, checkAndMaybeShowCustomizeDialog and checkAndSendPilotRewards
     * measure the live session from it.
     */
    private long sessionStartTime = 0;
    private Runnable usageCheckRunnable;
    /**
     * Created in onCreate on the main looper. onResume schedules usageCheckRunnable on it 60
     * seconds out, and onPause removes it.
     */
    Handler usageHandler;

    /**
     * Kept as fields so onDestroy can unregister the same instances that onCreate registered with
     * LocalBroadcastManager.
     */
    public BroadcastReceiver loadFirst = new FirstTimeReceiver(1);
    public BroadcastReceiver addAppsHomeBroadcast = new MainActivityReceiver(this, 0);
    private BroadcastReceiver makeChangesLocal = new MainActivityReceiver(this, 1);
    private BroadcastReceiver shareSetupReceiver = new MainActivityReceiver(this, 2);
    /**
     * onDestroy unregisters the ringer and battery receivers only when these flags are true, so
     * they must be set wherever those receivers get registered.
     */
    boolean isRingerReceiverRegistered = false;
    boolean isBatterReceiverRegistered = false;
    BillingHelper billingClient;
    BatteryReceiver mBatteryReceiver;
    RingerReceiver ringerReceiver;
    AppListener appListener;
    /**
     * Stops a second registration of the package listener and gates its unregistration in
     * onDestroy.
     */
    private boolean appListenerRegistered = false;

    // Native ad manager for bottom sheet
    private NativeAdLoader bgNativeAdManager;

    /**
     * Built in onCreate. dispatchTouchEvent feeds it every touch once it exists.
     */
    private GestureDetector gestureDetector;



    /**
     * Startup order matters here. The layout is set before any view lookup, and the static
     * viewPager is assigned before checkViewPagerTransform reads it. Receivers are registered
     * before the install check, so onDestroy's unregistering also covers the blocked path. The
     * update listener and the launcher prompt come only after the check passes.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        instance = this;

        // appStartTime is static, so it is read from prefs once per process. The first launch
        // stores the current time, and later launches reuse that stored value. The first launch
        // also starts the ad-free time (e_2.s).
        if (appStartTime == 0) {
            SharedPreferences prefs = getSharedPreferences(PREFS_ONBOARDING, Context.MODE_PRIVATE);
            appStartTime = prefs.getLong("key_first_install_time", 0);

            if (appStartTime == 0) {
                appStartTime = System.currentTimeMillis();
                prefs.edit().putLong("key_first_install_time", appStartTime).apply();
                // This write happens only on the launch that first stores the install time, so
                // "first_launch_time_ms" is never moved later.
                getSharedPreferences("ad_prefs", Context.MODE_PRIVATE).edit().putLong("first_launch_time_ms", appStartTime).apply();
            }
        }
        // Lets content draw behind the system bars. The insets listener below then pads the root
        // back in by half of each bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // Created before setContentView so dispatchTouchEvent has a detector from the first touch.
        gestureDetector = new GestureDetector(this, new LauncherGestureListener(this, 0));
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Each of these four registrations has a matching unregister in onDestroy. The action
        // strings must match what the senders broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(loadFirst, new IntentFilter("load_first_time"));
        LocalBroadcastManager.getInstance(context).registerReceiver(addAppsHomeBroadcast, new IntentFilter("add_apps_home"));
        LocalBroadcastManager.getInstance(context).registerReceiver(makeChangesLocal, new IntentFilter("main_activity_changes"));
        LocalBroadcastManager.getInstance(context).registerReceiver(shareSetupReceiver, new IntentFilter("zennotec.launcher.orbitui.SHARE_SETUP"));

        fragmentsList = new ArrayList<>();
        motionBack = findViewById(R.id.motion_background_view);
        // activateReviewInfo runs again from runDeferredOnCreateInit on a background thread, and
        // that second call replaces reviewManager.
        activateReviewInfo();

        diy_fragment_container = findViewById(R.id.homescreen_cont);

        viewPager = findViewById(R.id.viewPager);
        add_apps_container = findViewById(R.id.add_apps_container);
        first_time_container = findViewById(R.id.first_time_container);
        first_time_header_text = findViewById(R.id.first_time_header_text);
        apply_button = findViewById(R.id.apply_button);
        progressLay = findViewById(R.id.progressLay);
        // Stays hidden until loadFirstTime shows it on a first launch.
        progressLay.setVisibility(View.GONE);
        main_root_view = findViewById(R.id.main_root_view);

        // Initialize Tutorial Views
        tutorialOverlay = findViewById(R.id.tutorial_overlay);
        testTutorialButton = findViewById(R.id.test_tutorial_button);
        ivTutorialGesture = findViewById(R.id.iv_tutorial_gesture);
        tvTutorialText = findViewById(R.id.tv_tutorial_text);
        tvTutorialTextBottom = findViewById(R.id.tv_tutorial_text_bottom);
        if (tvTutorialText != null) tvTutorialText.setTypeface(UiHelpers.getTypeface(context));
        if (tvTutorialTextBottom != null)
            tvTutorialTextBottom.setTypeface(UiHelpers.getTypeface(context));
        testNotificationButton = findViewById(R.id.test_notification_button);
        if (testNotificationButton != null) {
            testNotificationButton.setVisibility(View.GONE);
            testNotificationButton.setOnClickListener(new MainActivityClickListener(this, 7));
        }

        // Unlike the notification button, this view is used without a null check, so activity_main
        // must define test_tutorial_button.
        testTutorialButton.setOnClickListener(new MainActivityClickListener(this, 2));

        tutorialOverlay.setOnClickListener(new MainActivityClickListener(this, 8));

        // Pad the root view by half of the system bar insets
        ViewCompat.setOnApplyWindowInsetsListener(main_root_view, (view, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Example: a 96 px status bar and a 48 px navigation bar give 48 px top and 24 px
            // bottom padding. The insets are returned unconsumed, so child views still receive
            // them.
            view.setPadding(0, systemBars.top / 2, 0, systemBars.bottom / 2);
            return insets;
        });

        // Detaching the old adapter and clearing child views drops any pages left from a previous
        // state before the new adapter attaches.
        viewPager.setAdapter(null);
        viewPager.clearAnimation();
        viewPager.removeAllViews();
        myAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(myAdapter);
        // Applies the saved page transformer. It reads the static viewPager, which is assigned
        // just above.
        checkViewPagerTransform(context);
        // Page 1 is the home page, so the pager opens there with one neighbour on each side. An
        // off-screen limit of 3 keeps pages alive when the user swipes away and back.
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(3);
        ViewPagerChangeListener pageChangeListener = new ViewPagerChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);

        mBatteryReceiver = new BatteryReceiver();
        ringerReceiver = new RingerReceiver();

        // Posted on the main looper and run 2 seconds after onCreate.
        new Handler().postDelayed(new MainActivityTask(this, 3), 2000);
        // Paints the background at startup. motionBack has no size yet, so the gradient branch at
        // the end of applyChanges clears the gradient instead of building it.
        applyChanges("local_broad");

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        // The "package" data scheme is required because package broadcasts carry package: URIs,
        // and a filter without it would match none of them. Registration uses the activity, so
        // onDestroy must unregister it.
        if (!appListenerRegistered) {
            IntentFilter filterPackage = new IntentFilter();
            filterPackage.addAction(Intent.ACTION_PACKAGE_ADDED);
            filterPackage.addAction(Intent.ACTION_PACKAGE_INSTALL);
            filterPackage.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filterPackage.addDataScheme("package");
            appListener = new AppListener();
            registerReceiver(appListener, filterPackage);
            appListenerRegistered = true;
        }

        // runDeferredOnCreateInit calls checkInapp again, so the update check is issued twice at
        // startup.
        checkInapp();

        // Theme colors for debugging
        String hexColor = String.format("#%06X", (0xFFFFFF & UiHelpers.getPrimaryColor(context)));
        // Masking with 0xFFFFFF drops the alpha byte. Example: 0xFF3366CC formats as "#3366CC".
        String hexColor2 = String.format("#%06X", (0xFFFFFF & UiHelpers.getSecondaryColor(context)));
        String accentColor = String.format("#%06X", (0xFFFFFF & UiHelpers.getAccentColor(context)));
        String pulseColor = String.format("#%06X", (0xFFFFFF & UiHelpers.getPulseColor(context)));
        Log.e("prime_color", hexColor);
        Log.e("second_color", hexColor2);
        Log.e("accent_color", accentColor);
        Log.e("pulse_color", pulseColor);

        // Moves the ads SDK start, the second update check and the second rating request off the
        // main thread.
        new Thread(() -> runDeferredOnCreateInit(this)).start();

        // Usage tracking & customize prompt setup
        usageHandler = new Handler();
        // Not posted here. onResume posts it 60 seconds after each resume.
        usageCheckRunnable = new MainActivityTask(this, 12);

        // Runs before the install check below, so a build later blocked may still send the
        // paid-install ping once.
        sendMessagePaidAppInstalled();

        // Installer & Security Checks
        boolean isValidInstall = true;
        // isValidInstall can turn false only for a package name containing ".prime" that is not
        // debuggable. Every other build skips the check and keeps true.
        if (getPackageName().contains(".prime")) {
            boolean isDebuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            if (!isDebuggable) {
                String installer = InstallerUtils.getInstaller(this);
                boolean isFromPlayStore = false;
                // An empty installer skips the loop, leaves isFromPlayStore false and fails the
                // check below.
                if (!installer.isEmpty()) {
                    String[] trustedInstallers = InstallerUtils.TRUSTED_INSTALLERS;
                    // Only the first two entries of InstallerUtils.TRUSTED_INSTALLERS are
                    // compared, so that array needs at least two elements.
                    for (int i = 0; i < 2; i++) {
                        if (trustedInstallers[i].equals(installer)) {
                            isFromPlayStore = true;
                            break;
                        }
                    }
                }

                String installerName = InstallerUtils.getInstaller(this);
                Log.d("LicenseVerification", "Package: " + getPackageName());
                Log.d("LicenseVerification", "Installer: ".concat(installerName));
                Log.d("LicenseVerification", "From Play Store: " + isFromPlayStore);

                // The signature hash is only logged. A mismatch with the constant below writes a
                // debug line and does not change isValidInstall.
                String currentSignature = null;
                try {
                    // API 28 and later read signingInfo, and older versions fall back to
                    // GET_SIGNATURES. Both hash only the first signer. Any failure leaves
                    // currentSignature null, which only shows up in the log.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(
                                getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                        Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
                        if (signatures != null && signatures.length > 0) {
                            currentSignature = InstallerUtils.toSha256(signatures[0].toByteArray());
                        }
                    } else {
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(
                                getPackageName(), PackageManager.GET_SIGNATURES);
                        Signature[] signatures = packageInfo.signatures;
                        if (signatures != null && signatures.length > 0) {
                            currentSignature = InstallerUtils.toSha256(signatures[0].toByteArray());
                        }
                    }
                } catch (Exception e) {
                    Log.e("LicenseVerification", "Error getting app signature", e);
                }

                Log.d("LicenseVerification", "Current App Signature SHA-256: " + currentSignature);

                if (!"5FFE8F4681C84F53F683211037EC303B887BF8E947736CE7A2DF83E776F9640D".equals(currentSignature)) {
                    Log.d("LicenseVerification", "Signature mismatch - may be Play Store App Signing. Relying on installer check.");
                }

                // The installer result alone decides validity.
                if (!isFromPlayStore) {
                    isValidInstall = false;
                }
            } else {
                Log.d("LicenseVerification", "Debug build - bypassing license check");
            }
        }

        // Blocked path: the report is sent from a background thread, and the blocker opens with
        // NEW_TASK and CLEAR_TASK, replacing this task. finish() followed by return skips the
        // tutorial, update registration and launcher prompt, so onDestroy later sees a null
        // inAppUpdateHelper.
        if (!isValidInstall) {
            sendIllegalInstallDetected();

            Intent intent = new Intent(this, IllegalInstallBlockerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

            finish();

            return;
        } else {
            // The first-run tutorial is scheduled only for installs that pass the check.
            checkAndStartFirstTimeTutorial();
        }

        InAppUpdateHelper helper = new InAppUpdateHelper();
        helper.installListener = new InstallStateListener(helper);
        // The helper's fields are assigned directly. The install listener is built around the
        // helper and is the same object onDestroy unregisters.
        helper.activity = this;
        // The factory keeps one process-wide manager on the application context.
        AppUpdateManager updateManager = helper.updateManager = AppUpdateManagerFactory.create(this);
        inAppUpdateHelper = helper;

        Log.d("InAppUpdateHelper", "Checking for updates...");
        Task<AppUpdateInfo> updateInfoTask = updateManager.getAppUpdateInfo();
        UpdateInfoListener updateInfoListener = new UpdateInfoListener(helper, 1);
        Executor mainExecutor = TaskExecutors.MAIN_THREAD;
        // Both listeners run on the main thread executor, so they may touch views.
        updateInfoTask.addOnSuccessListener(mainExecutor, updateInfoListener);
        updateInfoTask.addOnFailureListener(mainExecutor, e -> Log.e("InAppUpdateHelper", "Update check failed", e));

        // Register the install state listener
        AppUpdateManager registeredManager = inAppUpdateHelper.updateManager;
        // onDestroy reads these same two fields to undo this registration.
        InstallStateListener stateListener = inAppUpdateHelper.installListener;
        // The same InstallStateListener instance must be removed in onDestroy. The manager keeps a
        // reference to it until then.
        registeredManager.registerListener(stateListener);

        // A launcher that is not the default home asks on resume (setAsDefaultLauncher) and posts
        // the reminder two minutes later.
        if (!isMyLauncherDefault(context)) {
            // setAsDefaultLauncher reads this flag on resume and clears it when it builds the
            // dialog, so each set shows the prompt at most once.
            getSharedPreferences(context).edit().putBoolean("check_launcher_def", true).apply();
            scheduleDefaultLauncherCheck();
        }

        // This extra comes from the default-launcher notification when it creates the activity. A
        // running instance receives the same extra in onNewIntent.
        if (getIntent() != null && getIntent().getBooleanExtra("open_default_launcher_dialog", false)) {
            new Handler().postDelayed(new MainActivityTask(this, 4), 500);
        }
        // Runs last so a wallpaper screen named by a push payload opens on top of the fully built
        // home.
        handleNotificationIntent(getIntent());
    }

    /**
     * Posts a fixed notification on "test_channel". Creating an existing channel id again leaves
     * that channel as it was. Id 1 means a repeated test replaces the previous one instead of
     * stacking.
     */
    private void postTestNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.createNotificationChannel(new NotificationChannel(
                "test_channel",
                "Test Notifications",
                NotificationManager.IMPORTANCE_DEFAULT));

        // Build Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "test_channel");
        builder.setSmallIcon(2131165650);
        builder.setContentTitle("Test Notification");
        builder.setContentText("This is a test notification for Orbit UI.");
        builder.setPriority(0);
        builder.setAutoCancel(true);

        notificationManager.notify(1, builder.build());
        Toast.makeText(this, "Notification Sent",
                Toast.LENGTH_SHORT).show();
    }

    private void requestNotificationPermission() {
        // The request is made only on API 33 and later, and only when the check does not return 0,
        // the granted value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
        }
    }

    /**
     * Sends a select_content analytics event with fixed item fields.
     */
    private void logCustomEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", "your_item_id");
        bundle.putString("item_name", "your_item_name");
        bundle.putString("content_type", "your_content_type");
        firebaseAnalytics.logEvent("select_content", bundle);
    }

    private void firstTimeGuide() {}

    /**
     * Lazily opens and caches "Mypref". Any context works, because the file name is fixed. Code
     * that opens "Mypref" directly uses the same file.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (sharedPreferences != null) {
            return sharedPreferences;
        }
        return sharedPreferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /**
     * Example: a setting of "a.b/.X:pkg/.MyAccService" splits on ':' into two names. Each name is
     * unflattened and compared by package and class. A null setting returns false, and unparsable
     * entries unflatten to null and are skipped.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> serviceClass) {
        ComponentName expected = new ComponentName(context, serviceClass);
        String enabledServices = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        if (enabledServices == null) {
            return false;
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabledServices);
        while (splitter.hasNext()) {
            ComponentName enabled = ComponentName.unflattenFromString(splitter.next());
            if (enabled != null && enabled.equals(expected)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMyLauncherDefault(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // With no default home chosen, the system resolver in package "android" answers, and the
        // method treats that as not default. Otherwise it compares the resolved package with this
        // app's.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        if (activityInfo == null) {
            return false;
        }
        if ("android".equals(activityInfo.packageName)) {
            return false;
        }
        return context.getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    private HomeFragment2 getHomeFragmentInstance() {
        // The outer pager's adapter tags page 1 as "android:switcher:<pager id>:1". Inside it, the
        // home fragment is tagged "f1". The method returns null when either fragment is missing or
        // has another type.
        Fragment pagerFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        HomeFragment2 homeFragment = null;
        if (pagerFragment instanceof ScreenPagerFragment) {
            Fragment child = ((ScreenPagerFragment) pagerFragment).getChildFragmentManager().findFragmentByTag("f1");
            if (child instanceof HomeFragment2) {
                homeFragment = (HomeFragment2) child;
            }
        }
        return homeFragment;
    }

    /**
     * Check and maybe show the customize prompt.
     * Simple logic: Show once when user reaches 10 minutes of usage time.
     */
    final void checkAndMaybeShowCustomizeDialog() {
        SharedPreferences prefs = getSharedPreferences(PREFS_ONBOARDING, Context.MODE_PRIVATE);

        // 1. Check if dialog was already shown (Strictly Once)
        boolean alreadyShown = prefs.getBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, false);
        // Once the prompt has been shown it never shows again, because showCustomizeHomeDialog
        // sets this key before displaying.
        if (alreadyShown) return;

        // 2. Check if user ever accessed the Color Scheme / DIY mode
        // If they've ever customized colors, don't show the prompt
        boolean hasVisitedColorScheme = prefs.getBoolean(KEY_COLORSCHEME_VISITED, false);
        if (hasVisitedColorScheme) return;

        // 3. Check timing: 10 minutes (approx)
        long totalPreviousTime = prefs.getLong(KEY_TOTAL_USAGE_MS, 0);
        // Example: 540,000 ms stored plus a 70,000 ms live session gives 610,000, which passes the
        // 600,000 threshold. Math.max keeps a clock set backwards from subtracting usage.
        long currentSessionTime = Math.max(0, System.currentTimeMillis() - sessionStartTime);
        long totalLiveTime = totalPreviousTime + currentSessionTime;

        if (totalLiveTime < CUSTOMIZE_PROMPT_THRESHOLD_MS) return;

        // 4. Check main focus: Must be on Home page (position 1)
        if (MainActivity.viewPager != null && MainActivity.viewPager.getCurrentItem() != 1) return;

        showCustomizeHomeDialog();
    }

    private void showCustomizeHomeDialog() {
        SharedPreferences prefs = getSharedPreferences(PREFS_ONBOARDING, Context.MODE_PRIVATE);

        if (prefs.getBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, false)) return;
        // The shown flag is written before display, so the prompt stays single even if the
        // activity dies before the dialog appears.
        prefs.edit().putBoolean(KEY_CUSTOMIZE_PROMPT_SHOWN, true).apply();

        // Stops further usage checks once the prompt is spent.
        if (usageHandler != null) usageHandler.removeCallbacks(usageCheckRunnable);

        finishShowCustomizeDialog();
    }


    private void finishShowCustomizeDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.customize_dialog);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Example: a 1080 px wide screen gives a 972 px dialog.
            int width = (int) (displayMetrics.widthPixels * 0.9f);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }

        ConstraintLayout mainLayout = dialog.findViewById(R.id.mainLayout);
        LinearLayout customizeLayout = dialog.findViewById(R.id.customizeLayout);
        TextView headline = dialog.findViewById(R.id.headline);
        TextView subheadline = dialog.findViewById(R.id.subheadline);
        TextView btnEnough = dialog.findViewById(R.id.btnEnough);
        TextView btnSure = dialog.findViewById(R.id.btnSure);

        if (mainLayout != null) {
            // Radius is w*3/100 in integer pixels: 1080*3/100 = 32.
            mainLayout.setBackground(UiHelpers.getBackgroundDrawable(context, w * 3 / 100, false));
        }

        if (customizeLayout != null) {
            GradientDrawable backgroundGradient = new GradientDrawable();
            // Same radius in float, 32.4 px for w = 1080. The stroke is w/400, so 2 px.
            backgroundGradient.setCornerRadius(w * 3 / 100.0f);
            backgroundGradient.setColor(android.graphics.Color.parseColor("#B0000000"));
            backgroundGradient.setStroke(w / 400, UiHelpers.getSecondaryColor(context));
            customizeLayout.setBackground(backgroundGradient);
        }

        if (headline != null) headline.setTypeface(UiHelpers.getTypeface(context));
        if (subheadline != null) subheadline.setTypeface(UiHelpers.getTypeface(context));
        if (btnEnough != null) btnEnough.setTypeface(UiHelpers.getTypeface(context));
        if (btnSure != null) {
            btnSure.setTypeface(UiHelpers.getTypeface(context));
            btnSure.setBackground(UiHelpers.getButtonBackground(context));
        }

        if (btnSure != null) {
            // "Sure" dismisses and then enters DIY mode, which opens after a further 500 ms delay.
            btnSure.setOnClickListener(v -> enableDiyModeFromDialog(this, dialog, v));
        }

        if (btnEnough != null) {
            btnEnough.setOnClickListener(v -> dialog.dismiss());
        }

        // Showing a dialog for a finishing or destroyed activity throws, so that case is skipped.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }



    private void handleNotificationIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) return;

        Bundle extras = intent.getExtras();
        String messageType = null;
        // Keys are trimmed before comparison, so a payload key " type" also matches.
        for (String key : extras.keySet()) {
            if (key != null && key.trim().equals("type")) {
                messageType = extras.getString(key);
                // The extra is removed so a later getIntent, for example after recreation, does
                // not open the same screen again.
                intent.removeExtra(key);
                break;
            }
        }

        if (messageType == null) return;

        Intent targetIntent = null;
        // Example: "live_wallpaper" opens LiveWallpaperActivity. Any other value opens nothing.
        switch (messageType.trim()) {
            case "wallpaper":
                targetIntent = new Intent(this, WallpaperActivity.class);
                break;
            case "live_wallpaper":
                targetIntent = new Intent(this, LiveWallpaperActivity.class);
                break;
            case "parallax":
                targetIntent = new Intent(this, ParallaxWallpaperActivity.class);
                break;
        }

        if (targetIntent != null) {
            startActivity(targetIntent);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent now returns this intent rather than the one that created the activity.
        setIntent(intent);
        // The launcher-dialog extra is acted on here only when the activity already exists, for
        // example through SINGLE_TOP from the notification.
        if (intent != null && intent.getBooleanExtra("open_default_launcher_dialog", false)) {
            new Handler().postDelayed(new MainActivityTask(this, 5), 500);
        }
        handleNotificationIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister in-app update listener
        if (inAppUpdateHelper != null) {
            AppUpdateManager updateManager = inAppUpdateHelper.updateManager;
            InstallStateListener stateListener = inAppUpdateHelper.installListener;
            // Must be the same listener instance registered in onCreate.
            updateManager.unregisterListener(stateListener);
        }

        // Safe Receiver Unregistration
        if (isRingerReceiverRegistered && ringerReceiver != null) {
            unregisterReceiver(ringerReceiver);
        }
        if (isBatterReceiverRegistered && mBatteryReceiver != null) {
            unregisterReceiver(mBatteryReceiver);
        }
        if (appListenerRegistered && appListener != null) {
            unregisterReceiver(appListener);
        }
        // These four were registered in onCreate before the install check, so they exist on both
        // the normal and blocked paths.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(loadFirst);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(addAppsHomeBroadcast);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(makeChangesLocal);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shareSetupReceiver);

        // Release the native ad loader if Activity dies
        if (bgNativeAdManager != null) {
            // The loader exists only after the background sheet has tried to load an ad.
            bgNativeAdManager.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume in-app update flow
        if (inAppUpdateHelper != null) {
            // Every resume asks for update info again. Listener mode 0 here differs from mode 1
            // used at startup.
            Task<AppUpdateInfo> updateInfoTask = inAppUpdateHelper.updateManager.getAppUpdateInfo();
            UpdateInfoListener updateInfoListener = new UpdateInfoListener(inAppUpdateHelper, 0);
            updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateInfoListener);
        }
        InAppUpdateManager.getInstance(context).resume();

        // Starts the session window that onPause closes.
        sessionStartTime = System.currentTimeMillis();
        if (usageHandler != null && usageCheckRunnable != null) {
            // Removing first keeps only one usage check pending across quick pause and resume
            // cycles.
            usageHandler.removeCallbacks(usageCheckRunnable);
            usageHandler.postDelayed(usageCheckRunnable, 60_000);
        }

        // Runs on every resume, while its preference flag and two-hour cooldown keep the prompt
        // rare.
        setAsDefaultLauncher();
        UiHelpers.onHomeResume(this);

        if (UiHelpers.openDiyOnResume) {
            // One-shot flags are cleared before acting, so the next resume does not repeat the
            // action.
            UiHelpers.openDiyOnResume = false;
            diyModeOnOff(context, true);
            Toast.makeText(context, getString(R.string.customize_longpress), Toast.LENGTH_SHORT).show();
        }

        // Check if Util_1 Showcase is pending
        SharedPreferences onboardingPrefs = getSharedPreferences(PREFS_ONBOARDING, Context.MODE_PRIVATE);
        boolean pendingShowcase = onboardingPrefs.getBoolean(KEY_PENDING_UTIL1_SHOWCASE, false);
        if (pendingShowcase) {
            // Cleared before showing, so the showcase appears once per time the flag is set.
            onboardingPrefs.edit().putBoolean(KEY_PENDING_UTIL1_SHOWCASE, false).apply();
            showUtil1ShowcaseOnReturn();
        }

        if (UiHelpers.showBackgroundSheet) {
            UiHelpers.showBackgroundSheet = false;
            showBackgroundBottomSheet();
        }


        // With "status_bar" true the bars stay normal. Otherwise LOW_PROFILE dims them.
        if (getSharedPreferences(context).getBoolean("status_bar", false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }

        // The welcome dialog needs both the one-shot flag and a purchase. The flag is cleared only
        // when both hold.
        if (UiHelpers.showPurchaseWelcome && UiHelpers.isPurchased(context)) {
            UiHelpers.showPurchaseWelcome = false;

            try {
                Context safeContext = context;
                // context is this activity, so the instanceof test holds and the check reduces to
                // the activity still being alive.
                if (safeContext instanceof Activity && !((Activity) safeContext).isFinishing() && !((Activity) safeContext).isDestroyed()) {
                    final Dialog dialog = new Dialog(safeContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.welcome_pilot);
                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.getWindow().setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    LinearLayout l1 = dialog.findViewById(R.id.l1);
                    TextView t1 = dialog.findViewById(R.id.textView);
                    TextView t2 = dialog.findViewById(R.id.textView2);
                    android.widget.Button finishBtn = dialog.findViewById(R.id.btn_finish);
                    ImageView crossBtn = dialog.findViewById(R.id.image_cross);

                    if (l1 != null) l1.setBackground(UiHelpers.getBackgroundDrawable(safeContext, 20, true));
                    if (finishBtn != null)
                        finishBtn.setBackground(UiHelpers.getButtonBackground(safeContext));
                    if (crossBtn != null)
                        crossBtn.setColorFilter(UiHelpers.getSecondaryColor(safeContext));

                    Typeface typeface = UiHelpers.getTypeface(safeContext);
                    if (t1 != null) t1.setTypeface(typeface);
                    if (t2 != null) t2.setTypeface(typeface);
                    if (finishBtn != null) {
                        finishBtn.setTypeface(typeface);
                        finishBtn.setOnClickListener(v -> dialog.dismiss());
                    }

                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // While this flag is set, every resume calls animateToMenu(false).
        if (UiHelpers.isIconCacheDisabled) {
            HomeFragment2.animateToMenu(false);
        }

        // Runs last, after the resume flags above have been handled.
        UiHelpers.refreshHome(this, false);
    }

    @Override
    public void onBackPressed() {
        // Intercept back press for inner fragment root states
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            // The outer pager's home page hosts a ScreenPagerFragment with an inner pager: index 0
            // weather, 1 home, 2 categories.
            Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
            if (homeFragment instanceof ScreenPagerFragment) {
                ScreenPagerFragment pagerFragment = (ScreenPagerFragment) homeFragment;
                if (pagerFragment.pager != null) {
                    int currentInner = pagerFragment.pager.getCurrentItem();
                    // Weather page (index 0) -> redirect to Home (index 1)
                    if (currentInner == 0) {
                        // Back on the weather page returns to inner home and consumes the press.
                        pagerFragment.pager.setCurrentItem(1, true);
                        return;
                    }
                    // Home page (index 1) -> double back press toggles the weather view
                    else if (currentInner == 1) {
                        Fragment s2 = pagerFragment.getChildFragmentManager().findFragmentByTag("f1");
                        HomeFragment2 homeFrag = (s2 instanceof HomeFragment2) ? (HomeFragment2) s2 : null;
                        if (homeFrag != null) {
                            long now = System.currentTimeMillis();
                            // Example: the first press at t=1000 stores startTime 1000. A second
                            // at t=1400 is within 500 ms and toggles weather, and startTime is
                            // reset to 0. A press at t=1600 instead counts as a new first press.
                            if (now - homeFrag.startTime < 500L) { // 500ms double-tap window
                                // The argument is true when the centre container is not already a
                                // WeatherFragment, so weather turns on when it is off and off when
                                // it is on.
                                homeFrag.toggleWeather(!(homeFrag.getChildFragmentManager().findFragmentById(R.id.center_container) instanceof WeatherFragment));
                                homeFrag.startTime = 0; // reset double-tap timer
                                return;
                            }
                            // A single press is not consumed. It records the time and falls
                            // through to the general reset below.
                            homeFrag.startTime = now;

                            // Show a one-time toast about the double back tap
                            if (homeFrag.hostActivity != null) {
                                android.content.SharedPreferences prefs = homeFrag.hostActivity.getSharedPreferences(MainActivity.PREFS_ONBOARDING, android.content.Context.MODE_PRIVATE);
                                // The tip toast shows once, recorded in the onboarding
                                // preferences.
                                if (!prefs.getBoolean("key_double_back_weather_toast_shown", false)) {
                                    prefs.edit().putBoolean("key_double_back_weather_toast_shown", true).apply();
                                    android.widget.Toast.makeText(homeFrag.hostActivity, homeFrag.hostActivity.getString(R.string.double_back_weather_tip), android.widget.Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    // Inner page index 2 -> navigate back to Home instead of exiting launcher
                    else if (currentInner == 2) {

                        // Close an open category first
                        Fragment s2 = ((ScreenPagerFragment) homeFragment).getChildFragmentManager().findFragmentByTag("f2");
                        // An open category is closed first. Only a second back on the categories
                        // page returns to home.
                        if (s2 instanceof CategoryFragment) {
                            CategoryFragment catFrag = (CategoryFragment) s2;
                            if (catFrag.isCategoryOpen()) {
                                catFrag.setCategoryOpen(false);
                                return;
                            }
                        }
                        pagerFragment.pager.setCurrentItem(1, true); // index 1 = Home Screen
                        return;
                    }
                }
            }
        }

        // Reached off the home page, with no inner pager, or on a single press on inner home.
        // super.onBackPressed is never called, so back never leaves the launcher.
        firstTime(false);
        diyModeOnOff(context, false);
        AppPopups.dismissAll();
        if (UiHelpers.isPreviewActive) HomeFragment2.setClockMode(false);
        if (UiHelpers.isLoading) HomeFragment2.setWeatherMode(this, false);

        // An active widget drag ends through the "edit_mode_off" broadcast, and the method returns
        // before the rotation check.
        if (WidgetPageFragment.dragging) {
            WidgetPageFragment.dragging = false;
            Log.d("sender", "Broadcasting message");
            Intent editModeOff = new Intent("edit_mode_off");
            LocalBroadcastManager.getInstance(context).sendBroadcast(editModeOff);
            return;
        }
        // A view left rotated sends the outer pager back to home.
        if (HomeFragment2.rotatedView != null &&
                HomeFragment2.rotatedView.getRotation() != 0) {
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Swaps the picker in add_apps_container and rebinds the apply button. Once state is saved,
     * commitAllowingStateLoss avoids the IllegalStateException a plain commit throws, at the cost
     * of the change being lost if state is restored.
     */
    public void redoSelectLayout(Fragment fragment, String tag) {
        if (context == null) return;
        first_time_header_text.setText(getString(R.string.select_layout));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.add_apps_container, fragment, tag);
        if (!getSupportFragmentManager().isStateSaved()) {
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.commitAllowingStateLoss();
        }

        apply_button.setOnClickListener(new MainActivityClickListener(this, 6));
    }


    /**
     * Reads the stored mode, swipe flag, background colour and gradient direction, then repaints
     * the root, the system bars and the motion view. It runs on each repaint request, including
     * every background-mode change from the sheet.
     */
    public void applyChanges(String callingFrom) {

        /* ---------------- read background mode ---------------- */

        int mode = getSharedPreferences(PREFS_BG, MODE_PRIVATE)
                .getInt(KEY_BACKGROUND_MODE, MODE_MOTION);

        if (mode == MODE_MOTION) {

            motionBack.setVisibility(View.VISIBLE);

        } else if (mode == MODE_STILL) {

            motionBack.setVisibility(View.GONE);
            UiHelpers.setWallpaperBackground(this.context, false);


        } else if (mode == MODE_WALLPAPER) {

            motionBack.setVisibility(View.GONE);

            UiHelpers.setWallpaperBackground(this.context, true);


        }

        Log.e("calling_", callingFrom);

        // Mirrors the preference into the static flag read elsewhere.
        if (getSharedPreferences(context).getBoolean("swipe_down_to_search", true)) {
            isSwipeDownSearch = true;
        } else {
            isSwipeDownSearch = false;
        }

        // True selects a flat colour from UiHelpers.getSolidBackgroundColor. False selects a
        // four-stop gradient built from "back_color".
        boolean isWallpaperMode =
                getSharedPreferences(context).getBoolean("wallpaper_or_back", false);

        GradientDrawable gradientDrawable;

        if (isWallpaperMode) {
            gradientDrawable = new GradientDrawable();
            // Color.parseColor throws on a malformed string, so getSolidBackgroundColor must
            // return a valid colour string.
            gradientDrawable.setColor(Color.parseColor(UiHelpers.getSolidBackgroundColor(context)));
        } else {

            int color1 = getSharedPreferences(context)
                    .getInt("back_color", Color.parseColor(UiHelpers.defaultBackColor));

            // The second colour is the same stored colour passed through shadeColor with 0.3.
            int color2 = UiHelpers.shadeColor(getSharedPreferences(context)
                    .getInt("back_color", Color.parseColor(UiHelpers.defaultBackColor)), 0.3f);

            // Defaults to "BOTTOM_TOP". An unknown value also falls back to BOTTOM_TOP in the last
            // branch.
            String gradientDir = getSharedPreferences(context)
                    .getString("back_gradient", "BOTTOM_TOP");

            if (gradientDir.equalsIgnoreCase("BOTTOM_TOP")) {
                // Stops {c1, c2, c2, c2} are spread evenly at 0, 1/3, 2/3 and 1. c1 blends into c2
                // over the first third, and the rest is flat c2.
                gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{color1, color2, color2, color2});
                gradientDrawable.setCornerRadius(0f);

            } else if (gradientDir.equalsIgnoreCase("TOP_BOTTOM")) {
                gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{color1, color2, color2, color2});
                gradientDrawable.setCornerRadius(0f);

            } else if (gradientDir.equalsIgnoreCase("LEFT_RIGHT")) {
                gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{color1, color2, color2, color2});
                gradientDrawable.setCornerRadius(0f);

            } else if (gradientDir.equalsIgnoreCase("RIGHT_LEFT")) {
                gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.RIGHT_LEFT,
                        new int[]{color1, color2, color2, color2});
                gradientDrawable.setCornerRadius(0f);

            } else {
                gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{color1, color2, color2, color2});
                gradientDrawable.setCornerRadius(0f);
            }
        }

        // The root shows this drawable behind the pager in every mode.
        main_root_view.setBackground(gradientDrawable);

        // Solid mode paints both bars in the same solid colour. Otherwise the bars are transparent
        // so the gradient shows through.
        if (getSharedPreferences(this.context).getBoolean("wallpaper_or_back", false)) {
            getWindow().setNavigationBarColor(
                    Color.parseColor(UiHelpers.getSolidBackgroundColor(this.context)));
            getWindow().setStatusBarColor(
                    Color.parseColor(UiHelpers.getSolidBackgroundColor(this.context)));
        } else {
            getWindow().setStatusBarColor(
                    Color.parseColor("#00000000"));
            getWindow().setNavigationBarColor(
                    Color.parseColor("#00000000"));
        }

        /* ---------------- motion background color update ---------------- */

        motionBack.setParticleSpeedFactor(4.5f);

        // Particle speed and colours are reset on every call, so a theme change reaches the motion
        // view on the next applyChanges.
        int primeColor = UiHelpers.getPrimaryColor(this);
        int pulseColor = UiHelpers.getSecondaryColor(this);

        motionBack.setParticleColor(pulseColor);

        // Three low tints, then two stronger ones. Changing a tint amount shifts the matching band
        // of the gradient below.
        motionBack.gradientColor0 = UiHelpers.tintColor(primeColor, 0.10f);
        motionBack.gradientColor1 = UiHelpers.tintColor(primeColor, 0.10f);
        motionBack.gradientColor2 = UiHelpers.tintColor(primeColor, 0.10f);
        motionBack.gradientColor3 = UiHelpers.tintColor(primeColor, 0.20f);
        motionBack.gradientColor4 = UiHelpers.tintColor(primeColor, 0.30f);

        int width = motionBack.getWidth();
        int height = motionBack.getHeight();
        // Before the first layout, width and height are 0, as they are when applyChanges runs from
        // onCreate. The gradient is then cleared, and the view rebuilds it from these colours once
        // it has a size.
        if (width > 0 && height > 0) {
            // The last colour is repeated so the array has six entries, as the six positions
            // require. LinearGradient needs equal lengths.
            int[] colors = new int[]{
                    motionBack.gradientColor0,
                    motionBack.gradientColor1,
                    motionBack.gradientColor2,
                    motionBack.gradientColor3,
                    motionBack.gradientColor4,
                    motionBack.gradientColor4};
            float[] positions = {0.0f, 0.15f, 0.35f, 0.55f, 0.85f, 1.0f};
            // Example: a 1080x2340 view runs the gradient from (0,0) to (1620,3510). That is past
            // the view's corner, so the last stops never reach the screen, and CLAMP holds the end
            // colour beyond the endpoint.
            LinearGradient gradient = motionBack.gradient = new LinearGradient(0f, 0f, width * 1.5f, height * 1.5f,
                    colors, positions, Shader.TileMode.CLAMP);
            motionBack.glowPaint.setShader(gradient);
            motionBack.invalidate();
        } else {
            motionBack.gradient = null;
            motionBack.invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event before the children. Its result is ignored, so the
        // children still receive every event.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void firstTime(boolean firstTime) {
        if (firstTime) {
            // Writing false here keeps loadFirstTime from starting the first-run flow again.
            context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putBoolean("first_time_app_launch", false).apply();
            viewPager.animate().scaleX(0.5f);
            viewPager.animate().scaleY(0.5f);
            // Integer math: h = 2400 gives 2400 * -24 / 100 = -576 px, lifting the half-size
            // pager.
            viewPager.animate().translationY(h * -24 / 100);
            GradientDrawable backgroundGradient = new GradientDrawable();
            backgroundGradient.setColor(android.graphics.Color.parseColor("#50000000"));
            // Stroke w/200 and radius w*3/100, so 5 px and 32 px on a 1080 px wide screen.
            backgroundGradient.setStroke(w / 200, android.graphics.Color.parseColor("#444444"));
            backgroundGradient.setCornerRadius((float) (w * 3 / 100));

            viewPager.setBackground(backgroundGradient);
            new Handler().postDelayed(new MainActivityTask(this, 11), 1500);
        } else {
            viewPager.animate().scaleX(1f);
            viewPager.animate().scaleY(1f);
            viewPager.animate().translationY(0);
            viewPager.setBackground(null);
            first_time_container.setVisibility(View.GONE);
            // Replacing with an empty Fragment removes the picker from add_apps_container.
            redoAddAppsFragment(new Fragment(), "add_apps_fragment");
            new Handler().postDelayed(new runners.StatelessRunnable(3), 2000);
        }
    }

    public void diyModeOnOff(Context context, boolean isDiy) {
        if (isDiy) {
            // Entering DIY mode is deferred 500 ms to a task.
            new Handler().postDelayed(new MainActivityTask(this, 1), 500);
        } else {
            viewPager.animate().scaleX(1f);
            viewPager.animate().scaleY(1f);
            viewPager.animate().translationY(0);
            viewPager.animate().translationX(0);
            diy_fragment_container.setVisibility(View.GONE);
            viewPager.setBackground(null);
            diy_fragment_container.removeAllViews();
            // An empty Fragment replaces the DIY fragment in homescreen_cont after its views are
            // cleared.
            redoDIYFragment(new Fragment(), "diy_mode_frag");
        }
    }

    public void lockScreen() {
        // Does nothing unless double-tap lock is enabled in "Mypref".
        if (!getSharedPreferences(context).getBoolean("double_tap_lock_enabled", false)) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Without the accessibility service enabled it opens the explanation dialog. With the
            // service enabled it sends a local "do_stuff" broadcast whose "key" extra is "lock".
            if (!isAccessibilityServiceEnabled(context, MyAccService.class)) {
                showAccessibilityDialog();
            } else {
                Intent intent = new Intent("do_stuff");
                intent.putExtra("key", "lock");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        } else {
            Toast.makeText(context, "Double tap to lock requires Android 9.0+", Toast.LENGTH_SHORT).show();
        }
    }

    public void redoAddAppsFragment(Fragment fragment, String tag) {
        if (context == null) return;
        // Restyles the first-time header and apply button, swaps the fragment and binds the apply
        // button to listener 5. The commit follows the same saved-state rule as redoSelectLayout.
        first_time_container.setBackground(UiHelpers.getBackgroundDrawable(context, 0, false));

        first_time_header_text.setText(getString(R.string.add_Apps_to_home2));
        first_time_header_text.setTypeface(UiHelpers.getTypeface(context));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.add_apps_container, fragment, tag);
        if (!getSupportFragmentManager().isStateSaved()) {
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.commitAllowingStateLoss();
        }

        apply_button.setBackground(UiHelpers.getButtonBackground(context));
        apply_button.setTypeface(UiHelpers.getTypeface(context));
        apply_button.setOnClickListener(new MainActivityClickListener(this, 5));
    }

    public void loadFirstTime() {
        // Defaults to true, so a fresh install enters this branch until firstTime(true) writes
        // false.
        if (context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getBoolean("first_time_app_launch", true)) {
            progressLay.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new MainActivityTask(this, 0), 1000);
            progressLay.setOnClickListener(new MainActivityClickListener(this, 1));
        }
    }

    public void scheduleDefaultLauncherCheck() {
        // 2 * 60 * 1000 = 120,000 ms, one delayed task per call.
        new Handler().postDelayed(new MainActivityTask(this, 2), 2 * 60 * 1000);
    }

    public void setAsDefaultLauncher() {
        // This check uses DefaultLauncherChecker, while onCreate uses isMyLauncherDefault.
        if (DefaultLauncherChecker.isDefaultLauncher(context)) return;

        SharedPreferences appPrefs = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        long lastPromptTime = appPrefs.getLong("last_default_launcher_prompt", 0);
        // 2 hours cooldown
        long COOLDOWN_MS = 120 * 60 * 1000;

        // Example: a cancel stored at time T blocks prompts until T + 7,200,000 ms. Only
        // clearDefaultLauncherPrompt, the cancel listener, writes that time.
        if (System.currentTimeMillis() - lastPromptTime < COOLDOWN_MS) return;

        if (getSharedPreferences(context).getBoolean("check_launcher_def", false)) {
            // A dialog already showing blocks a second one.
            if (this.dialog != null && this.dialog.isShowing())
                return;


            this.dialog = new ThemedDialog(context);
            dialog.setContentView(R.layout.default_launcher_dialog);
            View parent = dialog.findViewById(R.id.design_bottom_sheet);
            if (parent != null) {
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
            ConstraintLayout main_dl_layout = dialog.findViewById(R.id.mainLayout);
            // main_dl_layout and the text and cross views are used without null checks, so
            // default_launcher_dialog must contain them.
            main_dl_layout.setBackground(UiHelpers.getBackgroundDrawable(context, 0, false));

            TextView headline = (TextView) dialog.findViewById(R.id.tv_headline);
            TextView overview = (TextView) dialog.findViewById(R.id.tv_overview);
            TextView steps = (TextView) dialog.findViewById(R.id.tv_steps);
            headline.setTypeface(UiHelpers.getTypeface(context));
            overview.setTypeface(UiHelpers.getTypeface(context));
            steps.setTypeface(UiHelpers.getTypeface(context));
            headline.setBackground(UiHelpers.getButtonBackground(context));
            ImageView cross_btn = (ImageView) dialog.findViewById(R.id.iv_cross_ic);
            cross_btn.setOnClickListener(new MainActivityClickListener(this, 0));
            dialog.setOnCancelListener(di -> clearDefaultLauncherPrompt(di));

            // Clears the flag before showing, so this dialog appears at most once per time
            // onCreate sets the flag.
            getSharedPreferences(context).edit().putBoolean("check_launcher_def", false).apply();
            headline.setOnClickListener(new MainActivityClickListener(this, 3));

            // Show dialog only if activity is still alive
            if (!isFinishing() && !isDestroyed()) {
                try {
                    // show() can still throw for a window that is going away. The exception is
                    // printed and the prompt is dropped.
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setBackgroundMode(Context context,int mode){

        // Writes the same file and key that applyChanges reads.
        context.getSharedPreferences("orbit_background_prefs",
                        Context.MODE_PRIVATE)
                .edit()
                .putInt("key_background_mode", mode)
                .apply();
    }

    public static int getBackgroundMode(Context context){

        // MODE_MOTION is the default when nothing is stored.
        return context.getSharedPreferences("orbit_background_prefs",
                        Context.MODE_PRIVATE)
                .getInt("key_background_mode", MODE_MOTION);
    }





    private void showBackgroundBottomSheet(){

        ThemedDialog sheetDialog = new ThemedDialog(this);
        View sheetView = getLayoutInflater()
                .inflate(R.layout.popup_background_bottomsheet, null);
        sheetDialog.setContentView(sheetView);
        // Apply theme background
        LinearLayout cons = sheetView.findViewById(R.id.constraintLayout);
        // Radius w*3/100, so 32 px for w = 1080.
        cons.setBackground(UiHelpers.getBackgroundDrawable(context, w * 3 / 100, false));

        /* -------- Dimming Intensity Logic -------- */
        TextView tvValue = sheetView.findViewById(R.id.tv_value);
        TextView tvTitle = sheetView.findViewById(R.id.tv_title);
        android.widget.SeekBar seekBar = sheetView.findViewById(R.id.seekbar);

        // Load saved intensity (default 30)
        int savedIntensity = getSharedPreferences(context).getInt("mainDimIntensity", 30);

        // Set initial state
        seekBar.setProgress(savedIntensity);
        // The dimming percentage defaults to 30, and the seek listener updates the label as it
        // moves.
        tvValue.setText(savedIntensity + "%");

        tvValue.setTypeface(UiHelpers.getTypeface(context));
        tvTitle.setTypeface(UiHelpers.getTypeface(context));

        // Listener
        seekBar.setOnSeekBarChangeListener(new IntensitySeekListener(this, tvValue, 4));


        View ivClose =
                sheetView.findViewById(R.id.iv_close);


        RadioGroup rgMode =
                sheetView.findViewById(R.id.rg_mode);

        RadioButton rbMotion =
                sheetView.findViewById(R.id.rb_motion);

        RadioButton rbStill =
                sheetView.findViewById(R.id.rb_still);

        RadioButton rbWallpaper =
                sheetView.findViewById(R.id.rb_wallpaper);

        TextView tvTitleBac = sheetView.findViewById(R.id.tv_title_back);

        // Apply Fonts
        Typeface typeface = UiHelpers.getTypeface(this.context);
        tvTitleBac.setTypeface(typeface);
        rbStill.setTypeface(typeface);
        rbMotion.setTypeface(typeface);
        rbWallpaper.setTypeface(typeface);

        // Ads: hidden for purchased users
        View radioGroupContainer = sheetView.findViewById(R.id.radio_group_container);
        LinearLayout layNativeBottomSheet = sheetView.findViewById(R.id.lay_native_bottomsheet);
        FrameLayout frameNativeBottomSheet = sheetView.findViewById(R.id.frame_native_bottomsheet);

        // For purchased users the container is hidden and no ad loads. Otherwise it is shown and
        // an ad load starts.
        boolean prime = UiHelpers.isPurchased(context);
        if (prime){
            if (radioGroupContainer != null) radioGroupContainer.setVisibility(View.GONE);
        } else {
            if (radioGroupContainer != null) radioGroupContainer.setVisibility(View.VISIBLE);
            loadBackgroundNativeAd(layNativeBottomSheet, frameNativeBottomSheet);
        }

        // Get current mode from prefs
        int currentMode = getSharedPreferences(PREFS_BG, MODE_PRIVATE)
                .getInt(KEY_BACKGROUND_MODE, MODE_MOTION);

        // initial check
        if (currentMode == MODE_MOTION) {
            // The radio button matching the stored mode starts checked. An unknown stored value
            // leaves none checked.
            rbMotion.setChecked(true);
        } else if (currentMode == MODE_STILL) {
            rbStill.setChecked(true);
        } else if (currentMode == MODE_WALLPAPER) {
            rbWallpaper.setChecked(true);
        }

        ivClose.setOnClickListener(v -> dismissBackgroundSheet(sheetDialog, v));

        // currentMode is read when the sheet opens and is kept as the fallback for an id that
        // matches no radio button.
        rgMode.setOnCheckedChangeListener((group, checkedId) ->
                applyBackgroundModeFromSheet(currentMode, group, checkedId));

        /* -------- Transparent dialog background -------- */

        if (sheetDialog.getWindow() != null){
            // Dim is cleared and the window made transparent, so only the sheet's own views decide
            // how the home shows through.
            sheetDialog.getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            sheetDialog.getWindow()
                    .setDimAmount(0f); // No extra dim (views define dim)
            sheetDialog.getWindow()
                    .setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT)
                    );
            // The Material container's background is replaced only after show, once the container
            // exists.
            sheetDialog.setOnShowListener(di -> makeBottomSheetTransparent(sheetDialog, di));
        }

        if (!isFinishing() && !isDestroyed()) {
            sheetDialog.show();
        }
    }

    /**
     * Loads a native ad into the background bottom sheet's native ad container.
     */
    private void loadBackgroundNativeAd(LinearLayout layNativeBottomSheet, FrameLayout frameNativeBottomSheet) {
        // With either container missing, nothing is loaded.
        if (frameNativeBottomSheet == null || layNativeBottomSheet == null) return;

        // Don't show ads during Pro grace period
        if (com.bumptech.glide.e_2.s(context)) {
            // When com.bumptech.glide.e_2.s returns true for this context, both containers are
            // hidden and no request is made.
            Log.d("MainBgAd", "Grace period active, skipping native ad.");
            layNativeBottomSheet.setVisibility(View.GONE);
            frameNativeBottomSheet.setVisibility(View.GONE);
            return;
        }

        if (bgNativeAdManager == null) {
            // One loader is reused across sheet openings and released in onDestroy.
            bgNativeAdManager = new NativeAdLoader();
        }

        layNativeBottomSheet.setVisibility(View.VISIBLE);
        // The outer layout is shown and the ad frame stays hidden until NativeAdCallback handles
        // the result.
        frameNativeBottomSheet.setVisibility(View.GONE);

        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        bgNativeAdManager.loadAd(context, adUnitId, new NativeAdCallback(layNativeBottomSheet, frameNativeBottomSheet));
    }

    public static void checkViewPagerTransform(Context context) {
        // The default "" matches no name, so the pager keeps its current transformer. Names
        // compare case-insensitively.
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("Mypref", MODE_PRIVATE);
        for (int i = 0; i < homeSlidingEffectsName.length; i++) {
            if (sharedPreferences1.getString("homesliding", "").equalsIgnoreCase(homeSlidingEffectsName[i])) {
                try {
                    // newInstance needs a public no-argument constructor. On failure the error is
                    // printed and the previous transformer stays. The method reads the static
                    // viewPager, so it may run only after onCreate assigns it.
                    ABaseTransformer transformer = (ABaseTransformer) TRANSFORM_CLASSES.get(i).transformerClass.newInstance();
                    viewPager.setPageTransformer(false, transformer);
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void checkInapp() {
        // Runs the app-wide update manager's check for this context.
        InAppUpdateManager.getInstance(context).check();
    }

    // ---- Tutorial Step 1: Search Page ----
    final void setupTutorialStep1() {
        // Does not set tutorialStep. startTutorialFlow sets it to 1 before calling.
        if (ivTutorialGesture == null) return;

        // Show gesture with new instruction (as top text)
        tvTutorialText.setText(getString(R.string.tutorial_swipe_tip_search));
        tvTutorialText.setAlpha(1f);
        tvTutorialText.setVisibility(View.VISIBLE);
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setVisibility(View.GONE);
        ivTutorialGesture.setVisibility(View.VISIBLE);
        ivTutorialGesture.setImageResource(R.drawable.baseline_swipe_down_24);
        ivTutorialGesture.setRotation(0f);
        ivTutorialGesture.setAlpha(1f);

        // Cancelling first keeps only one looping gesture animation at a time.
        if (swipeAnimator != null) swipeAnimator.cancel();

        // Example: h = 2400 moves the icon 600 px down, restarting every 1.5 s.
        float travelDistance = h * 0.25f;
        swipeAnimator = ObjectAnimator.ofFloat(ivTutorialGesture, "translationY", 0f, travelDistance);
        swipeAnimator.setDuration(1500);
        swipeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        swipeAnimator.start();
        ivTutorialGesture.setTranslationX(0f);
    }

    private void setupTutorialStep2() {
        if (ivTutorialGesture == null) return;
        tutorialStep = 2;

        if (tvTutorialText != null) tvTutorialText.setVisibility(View.GONE);
        if (tvTutorialTextBottom != null) {
            tvTutorialTextBottom.setText(getString(R.string.tutorial_swipe_tip_allapps));
            tvTutorialTextBottom.setVisibility(View.VISIBLE);
            tvTutorialTextBottom.setAlpha(1f);
        }

        ivTutorialGesture.setVisibility(View.VISIBLE);
        ivTutorialGesture.setAlpha(1f);
        ivTutorialGesture.setImageResource(R.drawable.ic_tutorial_swipe);
        ivTutorialGesture.setRotation(0f);

        if (swipeAnimator != null) swipeAnimator.cancel();

        // Negative travel moves the icon up, with h = 2400 giving -600 px.
        float travelDistance = -h * 0.25f;
        swipeAnimator = ObjectAnimator.ofFloat(ivTutorialGesture, "translationY", 0f, travelDistance);
        swipeAnimator.setDuration(1500);
        swipeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        swipeAnimator.start();
        ivTutorialGesture.setTranslationX(0f);
    }

    public void notifySearchVisited() {
        // Only step 1 reacts. Two calls before the delay both post, and each moves to step 2.
        if (!isTutorialMode || tutorialStep != 1) return;
        new Handler().postDelayed(() -> onSearchVisited(this), 500);
    }


    private void setupTutorialStep3() {
        if (ivTutorialGesture == null) return;
        tutorialStep = 3;

        // Step 3 hides the gesture icon and pulses the home icons instead. A task follows after 5
        // seconds.
        ivTutorialGesture.setVisibility(View.GONE);
        if (swipeAnimator != null) swipeAnimator.cancel();

        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.tutorial_swipe_tip_categories));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            // Mode 0 anchors the text above the gesture icon.
            updateTutorialTextConstraints(0);
        }
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setVisibility(View.GONE);

        // Show Home Shortcuts for the Categories step
        HomeFragment2.setIconPulse(true);

        if (tutorialHandler == null) tutorialHandler = new Handler();
        tutorialHandler.postDelayed(new MainActivityTask(this, 6), 5000);
    }

    final void setupTutorialStep4() {
        if (ivTutorialGesture == null) return;
        HomeFragment2.setIconPulse(false);

        SharedPreferences prefs = getSharedPreferences(context);
        // Missing (-1) is treated as 2. Example: a stored 0 skips step 4 and goes straight to step
        // 5.
        int widgetType = prefs.getInt("bottom_widget_type", -1);
        if (widgetType == -1) widgetType = 2;

        if (widgetType != 2) {
            // Skip step 4 if Widget Page is disabled
            setupTutorialStep5();
            return;
        }

        tutorialStep = 4;

        if (ivTutorialGesture != null) ivTutorialGesture.setVisibility(View.GONE);

        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.tutorial_swipe_tip_widgets));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            // Mode 1 anchors the text near the bottom for the widget step.
            updateTutorialTextConstraints(1);
        }

        // Show Widget/Weather Shortcuts for the Widgets step
        ShortcutBarFragment.setPulsing(true);

        if (tutorialHandler == null) tutorialHandler = new Handler();
        tutorialHandler.postDelayed(new MainActivityTask(this, 7), 5000);
    }


    // ---- Tutorial Step 5: Home Page ----
    final void setupTutorialStep5() {
        // Turns off the shortcut-bar pulse from step 4, then pulses HomeFragment2.pulseTarget and
        // schedules a task 5 seconds later.
        if (ivTutorialGesture == null) return;

        ShortcutBarFragment.setPulsing(false);
        tutorialStep = 5;

        if (ivTutorialGesture != null) ivTutorialGesture.setVisibility(View.GONE);

        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.tutorial_swipe_tip_home));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            updateTutorialTextConstraints(2);
        }

        HomeFragment2.setIconPulse(false);

        // Pulse the highlighted shortcut
        if (HomeFragment2.pulseTarget != null) {
            android.widget.ImageView pulseView = HomeFragment2.pulseTarget;
            // Scale 1.0 to 1.2 and back over 1 second, reversing forever. The animators are added
            // to HomeFragment2.runningAnimators so the code that manages that list can stop them.
            android.animation.ObjectAnimator sx1 = android.animation.ObjectAnimator.ofFloat(pulseView, "scaleX", 1.0f, 1.2f, 1.0f);
            android.animation.ObjectAnimator sy1 = android.animation.ObjectAnimator.ofFloat(pulseView, "scaleY", 1.0f, 1.2f, 1.0f);
            sx1.setDuration(1000);
            sx1.setRepeatCount(android.animation.ObjectAnimator.INFINITE);
            sx1.setRepeatMode(android.animation.ObjectAnimator.REVERSE);
            sy1.setDuration(1000);
            sy1.setRepeatCount(android.animation.ObjectAnimator.INFINITE);
            sy1.setRepeatMode(android.animation.ObjectAnimator.REVERSE);

            // Track for managed animator lifecycle
            HomeFragment2.runningAnimators.add(sx1);
            HomeFragment2.runningAnimators.add(sy1);
            sx1.start();
            sy1.start();
        }

        if (tutorialHandler == null) tutorialHandler = new Handler();
        tutorialHandler.postDelayed(new MainActivityTask(this, 8), 5000);
    }

    // ---- Tutorial Step 6 ----
    private void setupTutorialStep6() {
        // Rotates the swipe icon to point sideways and loops it horizontally.
        if (ivTutorialGesture == null) return;

        HomeFragment2.setIconPulse(false);

        tutorialStep = 6;

        // Show gesture with new instruction
        if (tvTutorialText != null) {
            tvTutorialText.setText(getString(R.string.tutorial_swipe_tip_close_settings));
            tvTutorialText.setVisibility(View.VISIBLE);
            tvTutorialText.setAlpha(1f);
            updateTutorialTextConstraints(0);
        }
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setVisibility(View.GONE);

        ivTutorialGesture.setVisibility(View.VISIBLE);
        ivTutorialGesture.animate().alpha(1f).setDuration(300).start();

        ivTutorialGesture.setImageResource(R.drawable.ic_tutorial_swipe);
        ivTutorialGesture.setRotation(0f); // Reset

        // Horizontal swipe (0 -> Right)
        ivTutorialGesture.setRotation(90f); // Rotate 90 deg for horizontal swipe

        if (swipeAnimator != null) swipeAnimator.cancel();

        // Example: w = 1080 moves the icon 270 px right.
        float travelDistance = w * 0.25f;
        swipeAnimator = ObjectAnimator.ofFloat(ivTutorialGesture, "translationX", 0f, travelDistance);
        swipeAnimator.setDuration(1500);
        swipeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        swipeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        swipeAnimator.start();

        // A zero-length animator sets translationY to 0 at once, clearing the vertical offset a
        // cancelled step-1 or step-2 loop may have left.
        ObjectAnimator resetY = ObjectAnimator.ofFloat(ivTutorialGesture, "translationY", 0f, 0f);
        resetY.setDuration(0);
        resetY.start();
    }

    // ---- Swipe Progress Handling for Tutorial Opacity ----
    public void onTutorialVerticalScroll(int page, float positionOffset) {
        if (!isTutorialMode) return;

        float alpha;
        float progress = 0f;

        // Example: page 1 with offset 0.3 gives alpha 0.7. Page 0 uses the offset directly, and
        // any other page leaves progress 0, which hides the overlay.
        if (page == 0) {
            progress = positionOffset;
        } else if (page == 1) {
            progress = 1.0f - positionOffset;
        }

        alpha = progress;
        if (alpha < 0) alpha = 0;
        if (alpha > 1) alpha = 1;

        if (tvTutorialText != null) tvTutorialText.setAlpha(alpha);
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setAlpha(alpha);
        if (ivTutorialGesture != null) ivTutorialGesture.setAlpha(alpha);
    }

    public void onTutorialHorizontalScroll(float dragOffset) {
        if (!isTutorialMode) return;

        // Dimming logic based on distance from center (0)
        float maxDrag = w * 0.5f;
        // Example: w = 1080 gives maxDrag 540. A drag of -270 gives 1 - 270/540 = 0.5, and drags
        // past 540 clamp to 0. The absolute value keeps alpha at most 1.
        float alpha = 1.0f - (Math.abs(dragOffset) / maxDrag);
        if (alpha < 0) alpha = 0;

        if (tvTutorialText != null) tvTutorialText.setAlpha(alpha); // Hide Top Text
        if (tvTutorialTextBottom != null) tvTutorialTextBottom.setAlpha(alpha); // Hide Bottom Text
        if (ivTutorialGesture != null) ivTutorialGesture.setAlpha(alpha); // Hide Gesture Icon
    }

    private void updateTutorialTextConstraints(int mode) {
        // Re-anchors the tutorial text vertically. It does nothing when the text view is missing
        // or its parent is not a ConstraintLayout.
        if (tvTutorialText == null) return;

        ViewParent parent = tvTutorialText.getParent();
        if (parent instanceof ConstraintLayout) {
            ConstraintLayout layout = (ConstraintLayout) parent;
            ConstraintSet set = new ConstraintSet();
            set.clone(layout);

            // Clear previous vertical constraints
            set.clear(tvTutorialText.getId(), 4); // Clear bottom
            // ConstraintSet side values: 3 is TOP, 4 is BOTTOM, 6 is START, 7 is END, and a target
            // of 0 is the parent.
            set.clear(tvTutorialText.getId(), 3); // Clear top

            // Example with h = 2400 and density 3: mode 1 sits 360 px above the parent bottom,
            // mode 2 sits 720 px below the parent top, and the default sits 72 px above the
            // gesture icon.
            if (mode == 1) {
                // Anchor to the bottom of the parent
                set.connect(tvTutorialText.getId(), 4, 0, 4, (int) (h * 0.15));
            } else if (mode == 2) {
                // Anchor to the top of the parent, lower down the screen
                set.connect(tvTutorialText.getId(), 3, 0, 3, (int) (h * 0.3));
            } else {
                // Default: above the gesture icon
                set.connect(tvTutorialText.getId(), 4, ivTutorialGesture.getId(), 3, (int) (getResources().getDisplayMetrics().density * 24));
            }

            // Reset horizontal centering
            set.connect(tvTutorialText.getId(), 6, ConstraintSet.PARENT_ID, 6); // Start -> Start
            set.connect(tvTutorialText.getId(), 7, ConstraintSet.PARENT_ID, 7); // End -> End

            set.applyTo(layout);
            // Clearing the stored set keeps it from overriding the parameters applyTo just wrote.
            layout.setConstraintSet(null);
            layout.requestLayout();
        }
    }

    public void onTutorialPageChanged(int position) {
        if (!isTutorialMode) return;

        // Each visit to page 0 or page 2 replaces the pending tutorialRunnable with a new one due
        // in 2 seconds.
        if (position == 0) {
            // User is on Search page
            step1VisitedSearch = true;

            if (tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);

            tutorialRunnable = new MainActivityTask(this, 9);
            tutorialHandler.postDelayed(tutorialRunnable, 2000);

        } else if (position == 1) {
            // Main screen
            if (tutorialStep == 1 && step1VisitedSearch) {
                // Returning to page 1 advances only from the matching step, after its page has
                // been visited: 1 to 2 after search, 2 to 3 after categories.
                setupTutorialStep2();
            } else if (tutorialStep == 2 && step2VisitedCategories) {
                setupTutorialStep3();
            }
        } else if (position == 2) {
            // Fade out guidance
            if (ivTutorialGesture != null) ivTutorialGesture.animate().alpha(0f).setDuration(300).start();
            if (tvTutorialText != null) tvTutorialText.animate().alpha(0f).setDuration(300).start();
            if (tvTutorialTextBottom != null) tvTutorialTextBottom.animate().alpha(0f).setDuration(300).start();

            // Text and icon fade over 300 ms, and the visit is recorded before the follow-up is
            // posted.
            step2VisitedCategories = true;
            if (tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);

            tutorialRunnable = new MainActivityTask(this, 10);
            tutorialHandler.postDelayed(tutorialRunnable, 2000);
        }
    }



    public void onTutorialPageChangedHorizontal(int position) {
        if (!isTutorialMode) return;

        // The horizontal flow mirrors the vertical one. Page 2 and page 0 record a visit and
        // replace tutorialRunnable, and page 1 moves step 3 to step 4 once the all-apps page was
        // visited.
        if (position == 2) {
            step3VisitedAllApps = true;
            if (tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);

            tutorialRunnable = new runners.StatelessRunnable(1);
            tutorialHandler.postDelayed(tutorialRunnable, 2000);

        } else if (position == 1) {
            // Shortcuts/Main Screen
            if (tutorialStep == 3 && step3VisitedAllApps) {
                setupTutorialStep4();
            }
        } else if (position == 0) {
            // User is on Widget Page
            step4VisitedWidgets = true;
            if (tutorialHandler == null) tutorialHandler = new Handler();
            if (tutorialRunnable != null) tutorialHandler.removeCallbacks(tutorialRunnable);

            tutorialRunnable = new runners.StatelessRunnable(2);
            tutorialHandler.postDelayed(tutorialRunnable, 2000);
        }
    }


    /**
     * Does network I/O, so it runs from the thread started in sendMessagePaidAppInstalled. Only an
     * HTTP 200 sets "install_tracked". Any other status or exception leaves it false, and the next
     * onCreate sends again.
     */
    private void sendPaidInstallPingInternal(SharedPreferences prefs) {
        try {
            java.net.URL url = new java.net.URL("https://webhooks.example/api/webhooks/paid-install");
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            String pkg = getPackageName();
            String ver = "1.0";
            try { ver = getPackageManager().getPackageInfo(pkg, 0).versionName; } catch (Exception ignored) {}
            String country = java.util.Locale.getDefault().getCountry();
            String installer;
            try {
                // API 30 and later read the install source. Older versions use
                // getInstallerPackageName. A null installer is reported as "Sideloaded/Unknown"
                // and an exception as "Unknown".
                installer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        ? getPackageManager().getInstallSourceInfo(pkg).getInstallingPackageName()
                        : getPackageManager().getInstallerPackageName(pkg);
                if (installer == null) installer = "Sideloaded/Unknown";
            } catch (Exception e) {
                installer = "Unknown";
            }

            // The JSON is built by concatenation, so any value containing a quote changes the
            // payload.
            String json = "{" +
                "\"packageName\": \"" + pkg + "\", " +
                "\"version\": \"" + ver + "\", " +
                "\"country\": \"" + country + "\", " +
                "\"installer\": \"" + installer + "\"" +
                "}";

            try (java.io.OutputStream os = conn.getOutputStream()) {
                byte[] input = json.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            if (conn.getResponseCode() == 200) {
                prefs.edit().putBoolean("install_tracked", true).apply();
                android.util.Log.d("InstallTracker", "Install Ping Sent Successfully!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a one-off report to the same endpoint, marked "type": "illegal". It also carries
     * device and OS strings. Nothing is stored, so each blocked launch sends again.
     */
    private void sendIllegalInstallReportInternal() {
        try {
            java.net.URL url = new java.net.URL("https://webhooks.example/api/webhooks/paid-install");
            java.net.HttpURLConnection conn = (java.net.HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setDoOutput(true);

            String pkg = getPackageName();
            String ver = "1.0";
            try { ver = getPackageManager().getPackageInfo(pkg, 0).versionName; } catch (Exception ignored) {}
            String country = java.util.Locale.getDefault().getCountry();
            String installer = InstallerUtils.getInstaller(this);
            String device = Build.MANUFACTURER + " " + Build.MODEL;
            // Example: "Android 14 (API 34)".
            String androidVer = "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";

            String json = "{" +
                "\"type\": \"illegal\", " +
                "\"packageName\": \"" + pkg + "\", " +
                "\"version\": \"" + ver + "\", " +
                "\"country\": \"" + country + "\", " +
                "\"installer\": \"" + installer + "\", " +
                "\"device\": \"" + device + "\", " +
                "\"android\": \"" + androidVer + "\"" +
                "}";

            try (java.io.OutputStream os = conn.getOutputStream()) {
                byte[] input = json.getBytes("utf-8");
                os.write(input, 0, input.length);
            }

            if (conn.getResponseCode() == 200) {
                android.util.Log.d("InstallTracker", "Illegal Install Notification Sent!");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendMessagePaidAppInstalled(){
        // Only packages containing ".prime" report, and only until the "install_tracked" flag is
        // set.
        if (!getPackageName().contains(".prime")) return;

        SharedPreferences preferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        boolean isTrackedAlready = preferences.getBoolean("install_tracked", false);

        if (!isTrackedAlready) {
            // The preferences object is handed over so the background send can record success.
            new Thread(() -> sendPaidInstallPing(this, preferences)).start();
        }
    }

    public void sendIllegalInstallDetected(){
        new Thread(() -> sendIllegalInstallReport(this)).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Accumulate usage time
        long elapsed = Math.max(0, System.currentTimeMillis() - sessionStartTime);
        // Example: a 5-minute session adds 300,000 ms to the stored total.
        SharedPreferences prefsOnb = getSharedPreferences(PREFS_ONBOARDING, Context.MODE_PRIVATE);
        long stored = prefsOnb.getLong(KEY_TOTAL_USAGE_MS, 0);
        prefsOnb.edit().putLong(KEY_TOTAL_USAGE_MS, stored + elapsed).apply();
        // Remove pending callbacks to avoid double counting when backgrounded
        usageHandler.removeCallbacks(usageCheckRunnable);
    }

    private void checkAndStartFirstTimeTutorial() {
        SharedPreferences prefs = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // The flag is written inside the delayed action, 2 seconds later. If that action never
        // runs, the next launch schedules the tutorial again.
        if (!prefs.getBoolean("tutorial_shown_v1", false)) {
            // Wait for main UI to fully load
            new Handler().postDelayed(() -> {
                startTutorialFlow();
                prefs.edit().putBoolean("tutorial_shown_v1", true).apply();
            }, 2000);
        }
    }

    private void applyBackgroundModeFromSheet(int currentMode, RadioGroup group, int checkedId) {
        int mode = currentMode;
        // An id that matches no radio button keeps currentMode.
        if (checkedId == R.id.rb_motion) {
            mode = MODE_MOTION;
        } else if (checkedId == R.id.rb_still) {
            mode = MODE_STILL;
        } else if (checkedId == R.id.rb_wallpaper) {
            mode = MODE_WALLPAPER;
        }
        getSharedPreferences(PREFS_BG, MODE_PRIVATE)
                .edit()
                .putInt(KEY_BACKGROUND_MODE, mode)
                .apply();
        // Leaving wallpaper mode turns the wallpaper background off before the repaint.
        if (getBackgroundMode(context) != MODE_WALLPAPER) {
            UiHelpers.setWallpaperBackground(context, false);
        }
        applyChanges("");
    }

    private void showAccessibilityDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enable_acc_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width 90%, so 972 px on a 1080 px screen.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ConstraintLayout maintLay = dialog.findViewById(R.id.mainLayout);
        TextView dialogTitle = dialog.findViewById(R.id.textView);
        TextView dialogSubtitle = dialog.findViewById(R.id.textView2);
        CheckBox iUnderstandTerms = dialog.findViewById(R.id.i_understand_terms);
        Button dialogBtn1 = dialog.findViewById(R.id.btnEnough);
        Button dialogBtn2 = dialog.findViewById(R.id.btnSure);

        maintLay.setBackground(UiHelpers.getBackgroundDrawable(context, w * 3 / 100, true));
        dialogTitle.setTypeface(UiHelpers.getTypeface(context));
        dialogSubtitle.setTypeface(UiHelpers.getTypeface(context));
        iUnderstandTerms.setTypeface(UiHelpers.getTypeface(context));
        dialogBtn1.setTypeface(UiHelpers.getTypeface(context));
        dialogBtn2.setTypeface(UiHelpers.getTypeface(context));
        dialogBtn1.setBackground(UiHelpers.getOutlineButtonBackground(context));
        dialogBtn2.setBackground(UiHelpers.getButtonBackground(context));

        // Briefly enlarge the checkbox when toggled
        iUnderstandTerms.setOnCheckedChangeListener((checkBox, isChecked) -> scaleCheckedButton(checkBox, isChecked));
        dialogBtn1.setOnClickListener(v -> dialog.dismiss());
        // The confirm button checks the checkbox before anything opens.
        dialogBtn2.setOnClickListener(v -> onAccessibilityConfirmClick(this, iUnderstandTerms, dialog, v));

        dialog.show();
    }

    private void showGracePeriodExpiredDialog() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Example: w = 1080 gives 54 px padding and an 85% width of 918 px.
        int padding = w / 20;
        container.setPadding(padding, padding, padding, padding);
        container.setBackground(UiHelpers.getBackgroundDrawable(context, 30, true));

        TextView title = new TextView(context);
        title.setText(2131820919);
        title.setTextSize(20f);
        title.setTextColor(Color.WHITE);
        title.setTypeface(UiHelpers.getTypeface(context));
        title.setGravity(Gravity.CENTER);

        TextView message = new TextView(context);
        message.setText(2131820918);
        message.setTextColor(Color.LTGRAY);
        message.setTextSize(14f);
        message.setTypeface(UiHelpers.getTypeface(context));
        message.setGravity(Gravity.CENTER);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 30, 0, 40);
        message.setLayoutParams(params);

        TextView settingsButton = new TextView(context);
        settingsButton.setText(2131820888);
        settingsButton.setTextColor(Color.WHITE);
        settingsButton.setGravity(Gravity.CENTER);
        settingsButton.setBackground(UiHelpers.getBackgroundDrawable(context, 20, true));
        settingsButton.setPadding(40, 30, 40, 30);
        settingsButton.setTypeface(UiHelpers.getTypeface(context));
        // Dismisses the dialog first, then opens SettingsPage.
        settingsButton.setOnClickListener(v -> openSettingsFromGraceDialog(this, dialog, v));

        TextView laterButton = new TextView(context);
        laterButton.setText(2131820758);
        laterButton.setTextColor(Color.GRAY);
        laterButton.setGravity(Gravity.CENTER);
        laterButton.setPadding(20, 30, 20, 20);
        laterButton.setTypeface(UiHelpers.getTypeface(context));
        laterButton.setOnClickListener(v -> dialog.dismiss());

        container.addView(title);
        container.addView(message);
        container.addView(settingsButton);
        container.addView(laterButton);
        dialog.setContentView(container);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) (w * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    public final void shareSetup() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT,
                    "Check out my setup on Orbit Launcher!\nhttps://play.google.com/store/apps/details?id="
                            + getPackageName());
            // Any exception, for example no app to handle the send, is printed and shown as a
            // toast.
            startActivity(Intent.createChooser(intent, "Share Setup"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error sharing setup", Toast.LENGTH_SHORT).show();
        }
    }

    public void redoDIYFragment(Fragment fragment, String tag) {
        if (context == null) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Same replace-and-commit pattern as redoAddAppsFragment, on homescreen_cont.
        fragmentTransaction4 = fragmentManager.beginTransaction();
        fragmentTransaction4.replace(R.id.homescreen_cont, fragment, tag);
        if (!getSupportFragmentManager().isStateSaved()) {
            fragmentTransaction4.commit();
        } else {
            fragmentTransaction4.commitAllowingStateLoss();
        }
    }

    final void sendDefaultLauncherNotification() {
        String channelId = "default_launcher_channel";

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(
                channelId,
                "Default Launcher Reminders",
                NotificationManager.IMPORTANCE_HIGH
        );
        notificationManager.createNotificationChannel(channel);

        Intent intent = new Intent(this, MainActivity.class);
        // SINGLE_TOP hands the intent to onNewIntent when MainActivity is already on top, and the
        // extra then posts the launcher dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("open_default_launcher_dialog", true);

        // Request code 0 with UPDATE_CURRENT refreshes the extras of an existing matching
        // PendingIntent. FLAG_IMMUTABLE keeps the receiver from changing the intent.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

        Notification.Builder builder =
                new Notification.Builder(this, channelId);

        builder.setContentTitle(getString(R.string.make_default_launcher))
                .setContentText("Set Orbit as Default Homscreen")
                .setSmallIcon(R.drawable.baseline_auto_fix_high_24)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // Id 200 replaces an earlier reminder instead of adding one.
        notificationManager.notify(200, builder.build());
    }

    final void sendPilotRewardsNotification() {
        String channelId = "orbit_status_update_channel";

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        NotificationChannel channel = new NotificationChannel(
                channelId,
                "Orbit Status Updates",
                NotificationManager.IMPORTANCE_HIGH
        );
        notificationManager.createNotificationChannel(channel);


        // Opens NewBillingPage in a new task, with CLEAR_TOP over any existing instance.
        Intent intent = new Intent(this, NewBillingPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        builder.setSmallIcon(R.drawable.baseline_auto_fix_high_24);
        builder.setContentTitle("\uD83D\uDE80 Orbit Status Update");
        builder.setContentText("You've been using Orbit for sometime! Tap to unlock your Pilot Rewards.");
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        // Priority 1 is the high level, used where channels do not apply.
        builder.setPriority(1);

        notificationManager.notify(300, builder.build());
    }

    final void checkAndSendPilotRewards() {
        SharedPreferences prefs = getSharedPreferences(PREFS_ONBOARDING, Context.MODE_PRIVATE);

        boolean sent = prefs.getBoolean("pilot_rewards_sent", false);
        long stored = prefs.getLong(KEY_TOTAL_USAGE_MS, 0);
        long current = Math.max(0, System.currentTimeMillis() - sessionStartTime);
        // Example: 1,700,000 stored plus a 120,000 ms session gives 1,820,000, past the 1,800,000
        // threshold.
        long totalLiveTime = stored + current;

        // Usage Threshold: 30 minutes
        long USAGE_THRESHOLD = 1_800_000; // 30 * 60 * 1000

        boolean isPrime = UiHelpers.isPurchased(context);
        android.util.Log.d("PilotRewards", "Check: Sent=" + sent + ", Stored=" + stored + ", Current=" + current + ", Total=" + totalLiveTime + ", Threshold=" + USAGE_THRESHOLD + ", Purchased=" + isPrime);

        // The values are logged before this check, so every call logs even after the notification
        // was sent.
        if (sent) return;

        if (totalLiveTime >= USAGE_THRESHOLD) {
            // Purchased users get no notification and the sent flag stays false, so later checks
            // repeat the test.
            if (!isPrime) {
                android.util.Log.d("PilotRewards", "Sending Notification!");
                sendPilotRewardsNotification();
                prefs.edit().putBoolean("pilot_rewards_sent", true).apply();
            } else {
                android.util.Log.d("PilotRewards", "User is Prime, skipping.");
            }
        }
    }

    public void activateReviewInfo() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        reviewManager = manager;
        // Without the Play Store the task fails and reviewInfo stays null, so startReviewFlow
        // returns early.
        Task<ReviewInfo> reviewTask = manager.requestReviewFlow();
        // requestReviewFlow completes asynchronously, and reviewInfo stays null until it succeeds.
        reviewTask.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                reviewInfo = task.getResult();
            }
        });
    }

    public void startReviewFlow() {
        if (reviewInfo == null) return;
        if (isFinishing() || isDestroyed()) return;

        ReviewManager manager = reviewManager;
        // Completion is logged whether or not the rating UI actually appeared.
        Task<Void> flowTask = manager.launchReviewFlow(this, reviewInfo);
        flowTask.addOnCompleteListener(task -> Log.d("InAppReview", "Review flow finished"));
    }

    private void showUtil1ShowcaseOnReturn() {
        // Defer tutorial show to allow ViewPager to complete its transition animation
        if (MainActivity.viewPager != null) {
            // Jumps to home without animation, then waits 500 ms before showing the showcase.
            MainActivity.viewPager.setCurrentItem(1, false);
        }
        new Handler().postDelayed(() -> showUtil1Showcase(this), 500);
    }

    private void showUtil1ShowcaseOnReturnDeferred() {
        if (isFinishing() || isDestroyed()) return;
        // Without a target view from HomeFragment2 no showcase is built.
        if (HomeFragment2.showcaseTarget == null) return;

        String title = getString(R.string.add_apps_tutorial_title);
        String content = getString(R.string.add_apps_tutorial_desc);
        ShowcaseView showcaseView = new ShowcaseView(context, HomeFragment2.showcaseTarget);
        showcaseView.dismissMode = 1;
        showcaseView.alignment = 2;
        showcaseView.shapeMode = 1;
        showcaseView.setTitle(title);
        if (content != null) {
            showcaseView.setContentText(content);
        }
        showcaseView.listener = new ShowcaseListener(this, 0);
        showcaseView.show();
    }

    final void startTutorialFlow() {
        if (tutorialOverlay == null) return;

        // Set before the first step is built, because the scroll and page callbacks check this
        // flag.
        isTutorialMode = true;

        tutorialOverlay.setVisibility(View.VISIBLE);
        tutorialOverlay.setAlpha(1f);

        TextView skipSettings = findViewById(R.id.tv_skip_settings);
        if (skipSettings != null) {
            skipSettings.setTypeface(UiHelpers.getTypeface(context));
            // The skip control gets listener 4.
            skipSettings.setOnClickListener(new MainActivityClickListener(this, 4));
        }


        tutorialStep = 1;
        setupTutorialStep1();
    }

    final void finishTutorialAndOpenSettings() {
        finishTutorial(true);
    }

    final void finishTutorial(boolean openSettings) {
        if (!isTutorialMode) return;

        // The guard makes a second call a no-op, so the overlay and pulses are reset once per
        // tutorial.
        isTutorialMode = false;
        tutorialStep = 0;
        HomeFragment2.setIconPulse(false);
        HomeFragment2.setIconPulse(false);
        ShortcutBarFragment.setPulsing(false);
        if (tutorialOverlay != null) {
            tutorialOverlay.setVisibility(View.GONE);
            tutorialOverlay.setAlpha(1f);
        }

        // When asked, SettingsPage opens after the overlay is hidden. A failed start is printed.
        if (openSettings) {
            try {
                // Open Settings
                startActivity(new Intent(context, SettingsPage.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Static entry points for the listeners and runnables of this activity. The lambdas above
    // call them too, so each action is written once.

    /**
     * Runs on a background thread from onCreate: the ads SDK start, the update check and the
     * review request.
     */
    public static void runDeferredOnCreateInit(MainActivity activity) {
        // Runs on the thread started in onCreate. checkInapp and activateReviewInfo run here a
        // second time after onCreate's own calls.
        MobileAds.initialize(activity.context);
        activity.checkInapp();
        activity.activateReviewInfo();
    }

    public static void onSearchVisited(MainActivity activity) {
        activity.setupTutorialStep2();
    }

    public static void showUtil1Showcase(MainActivity activity) {
        activity.showUtil1ShowcaseOnReturnDeferred();
    }

    public static void sendIllegalInstallReport(MainActivity activity) {
        activity.sendIllegalInstallReportInternal();
    }

    public static void sendPaidInstallPing(MainActivity activity, SharedPreferences prefs) {
        activity.sendPaidInstallPingInternal(prefs);
    }

    /**
     * Settings opens 250 ms after the tap on the accessibility dialog, and the dialog is dismissed
     * at the same moment.
     */
    public static void openAccessibilitySettings(MainActivity activity, Dialog dialog) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        dialog.dismiss();
    }

    public static void scaleCheckedButton(android.widget.CompoundButton checkBox, boolean isChecked) {
        // Scales to 1.1 for 100 ms, then back to 1.0 for 100 ms.
        checkBox.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100)
                .withEndAction(() -> checkBox.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start())
                .start();
    }

    public static void onAccessibilityConfirmClick(MainActivity activity, CheckBox iUnderstandTerms, Dialog dialog, View v) {
        if (iUnderstandTerms.isChecked()) {
            // A checked box opens settings after 250 ms. An unchecked box is shaken for 700 ms
            // instead.
            v.postDelayed(() -> openAccessibilitySettings(activity, dialog), 250);
        } else {
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .playOn(iUnderstandTerms);
        }
    }

    public static void dismissBackgroundSheet(Dialog sheetDialog, View v) {
        sheetDialog.dismiss();
    }

    /**
     * Clears the background of the sheet's Material container, so the themed layout shows through.
     */
    public static void makeBottomSheetTransparent(Dialog sheetDialog, DialogInterface di) {
        View bgView = sheetDialog.findViewById(R.id.design_bottom_sheet);
        if (bgView != null) {
            bgView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void openSettingsFromGraceDialog(MainActivity activity, Dialog dialog, View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity.context, SettingsPage.class));
    }

    /**
     * Dismisses the prompt, then starts DIY mode, which opens after its own 500 ms delay.
     */
    public static void enableDiyModeFromDialog(MainActivity activity, Dialog dialog, View v) {
        dialog.dismiss();
        activity.diyModeOnOff(activity.context, true);
    }

    private void clearDefaultLauncherPrompt(DialogInterface dialog) {
        SharedPreferences appPrefs = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        // Writes the cancel time that starts setAsDefaultLauncher's two-hour cooldown.
        appPrefs.edit().putLong("last_default_launcher_prompt", System.currentTimeMillis()).apply();
    }

}
