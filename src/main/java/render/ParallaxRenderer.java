/*
 * OpenGL ES 2 renderer of a parallax (3D) wallpaper, used by the parallax preview and by
 * ParallaxWallpaperService: the original image fills the view (centre-cropped) and each pixel is
 * shifted with the device tilt in proportion to its depth (depth map: brighter is nearer), so near
 * parts move against far parts. Until images are given the view is black.
 */
package render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import sensor.TiltSensorListener;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

/**
 * setImages only stores paths under the object's lock and may be called from any thread;
 * GLSurfaceView runs the three callbacks on its render thread, so decoding, texture upload and
 * every GL handle stay on that thread, and new images show from the next onDrawFrame.
 */
public final class ParallaxRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "ParallaxRenderer";
    /** Largest texture side; bigger images are decoded at a smaller sample size. */
    private static final int MAX_SIDE = 2048;
    /** Shift at full tilt, as a fraction of the view, between the nearest and farthest pixel. */
    private static final float STRENGTH = 0.05f;
    /** Part of the image kept on screen, leaving a margin for the shift. */
    private static final float ZOOM = 0.92f;

    private static final String VERTEX_SHADER =
            "attribute vec2 aPos;\n"
            + "attribute vec2 aUv;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  vUv = aUv;\n"
            + "  gl_Position = vec4(aPos, 0.0, 1.0);\n"
            + "}\n";

    /**
     * Each screen pixel samples the image's centre part by uScale, then moves by uOffset times
     * (depth - 0.5). At full tilt uOffset is 0.05, so white depth samples 0.025 one way and black
     * 0.025 the other, and mid-grey stays put. Depth is read at the unshifted point, and clamp
     * keeps the shifted sample inside the texture.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uImage;\n"
            + "uniform sampler2D uDepth;\n"
            + "uniform vec2 uScale;\n"
            + "uniform vec2 uOffset;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  vec2 uv = (vUv - 0.5) * uScale + 0.5;\n"
            + "  float depth = texture2D(uDepth, uv).r;\n"
            + "  vec2 shifted = clamp(uv + uOffset * (depth - 0.5), 0.0, 1.0);\n"
            + "  gl_FragColor = texture2D(uImage, shifted);\n"
            + "}\n";

    /** Full-screen quad: x, y, u, v per corner (v runs downwards in the bitmap). */
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f,
    };

    public final Context context;
    public final TiltSensorListener tilt;

    /**
     * A direct, native-order buffer, because glVertexAttribPointer reads the vertex memory
     * directly.
     */
    private final FloatBuffer quad;
    private int program;
    private int imageTexture;
    private int depthTexture;
    /**
     * Draws happen only while this is true. The sizes start at 1 so the aspect divisions in
     * onDrawFrame never divide by zero before the first upload or surface change.
     */
    private boolean hasImages;
    private int imageWidth = 1;
    private int imageHeight = 1;
    private int viewWidth = 1;
    private int viewHeight = 1;
    /**
     * Non-null means a pair is waiting for upload. Written by setImages and onSurfaceCreated, and
     * taken and cleared by uploadPending, always under the lock.
     */
    private String pendingOriginal;
    private String pendingDepth;
    /** Images on screen, uploaded again when the GL context is recreated. */
    private String lastOriginal;
    private String lastDepth;

    public ParallaxRenderer(ParallaxPreviewActivity activity, TiltSensorListener tilt) {
        this((Context) activity, tilt);
    }

    public ParallaxRenderer(Context context, TiltSensorListener tilt) {
        this.context = context;
        this.tilt = tilt;
        // Four bytes per float.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    /** Shows these images from the next frame on (decoded on the render thread). */
    public synchronized void setImages(File original, File depth) {
        setImages(original.getAbsolutePath(), depth.getAbsolutePath());
    }

    public synchronized void setImages(String originalPath, String depthPath) {
        pendingOriginal = originalPath;
        pendingDepth = depthPath;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Zero when compiling or linking failed; onDrawFrame then only clears to black.
        program = buildProgram();
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        imageTexture = textures[0];
        depthTexture = textures[1];
        // A new context has lost the old textures: upload the current images again.
        synchronized (this) {
            // Re-queues the last pair only when no newer setImages call is waiting, so a newer
            // request wins over restoring the old one.
            if (hasImages && pendingOriginal == null) {
                pendingOriginal = lastOriginal;
                pendingDepth = lastDepth;
            }
        }
        // Cleared after the check above, so nothing is drawn from the new context's empty textures
        // until the re-queued upload succeeds.
        hasImages = false;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        viewWidth = Math.max(1, width);
        viewHeight = Math.max(1, height);
        // The viewport takes the raw size; the clamped copies only feed the aspect maths.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        uploadPending();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (!hasImages || program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        // Centre-crop: for a 1000x1000 image in a 1080x1920 view, imageAspect 1 exceeds viewAspect
        // 0.5625, so scaleX becomes 0.92 x 0.5625 = 0.5175 and scaleY stays 0.92. The shown part
        // is then 517.5 by 920 image pixels, which is the view's 0.5625 shape.
        float imageAspect = (float) imageWidth / imageHeight;
        float viewAspect = (float) viewWidth / viewHeight;
        float scaleX = ZOOM;
        float scaleY = ZOOM;
        if (imageAspect > viewAspect) {
            scaleX *= viewAspect / imageAspect;
        } else {
            scaleY *= imageAspect / viewAspect;
        }
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scaleX, scaleY);
        // The listener writes these from sensor events; each frame reads the latest values.
        // Without a listener the image stays still.
        float tiltX = tilt != null ? tilt.tiltX : 0f;
        float tiltY = tilt != null ? tilt.tiltY : 0f;
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uOffset"), tiltX * STRENGTH, tiltY * STRENGTH);

        // Texture units 0 and 1 carry the image and the depth map, and the sampler uniforms are
        // pointed at those unit numbers.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, imageTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uImage"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, depthTexture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uDepth"), 1);

        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int uv = GLES20.glGetAttribLocation(program, "aUv");
        // The stride of 16 bytes is four floats per corner. The pointer takes the buffer's
        // position at the call, so position 0 feeds aPos and position 2 starts aUv at each
        // corner's third float.
        quad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(pos);
        quad.position(2);
        GLES20.glVertexAttribPointer(uv, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(uv);
        // The strip's corner order (bottom-left, bottom-right, top-left, top-right) gives two
        // triangles covering the whole view.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(pos);
        GLES20.glDisableVertexAttribArray(uv);
    }

    private void uploadPending() {
        String originalPath;
        String depthPath;
        // Taking and clearing the paths under the lock means a setImages call made during the slow
        // decode below stays queued for the next frame instead of being lost.
        synchronized (this) {
            originalPath = pendingOriginal;
            depthPath = pendingDepth;
            pendingOriginal = null;
            pendingDepth = null;
        }
        if (originalPath == null || depthPath == null) {
            return;
        }
        Bitmap original = decode(originalPath);
        Bitmap depth = decode(depthPath);
        // On failure the previous images stay on screen, and this pair is not tried again.
        if (original == null || depth == null) {
            Log.w(TAG, "Cannot decode " + originalPath + " / " + depthPath);
            return;
        }
        // The depth map may have a different size from the image, since the shader samples both in
        // 0 to 1 coordinates. Only the image's decoded size feeds the aspect.
        upload(imageTexture, original);
        upload(depthTexture, depth);
        imageWidth = original.getWidth();
        imageHeight = original.getHeight();
        // GL keeps its own copy after texImage2D, so the bitmaps can be recycled here.
        original.recycle();
        depth.recycle();
        // Remembered so onSurfaceCreated can upload them again after the context is lost.
        lastOriginal = originalPath;
        lastDepth = depthPath;
        hasImages = true;
    }

    /**
     * A first pass reads only the bounds, then the sample size doubles until both sides fit:
     * 5000x3000 fails at 1 and 2 (2500 > 2048) and decodes at 4 as 1250x750.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static void upload(int texture, Bitmap bitmap) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering without mipmaps plus clamp-to-edge wrapping lets OpenGL ES 2 sample
        // textures whose sides are not powers of two.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }

    /**
     * Returns 0 when either shader fails to compile or the link fails, after logging the reason.
     */
    private static int buildProgram() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Returns the shader handle, or 0 after logging the compiler's message and deleting the
     * shader.
     */
    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
