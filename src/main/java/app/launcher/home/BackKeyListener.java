/*
 * Sends the dialog's back key to AppListClickListener, so Back steps out of a list before the
 * dialog closes.
 */
package app.launcher.home;

public final class BackKeyListener implements android.content.DialogInterface.OnKeyListener {
    public final AppListClickListener owner;

    public BackKeyListener(AppListClickListener appListClickListener) {
        this.owner = appListClickListener;
    }

    @Override
    public boolean onKey(android.content.DialogInterface dialogInterface, int i, android.view.KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK and 1 is ACTION_UP. Every other key and key-down pass through
        // unhandled.
        if (i != 4 || keyEvent.getAction() != 1) {
            return false;
        }
        this.owner.onClick(null);
        return true;
    }
}
