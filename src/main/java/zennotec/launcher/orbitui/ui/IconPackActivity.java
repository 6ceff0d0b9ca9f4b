/*
 * Builds an icon appearance settings screen with a preview row of four app icons, a size seek bar,
 * a horizontal strip of thirteen corner-shape options, an adaptive-icon switch, pack selector and
 * apply buttons, and an optional native ad. onCreate reads the saved icon pack package and icon
 * size, finds the views, and then calls updateAppLabel and loadPreviewIcons, which depend on those
 * values and views. The click, seek bar and switch listeners are built with a reference to this
 * activity, whose state is held in public fields. The static applyShape copies cornerStyle and the
 * four radius fields onto a given icon. onStop runs applyChangesAll when applyOnStop is true, and
 * onDestroy releases the ad loader.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;

import app.ops.InsetsListener;
import base.BaseActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.NativeAdLoader;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;

/**
 * State is kept in public mutable fields rather than private ones, and each listener created in
 * onCreate receives this instance. Renaming or narrowing a field therefore reaches beyond this
 * class.
 */
public class IconPackActivity extends BaseActivity {
	public static final int DEFAULT_VALUE = 0;
	/** Mode and request code read by the dialog and animation listeners; both stay DEFAULT_VALUE. */
	public static int currentMode = DEFAULT_VALUE;
	public static int requestCode = DEFAULT_VALUE;

	public TextView appLabel, applyButton, titleText, subtitleText, headerText;
	public SwitchCompat adaptiveSwitch;
	public IconPackActivity activity;
	/**
	 * Holds a percentage of screen width, not pixels. onCreate replaces it with
	 * UiHelpers.getIconSize, and loadPreviewIcons turns it into a size; for example, 15 on a 1080
	 * px screen gives 162 px icons.
	 */
	public int iconSize = 15;
	public int screenWidth;
	public int screenHeight;
	public RelativeLayout selectorButton, defaultAppLayout;
	public LinearLayout previewContainer, iconsContainer;
	public Typeface typeface;
	public SeekBar sizeSeekBar;
	/**
	 * Either an icon pack package name, "default_app", or empty. The value decides which loader
	 * loadPreviewIcons uses and what label updateAppLabel shows.
	 */
	public String iconPackPackage;
	/**
	 * When true, onStop calls applyChangesAll. It is false by default and nothing in this class
	 * sets it.
	 */
	public boolean applyOnStop = false;
	public NativeAdLoader adLoader;
	public View adView;
	public FrameLayout adContainer;
	public ScrollView scrollView;

	/**
	 * Read by applyShape and passed as the corner family to the Material ShapeAppearanceModel
	 * builder, where 0 means rounded and 1 means cut; the four radii are sizes in pixels.
	 */
	public int cornerStyle = 0;
    public int topLeftRadius = 0;
	public int topRightRadius = 0;
	public int bottomRightRadius = 0;
	public int bottomLeftRadius = 0;

	@Override
	public final void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be assigned first, because the helpers and createShapeOption below are passed
		// this field rather than this.
		activity = this;
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		// The layout must be inflated before any findViewById call below, otherwise those calls
		// return null.
		setContentView(R.layout.activity_icons);

		typeface = UiHelpers.getTypeface(activity);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		scrollView = findViewById(R.id.scroll);
		LinearLayout rootLayout = findViewById(R.id.root_layout);
		scrollView.setBackground(UiHelpers.getBackgroundDrawable(activity, 0, false));
		ViewCompat.setOnApplyWindowInsetsListener(scrollView, new InsetsListener (0b10000));

		LinearLayout linearLayout = findViewById(R.id.text_holder);

		subtitleText = findViewById(R.id.subtitle);
		titleText = findViewById(R.id.title);
		previewContainer = findViewById(R.id.preview_container);
		headerText = findViewById(R.id.customize_appearance);
		appLabel = findViewById(R.id.app_label);
		applyButton = findViewById(R.id.apply);
		selectorButton = findViewById(R.id.btn_selector);
		headerText.setTypeface(typeface);
		applyButton.setTypeface(typeface);
		appLabel.setTypeface(typeface);

		adaptiveSwitch = findViewById(R.id.adaptive_switch);
		defaultAppLayout = findViewById(R.id.default_app_layout);
		iconsContainer = findViewById(R.id.icons_container);
		HorizontalScrollView scrollContainer = findViewById(R.id.scroll_container);

