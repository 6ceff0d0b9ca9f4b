/*
 * Seek bar listener shared by two screens, chosen by mode. Modes 0 to 3 write one corner radius of
 * an IconPackActivity and reshape the ShapeableImageView preview on every step. Any other mode
 * shows the value as a percentage in a TextView of a MainActivity and saves it as
 * mainDimIntensity. In that mode it asks the activity to apply the dim change only when the drag
 * ends.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import base.BaseActivity;

public final class IntensitySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final BaseActivity host;
    public final View view;

    /**
     * The host and view must match the mode: modes 0 to 3 need an IconPackActivity and a
     * ShapeableImageView, others a MainActivity and a TextView, or the casts throw
     * ClassCastException.
     */
    public IntensitySeekListener(BaseActivity host, View view, int mode) {
        this.mode = mode;
        this.host = host;
        this.view = view;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BaseActivity baseActivity = this.host;
        View view = this.view;
        switch (this.mode) {
            case 0:
                IconPackActivity iconPackActivity = (IconPackActivity) baseActivity;
                iconPackActivity.topLeftRadius = progress;
                IconPackActivity.applyShape(iconPackActivity, (ShapeableImageView) view);
                return;
            case 1:
                IconPackActivity iconPackActivity2 = (IconPackActivity) baseActivity;
                iconPackActivity2.topRightRadius = progress;
                IconPackActivity.applyShape(iconPackActivity2, (ShapeableImageView) view);
                return;
            case 2:
                IconPackActivity iconPackActivity3 = (IconPackActivity) baseActivity;
                iconPackActivity3.bottomRightRadius = progress;
                IconPackActivity.applyShape(iconPackActivity3, (ShapeableImageView) view);
                return;
            case 3:
                IconPackActivity iconPackActivity4 = (IconPackActivity) baseActivity;
                iconPackActivity4.bottomLeftRadius = progress;
                IconPackActivity.applyShape(iconPackActivity4, (ShapeableImageView) view);
                return;
            default:
                String percentText = progress + "%";
                ((TextView) view).setText(percentText);
                Context context = ((MainActivity) baseActivity).context;
                boolean isIconSyncEnabled = UiHelpers.isIconSyncEnabled;
                // The label shows the raw progress but the stored value is kept within 0 to 99:
                // progress 100 shows 100% and saves 99, and -5 would save 0.
                int clampedProgress = progress < 0 ? 0 : (progress > 99 ? 99 : progress);
                MainActivity.getSharedPreferences(context)
                        .edit()
                        .putInt("mainDimIntensity", clampedProgress)
                        .apply();
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Corner modes need no end step because the preview already updated per step. The dim mode
        // calls applyChanges once per drag rather than on every step.
        switch (this.mode) {
            case 0:
            case 1:
            case 2:
            case 3:
                return;
            default:
                ((MainActivity) this.host).applyChanges("dim_update");
                return;
        }
    }
}
