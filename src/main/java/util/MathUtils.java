/*
 * Integer layout helpers. Each value is a share of a screen size plus an offset, a * b / c + d,
 * worked in integer maths (multiply before divide).
 */
package util;

import android.os.Handler;
import android.view.View;

public final class MathUtils {

    private MathUtils() {
    }

    /** a * b / c + d; the widget page uses it for the radius of its turning list. */
    public static int calculateSpacing(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /** a * b / c + d; the all-apps page uses it for the radius of its turning list. */
    public static int scaledValue(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /** a * b / c + d. */
    public static int mulDivAdd(int a, int b, int c, int d) {
        return a * b / c + d;
    }

    /** The handler of the view's thread, or null while the view is detached. */
    public static Handler getHandler(View view) {
        return view.getHandler();
    }
}