		titleText.setTypeface(typeface);
		subtitleText.setTypeface(typeface);
		adaptiveSwitch.setTypeface(typeface);

		adContainer = findViewById(R.id.ad_container);
        adView = findViewById(R.id.ad_view);

		sizeSeekBar = findViewById(R.id.size_seekbar);
		((ImageView) findViewById(R.id.back)).setOnClickListener(new IconPackActionListener(this, 8));
		((TextView) findViewById(R.id.adaptive_title)).setTypeface(typeface);

		previewContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth * 30 / 100));

        // These two values must be read before updateAppLabel and loadPreviewIcons, which both use
        // them.
        iconPackPackage = UiHelpers.getIconPackPackage(activity);
        iconSize = UiHelpers.getIconSize(activity);

		updateAppLabel(iconPackPackage);
		loadPreviewIcons();

		// The progress range is 14 to 19. setProgress clamps to that range, so a stored size of 12
		// shows the thumb at 14 while iconSize itself keeps 12.
		sizeSeekBar.setMax(19);
		sizeSeekBar.setMin(14);

		sizeSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		sizeSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

		// The initial progress is set before the listener is attached, so restoring the saved size
		// does not trigger HomeAppsSizeListener.
		sizeSeekBar.setProgress(iconSize);
		sizeSeekBar.setOnSeekBarChangeListener(new HomeAppsSizeListener(this));

		// Arguments are the corner family, then the top-left, top-right, bottom-right and
		// bottom-left radii in pixels, then whether the tile shows a premium badge. Creation order
		// differs from display order; the addView calls below decide what the user sees.
		View shape1 = createShapeOption(0, 60, 60, 60, 0, true);
		View shape2 = createShapeOption(0, 80, 80, 80, 80, false);
		View shape3 = createShapeOption(0, 60, 60, 60, 60, false);
		View shape4 = createShapeOption(0, 70, 70, 70, 70, false);
		View shape5 = createShapeOption(0, 10, 10, 10, 10, true);
		View shape6 = createShapeOption(0, 20, 20, 20, 20, true);
		View shape7 = createShapeOption(0, 40, 40, 40, 40, false);
		View shape8 = createShapeOption(1, 10, 10, 10, 10, true);
		View shape9 = createShapeOption(1, 20, 20, 20, 20, true);
		View shape10 = createShapeOption(1, 40, 40, 40, 40, true);
		View shape11 = createShapeOption(1, 41, 41, 69, 69, true);
		View shape12 = createShapeOption(0, 90, 90, 32, 32, true);
		View shape13 = createShapeOption(0, 90, 17, 90, 90, true);

		// This is the left-to-right order in the scrolling strip: options without a badge come
		// first, followed by the badged rounded and cut variants.
		iconsContainer.addView(shape2);
		iconsContainer.addView(shape4);
		iconsContainer.addView(shape3);
		iconsContainer.addView(shape7);
		iconsContainer.addView(shape6);
		iconsContainer.addView(shape5);
		iconsContainer.addView(shape1);
		iconsContainer.addView(shape13);
		iconsContainer.addView(shape12);
		iconsContainer.addView(shape11);
		iconsContainer.addView(shape10);
		iconsContainer.addView(shape9);
		iconsContainer.addView(shape8);

		// Set click listeners for shape options
		shape1.setOnClickListener(new IconPackActionListener(this, 9));
		shape13.setOnClickListener(new IconPackActionListener(this, 10));
		shape12.setOnClickListener(new IconPackActionListener(this, 11));
		shape11.setOnClickListener(new IconPackActionListener(this, 12));
		shape10.setOnClickListener(new IconPackActionListener(this, 13));
		shape9.setOnClickListener(new IconPackActionListener(this, 14));
		shape8.setOnClickListener(new IconPackActionListener(this, 15));
		// Action codes 0–5 and 9–15 go to the shape tiles, and 6, 7 and 8 go to the selector,
		// apply and back buttons. Each code appears only once here, so a new option needs its own
		// code.
		shape2.setOnClickListener(new IconPackActionListener(this, 0));
		shape4.setOnClickListener(new IconPackActionListener(this, 1));
		shape3.setOnClickListener(new IconPackActionListener(this, 2));
		shape7.setOnClickListener(new IconPackActionListener(this, 3));
		shape6.setOnClickListener(new IconPackActionListener(this, 4));
		shape5.setOnClickListener(new IconPackActionListener(this, 5));

		GradientDrawable selectorDrawable = new GradientDrawable();
		// For example, a 1080 px screen gives a radius of 1080 * 3 / 100 = 32 px, because integer
		// division drops the .4.
		selectorDrawable.setCornerRadius(screenWidth * 3 / 100);
		selectorDrawable.setColor(UiHelpers.withAlpha(UiHelpers.getAccentColor(activity), 50));
		selectorButton.setBackground(selectorDrawable);
		selectorButton.setOnClickListener(new IconPackActionListener(this, 6));

		applyButton.setBackground(UiHelpers.getButtonBackground(activity));
		applyButton.setOnClickListener(new IconPackActionListener(this, 7));

		// Non-premium users get a native ad unless the check below returns true, in which case
		// both ad views are hidden instead. For premium users only adView is hidden.
		if (!UiHelpers.isPremium(activity)) {
			if (activity != null) {
				if (com.bumptech.glide.e_2.s(activity)) {
					Log.d("IconPackAd", "Grace period active, skipping native ad.");
					if (adView != null) adView.setVisibility(View.GONE);
					if (adContainer != null) adContainer.setVisibility(View.GONE);
				} else {
					adLoader = new NativeAdLoader();
					// The loader is kept in a field so onDestroy can release it. The field stays
					// null on every path that skips this line.
					adLoader.load(activity, "ca-app-pub-0000000000000000/0000000000", new SettingsAdCallback(this, 1));
				}
			}
		} else {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		}

        if (MainActivity.getSharedPreferences(activity).getBoolean("is_adaptive_icon", false)) {
			adaptiveSwitch.setChecked(true);
		} else {
			adaptiveSwitch.setChecked(false);
		}

		adaptiveSwitch.setOnCheckedChangeListener(new SettingsToggleListener2(this, 5));

		// The dialog is built in code and shown only to premium users when either of these
		// conditions holds.
		if (UiHelpers.isPremium(activity)) {
			if (UiHelpers.shouldShowIconWarning(activity) || MainActivity.getSharedPreferences(activity).getBoolean("icon_sync_mode", false)) {
				Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// With this setting, back presses and outside touches do not close the dialog.
				// Only the two buttons below have handlers, each an IconPackDismissListener
				// holding the dialog, with codes 0 and 1.
				dialog.setCancelable(false);
				LinearLayout dialogLayout = new LinearLayout(activity);
				dialogLayout.setOrientation(LinearLayout.VERTICAL);
				// For example, on a 1080 px screen the sides get 64 px of padding and the top and
				// bottom get 54 px.
				int padding = screenWidth * 6 / 100;
				dialogLayout.setPadding(padding, screenWidth * 5 / 100, padding, screenWidth * 5 / 100);
				dialogLayout.setBackground(UiHelpers.getBackgroundDrawable(activity, 20, true));

				TextView title = new TextView(activity);
				title.setText(getString(R.string.new_icons_break_layout_title));
				title.setTypeface(typeface);
				title.setTextColor(Color.WHITE);
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				title.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				titleParams.setMargins(0, 0, 0, screenWidth * 3 / 100);
				title.setLayoutParams(titleParams);
				dialogLayout.addView(title);

				TextView message = new TextView(activity);
				message.setText(getString(R.string.new_icons_break_layout_message));
				message.setTypeface(typeface);
				message.setTextColor(Color.parseColor("#CCCCCC"));
				message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				message.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				messageParams.setMargins(0, 0, 0, screenWidth * 5 / 100);
				message.setLayoutParams(messageParams);

				dialogLayout.addView(message);

				LinearLayout buttonRow = new LinearLayout(activity);
				buttonRow.setOrientation(LinearLayout.HORIZONTAL);
				buttonRow.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				buttonRow.setLayoutParams(buttonRowParams);

				TextView unlockButton = new TextView(activity);
				unlockButton.setText(getString(R.string.new_icons_break_layout_unlock));
				unlockButton.setTypeface(typeface);
				unlockButton.setTextColor(Color.WHITE);
				unlockButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				unlockButton.setGravity(Gravity.CENTER);
				int buttonPadding = screenWidth * 5 / 100;
				unlockButton.setPadding(buttonPadding, screenWidth * 3 / 100, buttonPadding, screenWidth * 3 / 100);
				unlockButton.setBackground(UiHelpers.getSecondaryButtonBackground(activity));
				// Both buttons use zero width with weight 1, so they split the row equally. Their
				// 2% inner margins add up to a 4% gap between them.
				LinearLayout.LayoutParams unlockParams = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				unlockParams.setMargins(0, 0, screenWidth * 2 / 100, 0);
				unlockButton.setLayoutParams(unlockParams);
				unlockButton.setOnClickListener(new IconPackDismissListener(this, dialog, 0));
				buttonRow.addView(unlockButton);

				TextView noButton = new TextView(activity);
				noButton.setText(getString(R.string.new_icons_break_layout_no));
				noButton.setTypeface(typeface);
				noButton.setTextColor(Color.WHITE);
				noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				noButton.setGravity(Gravity.CENTER);
				noButton.setPadding(buttonPadding, screenWidth * 3 / 100, buttonPadding, screenWidth * 3 / 100);
				noButton.setBackground(UiHelpers.getButtonBackground(activity));
				LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				noParams.setMargins(screenWidth * 2 / 100, 0, 0, 0);
				noButton.setLayoutParams(noParams);
				noButton.setOnClickListener(new IconPackDismissListener(this, dialog, 1));
				buttonRow.addView(noButton);

				dialogLayout.addView(buttonRow);

				dialog.setContentView(dialogLayout);
				if (dialog.getWindow() != null) {
					// A transparent window background lets the rounded background of dialogLayout
					// show through at its corners. The width is 85% of the screen, so 918 px on a
					// 1080 px screen.
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.getWindow().setLayout(screenWidth * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
					UiHelpers.styleDialogWindow(dialog.getWindow());
				}
				dialog.show();
			}
		}
	}

	/**
	 * Returns a tile holding an icon that is 15% of the screen width, with 2% margins and a
	 * translucent grey fill shaped by the given family and radii. When premiumOverlay is true and
	 * the user is not premium, a badge sized at 6% of the width is centred on top. On a 1080 px
	 * screen that gives a 162 px icon, 21 px margins and a 64 px badge.
	 */
	public final RelativeLayout createShapeOption(int style, int tl, int tr, int br, int bl, boolean premiumOverlay) {
		boolean showOverlay = premiumOverlay;
		if (UiHelpers.isPremium(activity)) showOverlay = false;
		RelativeLayout container = new RelativeLayout(activity);
		ShapeableImageView icon = new ShapeableImageView(activity);

		// All four corners get the same style, and each takes one of tl, tr, br, bl in parameter
		// order. Keep that pairing when editing a line.
		ShapeAppearanceModel.Builder model = icon.getShapeAppearanceModel().toBuilder();
		model.setTopLeftCorner(style, tl);
		model.setTopRightCorner(style, tr);
		model.setBottomRightCorner(style, br);
		model.setBottomLeftCorner(style, bl);
		icon.setShapeAppearanceModel(model.build());

		int size = screenWidth * 15 / 100;
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size, size);
		iconParams.setMargins(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
		icon.setLayoutParams(iconParams);

		GradientDrawable colorDrawable = new GradientDrawable();
		colorDrawable.setColor(Color.parseColor("#80efefef"));
		icon.setImageDrawable(colorDrawable);
		container.addView(icon);

		ImageView premium = new ImageView(activity);
		int overlaySize = screenWidth * 6 / 100;
		RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(overlaySize, overlaySize);
		overlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		premium.setLayoutParams(overlayParams);
		premium.setImageResource(R.drawable.premium_overlay);
		// The badge is added after the icon so the RelativeLayout draws it on top. When
		// showOverlay is false, the badge view is built but never attached.
		if (showOverlay) container.addView(premium);
		return container;
	}

	// Applies the activity's current corner style and radii to the given icon.
	public static void applyShape (IconPackActivity iconPackActivity , ShapeableImageView iconView) {
		ShapeAppearanceModel.Builder model = iconView.getShapeAppearanceModel().toBuilder();

		model.setTopLeftCorner(iconPackActivity.cornerStyle, iconPackActivity.topLeftRadius);
		model.setTopRightCorner(iconPackActivity.cornerStyle, iconPackActivity.topRightRadius);
		model.setBottomRightCorner(iconPackActivity.cornerStyle, iconPackActivity.bottomRightRadius);
		model.setBottomLeftCorner(iconPackActivity.cornerStyle, iconPackActivity.bottomLeftRadius);
		iconView.setShapeAppearanceModel(model.build());
	}

	/**
	 * Holds the four preview drawables in the order they are added below. The list is rebuilt on
	 * each loadPreviewIcons call.
	 */
	public final ArrayList previewIcons = new ArrayList<>();
	public final void loadPreviewIcons() {
		// Both the list and previewContainer are cleared, so calling this again after a pack
		// change replaces the previews instead of adding more.
		previewIcons.clear();

		// An empty or "default_app" value (any case) goes through
		// UiHelpers.loadIconFromSource. Any other value is treated as an icon pack package and
		// goes through IconLoader.
		if (!iconPackPackage.equalsIgnoreCase("") && !iconPackPackage.equalsIgnoreCase("default_app")) {
		Drawable youtube = zennotec.launcher.orbitui.ui.customs.IconLoader.loadIcon(this, iconPackPackage, "com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity", null);
		Drawable chrome = zennotec.launcher.orbitui.ui.customs.IconLoader.loadIcon(this, iconPackPackage, "com.android.chrome", "com.google.android.apps.chrome.Main", null);
		Drawable google = zennotec.launcher.orbitui.ui.customs.IconLoader.loadIcon(this, iconPackPackage, "com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity", null);
		Drawable playStore = zennotec.launcher.orbitui.ui.customs.IconLoader.loadIcon(this, iconPackPackage, "com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail", null);

		previewIcons.add(youtube);
		previewIcons.add(chrome);
		previewIcons.add(google);
		previewIcons.add(playStore);
		} else {
			Drawable youtube = UiHelpers.loadIconFromSource(activity, "com.google.android.youtube", "com.google.android.youtube.app.honeycomb.Shell$HomeActivity", iconPackPackage, null);
			Drawable chrome = UiHelpers.loadIconFromSource(activity,"com.android.chrome", "com.google.android.apps.chrome.Main", iconPackPackage, null);
			Drawable google = UiHelpers.loadIconFromSource(activity,"com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity", iconPackPackage, null);
			Drawable playStore = UiHelpers.loadIconFromSource(activity,"com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail", iconPackPackage, null);

			previewIcons.add(youtube);
			previewIcons.add(chrome);
			previewIcons.add(google);
			previewIcons.add(playStore);
		}

		previewContainer.removeAllViews();
		for (int i = 0; i < previewIcons.size(); i++) {

			ShapeableImageView iconView = new ShapeableImageView(activity);

			// For example, with iconSize 15 on a 1080 px screen, each icon is 162 px with 32 px
			// margins on every side.
			int size = iconSize * screenWidth / 100;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			int margin = screenWidth * 3 / 100;
			params.setMargins(margin, margin, margin, margin);
			iconView.setLayoutParams(params);

			iconView.setImageDrawable((Drawable) previewIcons.get(i));
			previewContainer.addView(iconView);

			// The default shape is applied after the view is added and the drawable is set.
			UiHelpers.applyDefaultShape(activity, iconView);
		}

		// Only the literal "default_app" shows this layout. An empty package also takes the
		// UiHelpers path above but hides the layout.
		if (iconPackPackage.equalsIgnoreCase("default_app")) {
			defaultAppLayout.setVisibility(View.VISIBLE);
		} else {
			defaultAppLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up the installed application label for packageName, falling back to "(unknown)". For
	 * "default_app" the lookup still runs, but the string resource is shown instead.
	 */
	public final void updateAppLabel(String packageName) {
		PackageManager packageManager = getApplicationContext().getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException ignored) {}
		String appLabelText = appInfo != null ? (String) packageManager.getApplicationLabel(appInfo) : "(unknown)";
		if (packageName.equalsIgnoreCase("default_app")) {
			appLabel.setText(getString(R.string.default_theme));
		} else {
			appLabel.setText(appLabelText);
		}
	}

	public final void applyChangesAll() {
		// The toast is shown before the three IconChangeApplier calls run in sequence on the
		// calling thread.
		Toast.makeText(activity, getString(R.string.shorly_applying_icons), Toast.LENGTH_LONG).show();
		icons.IconChangeApplier.saveChanges(activity);
		icons.IconChangeApplier.refreshCache(activity);
		icons.IconChangeApplier.notifyListeners(activity);
	}

	@Override
	public final void onStop() {
		// Pending changes are applied before super.onStop.
		if (applyOnStop) {
			applyChangesAll();
		}
		super.onStop();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// adLoader is null for premium users and when the ad load was skipped, so the null check
		// is required.
		if (adLoader != null) {
			adLoader.destroy();
		}
	}

}
