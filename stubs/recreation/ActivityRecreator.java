/*
 * Stand-in for an internal of AndroidX Core (ActivityRecreator, not public): the platform's
 * performStopActivity method, found by reflection in its two forms (with and without the reason
 * argument); either is null where the platform lacks it.
 */
package recreation;

import java.lang.reflect.Method;

public final class ActivityRecreator {
    public static final Method stopWithFlags = find(true);
    public static final Method stopWithoutFlags = find(false);

    private ActivityRecreator() {
    }

    private static Method find(boolean withReason) {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method method = withReason
                    ? activityThread.getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class, String.class)
                    : activityThread.getDeclaredMethod("performStopActivity", android.os.IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
