/*
 * Click handler with three behaviours chosen by mode. Modes 0 and 1 close the shortcut bottom
 * sheet and open the app picker or the icon picker, with a request code that encodes the slot. Any
 * other mode moves a widget entry on the widget page to the next size. That path rewrites the
 * stored entry, saves the page list, tells the widget host the new size in dp, and redraws the
 * row. In that mode, slot is used as the app widget id.
 */
package app.launcher.home;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.AppListAdapter;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;

// Opens the app/icon pickers for a shortcut slot, or cycles a widget's size
public final class WidgetClickListener implements View.OnClickListener {

    private final int mode;
    private final Object owner;
    private final Object extra;
    private final int slot;

    /**
     * Modes 0 and 1 expect a ShortcutBarFragment and a BottomSheetDialog; any other mode an
     * AppListAdapter and a PageViewHolder. A mismatch throws on the casts.
     */
    public WidgetClickListener(Object owner, Object extra, int slot, int mode) {

        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
        this.slot = slot;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // Pick an app for the slot
                ShortcutBarFragment bar = (ShortcutBarFragment) owner;
                ((BottomSheetDialog) extra).dismiss();
                Intent PickerIntent = new Intent(bar.activity, AppPickerActivity.class);
                // Slots 1 to 3 map to codes 101 to 103, and any other slot to 104. The icon picker
                // below uses 111 to 114 the same way. The fragment's result callback tells which
                // slot and which picker returned from these codes.
                int code = slot == 1 ? 101 : slot == 2 ? 102 : slot == 3 ? 103 : 104;
                bar.startActivityForResult(PickerIntent, code, null);
                break;

            case 1:
                // Pick an icon for the slot
                bar = (ShortcutBarFragment) owner;
                ((BottomSheetDialog) extra).dismiss();
                Intent iconPickerIntent = new Intent(bar.activity, IconPickerActivity.class);
                int iconPickerCode = slot == 1 ? 111 : slot == 2 ? 112 : slot == 3 ? 113 : 114;
                bar.startActivityForResult(iconPickerIntent, iconPickerCode, null);
                break;

            default:
                AppListAdapter adapter = (AppListAdapter) owner;
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // A holder that is no longer bound reports -1, so the click is ignored instead of
                // indexing the list.
                int position = ((PageViewHolder) extra).getAdapterPosition();

                if (position == -1) {
                    return;
                }

                WidgetPageFragment temp = (WidgetPageFragment) adapter.context;
                String currentWidget = (String) temp.widgetEntries.get(position);
                // Entries are expected in the form TAG_WIDGET//id//size. An unknown size moves to
                // small, and an entry not split into three parts moves to medium.
                String[] parts = currentWidget.split("//");

                // Cycle through sizes: small -> medium -> large -> extra large -> small
                String newSize;
                if (parts.length == 3) {
                    String currentSize = parts[2];
                    if (currentSize.equalsIgnoreCase("small")) {
                        newSize = "medium";
                    } else if (currentSize.equalsIgnoreCase("medium")) {
                        newSize = "large";
                    } else if (currentSize.equalsIgnoreCase("large")) {
                        newSize = "extra large";
                    } else {
                        newSize = "small";
                    }
                } else {
                    newSize = "medium";
                }

                // The entry is rebuilt from slot, which replaces whatever id was in the middle
                // part.
                String updatedWidget = "TAG_WIDGET//" + slot + "//" + newSize;

                temp.widgetEntries.set(position, updatedWidget);

                // The new entry is saved before the widget is resized, so the new size stays
                // stored even if the options update below fails.
                temp.pageStore.putList("widget_page", temp.widgetEntries);

                // Resize widget frame safely
                int sizePercent = newSize.equalsIgnoreCase("medium") ? 19 : newSize.equalsIgnoreCase("large") ? 24
                        : newSize.equalsIgnoreCase("extra large") ? 38 : 13;

                // Update the widget options so the provider knows its new size
                try {
                    if (MyApplication.appWidgetManager != null) {
                        DisplayMetrics displayMetrics = ((FragmentActivity) adapter.source).getResources().getDisplayMetrics();

                        // For example, on a 1080x2400 screen with density 3, large gives 576 px,
                        // or 192 dp, of height. The width is always 70% of the screen: 756 px, or
                        // 252 dp.
                        int finalHeightPx = (int) (sizePercent * displayMetrics.heightPixels / 100f);
                        int finalWidthPx = (int) (displayMetrics.widthPixels * 70 / 100f);
                        float density = displayMetrics.density;

                        int heightDp = (int) (finalHeightPx / density);
                        int widthDp = (int) (finalWidthPx / density);

                        Bundle options = new Bundle();
                        // Min and max are set to the same values, so the provider sees one fixed
                        // size for each step.
                        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
                        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widthDp);
                        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp);
                        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);

                        MyApplication.appWidgetManager.updateAppWidgetOptions(slot, options);
                    }
                } catch (Exception e) {
                    // The failure is only logged, and the row below is still refreshed with the
                    // new size.
                    Log.e("WidgetResize", "Failed to update options", e);
                }

                // UI Update: Tell the adapter to refresh this page
                temp.widgetAdapter.notifyItemChanged(position);

                break;
        }
    }

}
