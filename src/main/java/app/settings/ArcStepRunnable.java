/*
 * One step of the clock widget's arc animation (ClockWeatherFragment.animateArc). Each step moves
 * the arc up to defaultSteps toward the target and posts the next step animationDelay ms later on
 * the same handler, until the target is reached.
 */
package app.settings;

import android.os.Handler;

import com.marcinmoskala.arcseekbar.ArcSeekBar;

public final class ArcStepRunnable implements Runnable {
    public final ClockWeatherFragment fragment;
    public final int target;
    public final ArcSeekBar arc;
    public final Handler handler;

    public ArcStepRunnable(ClockWeatherFragment fragment, int target, ArcSeekBar arc, Handler handler) {
        this.fragment = fragment;
        this.target = target;
        this.arc = arc;
        this.handler = handler;
    }

    @Override
    public void run() {
        int current = arc.getProgress();
        if (current == target || !fragment.isAdded()) {
            return;
        }
        int step = Math.min(fragment.defaultSteps, Math.abs(target - current));
        arc.setProgress(current < target ? current + step : current - step);
        handler.postDelayed(this, fragment.animationDelay);
    }
}
