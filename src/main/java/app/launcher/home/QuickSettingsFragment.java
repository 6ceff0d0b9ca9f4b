/*
 * Builds the quick settings panel: a media-volume arc, three ringer icons and seven shortcut
 * icons, each wired to a SettingsClickListener or RingerLongClickListener that calls back into
 * this fragment. The lifecycle fills state in order: onAttach stores the activity, onCreate gets
 * the AudioManager, onCreateView binds the views, and onResume syncs the arc with the current
 * volume. The arc, the volume text and the ringer icons are static, so the static showVolume can
 * refresh them without an instance, and the most recently inflated panel's views are the ones it
 * updates. Ringer changes and the do-not-disturb hint first require notification policy access.
 */
package app.launcher.home;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.AppLockClickListener;
import zennotec.launcher.orbitui.ui.customs.AppPopups;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

import dialogs.ThemedDialog;

public class QuickSettingsFragment extends androidx.fragment.app.Fragment {
    public AudioManager audioManager;
    public androidx.fragment.app.FragmentActivity activity;
    /**
     * Null until the first onCreateView. showVolume returns early while this or volumeText is
     * null.
     */
    public static ArcSeekBar arcSeekBar;
    public static TextView volumeText;
    public Typeface typeface;
    /**
     * Silent, normal and vibrate icons. A tap shows the do-not-disturb hint, and a long press sets
     * that ringer mode.
     */
    public static ImageView silentImage, normalImage, vibrateImage;
    /**
     * Shortcut icons. onCreateView maps icons 3 and 5 to power, 2 and 4 to notifications, 1 and 6
     * to lock, and 7 to the voice assistant.
     */
    public ImageView modeImage1, modeImage2, modeImage3, modeImage4, modeImage5, modeImage6, modeImage7;

    /**
     * Each trigger uses the accessibility service when it is enabled. Otherwise it shows the
     * confirm dialog, but only when getActivity() is non-null.
     */
    public static void triggerLockAction(QuickSettingsFragment f) {
        // The service check uses the stored activity, while the dialog path re-reads
        // getActivity(), so no dialog is shown once the fragment is detached.
        if (UiHelpers.isAccessibilityServiceEnabled(f.activity))
            cache.LauncherCacheManager.performAccessibilityAction(f.activity, "lock");

        else if (f.getActivity() != null)
            UiHelpers.showConfirmDialog(f.getActivity());
    }

    public static void triggerNotificationAction(QuickSettingsFragment f) {
        if (UiHelpers.isAccessibilityServiceEnabled(f.activity))
            cache.LauncherCacheManager.performAccessibilityAction(f.activity, "notification");

        else if (f.getActivity() != null)
            UiHelpers.showConfirmDialog(f.getActivity());
    }

