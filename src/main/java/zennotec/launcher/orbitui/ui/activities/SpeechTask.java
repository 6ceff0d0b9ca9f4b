package zennotec.launcher.orbitui.ui.activities;

import android.util.Log;

import app.launcher.home.AllAppsFragment;

import zennotec.launcher.orbitui.ui.AppInfo;

/**
 * Kind 0 only logs the text. Every other kind looks up an app by name and launches it. If no name
 * matches, nothing happens.
 */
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
                        // launchApp gets the position from appList, so it relies on the adapter
                        // using the same order as that list.
                        AllAppsFragment.appAdapter.launchApp(i);
                        break;
                    }
                }
                break;
            }
        }
    }
}
