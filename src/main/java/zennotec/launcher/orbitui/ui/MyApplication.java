/*
 * Application subclass that starts two background startup tasks and owns the process-wide app
 * widget host. Task 0 starts in every process. Task 1 starts only when the process name equals the
 * package name. The widget manager and host are kept in static fields so other code can reach
 * them, and the icon typeface is loaded lazily and shared.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;

public class MyApplication extends Application {

    /**
     * Volatile, so a typeface assigned inside the lock is seen fully built by threads that read it
     * outside the lock.
     */
    public static volatile Typeface iconTypeface;
    /**
     * Widget ids allocated under one host id are not seen by a host with a different id, so this
     * value must stay the same across releases.
     */
    public final int hostId = 1001;
    public static AppWidgetManager appWidgetManager;
    public static AppWidgetHost widgetHost;

    /**
     * Double-checked lazy load. If the asset fails to load, the field stays null, null is
     * returned, and the next call tries again.
     */
    public static Typeface getIconTypeface(Context context) {
        if (iconTypeface == null) {
            synchronized (MyApplication.class) {
                if (iconTypeface == null) {
                    try {
                        iconTypeface = Typeface.createFromAsset(context.getAssets(), "sora_icon.ttf");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return iconTypeface;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Thread thread = new Thread(new AppItemViewHolder(this, 0));
        thread.start();
        String processName = null;

        String packageName = this.getPackageName();

        // From API 28 the process name comes directly from Application.getProcessName(). Older
        // versions search the running processes for this pid; if none matches, the name stays null
        // and the main-process check fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            int pid = android.os.Process.myPid();
            android.app.ActivityManager manager = (android.app.ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            if (manager != null) {
                java.util.List<android.app.ActivityManager.RunningAppProcessInfo> pInfo = manager.getRunningAppProcesses();
                if (pInfo != null) {
                    for (android.app.ActivityManager.RunningAppProcessInfo i : pInfo) {
                        if (i.pid == pid) {
                            processName = i.processName;
                            break;
                        }
                    }
                }
            }
        }

        // Only the main process runs the second startup task
        if (packageName.equals(processName)) {
            thread = new Thread(new AppItemViewHolder(this, 1));
            thread.start();
        }

        appWidgetManager = AppWidgetManager.getInstance(this.getApplicationContext());
        widgetHost = new AppWidgetHost(this.getApplicationContext(), hostId);
        // Listening starts once in onCreate so that hosted widgets receive updates for the life of
        // the process.
        widgetHost.startListening();

    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        // The static host is cleared after listening stops.
        widgetHost.stopListening();
        widgetHost = null;
    }
}