    public static void triggerPowerAction(QuickSettingsFragment f) {
        if (UiHelpers.isAccessibilityServiceEnabled(f.activity))
            cache.LauncherCacheManager.performAccessibilityAction(f.activity, "power");

        else if (f.getActivity() != null)
            UiHelpers.showConfirmDialog(f.getActivity());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Stored for the later lifecycle steps. The cast throws if the host is not a
        // FragmentActivity.
        activity = (androidx.fragment.app.FragmentActivity) context;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyRingerMode uses this field, and it is null until onCreate runs.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View settingsView = inflater.inflate(R.layout.settings_fragment, container, false);
        typeface = UiHelpers.getAppTypeface(activity);
        volumeText = settingsView.findViewById(R.id.volumeText);
        arcSeekBar = settingsView.findViewById(R.id.arcSeekBar);
        ConstraintLayout arcLayout = settingsView.findViewById(R.id.arcLayout);
        ImageView ringerImage1 = settingsView.findViewById(R.id.ringerImage1);
        ImageView ringerImage2 = settingsView.findViewById(R.id.ringerImage2);
        ImageView ringerImage3 = settingsView.findViewById(R.id.ringerImage3);
        silentImage = settingsView.findViewById(R.id.silentImage);
        vibrateImage = settingsView.findViewById(R.id.vibrateImage);
        normalImage = settingsView.findViewById(R.id.normalImage);
        ConstraintLayout modeOptionsLayout = settingsView.findViewById(R.id.modeOptionsLayout);
        modeImage1 = settingsView.findViewById(R.id.modeImage1);
        modeImage2 = settingsView.findViewById(R.id.modeImage2);
        modeImage3 = settingsView.findViewById(R.id.modeImage3);
        modeImage4 = settingsView.findViewById(R.id.modeImage4);
        modeImage5 = settingsView.findViewById(R.id.modeImage5);
        modeImage6 = settingsView.findViewById(R.id.modeImage6);
        modeImage7 = settingsView.findViewById(R.id.modeImage7);
        volumeText.setTypeface(typeface);

        arcSeekBar.setProgressColor(UiHelpers.getAccentColor(activity));
        // Dragging the arc sets the media volume to the dragged percent of its maximum.
        arcSeekBar.setOnProgressChangedListener(progress -> {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // For progress 50 and a maximum of 15 this sets round(7.5) = 8. Flag 0 changes the
            // volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(progress * max / 100f), 0);
            // Reading the volume back makes the arc and text show the step actually applied, e.g.
            // 8 of 15 shows 53 rather than 50.
            showVolume(audioManager);
        });


        // Taps on the ringer icons only show the hint; the mode itself changes on long press.
        silentImage.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 4));
        normalImage.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 5));
        vibrateImage.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 6));
        silentImage.setOnLongClickListener(new RingerLongClickListener(QuickSettingsFragment.this, 0));
        vibrateImage.setOnLongClickListener(new RingerLongClickListener(QuickSettingsFragment.this, 1));
        normalImage.setOnLongClickListener(new RingerLongClickListener(QuickSettingsFragment.this, 2));
        modeImage3.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 7));
        modeImage2.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 8));
        modeImage1.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 9));
        modeImage5.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 0));
        modeImage4.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 1));
        modeImage6.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 2));
        modeImage7.setOnClickListener(new SettingsClickListener(QuickSettingsFragment.this, 3));
        return settingsView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshing on resume picks up volume changes made while the panel was not shown.
        showVolume(audioManager);
    }

    /** Shows the media volume, in percent of its maximum, on the arc and in its text. */
    public static void showVolume(AudioManager audioManager) {
        if (arcSeekBar == null || volumeText == null) return;
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division truncates, so volume 8 of 15 gives 800 / 15 = 53 percent. A maximum of
        // 0 shows 0 instead of dividing by zero.
        int percent = max > 0 ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max : 0;
        arcSeekBar.setProgress(percent);
        volumeText.setText(percent + "%");
    }

    public final void applyRingerMode(String ringerMode) {
        // While an AppPopups popup is open, the press only dismisses it and the ringer mode is
        // left unchanged.
        if (AppPopups.popupWindow != null && AppPopups.popupWindow.isShowing()) {
            AppPopups.popupWindow.dismiss();
        } else {
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            // Without notification policy access, Android refuses ringer changes that toggle
            // do-not-disturb. In that case no mode is set, and the access dialog is shown instead.
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                showPolicyAccessDialog();
            }
            else {
                // Matching ignores case. Any string other than silent, vibrate or normal leaves
                // the mode as it is.
                if (ringerMode.equalsIgnoreCase("Silent"))
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                else if (ringerMode.equalsIgnoreCase("Vibrate"))
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                else if (ringerMode.equalsIgnoreCase("Normal"))
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }
        }
    }

    /**
     * Shows a one-button themed dialog. The button hands this fragment and the dialog to
     * AppLockClickListener with action 3.
     */
    public final void showPolicyAccessDialog() {
        ThemedDialog actionDialog = new ThemedDialog(activity);
        actionDialog.setContentView(R.layout.sample_dialog_layout);
        actionDialog.show();
        ConstraintLayout dialogLayout = actionDialog.findViewById(R.id.dialogLayout);
        dialogLayout.setBackground(UiHelpers.createCardBackground(activity, 0, false));
        TextView dialogTitleText = actionDialog.findViewById(R.id.dialogTitleText);
        TextView dialogMessageText = actionDialog.findViewById(R.id.dialogMessageText);
        TextView dialogOneText = actionDialog.findViewById(R.id.dialogOneText);
        dialogTitleText.setTypeface(typeface);
        dialogMessageText.setTypeface(typeface);
        dialogOneText.setTypeface(typeface);
        dialogOneText.setBackground(UiHelpers.createPanelBackground(activity));
        dialogOneText.setOnClickListener(new AppLockClickListener(QuickSettingsFragment.this, 3, actionDialog));
    }

    /**
     * Uses the same popup and access gate as applyRingerMode, but with access granted it only
     * shows a long toast and changes no mode.
     */
    public final void showDndHint() {
        if (AppPopups.popupWindow != null && AppPopups.popupWindow.isShowing()) {
            AppPopups.popupWindow.dismiss();
        } else {
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                showPolicyAccessDialog();
            }
            else {
                Toast.makeText(activity, getString(R.string.str8299), Toast.LENGTH_LONG).show();
            }
        }
    }
}
