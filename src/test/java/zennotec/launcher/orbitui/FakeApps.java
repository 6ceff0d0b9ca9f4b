/*
 * Makes fake apps visible both to the package manager, as package, exported activity, icon and
 * MAIN/LAUNCHER intent filter, and to LauncherApps as a LauncherActivityInfo for the current user.
 * Two shadows adjust LauncherApps behaviour, one turning a launch into an ordinary started
 * activity and one reading the label as given. install builds one ApplicationInfo and ActivityInfo
 * and shares them between both registrations, creating the LauncherActivityInfo through reflection
 * on hidden platform constructors.
 */
package zennotec.launcher.orbitui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Installs launchable apps into the test device: the package manager and LauncherApps list them.
 * Tests that read labels or launch through LauncherApps add
 * {@code @Config(shadows = {FakeApps.Labels.class, FakeApps.Launches.class})}.
 */
public final class FakeApps {

    /** LauncherApps.startMainActivity shows up as a started activity (main intent, component, user). */
    @Implements(LauncherApps.class)
    public static class Launches extends ShadowLauncherApps {
        @Implementation
        protected void startMainActivity(ComponentName component, UserHandle user, Rect bounds, Bundle options) {
            // Builds the intent a launcher start would: MAIN with the LAUNCHER category, the
            // component and the user as an extra; NEW_TASK is needed because an application
            // context has no task of its own; bounds and options are dropped.
            RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                    .putExtra(Intent.EXTRA_USER, user).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The platform drops every character that the font has no glyph for from a launcher label;
     * the test device's stand-in font has none, so the label is read as given.
     */
    @Implements(LauncherActivityInfo.class)
    public static class Labels {
        /**
         * Robolectric injects the LauncherActivityInfo being shadowed, so the label can be read
         * from its own ActivityInfo.
         */
        @RealObject
        private LauncherActivityInfo real;

        @Implementation
        protected CharSequence getLabel() {
            // Returns the nonLocalizedLabel that install put on the ActivityInfo, which is null if
            // none was set.
            return real.getActivityInfo().nonLocalizedLabel;
        }
    }

    private FakeApps() {
    }

    public static void install(String pkg, String cls, String label) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        appInfo.enabled = true;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = cls;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = appInfo;
        activity.exported = true;
        activity.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = appInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, cls));
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xFF3366CC));
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this filter, queries for MAIN/LAUNCHER activities through the package manager
        // would not return the activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, cls), launcher);

        UserHandle user = Process.myUserHandle();
        // Both classes are hidden platform types loaded by name; the constructor taking
        // ActivityInfo, IncrementalStatesInfo and UserHandle must exist in the SDK Robolectric
        // runs, or reflection throws.
        Class<?> internalClass = Class.forName("android.content.pm.LauncherActivityInfoInternal");
        Object internal = ReflectionHelpers.callConstructor(internalClass,
                ClassParameter.from(ActivityInfo.class, activity),
                ClassParameter.from(Class.forName("android.content.pm.IncrementalStatesInfo"), null),
                ClassParameter.from(UserHandle.class, user));
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(internalClass, internal));
        // Registered under the process's own user, so LauncherApps queries for that user list it.
        shadowOf((LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE)).addActivity(user, launcherInfo);
    }
}
