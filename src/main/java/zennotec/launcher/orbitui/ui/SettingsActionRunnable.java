/*
 * Runs one of seventeen settings, billing or tutorial actions, picked by an action id, or, for any
 * other id, opens the voice-assistant sound dialog. The target and payload are plain Objects whose
 * real types depend on the id: a MainActivity with SharedPreferences, a BillingPageHolder with a
 * product list, a SettingsPageHolder, or a SettingsLinkListener. A caller must pair each id with
 * matching objects or the casts fail at run time. Most branches open a dialog, start an activity
 * or change static flags in UiHelpers and HomeFragment2. They then finish the settings page or
 * hand later input to another listener.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

import com.android.billingclient.api.ProductDetails;
import dialogs.ThemedDialog;
import app.launcher.home.HomeFragment2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Posted as a Runnable so the chosen action runs later on whatever thread or handler it is given,
 * with every input fixed at construction.
 */
public final class SettingsActionRunnable implements Runnable {
    public final int actionId;
    public final Object target;
    public final Object payload;

    public SettingsActionRunnable(Object target, int id, Object payload) {
        this.actionId = id;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object settingsPage = this.payload;
        Object activity = this.target;
        switch (this.actionId) {
            case 0: {
                // The tutorial starts only when one is not already running, and the
                // tutorial_shown_v1 flag is written only then.
                if (!MainActivity.isTutorialMode) {
                    ((MainActivity)activity).startTutorialFlow();
                    ((SharedPreferences)settingsPage).edit().putBoolean("tutorial_shown_v1", true).apply();
                }
                return;
            }
            case 1: {
                // Target is a BillingPageHolder and payload an ArrayList of ProductDetails. The
                // page leaves its loading state before the products are appended.
                BillingPageHolder billingPageHolder = (BillingPageHolder)activity;
                billingPageHolder.page.progressBar.setVisibility(View.GONE);
                billingPageHolder.page.contentLayout.setVisibility(View.VISIBLE);
                billingPageHolder.page.purchaseButton.setEnabled(true);
                billingPageHolder.page.purchaseList.addAll((ArrayList)settingsPage);
                // Only the first product is priced. For a formatted price of "$4.99" the
                // preference in_app_price becomes "$4.99" and the button reads "Unlock Full Access
                // - $4.99". A product with no one-time offer makes requireNonNull throw a
                // NullPointerException.
                if (billingPageHolder.page.purchaseList.size() > 0) {
                    ProductDetails firstProductDetails = (ProductDetails)billingPageHolder.page.purchaseList.get(0);
                    if (firstProductDetails != null) {
                        firstProductDetails.getOneTimePurchaseOfferDetails();
                        ProductDetails.OneTimePurchaseOfferDetails offer = firstProductDetails.getOneTimePurchaseOfferDetails();
                        Objects.requireNonNull(offer);
                        NewBillingPage newBillingPage = billingPageHolder.page.self;
                        boolean bl = UiHelpers.isIconSyncEnabled;
                        SharedPreferences.Editor editor = MainActivity.getSharedPreferences(newBillingPage).edit();
                        String price = offer.getFormattedPrice();
                        editor.putString("in_app_price", price).apply();
                        String priceStr = "price_" + price;
                        Bundle params = new Bundle();
                        params.putString("billing_page_money", priceStr);
                        String priceTitle = "Unlock Full Access - " + price;
                        billingPageHolder.page.purchaseButton.setText(priceTitle);
                    }
                }
                // Logs the list size after appending, so the count includes any products already
                // in the list.
                Log.d((String)"pd_size", (String)(billingPageHolder.page.purchaseList.size() + " number of products"));
                return;
            }
            case 2: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                Intent intent = new Intent(((SettingsPage)settingsPage).activity, IconPackActivity2.class);
                ((SettingsPage)settingsPage).startActivity(intent);
                return;
            }
            case 3: {
                // Cases 3 to 6 differ only in the cacheVersion they set (2, 7, 3 or 4). Each sets
                // the icon-sync flag, clears the pending return animation, then closes the
                // settings page.
                UiHelpers.isIconSyncEnabled = true;
                UiHelpers.cacheVersion = 2;
                HomeFragment2.returnAnimPending = false;
                ((SettingsPageHolder)activity).page.finish();
                return;
            }
            case 4: {
                UiHelpers.isIconSyncEnabled = true;
                UiHelpers.cacheVersion = 7;
                HomeFragment2.returnAnimPending = false;
                ((SettingsPageHolder)activity).page.finish();
                return;
            }
            case 5: {
                UiHelpers.isIconSyncEnabled = true;
                UiHelpers.cacheVersion = 3;
                HomeFragment2.returnAnimPending = false;
                ((SettingsPageHolder)activity).page.finish();
                return;
            }
            case 6: {
                UiHelpers.isIconSyncEnabled = true;
                UiHelpers.cacheVersion = 4;
                HomeFragment2.returnAnimPending = false;
                ((SettingsPageHolder)activity).page.finish();
                return;
            }
            case 7: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                Intent i = new Intent(((SettingsPage)settingsPage).activity, LockedAppsActivity.class);
                ((SettingsPage)settingsPage).startActivity(i);
                return;
            }
            case 8: {
                // Payload here is the tapped view, given a ripple. The assistant list combines
                // VOICE_COMMAND and ASSIST handlers. Flag 65536 is MATCH_DEFAULT_ONLY, and an app
                // that handles both actions appears twice.
                UiHelpers.applyRipple((View)settingsPage);
                SettingsPage context = ((SettingsPageHolder)activity).page.activity;
                // Offer every voice-command and assist activity as an assistant choice
                Intent assistIntent = new Intent("android.intent.action.VOICE_COMMAND");
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> assistList = pm.queryIntentActivities(assistIntent, 65536);
                Intent assist2 = new Intent("android.intent.action.ASSIST");
                assistList.addAll(pm.queryIntentActivities(assist2, 65536));
                Dialog dialog = new Dialog(context);
                dialog.setContentView(2131492959);
                Typeface appTypeface = UiHelpers.getAppTypeface(context);
                TextView viewById = (TextView)dialog.findViewById(2131296634);
                RadioGroup rg = (RadioGroup)dialog.findViewById(2131297124);
                Button okBtn = (Button)dialog.findViewById(2131296472);
                Button canBtn = (Button)dialog.findViewById(2131296460);
                LinearLayout popupBg = (LinearLayout)dialog.findViewById(2131297194);
                popupBg.setBackground(UiHelpers.createCardBackground(context, 20, true));
                viewById.setTypeface(appTypeface);
                okBtn.setTypeface(appTypeface);
                okBtn.setBackground(UiHelpers.createPanelBackground(context));
                canBtn.setBackground(UiHelpers.createButtonBackground(context));
                canBtn.setTypeface(appTypeface);
                PackageManager pm2 = context.getPackageManager();
                SharedPreferences sp = MainActivity.getSharedPreferences(context);
                String savedAssistant = sp.getString("assistant_pkg", "");
                // Each radio button's id is its index in assistList, so a checked id maps straight
                // back to a ResolveInfo. A button is pre-checked when its package equals the saved
                // assistant_pkg. A color of -1 is opaque white.
                for (int i = 0; i < assistList.size(); ++i) {
                    ResolveInfo resolveInfo = (ResolveInfo)assistList.get(i);
                    RadioButton rb = new RadioButton(context);
                    rb.setId(i);
                    String appName = resolveInfo.loadLabel(pm2).toString();
                    rb.setText(appName);
                    rb.setTypeface(appTypeface);
                    rb.setTextColor(-1);
                    Drawable btnStateDrawable = rb.getButtonDrawable();
                    btnStateDrawable.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
                    if (savedAssistant != null && savedAssistant.equals(resolveInfo.activityInfo.packageName)) {
                        rb.setChecked(true);
                    }
                    rg.addView((View)rb);
                }
                okBtn.setOnClickListener((View.OnClickListener)new AssistantSelectListener(rg, assistList, context, pm2, dialog, 0));
                canBtn.setOnClickListener((View.OnClickListener)new DismissClickListener(dialog, 0));
                UiHelpers.applyEdgeToEdge(dialog.getWindow());
                dialog.show();
                Window w = dialog.getWindow();
                // Window attributes are changed after show(). With no window the dialog keeps its
                // default size.
                if (w == null) return;
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(w.getAttributes());
                // Width is 90% of the screen, so a 1080-pixel-wide display gives 972. A height of
                // -2 is WRAP_CONTENT.
                lp.width = (int)((double)context.getResources().getDisplayMetrics().widthPixels * 0.9);
                lp.height = -2;
                w.setAttributes(lp);
                return;
            }
            case 9: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                // Any failure to start the viewer, such as no app for VIEW, is swallowed and the
                // tap has no effect.
                try {
                    Uri pageUri = Uri.parse((String)"https://developer.example/privacypolicy.html");
                    Intent pageIntent = new Intent("android.intent.action.VIEW");
                    pageIntent.setData(pageUri);
                    ((SettingsPage)settingsPage).startActivity(pageIntent);
                }
                catch (Exception exception) {}
                return;
            }
            case 10: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                Context context = ((SettingsPage)settingsPage).activity;
                // Opens the store page for this app's own package name.
                UiHelpers.openPlayStore(context, ((Context)context).getPackageName());
                return;
            }
            case 11: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                String apk = "com.example.launcher.scifi";
                // If the developer page cannot be opened, the code falls back to the store page
                // for the fixed package held in apk.
                try {
                    Uri storeUri = Uri.parse((String)"https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
                    Intent storeIntent = new Intent("android.intent.action.VIEW", storeUri);
                    ((SettingsPage)settingsPage).startActivity(storeIntent);
                }
                catch (Exception e) {
                    UiHelpers.openPlayStore(((SettingsPage)settingsPage).activity, apk);
                }
                return;
            }
            case 12: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                ThemedDialog dialog = new ThemedDialog(((SettingsPage)settingsPage).activity);
                dialog.setContentView(2131493078);
                dialog.show();
                ConstraintLayout sGoogle = (ConstraintLayout)dialog.findViewById(2131297192);
                sGoogle.setBackground(UiHelpers.createCardBackground(((SettingsPage)settingsPage).activity, 0, false));
                TextView dialogTitle = (TextView)dialog.findViewById(2131297176);
                TextView dialogMessage = (TextView)dialog.findViewById(2131297175);
                dialogTitle.setTypeface(((SettingsPage)settingsPage).appTypeface);
                dialogMessage.setTypeface(((SettingsPage)settingsPage).appTypeface);
                dialogMessage.setBackground(UiHelpers.createPanelBackground(((SettingsPage)settingsPage).activity));
                // The message view acts as a button, handled by a SettingsLinkListener with mode
                // 2.
                dialogMessage.setOnClickListener((View.OnClickListener)new SettingsLinkListener((SettingsPage)settingsPage, 2));
                return;
            }
            case 13: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                Intent settingsIntent = new Intent("zennotec.launcher.orbitui.SHARE_SETUP");
                // The broadcast is local to this app's process and is sent before finish(), so
                // receivers get it while the page is still alive.
                LocalBroadcastManager.getInstance(((SettingsPage)settingsPage).activity).sendBroadcast(settingsIntent);
                ((SettingsPage)settingsPage).finish();
                return;
            }
            case 14: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                ThemedDialog dialog = new ThemedDialog(((SettingsPage)settingsPage).activity);
                dialog.setContentView(2131492924);
                dialog.show();
                TextView dialogTitle = (TextView)dialog.findViewById(2131296541);
                RadioGroup soundRadioGroup = (RadioGroup)dialog.findViewById(2131296551);
                RadioButton soundEffect1 = (RadioButton)dialog.findViewById(2131297137);
                RadioButton soundEffect2 = (RadioButton)dialog.findViewById(2131297138);
                RadioButton soundEffect3 = (RadioButton)dialog.findViewById(2131297139);
                RadioButton soundEffect4 = (RadioButton)dialog.findViewById(2131297140);
                RadioButton soundEffect5 = (RadioButton)dialog.findViewById(2131297141);
                RadioButton soundEffect6 = (RadioButton)dialog.findViewById(2131297142);
                dialogTitle.setTypeface(((SettingsPage)settingsPage).appTypeface);
                soundEffect6.setTypeface(((SettingsPage)settingsPage).appTypeface);
                soundEffect1.setTypeface(((SettingsPage)settingsPage).appTypeface);
                soundEffect2.setTypeface(((SettingsPage)settingsPage).appTypeface);
                soundEffect3.setTypeface(((SettingsPage)settingsPage).appTypeface);
                soundEffect4.setTypeface(((SettingsPage)settingsPage).appTypeface);
                soundEffect5.setTypeface(((SettingsPage)settingsPage).appTypeface);
                SharedPreferences sp = MainActivity.getSharedPreferences(((SettingsPage)settingsPage).activity);
                // A missing value defaults to 1, the second button. noSoundIndex is tested first,
                // so it wins even if it equals 0 to 4. A stored 3 checks soundEffect4, and any
                // unlisted value falls back to soundEffect1.
                int effectValue = sp.getInt("click_sound_effect", 1);
                if (effectValue == UiHelpers.noSoundIndex) {
                    soundEffect6.setChecked(true);
                } else if (effectValue == 0) {
                    soundEffect1.setChecked(true);
                } else if (effectValue == 1) {
                    soundEffect2.setChecked(true);
                } else if (effectValue == 2) {
                    soundEffect3.setChecked(true);
                } else if (effectValue == 3) {
                    soundEffect4.setChecked(true);
                } else if (effectValue == 4) {
                    soundEffect5.setChecked(true);
                } else {
                    soundEffect1.setChecked(true);
                }
                // Radio buttons are checked before the listener is attached, so the initial
                // selection does not go through the listener.
                soundRadioGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)new SettingsRadioListener((SettingsPage)settingsPage, 2));
                return;
            }
            case 15: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                // Duration 0 is LENGTH_SHORT.
                Toast.makeText((Context)((SettingsPage)settingsPage).activity, (CharSequence)((SettingsPage)settingsPage).getString(2131820605), (int)0).show();
                return;
            }
            case 16: {
                settingsPage = (SettingsPageHolder)activity;
                settingsPage = ((SettingsPageHolder)settingsPage).page;
                Intent unreadAppsIntent = new Intent(((SettingsPage)settingsPage).activity, UnreadNotificationBadge.class);
                ((SettingsPage)settingsPage).startActivity(unreadAppsIntent);
                return;
            }
        }
        // Voice assistant sound dialog
        settingsPage = (SettingsLinkListener)activity;
        SettingsPage context = ((SettingsLinkListener)settingsPage).page.activity;
        boolean bl = UiHelpers.isIconSyncEnabled;
        ThemedDialog dialog = new ThemedDialog(context);
        dialog.setContentView(2131493101);
        dialog.show();
        Typeface appTypeface = UiHelpers.getAppTypeface(context);
        TextView viewById = (TextView)dialog.findViewById(2131296768);
        Switch voiceSwitch = (Switch)dialog.findViewById(2131297512);
        RadioGroup genderRadioGroup = (RadioGroup)dialog.findViewById(2131297182);
        RadioButton maleRadio = (RadioButton)dialog.findViewById(2131297137);
        RadioButton femaleRadio = (RadioButton)dialog.findViewById(2131297138);
        viewById.setTypeface(appTypeface);
        voiceSwitch.setTypeface(appTypeface);
        maleRadio.setTypeface(appTypeface);
        femaleRadio.setTypeface(appTypeface);
        SharedPreferences sp = MainActivity.getSharedPreferences(context);
        // Sound is on by default. The gender choice is shown only while it is on, and the switch
        // listener gets the group so later toggles can work on it.
        boolean isVoiceAssistantSoundOn = sp.getBoolean("isVoiceAssistantSoundOn", true);
        if (isVoiceAssistantSoundOn) {
            voiceSwitch.setChecked(true);
            genderRadioGroup.setVisibility(View.VISIBLE);
        } else {
            voiceSwitch.setChecked(false);
            genderRadioGroup.setVisibility(View.GONE);
        }
        voiceSwitch.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)new VoiceAssistantSoundListener(context, genderRadioGroup));
        // Male is the default voice, and the radio group's listener is attached only after the
        // stored choice is checked.
        boolean isVoiceAssistantMale = sp.getBoolean("isVoiceAssistantMale", true);
        if (isVoiceAssistantMale) {
            maleRadio.setChecked(true);
        } else {
            femaleRadio.setChecked(true);
        }
        genderRadioGroup.setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)new SettingsRadioListener(context, 0));
    }
}
