/*
 * Render-effect helper for the inner ring of the circle home layout (API 31 and up).
 */
package effects;

import android.graphics.RenderEffect;
import android.graphics.Shader;

public final class RingBlur {

    /** Blur radius in pixels on both axes. */
    private static final float BLUR_RADIUS = 8f;

    private RingBlur() {
    }

    /** A blur of BLUR_RADIUS with the given edge mode. */
    public static RenderEffect create(Shader.TileMode mode) {
        return RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, mode);
    }
}
