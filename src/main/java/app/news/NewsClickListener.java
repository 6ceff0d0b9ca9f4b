/*
 * Handles clicks on the news screen, chosen by an action code. Code 0 builds and shows a dialog
 * listing nine localized news categories. Each row gets a DialogClickListener holding the row's
 * index and the dialog, so picking a row is handled there. Any other code sends the activity back
 * through goBack.
 */
package app.news;

import actions.ClickAction;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.DialogClickListener;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

public final class NewsClickListener implements View.OnClickListener {
    /**
     * 0 opens the category picker; every other value goes back.
     */
    public final int action;
    public final NewsActivity activity;

    public NewsClickListener(NewsActivity newsActivity, int i) {
        this.action = i;
        this.activity = newsActivity;
    }

    @Override
    public final void onClick(View view) {
        NewsActivity newsActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = NewsActivity.state;
                // The array order fixes the index each row hands to DialogClickListener; it must
                // keep nine entries to match the row loop below.
                String[] strArr = {newsActivity.getString(2131821171), newsActivity.getString(2131821175), newsActivity.getString(2131821176), newsActivity.getString(2131821174), newsActivity.getString(2131821172), newsActivity.getString(2131821177), newsActivity.getString(2131821179), newsActivity.getString(2131821178), newsActivity.getString(2131821173)};
                Dialog dialog = new Dialog(newsActivity);
                dialog.setContentView(2131493060);
                if (dialog.getWindow() != null) {
                    // A transparent window background lets only the card background on the root
                    // view show.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to
                    // the content.
                    dialog.getWindow().setLayout(-1, -2);
                    UiHelpers.applyEdgeToEdge(dialog.getWindow());
                }
                // The found views are used without null checks, so the dialog layout must contain
                // each of these ids.
                View rootView = dialog.findViewById(2131296633);
                TextView textView = (TextView) dialog.findViewById(2131296634);
                LinearLayout linearLayout = (LinearLayout) dialog.findViewById(2131296984);
                View closeView = dialog.findViewById(2131296409);
                rootView.setBackground(UiHelpers.createCardBackground(newsActivity, 30, true));
                textView.setTypeface(UiHelpers.getAppTypeface(newsActivity));
                // The close view gets a ClickAction that holds this dialog.
                closeView.setOnClickListener(new ClickAction(dialog, 12));
                LayoutInflater layoutInflater = newsActivity.getLayoutInflater();
                // one row per news category
                for (int index = 0; index < 9; index++) {
                    // Inflating with the list as parent but without attaching gives the row the
                    // list's layout params; the row is then added explicitly below.
                    View inflate = layoutInflater.inflate(2131492989, (ViewGroup) linearLayout, false);
                    TextView categoryText = (TextView) inflate.findViewById(2131297460);
                    categoryText.setText(strArr[index]);
                    categoryText.setTypeface(UiHelpers.getAppTypeface(newsActivity));
                    // The listener receives the row index, which matches the label taken from
                    // strArr at that index.
                    categoryText.setOnClickListener(new DialogClickListener(newsActivity, index, dialog));
                    linearLayout.addView(inflate);
                }
                UiHelpers.applyEdgeToEdge(dialog.getWindow());
                // The dialog is shown only after all nine rows are in the list.
                dialog.show();
                return;
            default:
                int state = NewsActivity.state;
                // Reached for every action code other than 0.
                newsActivity.goBack();
                return;
        }
    }
}
