package zennotec.launcher.orbitui.ui.customs;

/**
 * One glowing dot of MotionBackgroundView: position, radius, velocity per frame and colour; all
 * fields start at zero.
 */
public final class MotionParams {
    public float x;
    public float y;
    public float r;
    public float vx;
    public float vy;
    public int color;

    public MotionParams() {
    }
}
