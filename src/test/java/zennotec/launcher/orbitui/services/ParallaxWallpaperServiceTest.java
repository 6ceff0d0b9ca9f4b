/*
 * Drives ParallaxWallpaperService's engine by hand through one life cycle under Robolectric. It
 * first checks that the package exposes the service to the system's wallpaper action, then creates
 * an engine, shows it, feeds gravity readings through the shadow sensor manager, hides it and
 * destroys it. The engine's state is read back only through the shadow's listener list and the
 * application's registered receivers, so each assertion depends on the calls made before it. The
 * gravity sensor and the saved image paths are set up before the engine is created.
 */
package zennotec.launcher.orbitui.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import sensor.TiltSensorListener;
import storage.WallpaperPathStore;
import zennotec.launcher.orbitui.ui.activities.LooksTests;

/** Job 29: the system runs ParallaxWallpaperService; its engine follows the tilt while shown. */
@RunWith(RobolectricTestRunner.class)
public class ParallaxWallpaperServiceTest {

    @Test
    public void engineTracksTiltOnlyWhileShownAndListensForNewImages() throws Exception {
        // Resets what LooksTests treats as process state before the application is read.
        LooksTests.freshProcess();
        Context app = RuntimeEnvironment.getApplication();
        // Asks the package manager for services in this package that answer the wallpaper service
        // action and matches by class name, so the service must be declared with that intent
        // filter for this to pass.
        assertTrue(app.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
                        .setPackage(app.getPackageName()), PackageManager.GET_META_DATA).stream()
                .anyMatch(r -> r.serviceInfo.name.equals(ParallaxWallpaperService.class.getName())));
        // The shadow sensor manager starts with no sensors; without this gravity sensor, the
        // lookup by TYPE_GRAVITY further down would find nothing to get(0).
        ShadowSensorManager sensors = Shadows.shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        // Saves an image path and a depth path before the engine exists, so both are already in
        // the store when it starts.
        WallpaperPathStore.getInstance(app).savePaths("/x/original.jpg", "/x/depth.png");

        ParallaxWallpaperService service = Robolectric.setupService(ParallaxWallpaperService.class);
        // onCreateEngine does not run the engine's onCreate, so it is called here with the
        // engine's own surface holder, as the system would.
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // After onCreate the application holds a receiver for the paths-update action, which is
        // how the engine hears of a new image.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(ParallaxWallpaperService.ACTION_PATHS_UPDATE)));

        // Becoming visible registers exactly one sensor listener, the TiltSensorListener read
        // below.
        engine.onVisibilityChanged(true);
        assertEquals(1, sensors.getListeners().size());
        // Tilt is measured from the way the device is held, eased, and at most full (-1..1).
        TiltSensorListener tilt = (TiltSensorListener) sensors.getListeners().get(0);
        Sensor gravity = sensors.getSensorList(Sensor.TYPE_GRAVITY).get(0);
        // The first reading, gravity along y only, leaves tiltX at exactly 0.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[] {0f, 9.8f, 0f}).build());
        assertEquals(0f, tilt.tiltX, 0f);
        // A strong sideways x of 30 pushes tiltX negative; the check accepts any value down to -1,
        // the full tilt.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[] {30f, 9.8f, 0f}).build());
        assertTrue(tilt.tiltX < 0f && tilt.tiltX >= -1f);
        // Four hundred identical readings with x at 3: because tilt is measured from the way the
        // device is held, a steady reading becomes the new rest and tiltX eases back to within
        // 0.05 of 0.
        for (int i = 0; i < 400; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[] {3f, 9.8f, 0f}).build());
        }
        assertEquals("held still: back to rest", 0f, tilt.tiltX, 0.05f);
        // Hiding the engine removes its sensor listener, so no readings are taken while it is off
        // screen.
        engine.onVisibilityChanged(false);
        assertEquals(0, sensors.getListeners().size());

        engine.onDestroy();
        // Runs what onDestroy posted to the main looper before checking that the paths-update
        // receiver is gone.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(w -> w.intentFilter.hasAction(ParallaxWallpaperService.ACTION_PATHS_UPDATE)));
    }
}
