/*
 * One click handler serves three dialogs, and the constructor that is used fixes which one. Kind 0
 * opens ShowAllIcons for the icon pack name at index. Kind 1 adds the category at that index of
 * AppPopups.pendingList, then dismisses the dialog. Kind 2 applies a preset news filter, stores
 * it, reloads the news and dismisses the dialog.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.news.NewsActivity;
import cache.LauncherCacheManager;

import java.util.ArrayList;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * The kind decides how onClick casts source and target. Kind 0 uses EditIconActivity and a
     * list, kind 1 uses a Dialog and a FragmentActivity, and kind 2 uses a NewsActivity and a
     * Dialog.
     */
    public final int kind;
    public final Object source;
    public final Object target;
    public final int index;

    public DialogClickListener(FragmentActivity target, int index, Dialog source) {
        this.kind = 1;
        this.target = target;
        this.index = index;
        this.source = source;
    }

    public DialogClickListener(EditIconActivity source, ArrayList target, int index) {
        this.kind = 0;
        this.source = source;
        this.target = target;
        this.index = index;
    }

    public DialogClickListener(NewsActivity source, int index, Dialog target) {
        this.kind = 2;
        this.source = source;
        this.index = index;
        this.target = target;
    }

    @Override
     public final void onClick(View view) {
        switch (kind) {
            case 0: {
                EditIconActivity context = (EditIconActivity) source;
                ArrayList items = (ArrayList) target;
                Intent intent = new Intent(context, ShowAllIcons.class);
                // The element at index must be a String. It is passed on as the "pack" extra.
                intent.putExtra("pack", (String) items.get(index));
                context.startActivity(intent);
                break;
            }
            case 1: {
                // This reads the static AppPopups.pendingList, so at click time that list must
                // still hold the entries the dialog showed.
                String item = (String) AppPopups.pendingList.get(index);
                FragmentActivity activity = (FragmentActivity) target;

                UiHelpers.addCategory(activity, item);

                // The category cache is cleared only after the category is added.
                LauncherCacheManager.clearCategoryCache(activity);
                ((Dialog) source).dismiss();
                break;
            }
            default: {
                NewsActivity newsActivity = (NewsActivity) source;
                // All three filters are reset first, so each preset sets only the fields it names
                // and the others stay null. For example, index 4 sets only language "spanish",
                // while index 0 or any index above 8 clears every filter.
                newsActivity.country = null;
                newsActivity.category = null;
                newsActivity.language = null;

                switch (index) {
                    case 1:
                        newsActivity.country = "united states";
                        newsActivity.language = "english";
                        break;

                    case 2:
                        newsActivity.country = "india";
                        newsActivity.language = "english";
                        break;

                    case 3:
                        newsActivity.country = "united kingdom";
                        newsActivity.language = "english";
                        break;

                    case 4:
                        newsActivity.language = "spanish";
                        break;

                    case 5:
                        newsActivity.country = "spain";
                        newsActivity.language = "spanish";
                        break;

                    case 6:
                        newsActivity.category = "technology";
                        newsActivity.language = "english";
                        break;

                    case 7:
                        newsActivity.category = "sports";
                        newsActivity.language = "english";
                        break;

                    case 8:
                        newsActivity.category = "entertainment";
                        newsActivity.language = "english";
                        break;

                    default:
                        break;
                }

                // A null filter is written as an empty string, so all three keys are always
                // present after any choice.
                newsActivity.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putString("news_country", newsActivity.country != null ? newsActivity.country : "")
                        .putString("news_category", newsActivity.category != null ? newsActivity.category : "")
                        .putString("news_language", newsActivity.language != null ? newsActivity.language : "")
                        .apply();

                // The order is: apply the filters, replace the adapter's source with an empty list
                // and call notifyDataSetChanged(), then call loadNews, and dismiss the dialog last.
                newsActivity.applyFilters();
                newsActivity.newsAdapter.source = new ArrayList<>();
                newsActivity.newsAdapter.notifyDataSetChanged();
                newsActivity.loadNews();
                ((Dialog) target).dismiss();
                break;
            }
        }
    }
}
