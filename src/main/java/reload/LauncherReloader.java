/*
 * Line-icon ("Orbit") processing with its cache. processLineIcon turns an app icon into a one-colour
 * line drawing in the given tint: the monochrome layer of an adaptive icon where the app has one
 * (Android 13+), else the edges of the icon's shapes and outline. Results are kept by cache key;
 * reload() and reset() drop them after the icon style or colours change.
 */
package reload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.LruCache;

public final class LauncherReloader {
    /** Side of the rendered line icon in pixels. */
    private static final int SIZE = 144;
    /** Edge strength that gives a fully opaque line. */
    private static final int EDGE_FULL = 96;

    private static final LruCache<String, Drawable> lineIcons = new LruCache<>(300);

    private LauncherReloader() {
    }

    /** Drops the processed icons so the next load draws them again (style or colour changed). */
    public static void reload() {
        lineIcons.evictAll();
    }

    public static void reset() {
        lineIcons.evictAll();
    }

    /** The icon in the line style used by the icon-style preview (same as the drawer's icons). */
    public static Drawable adaptIcon(Context context, Drawable icon, String cacheKey, int color) {
        return processLineIcon(context, icon, cacheKey, color);
    }

    /** The icon as a line drawing in tint; null when there is no icon. */
    public static Drawable processLineIcon(Context context, Drawable icon, String cacheKey, int tint) {
        if (icon == null) {
            return null;
        }
        String key = cacheKey + "#" + tint;
        Drawable cached = lineIcons.get(key);
        if (cached != null) {
            return cached;
        }
        Bitmap result;
        Drawable monochrome = null;
        if (Build.VERSION.SDK_INT >= 33 && icon instanceof AdaptiveIconDrawable) {
            monochrome = ((AdaptiveIconDrawable) icon).getMonochrome();
        }
        if (monochrome != null) {
            Drawable layer = monochrome.mutate();
            layer.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
            result = render(layer);
        } else {
            result = edges(render(icon), tint);
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), result);
        lineIcons.put(key, drawable);
        return drawable;
    }

    private static Bitmap render(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
        copy.setColorFilter(drawable.getColorFilter());
        copy.setBounds(0, 0, SIZE, SIZE);
        copy.draw(canvas);
        return bitmap;
    }

    /** Sobel edges of brightness and opacity, drawn in tint on a transparent bitmap. */
    private static Bitmap edges(Bitmap source, int tint) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] lum = new int[w * h];
        int[] alpha = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            alpha[i] = Color.alpha(p);
            lum[i] = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
        }
        int[] out = new int[w * h];
        int rgb = tint & 0x00FFFFFF;
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                int edge = Math.max(sobel(lum, i, w), sobel(alpha, i, w));
                int a = Math.min(255, edge * 255 / EDGE_FULL);
                out[i] = (a << 24) | rgb;
            }
        }
        source.recycle();
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int sobel(int[] v, int i, int w) {
        int gx = -v[i - w - 1] - 2 * v[i - 1] - v[i + w - 1] + v[i - w + 1] + 2 * v[i + 1] + v[i + w + 1];
        int gy = -v[i - w - 1] - 2 * v[i - w] - v[i - w + 1] + v[i + w - 1] + 2 * v[i + w] + v[i + w + 1];
        return (int) Math.sqrt(gx * gx + gy * gy) / 4;
    }
}
