/*
 * Shows the theme choices as image cards in a flow layout, marks the saved choice and gives each
 * card a click listener. createThemeItem builds a card sized from the screen and tags it with the
 * theme id and premium flag, which onCreate later splits back out; applyHighlight draws the
 * selected outline. When UiHelpers.isFeatureEnabled is false, a native ad container is placed
 * after the second card and an ad is loaded into it, unless a separate check hides it. The ad
 * loader is destroyed in onDestroy.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.ops.InsetsListener;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.NativeAdLoader;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout.FlowLayout;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class ThemeActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public int screenHeight;
    public int screenWidth;
    public FlowLayout flowLayout;
    public ImageView backButton;
    public RelativeLayout root;
    public ThemeActivity self;
    public Typeface typeface;
    public TextView titleView;
    public ProgressBar progressBar;
    public ArrayList themeItems;
    public LinearLayout nativeAdContainer;
    public NativeAdLoader adLoader;

    /**
     * Builds one card: an outer box half the screen wide holding a centred frame with a rounded
     * preview image and a label, plus an optional star badge. It needs screenWidth, screenHeight,
     * self and typeface set first, as onCreate does. All sizes are percentages of the screen: at
     * 1080 px wide the card is 540 px, the image 486 by 864 px and the corner radius 32 px.
     */
    public final RelativeLayout createThemeItem(String themeName, int imageResId, int labelResId, boolean addBadge) {
        RelativeLayout container = new RelativeLayout(self);
        container.setLayoutParams(new ViewGroup.LayoutParams(screenWidth * 50 / 100, -2));

        RelativeLayout frame = new RelativeLayout(self);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(14);
        params.setMargins(0, screenHeight * 2 / 100, 0, screenHeight * 3 / 100);
        frame.setLayoutParams(params);
        container.addView(frame);

        RoundedImageView imageView = new RoundedImageView(self);
        imageView.setImageResource(imageResId);
        imageView.setCornerRadius(screenWidth * 3 / 100);
        params = new RelativeLayout.LayoutParams(screenWidth * 45 / 100, screenWidth * 80 / 100);
        params.addRule(14);
        imageView.setLayoutParams(params);
        frame.addView(imageView);
        int h0 = screenWidth / 100;
        frame.setPadding(h0, h0, h0, h0);

        TextView label = new TextView(self);
        label.setTextColor(-1);
        label.setTypeface(typeface);
        label.setTextSize(2, 11.0f);
        int h = screenWidth / 100;
        label.setPadding(h, h, h, h);
        label.setText(labelResId);
        label.setBackgroundColor(UiHelpers.scaleColor(UiHelpers.getColor1(self), 0.3f));

        params = new RelativeLayout.LayoutParams(screenWidth * 35 / 100, -2);
        params.addRule(14);
        // The label's top margin is 82% of the screen width, so it sits just below the image,
        // which is 80% of the width tall.
        params.setMargins(0, screenWidth * 82 / 100, 0, 0);
        params.addRule(3, imageView.getId());
        label.setLayoutParams(params);
        label.setGravity(17);
        frame.addView(label);

        // The tag carries themeId//premium, for example text_only_theme//true. onCreate splits it
        // on // to recover both values for the click listener.
        container.setTag(themeName + "//" + addBadge);

        ImageView premiumBadge = new ImageView(self);
        params = new RelativeLayout.LayoutParams(screenWidth * 20 / 100, screenWidth * 20 / 100);
        params.addRule(21);
        params.addRule(10);
        params.setMargins(0, screenWidth * 5 / 100, screenWidth * 5 / 100, 0);
        premiumBadge.setLayoutParams(params);
        int wq = screenWidth * 5 / 100;
        premiumBadge.setPadding(wq, wq, wq, wq);
        premiumBadge.setImageResource(R.drawable.ic_star);

        // Определяем, нужно ли показывать бейдж.
        // Бейдж показываем только если (addBadge == true) И (фича выключена).
        boolean show = UiHelpers.isFeatureEnabled(self) ? false : addBadge;
        if (show) {
            container.addView(premiumBadge);
        }

        return container;
    }

    /**
     * Gives the chosen card a rounded background filled with the getColor1 colour passed through
     * scaleColor at 0.3, outlined with the same colour at 0.9. The stroke is screenWidth/300 wide,
     * for example 3 px at 1080 px.
     */
    public final void applyHighlight(View selectedView) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(UiHelpers.scaleColor(UiHelpers.getColor1(self), 0.3f));
        shape.setCornerRadius((float) (screenWidth * 3 / 100));
        shape.setStroke(screenWidth / 300, UiHelpers.scaleColor(UiHelpers.getColor1(self), 0.9f));
        selectedView.setBackground(shape);
    }

    /**
     * The card currently shown as selected. onCreate sets it only for the card matching the saved
     * theme, so it stays null when none matches.
     */
    public RelativeLayout selectedItem = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        typeface = UiHelpers.getAppTypeface(self);

        setContentView(R.layout.activity_theme);
        // The screen size is read before any card is built, because every card dimension is
        // derived from it.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
        );

        root = (RelativeLayout) findViewById(R.id.root);
        backButton = (ImageView) findViewById(2131296397);
        titleView = (TextView) findViewById(2131296771);
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        progressBar = (ProgressBar) findViewById(R.id.login_progress);

        root.setBackground(UiHelpers.createCardBackground(self, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(24));
        titleView.setTypeface(typeface);

        backButton.setOnClickListener(new ThemeCloseClickListener(this));

        // Only the second card is flagged premium, so only it can receive a star badge.
        RelativeLayout defaultTheme = createThemeItem("default_theme", R.drawable.full_screen_app_drawer, R.string.default_theme, false);

        RelativeLayout txableTheme = createThemeItem("text_only_theme", R.drawable.theme_text_only, R.string.theme_text_only, true);

        themeItems = new ArrayList<>();
        themeItems.add(defaultTheme);
        themeItems.add(txableTheme);

        // The ad container is built only when the feature check is false. Otherwise it stays null,
        // and both the insertion and the ad load below are skipped.
        if (!UiHelpers.isFeatureEnabled(self)) {
            nativeAdContainer = new LinearLayout(self);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth * 50 / 100, -2);
            nativeAdContainer.setLayoutParams(params);
            nativeAdContainer.setPadding(screenWidth / 100, screenWidth / 100, screenWidth / 100, screenWidth / 100);

            View adView = getLayoutInflater().inflate(R.layout.native_ad_theme, nativeAdContainer, false);
            nativeAdContainer.addView(adView);
        }

        for (int i = 0; i < themeItems.size(); i++) {
            RelativeLayout itemContainer = (RelativeLayout) themeItems.get(i);
            // A tag without // falls back to default_theme with a non-premium flag.
            String[] tagData = itemContainer.getTag().toString().split("//");

            String themeId = "default_theme";
            String isPremiumStr = "false";

            if (tagData.length > 1) {
                themeId = tagData[0];
                isPremiumStr = tagData[1];
            }

            flowLayout.addView(itemContainer);

            // The second item (index 1) is "Text Only"; the native ad container goes right after it.
            if (i == 1) {
                if (nativeAdContainer != null) {
                    flowLayout.addView(nativeAdContainer);
                }
            }

            // The saved theme defaults to default_theme and is compared ignoring case, so with
            // nothing saved the default card gets the highlight.
            SharedPreferences sp = MainActivity.getSharedPreferences(self);
            String savedTheme = sp.getString("selected_theme_string", "default_theme");

            if (themeId.equalsIgnoreCase(savedTheme)) {
                applyHighlight(itemContainer);
                selectedItem = itemContainer;
            }
            // Each card's listener receives its theme id, the card itself and the premium flag as
            // text.
            itemContainer.setOnClickListener(new ItemClickListener(this, themeId, itemContainer, isPremiumStr));
        }

        // grace period → native ad hidden
        if (!UiHelpers.isFeatureEnabled(self) && nativeAdContainer != null) {
            if (com.bumptech.glide.e_2.s(self)) {
                Log.d("ThemeAd", "Grace period active, skipping native ad.");
                nativeAdContainer.setVisibility(View.GONE);
            } else {
                // The loader is created only once and reused. The loaded ad is delivered to a
                // NativeAdHandler bound to this activity.
                if (adLoader == null) {
                    adLoader = new NativeAdLoader();
                }

                adLoader.load(self,
                        "ca-app-pub-0000000000000000/0000000000",
                        new NativeAdHandler(this, 4));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // destroy is called only if a loader was created, which happens only when an ad load was
        // attempted.
        if (adLoader != null) adLoader.destroy();
    }
}
