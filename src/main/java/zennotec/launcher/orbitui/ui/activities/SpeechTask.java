/*
 * Runnable posted to the UI thread that either logs a spoken text or opens an installed app by
 * name. Kind 0 only writes the text to the debug log. Any other kind scans the all-apps list for
 * the first entry whose name equals the text, ignoring case, and launches that package's launch
 * intent.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Intent;
import android.util.Log;

import app.launcher.home.AllAppsFragment;

import zennotec.launcher.orbitui.ui.AppInfo;

public final class SpeechTask implements Runnable {
    public final int kind;
    public final String text;

    public SpeechTask(String textOfSpeech, int kind) {
        this.kind = kind;
        this.text = textOfSpeech;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                Log.d("VoiceAssistant", text);
                break;
            }
            default: {
                // Open the first app whose name matches the text
                for (int i = 0; i < AllAppsFragment.appList.size(); i++) {
                    if (((AppInfo) AllAppsFragment.appList.get(i)).name.equalsIgnoreCase(text)) {
                        // The app is started from the all-apps list's activity.
                        AppInfo app = (AppInfo) AllAppsFragment.appList.get(i);
                        Intent launch = AllAppsFragment.adapter.activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
                        // A package without a launch intent is skipped silently, and the search
                        // stops at the first match either way.
                        if (launch != null) AllAppsFragment.adapter.activity.startActivity(launch);
                        break;
                    }
                }
                break;
            }
        }
    }
}
