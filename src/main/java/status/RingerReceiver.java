/*
 * Receiver for AudioManager.RINGER_MODE_CHANGED_ACTION that MainActivity registers 2 s after start
 * (MainActivityTask kind 3). On each change it marks the active mode among the quick settings
 * ringer icons (full opacity for the current mode, dimmed for the other two) and shows the media
 * volume on the volume arc again, when that panel is showing.
 */
package status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;

import app.launcher.home.QuickSettingsFragment;

public final class RingerReceiver extends BroadcastReceiver {

    public static final float ACTIVE_ALPHA = 1f;
    public static final float INACTIVE_ALPHA = 0.4f;

    public RingerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;
        int mode = intent != null
                ? intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, audioManager.getRingerMode())
                : audioManager.getRingerMode();

        mark(QuickSettingsFragment.silentImage, mode == AudioManager.RINGER_MODE_SILENT);
        mark(QuickSettingsFragment.vibrateImage, mode == AudioManager.RINGER_MODE_VIBRATE);
        mark(QuickSettingsFragment.normalImage, mode == AudioManager.RINGER_MODE_NORMAL);

        QuickSettingsFragment.showVolume(audioManager);
    }

    private static void mark(ImageView icon, boolean active) {
        if (icon != null) {
            icon.setAlpha(active ? ACTIVE_ALPHA : INACTIVE_ALPHA);
        }
    }
}
