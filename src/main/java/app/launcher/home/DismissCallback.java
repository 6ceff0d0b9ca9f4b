/*
 * When its dialog is dismissed, clears HomeFragment's folderAdapter and li references, then passes
 * the stored position and list to saveFolderApps.
 */
package app.launcher.home;

public final class DismissCallback implements android.content.DialogInterface.OnDismissListener {
    /**
     * The list reference given at construction, so changes made to that list while the dialog was
     * open are what gets saved.
     */
    public final java.util.ArrayList items;
    public final HomeFragment owner;
    public final int position;

    public DismissCallback(HomeFragment homeFragment, int i, java.util.ArrayList arrayList) {
        this.owner = homeFragment;
        this.position = i;
        this.items = arrayList;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialogInterface) {
        HomeFragment homeFragment = this.owner;
        homeFragment.folderAdapter = null;
        homeFragment.li = null;
        homeFragment.saveFolderApps(this.position, this.items);
    }
}
