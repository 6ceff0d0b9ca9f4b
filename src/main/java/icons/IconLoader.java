/*
 * Draws one icon of the icon picker as a square bitmap of the given size in dp: with no package,
 * the icon is a glyph of the launcher's icon font (MyApplication.getIconTypeface) drawn in white;
 * with a package, it is that package's drawable of the given name.
 */
package icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import zennotec.launcher.orbitui.ui.MyApplication;

/**
 * loadIcon turns the dp size into a pixel bitmap and passes its canvas to one of two painters:
 * drawGlyph for font glyphs, or packageDrawable for a drawable from another app's resources. When
 * a lookup fails, it returns a transparent bitmap of full size instead of throwing.
 */
public final class IconLoader {

    private IconLoader() {
    }

    public static BitmapDrawable loadIcon(Context context, String packageName, String iconName, int sizeDp) {
        // Rounds to whole pixels with a floor of 1, so zero or negative dp still makes a valid
        // bitmap; for example, 24 dp at density 2.75 gives 66 px.
        int size = Math.max(1, Math.round(sizeDp * context.getResources().getDisplayMetrics().density));
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // An empty package name counts as none, so iconName is drawn as a glyph.
        if (packageName == null || packageName.isEmpty()) {
            drawGlyph(context, canvas, iconName, size);
        } else {
            Drawable drawable = packageDrawable(context, packageName, iconName);
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                drawable.draw(canvas);
            }
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static void drawGlyph(Context context, Canvas canvas, String glyph, int size) {
        // A null glyph leaves the bitmap blank.
        if (glyph == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface typeface = MyApplication.getIconTypeface(context);
        // Without the icon font, the glyph falls back to the default typeface.
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size * 0.8f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text vertically: with size 66, ascent -50 and descent 14, the baseline is 33
        // + 18 = 51.
        float baseline = size / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(glyph, size / 2f, baseline, paint);
    }

    private static Drawable packageDrawable(Context context, String packageName, String name) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(packageName);
            // getIdentifier returns 0 when no drawable has that name, and that becomes null here.
            int id = resources.getIdentifier(name, "drawable", packageName);
            return id != 0 ? resources.getDrawable(id, null) : null;
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            return null;
        }
    }
}
