/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the activity
 * whose window shows a full-screen ad.
 */
package overlay;

import android.app.Activity;

public class WindowHolder {
    public final Activity activity;

    public WindowHolder(Activity activity) {
        this.activity = activity;
    }
}
