/*
 * An LruCache that measures entries in kilobytes, so maxSize has to be given in KB as well. The
 * mode picks the key and value types: 0 maps String to Drawable, 1 maps Long to Bitmap, and any
 * other value maps String to Bitmap.
 */
package zennotec.launcher.orbitui.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

public final class AppRegistry extends LruCache {
    public final int mode;

    public AppRegistry(int maxSize, int mode) {
        super(maxSize);
        this.mode = mode;
    }

    @Override
    public final int sizeOf(Object keyObj, Object valueObj) {
        switch (mode) {
            case 0:
                String key = (String) keyObj;
                Drawable image = (Drawable) valueObj;
                if (image instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
                    // Uses integer division, so a 96×96 ARGB_8888 bitmap of 36,864 bytes counts as
                    // 36. Drawables that are not BitmapDrawable always count as 1.
                    return bitmap.getByteCount() / 1024;
                }
                return 1;

            case 1:
                Long id = (Long) keyObj;
                Bitmap bitmap = (Bitmap) valueObj;
                // getAllocationByteCount includes any extra reused capacity. The floor of 1 keeps
                // bitmaps under 1 KB from counting as 0.
                return Math.max(1, bitmap.getAllocationByteCount() / 1024);

            default:
                key = (String) keyObj;
                bitmap = (Bitmap) valueObj;
                return bitmap.getByteCount() / 1024;
        }
    }
}
