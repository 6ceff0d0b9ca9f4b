/*
 * Stand-in for the dismiss callback of the showcase (guide view) library, which is not served.
 * ShowcaseView calls it once with the highlighted target after the overlay is removed.
 */
package showcase;

import android.view.View;

public interface DismissListener {
    void onDismiss(View target);
}
