package zennotec.launcher.orbitui.ui.customs;

/**
 * Mutable value holder; all fields start at zero.
 */
public final class MotionParams {
    public float x;
    public float y;
    public float dx;
    public float dy;
    public float size;
    public int flags;

    public MotionParams() {
    }
}
