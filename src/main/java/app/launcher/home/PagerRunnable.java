/*
 * Runs a delayed refresh of the category page once the pager has settled on it. When the host
 * pager is on page 2 and the host fragment is attached, the category items animate out and a
 * CategoryLoader with argument 1 is posted to the category list, so loading starts only after this
 * call returns. Both kinds then clear pendingRunnable, so the host no longer treats this task as
 * queued.
 */
package app.launcher.home;

import androidx.fragment.app.Fragment;

import app.categories.CategoryFragment;
import app.categories.CategoryLoader;
import app.launcher.pager.PageChangeCallback;

public final class PagerRunnable implements Runnable {
    public final int kind;
    public final PageChangeCallback owner;

    public PagerRunnable(PageChangeCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            ScreenPagerFragment frag = (ScreenPagerFragment) owner.host;
            
            if (frag.pager != null && frag.pager.getCurrentItem() == 2 && frag.isAdded()) {
                 // Kind 0 looks the page up by the tag "f2", the tag form FragmentStateAdapter
                 // uses for item id 2; other kinds use the static CategoryFragment.instance
                 // instead.
                 Fragment f = frag.getChildFragmentManager().findFragmentByTag("f2");
                 if (f instanceof CategoryFragment) {
                     CategoryFragment cf = (CategoryFragment) f;
                     if (cf.appList != null) {
                         cf.animateItemsOut();
                         cf.appList.post(new CategoryLoader(cf, 1));
                     }
                 }
            }
            frag.pendingRunnable = null;
        } else {
            ScreenPagerFragment frag = (ScreenPagerFragment) owner.host;
            
            if (frag.pager != null && frag.pager.getCurrentItem() == 2) {
                 if (frag.isAdded()) {
                     CategoryFragment frag2 = CategoryFragment.instance;
                     if (frag2 != null && frag2.appList != null) {
                         frag2.animateItemsOut();
                         frag2.appList.post(
                                 new CategoryLoader(frag2, 1));
                     }
                 }
            }
            frag.pendingRunnable = null;
        }
    }
}
