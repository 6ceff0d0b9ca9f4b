/*
 * Holds the view an icon animation draws into; its parent is redrawn on every animation frame
 * (ColorAnimationListener).
 */
package base;

import android.view.View;

public final class IconAnimationHolder {
    public View animatedView;
}
