/*
 * Window-insets listener of the full-screen pages (hidden apps, locked apps, icon packs, icon
 * style, themes, parallax preview, unread badges). The kind names the page; each page is padded
 * as the other pages do it in place: by the system bars, with half the top inset, and the insets
 * are consumed so children do not pad again.
 */
package app.ops;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public InsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
}
