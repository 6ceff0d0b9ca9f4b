/*
 * Drawables for the shortcut bar slots. createFontIcon draws a glyph of the launcher's icon font
 * (brand and plain glyphs share that font); createAppIcon draws an app icon into a square of the
 * given size with an inset of pad dp, or, without an icon, the first letter of the label in the
 * given colour.
 */
package icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class IconDrawables {

    private IconDrawables() {
    }

    public static Drawable createFontIcon(Context context, String unicode, boolean isBrand, int sizeDp) {
        return IconLoader.loadIcon(context, null, unicode, sizeDp);
    }

    public static Drawable createAppIcon(Context context, Drawable icon, int sizeDp, int color, String label, float pad) {
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.max(1, Math.round(sizeDp * density));
        int inset = Math.round(pad * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (icon != null) {
            icon.setBounds(inset, inset, size - inset, size - inset);
            icon.draw(canvas);
        } else if (label != null && !label.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(size * 0.6f);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float baseline = size / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(label.substring(0, 1).toUpperCase(), size / 2f, baseline, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
