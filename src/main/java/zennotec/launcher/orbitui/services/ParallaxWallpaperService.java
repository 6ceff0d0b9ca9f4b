/*
 * Live wallpaper service of the parallax (3D) wallpapers: draws the applied original image moved
 * by its depth map and the device tilt (ParallaxRenderer on an OpenGL ES 2 surface). The images
 * come from WallpaperPathStore when an engine starts and from the "parallax_wallpaper_paths_update"
 * broadcast (extras "original_path", "depth_path") that the preview sends when applying. The tilt
 * sensor runs only while the wallpaper is visible.
 */
package zennotec.launcher.orbitui.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import render.ParallaxRenderer;
import sensor.TiltSensorListener;
import storage.WallpaperPathStore;

public final class ParallaxWallpaperService extends WallpaperService {
    public static final String ACTION_PATHS_UPDATE = "parallax_wallpaper_paths_update";

    @Override
    public Engine onCreateEngine() {
        return new ParallaxEngine();
    }

    final class ParallaxEngine extends Engine {
        private EngineGLSurfaceView glView;
        private TiltSensorListener tilt;
        private ParallaxRenderer renderer;
        private BroadcastReceiver pathsReceiver;
        private boolean sensorRegistered;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            Context context = ParallaxWallpaperService.this;
            tilt = new TiltSensorListener(context);
            renderer = new ParallaxRenderer(context, tilt);
            WallpaperPathStore store = WallpaperPathStore.getInstance(context);
            String original = store.getOriginalPath();
            String depth = store.getDepthPath();
            if (original != null && depth != null) {
                renderer.setImages(original, depth);
            }
            glView = new EngineGLSurfaceView(context);
            glView.setEGLContextClientVersion(2);
            glView.setPreserveEGLContextOnPause(true);
            glView.setRenderer(renderer);

            pathsReceiver = new PathsReceiver();
            IntentFilter filter = new IntentFilter(ACTION_PATHS_UPDATE);
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(pathsReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(pathsReceiver, filter);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                glView.onResume();
                if (tilt.sensor != null && !sensorRegistered) {
                    tilt.sensorManager.registerListener(tilt, tilt.sensor, SensorManager.SENSOR_DELAY_GAME);
                    sensorRegistered = true;
                }
            } else {
                glView.onPause();
                unregisterSensor();
            }
        }

        @Override
        public void onDestroy() {
            unregisterSensor();
            if (pathsReceiver != null) {
                unregisterReceiver(pathsReceiver);
                pathsReceiver = null;
            }
            glView.release();
            super.onDestroy();
        }

        private void unregisterSensor() {
            if (sensorRegistered) {
                tilt.sensorManager.unregisterListener(tilt);
                sensorRegistered = false;
            }
        }

        /** New images applied from the preview while this engine runs. */
        final class PathsReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String original = intent.getStringExtra("original_path");
                String depth = intent.getStringExtra("depth_path");
                if (original != null && depth != null) {
                    renderer.setImages(original, depth);
                }
            }
        }

        /** A GLSurfaceView that draws on the wallpaper engine's surface instead of its own. */
        final class EngineGLSurfaceView extends GLSurfaceView {
            EngineGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /** Stops the render thread; the view is never attached to a window. */
            void release() {
                super.onDetachedFromWindow();
            }
        }
    }
}
