package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The two start-up tasks MyApplication runs on their own threads, so the first screen does not
 * wait for disk reads. Kind 0 (every process) loads the icon font from the assets once. Kind 1
 * (the main process only) reads the "Mypref" file and the default preferences, which the home
 * screen reads right away, and keeps "Mypref" in MainActivity's process-wide cache.
 */
public final class AppItemViewHolder implements Runnable {

    public final Context context;
    public final int kind;

    public AppItemViewHolder(Context context, int kind) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            MyApplication.getIconTypeface(context);
        } else {
            MainActivity.getSharedPreferences(context).getAll();
            PreferenceManager.getDefaultSharedPreferences(context).getAll();
        }
    }
}
