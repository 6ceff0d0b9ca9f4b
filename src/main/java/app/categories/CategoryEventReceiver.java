/*
 * Broadcast receiver whose action code, fixed at construction, picks how a CategoryFragment reacts
 * to a local broadcast. Code 0 re-themes the header and reloads the categories, code 1 refreshes
 * the card typeface and the header, and code 2 only reloads. Any other code redraws the cards when
 * the intent carries a package_name extra. Each branch checks the fragment before touching it,
 * because a broadcast can arrive while the fragment is not added.
 */
package app.categories;

import actions.FadeOutEndAction;

import app.ops.SwitchTask;

import zennotec.launcher.orbitui.ui.UiHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;

public final class CategoryEventReceiver extends BroadcastReceiver {

    /**
     * Chosen by the fragment for each receiver it registers; values other than 0, 1 and 2 fall to
     * the default branch.
     */
    public final int action;

    public final CategoryFragment fragment;

    public CategoryEventReceiver(CategoryFragment f, int i) {
        this.action = i;
        this.fragment = f;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        switch (action) {
            case 0: {

                // Nothing runs unless isAdded() returns true. The apps reload only once the
                // adapter exists.
                if (context != null && fragment.isAdded()) {
                    CategoryFragment fragment = this.fragment;
                    // applyHeaderTheme() queues a reload itself, so together with the call below
                    // this branch can queue two loads on the fragment's single-thread executor.
                    fragment.applyHeaderTheme();
                    if (fragment.appAdapter != null) {
                        fragment.reloadAppsAsync();
                        View view = fragment.appList;
                        if (view != null) {
                            view.post(new FadeOutEndAction(this, 28));
                        }
                    }
                }
                break;
            }
            case 1: {

                if (context != null) {
                    CategoryFragment fragment = this.fragment;
                    if (fragment.isAdded()) {
                        CategoryAdapter2 adapter = fragment.appAdapter;
                        if (adapter != null) {
                            // The typeface is read again from UiHelpers and stored on the adapter,
                            // and notifyDataSetChanged() rebinds every card so the cards pick it
                            // up.
                            Typeface typeface = UiHelpers.getAppTypeface(adapter.hostActivity);
                            adapter.typeface = typeface;
                            adapter.notifyDataSetChanged();
                        }
                        // The header is re-themed even when the adapter does not exist yet.
                        fragment.applyHeaderTheme();
                    }
                }
                break;
            }
            case 2: {

                if (context != null) {
                    CategoryFragment fragment = this.fragment;
                    if (fragment.isAdded()) {
                        fragment.reloadAppsAsync();
                    }
                }
                break;
            }
            default: {
                if (intent.hasExtra("package_name")) {
                    String pkgName = intent.getStringExtra("package_name");
                    if (fragment.appAdapter != null && fragment.getActivity() != null) {
                        // Runs through runOnUiThread, and only when both the adapter and
                        // getActivity() are non-null.
                        fragment.getActivity().runOnUiThread(fragment.appAdapter::notifyDataSetChanged);
                    }
                }
                break;
            }
        }
    }
}
