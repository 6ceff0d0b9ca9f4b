/*
 * Broadcast receiver whose behaviour depends on the constructor used. Kind 0, built in
 * LiveWallpaperEngine.onCreate, calls the engine's onSurfaceCreated again with the holder it was
 * given, which reloads the wallpaper video. Kind 1 wraps an UpdateCallback and acts only on
 * intents whose data has the scheme-specific part com.google.android.gms.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;

import apiclient.UpdateCallback;

public final class SurfaceReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object owner;
    public Object holder;

    public SurfaceReceiver(LiveWallpaperEngine liveWallpaperEngine, SurfaceHolder surfaceHolder) {
        this.kind = 0;
        this.owner = liveWallpaperEngine;
        this.holder = surfaceHolder;
    }

    public SurfaceReceiver(UpdateCallback callback) {
        this.kind = 1;
        this.owner = callback;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                ((LiveWallpaperEngine) this.owner).onSurfaceCreated((SurfaceHolder) this.holder);
                return;
            default:
                // A missing data Uri is compared as null, so such intents are ignored.
                Uri data = intent.getData();
                if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
                    Object pending = ((UpdateCallback) this.owner).p;
                    throw null;
                }
                return;
        }
    }
}
