/*
 * One dot of a colour wheel: its centre and its colour (hue, saturation, value), so a touch can
 * be matched to the nearest dot's colour.
 */
package app.graphics.dots;

import android.graphics.Color;

public final class Dot {
    public float x;
    public float y;
    public final float[] hsv = new float[3];
    public int color;

    public Dot(float x, float y, float[] hsv) {
        update(x, y, hsv);
    }

    public void update(float x, float y, float[] hsv) {
        this.x = x;
        this.y = y;
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
        this.color = Color.HSVToColor(this.hsv);
    }

    /** Squared distance from (px, py) to this dot's centre. */
    public double sqDist(float px, float py) {
        double dx = x - px;
        double dy = y - py;
        return dx * dx + dy * dy;
    }
}
