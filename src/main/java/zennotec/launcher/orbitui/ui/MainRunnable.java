/*
 * Runnable that calls one of four static MainActivity methods on the stored activity. Kinds 0, 1
 * and 2 select fixed methods, and every other value falls through to sendIllegalInstallReport.
 */
package zennotec.launcher.orbitui.ui;

public final class MainRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainRunnable(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        // kind is fixed at construction, so one instance runs the same method each time it is
        // posted.
        switch (kind) {
            case 0:
                MainActivity.runDeferredOnCreateInit(mainActivity);
                return;
            case 1:
                MainActivity.onSearchVisited(mainActivity);
                return;
            case 2:
                MainActivity.showUtil1Showcase(mainActivity);
                return;
            default:
                MainActivity.sendIllegalInstallReport(mainActivity);
                return;
        }
    }
}
