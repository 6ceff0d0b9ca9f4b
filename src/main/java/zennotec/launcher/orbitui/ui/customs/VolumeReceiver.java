/*
 * Sets the wallpaper player's volume from the int extra "action": 110 mutes both channels, 111
 * sets both to full, and any other value, including -1 for a missing extra, changes nothing. Both
 * kinds behave the same, and nothing happens while the engine has no player.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

public final class VolumeReceiver extends BroadcastReceiver {
    public final int kind;
    public final LiveWallpaperEngine engine;

    public VolumeReceiver(LiveWallpaperEngine liveWallpaperEngine, int kind) {
        this.kind = kind;
        this.engine = liveWallpaperEngine;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                int intExtra = intent.getIntExtra("action", -1);
                // The player is read when the intent arrives, so a player rebuilt by a refresh is
                // the one changed; that new player starts muted, so an earlier unmute does not
                // carry over.
                MediaPlayer mediaPlayer = this.engine.player;
                if (mediaPlayer != null) {
                    if (intExtra != 110) {
                        if (intExtra == 111) {
                            mediaPlayer.setVolume(1.0f, 1.0f);
                            return;
                        }
                        return;
                    }
                    mediaPlayer.setVolume(0.0f, 0.0f);
                    return;
                }
                return;
            default:
                int action = intent.getIntExtra("action", -1);
                MediaPlayer player = this.engine.player;
                if (player != null) {
                    if (action != 110) {
                        if (action == 111) {
                            player.setVolume(1.0f, 1.0f);
                            return;
                        }
                        return;
                    }
                    player.setVolume(0.0f, 0.0f);
                    return;
                }
                return;
        }
    }
}
