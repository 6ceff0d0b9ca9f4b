/*
 * Click on a row of a list adapter that knows its position. Kind 2 is the DIY font list
 * (ItemAdapter mode 0): the tapped font becomes the launcher's font, stored as "font_<position>"
 * under UiHelpers.fontPrefKey (read back by UiHelpers.getAppTypeface), and the screens that show
 * text are told to redraw.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.view.View;

import app.launcher.home.FontSamplesFragment;
import app.launcher.home.ItemAdapter;
import cache.LauncherCacheManager;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class IndexedClickListener implements View.OnClickListener {
    public final ItemAdapter adapter;
    public final int position;
    public final int kind;

    public IndexedClickListener(ItemAdapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                FontSamplesFragment fragment = (FontSamplesFragment) adapter.source;
                Context context = fragment.activity;
                UiHelpers.animatePress(view);
                MainActivity.getSharedPreferences(context).edit().putString(UiHelpers.fontPrefKey, "font_" + position).apply();
                LauncherCacheManager.clearFontCache(context);
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown IndexedClickListener kind " + kind);
        }
    }
}
