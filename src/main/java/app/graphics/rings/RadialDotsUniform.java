/*
 * Draws concentric rings of equally sized dots, each of radius minRadius minus thickness, onto the
 * canvas in RingParams. It records each dot in the inherited points list, reusing Dot objects by
 * position. Ring radii step evenly out to span. Colour comes from HSV: hue from the dot's angle,
 * saturation from its ring's radius over span, and the third component from params.hue.
 */
package app.graphics.rings;

import android.graphics.Color;
import android.graphics.Paint;

import app.graphics.dots.Dot;
import app.widget.PatternRenderer;

import java.util.ArrayList;

public final class RadialDotsUniform extends PatternRenderer {
    public Paint paint;
    public float[] hsv;

    @Override
    public final void render() {
        ArrayList points = (ArrayList) this.points;
        int size = points.size();
        float center = ((RingParams) this.params).canvas.getWidth() / 2.0f;
        RingParams params = (RingParams) this.params;
        int count = params.count;
        float span = params.span;
        int index = 0;
        for (int ring = 0; ring < count; ring++) {
            // With count 3, the rings sit at 0, span/2 and span; with count 1, the only ring is at
            // the centre.
            float ringRadius = count > 1 ? (float) ring / (count - 1) * span : 0.0f;
            float minRadius = ((RingParams) this.params).minRadius;
            // as many dots as fit around the ring
            int dots = Math.max(1, (int) (3.063052912151454 / Math.asin(minRadius / ringRadius) + 0.5));
            // For the centre ring, minRadius / 0 makes the arcsine NaN, which casts to 0, so that
            // ring gets exactly one dot.
            for (int dot = 0; dot < dots; dot++) {
                double dotCount = dots;
                // every other ring is shifted by half a step
                double angle = 3.141592653589793 / dotCount * ((ring + 1) % 2) + dot * 6.283185307179586 / dotCount;
                double radius = ringRadius;
                float x = (float) (Math.cos(angle) * radius) + center;
                float y = (float) (radius * Math.sin(angle)) + center;
                float[] hsv = this.hsv;
                hsv[0] = (float) (angle * 180.0 / 3.141592653589793);
                hsv[1] = ringRadius / span;
                hsv[2] = ((RingParams) this.params).hue;
                Paint paint = this.paint;
                paint.setColor(Color.HSVToColor(hsv));
                // This follows setColor, which would otherwise reset the alpha to the opaque value
                // from HSVToColor; alpha in 0..1 maps to 0..255.
                paint.setAlpha(Math.round(((RingParams) this.params).alpha * 255.0f));
                RingParams current = (RingParams) this.params;
                current.canvas.drawCircle(x, y, minRadius - current.thickness, paint);
                // Entries past the list's starting size are appended; earlier ones are updated in
                // place.
                if (index >= size) {
                    points.add(new Dot(x, y, hsv));
                } else {
                    ((Dot) points.get(index)).update(x, y, hsv);
                }
                index++;
            }
        }
    }

    public RadialDotsUniform(int i) {
        super(i);
    }
}
