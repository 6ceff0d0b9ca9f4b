/*
 * Stand-in for an internal of Google Mobile Ads (not served here; ads never load): the layout an ad
 * view is added to.
 */
package adhost;

import android.content.Context;
import android.widget.FrameLayout;

public class ContainerHost extends FrameLayout {
    public ContainerHost(Context context) {
        super(context);
    }
}
