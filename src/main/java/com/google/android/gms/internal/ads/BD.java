/*
 * App code, not part of Google Mobile Ads: the launcher's own render-effect helper for the inner
 * ring of the circle home layout (API 31 and up), kept under the name and package the caller uses.
 */
package com.google.android.gms.internal.ads;

import android.graphics.RenderEffect;
import android.graphics.Shader;

public final class BD {

    /** Blur radius in pixels on both axes. */
    private static final float BLUR_RADIUS = 8f;

    private BD() {
    }

    /** A blur of BLUR_RADIUS with the given edge mode. */
    public static RenderEffect d(Shader.TileMode mode) {
        return RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, mode);
    }
}
