/*
 * Runs one of two jobs chosen by an action code. Code 0 measures storage on the settings
 * fragment's device, computes the used percentage and posts a ProgressUpdater to the UI thread.
 * Any other code refreshes the result adapter of a ThemeReceiver's fragment. The target object's
 * type must match the code.
 */
package app.settings;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import app.launcher.home.ThemeReceiver;

public final class StorageUsageTask implements Runnable {
    public final int action;
    /**
     * Must be a ClockWeatherFragment for action 0 and a ThemeReceiver otherwise; a mismatch throws
     * ClassCastException.
     */
    public final Object target;

    public StorageUsageTask(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ClockWeatherFragment settingsFragment = (ClockWeatherFragment) this.target;
                long total;
                FragmentActivity hostActivity = settingsFragment.hostActivity;
                long totalExt = 0, availExt = 0, totalInt = 0, availInt = 0;
                boolean hasExternal;
                try {
                    File[] dirs = ContextCompat.getExternalFilesDirs(hostActivity, null);
                    // getExternalFilesDirs gives one entry per storage volume, so a non-null
                    // second entry means a secondary volume is present; any exception counts as
                    // none.
                    hasExternal = dirs != null && dirs.length > 1 && dirs[1] != null;
                } catch (Exception ignored) {
                    hasExternal = false;
                }
                // a second storage volume means the external storage is measured, else the data partition
                if (hasExternal) {
                    StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    // Bytes are the block count times the block size, for both free and total
                    // space.
                    availExt = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
                    StatFs stat2 = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    totalExt = stat2.getBlockCountLong() * stat2.getBlockSizeLong();
                } else {
                    StatFs stat3 = new StatFs(Environment.getDataDirectory().getPath());
                    availInt = stat3.getAvailableBlocksLong() * stat3.getBlockSizeLong();
                    StatFs stat4 = new StatFs(Environment.getDataDirectory().getPath());
                    totalInt = stat4.getBlockCountLong() * stat4.getBlockSizeLong();
                }
                // Only one volume is measured, so the other pair holds 0 bytes; both pairs pass
                // through scaleBytes before being added.
                total = (ClockWeatherFragment.scaleBytes(totalExt) + ClockWeatherFragment.scaleBytes(totalInt));
                long avail = (ClockWeatherFragment.scaleBytes(availExt) + ClockWeatherFragment.scaleBytes(availInt));
                long used = total - avail;
                // Integer division happens before the conversion to double, so the result is a
                // whole number. With used 37 and total 64, 3700 / 64 gives 57.0. A total of 0
                // gives 0.0 instead of dividing by zero.
                double usedPct = (total > 0L ? (double) ((used * 100) / total) : 0.0d);
                Activity storageActivity = settingsFragment.getActivity();
                // Posts only while the fragment is attached, and uses runOnUiThread because
                // ProgressUpdater changes views.
                if (storageActivity != null && settingsFragment.isAdded()) {
                    storageActivity.runOnUiThread(new ProgressUpdater(settingsFragment, usedPct));
                    return;
                }
                return;
            default:
                ThemeReceiver triggerReceiver = (ThemeReceiver) this.target;
                // Any action other than 0 makes the fragment's result list redraw its items.
                triggerReceiver.fragment.resultAdapter.notifyDataSetChanged();
                return;
        }
    }
}
