/*
 * Icon-pack engine. An icon pack maps app components to its own drawables in its appfilter
 * (res/xml/appfilter.xml or assets/appfilter.xml): <item component="ComponentInfo{pkg/cls}"
 * drawable="name"/>. One pack is loaded at a time (loadedPack, its Resources and the component
 * map); icons looked up in it are cached until the pack changes or the cache is cleared. Where the
 * pack maps nothing, a drawable named after the component (pkg_cls, lower case, '.' and '/' as '_')
 * is tried, then the caller's fallback is returned.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class IconLoader {
    public static final Object lock = new Object();
    /** True once loadedPack has been read (even when it maps nothing). */
    public static boolean loaded;
    public static String loadedPack;
    public static Resources packResources;
    /** "ComponentInfo{pkg/cls}" → drawable name in the pack. */
    public static final Map<String, String> componentMap = new HashMap<>();

    private static final Map<String, Drawable> icons = new HashMap<>();

    private IconLoader() {
    }

    /** Forgets the loaded pack and its icons. */
    public static void clear() {
        synchronized (lock) {
            loaded = false;
            loadedPack = null;
            packResources = null;
            componentMap.clear();
            icons.clear();
        }
    }

    /** The chosen pack changed: the next lookup reads it again. */
    public static void reset() {
        clear();
    }

    /** Same as reset; called before each pack is tried so no result carries over. */
    public static void resetState() {
        clear();
    }

    /** Drops the cached icons (not the pack's map) before a fresh set of previews is built. */
    public static void prepare() {
        synchronized (lock) {
            icons.clear();
        }
    }

    public static void load(Context context, String pack) {
        synchronized (lock) {
            loadIconPack(context, pack);
        }
    }

    /** Reads pack's appfilter into componentMap; an empty or "default_app" pack maps nothing. */
    public static void loadIconPack(Context context, String pack) {
        synchronized (lock) {
            clear();
            if (pack == null || pack.isEmpty() || pack.equals("default_app")) {
                return;
            }
            try {
                Resources resources = context.getPackageManager().getResourcesForApplication(pack);
                readAppFilter(resources, pack);
                packResources = resources;
            } catch (PackageManager.NameNotFoundException e) {
                Log.w("IconLoader", "Icon pack not installed: " + pack);
            }
            loadedPack = pack;
            loaded = true;
        }
    }

    private static void readAppFilter(Resources resources, String pack) {
        int xmlId = resources.getIdentifier("appfilter", "xml", pack);
        try {
            if (xmlId != 0) {
                XmlResourceParser xml = resources.getXml(xmlId);
                try {
                    parse(xml);
                } finally {
                    xml.close();
                }
                return;
            }
            try (InputStream in = resources.getAssets().open("appfilter.xml")) {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                parse(parser);
            }
        } catch (Exception e) {
            Log.w("IconLoader", "Cannot read the appfilter of " + pack, e);
        }
    }

    private static void parse(XmlPullParser parser) throws Exception {
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                String component = parser.getAttributeValue(null, "component");
                String drawable = parser.getAttributeValue(null, "drawable");
                if (component != null && drawable != null) {
                    componentMap.put(component, drawable);
                }
            }
        }
    }

    public static Drawable loadIcon(Context context, String pack, String packageName, String className, Drawable fallback) {
        return resolveDrawable(context, pack, packageName, className, fallback);
    }

    public static Drawable getIcon(Context context, String pack, String packageName, String className, Drawable fallback) {
        return resolveDrawable(context, pack, packageName, className, fallback);
    }

    /** pack's drawable for the component, or fallback when the pack has none. */
    public static Drawable resolveDrawable(Context context, String pack, String packageName, String className, Drawable fallback) {
        if (pack == null || pack.isEmpty() || pack.equals("default_app")) {
            return fallback;
        }
        String component = "ComponentInfo{" + packageName + "/" + className + "}";
        synchronized (lock) {
            if (!loaded || !pack.equals(loadedPack)) {
                loadIconPack(context, pack);
            }
            if (packResources == null) {
                return fallback;
            }
            Drawable cached = icons.get(component);
            if (cached != null) {
                return cached;
            }
            int id = 0;
            String drawableName = componentMap.get(component);
            if (drawableName != null) {
                id = packResources.getIdentifier(drawableName, "drawable", pack);
            }
            if (id == 0) {
                String derived = (packageName + "/" + className).toLowerCase(Locale.ROOT)
                        .replace(".", "_").replace("/", "_");
                id = packResources.getIdentifier(derived, "drawable", pack);
            }
            if (id == 0) {
                return fallback;
            }
            try {
                Drawable drawable = packResources.getDrawable(id, null);
                icons.put(component, drawable);
                return drawable;
            } catch (Resources.NotFoundException e) {
                return fallback;
            }
        }
    }
}
