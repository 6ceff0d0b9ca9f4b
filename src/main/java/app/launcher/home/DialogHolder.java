/*
 * Pairs a WidgetPageFragment with one Dialog in two final fields, set the same way by either
 * constructor.
 */
package app.launcher.home;

public final class DialogHolder {
    public final android.app.Dialog dialog;
    public final WidgetPageFragment owner;

    public DialogHolder(WidgetPageFragment widgetPageFragment, android.app.Dialog dialog) {
        this.owner = widgetPageFragment;
        this.dialog = dialog;
    }

    public DialogHolder(WidgetPageFragment widgetPageFragment, android.app.Dialog dialog, java.util.ArrayList arrayList) {
        this.owner = widgetPageFragment;
        this.dialog = dialog;
    }
}
