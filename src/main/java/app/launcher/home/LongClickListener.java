package app.launcher.home;

import android.view.View;

// Long Press Listeners (Combined)
public final class LongClickListener implements View.OnLongClickListener {

    /**
     * Both modes run the same dialog; the value does not change behaviour.
     */
    private final int mode;
    private final ShortcutBarFragment owner;
    private final int position;

    public LongClickListener(ShortcutBarFragment owner, int position, int mode) {

        this.mode = mode;
        this.owner = owner;
        this.position = position;

    }

    @Override
    public final boolean onLongClick(View v) {
        switch (mode) {
            case 0:
                ShortcutBarFragment self = ShortcutBarFragment.instance;
                // Show the shortcut dialog on long press
                owner.showIconDialog(position);
                // Returning true consumes the long press, so no click fires on release.
                return true;

            default:
                // Show the shortcut dialog on long press
                owner.showIconDialog(position);
                return true;
        }
    }

}
