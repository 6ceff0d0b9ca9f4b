/*
 * Holds the ring count, sizes, colour inputs and target canvas read by the radial dot renderers.
 */
package app.graphics.rings;

import android.graphics.Canvas;

public final class RingParams {
    public int count;
    public float span;
    public float minRadius;
    public float thickness;
    public float alpha;
    public float hue;
    public Canvas canvas;
}
