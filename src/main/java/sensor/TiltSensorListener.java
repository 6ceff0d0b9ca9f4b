/*
 * Device tilt for the parallax views: reads gravity (or the accelerometer where the device has no
 * gravity sensor) and keeps tiltX and tiltY between -1 and 1, measured from the way the device is
 * being held, which the resting position slowly follows. The owner registers it while shown.
 */
package sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

public final class TiltSensorListener implements SensorEventListener {
    /** Gravity change (m/s²) from rest that gives full tilt. */
    private static final float FULL_TILT = 3f;
    /** How fast the rest position follows the current one (per event). */
    private static final float REST_FOLLOW = 0.02f;
    /** Smoothing of the reported tilt (per event). */
    private static final float SMOOTHING = 0.2f;

    public final SensorManager sensorManager;
    /** Null on devices with neither sensor. */
    public final Sensor sensor;
    public volatile float tiltX;
    public volatile float tiltY;

    private boolean hasRest;
    private float restX;
    private float restY;

    public TiltSensorListener(ParallaxPreviewActivity activity) {
        this((Context) activity);
    }

    public TiltSensorListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor chosen = null;
        if (sensorManager != null) {
            chosen = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (chosen == null) {
                chosen = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
        sensor = chosen;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        if (!hasRest) {
            restX = x;
            restY = y;
            hasRest = true;
        }
        restX += (x - restX) * REST_FOLLOW;
        restY += (y - restY) * REST_FOLLOW;
        float targetX = clamp((restX - x) / FULL_TILT);
        float targetY = clamp((y - restY) / FULL_TILT);
        tiltX += (targetX - tiltX) * SMOOTHING;
        tiltY += (targetY - tiltY) * SMOOTHING;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
