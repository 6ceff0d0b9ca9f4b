/*
 * Lists ThemeItem rows in a SettingsPage dialog, building every row in code. onCreateViewHolder
 * makes a padded row with a title, a tinted icon hidden by default and a thin divider, and stores
 * the views in an AppItemHolder. onBindViewHolder fills the title and shows the icon and accent
 * colour only for the selected item. Each row's click goes to DispatchClickListener mode 1 with
 * this adapter and the item.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SettingsPage page;
    public final ArrayList items;
    public final Dialog dialog;
    public final int width;

    public ThemeListAdapter(SettingsPage page, ArrayList items, Dialog dialog) {
        this.page = page;
        this.items = items;
        this.dialog = dialog;
        // Sizes come from the screen width in pixels, read once here; rows created later keep this
        // value.
        int width1 = page.getResources().getDisplayMetrics().widthPixels;
        int height = page.getResources().getDisplayMetrics().heightPixels;
        this.width = width1;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder listItemHolder, int i) {
        // The cast holds because onCreateViewHolder only returns AppItemHolder.
        AppItemHolder holder = (AppItemHolder) listItemHolder;
        ThemeItem item = (ThemeItem) this.items.get(i);
        holder.title.setText(item.title);
        Typeface appTypeface = UiHelpers.getAppTypeface(this.page);
        holder.title.setTypeface(appTypeface);

        // Both branches set visibility and text colour, so a recycled row never keeps the previous
        // item's selected look.
        if (item.selected) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setTextColor(UiHelpers.getColor3(this.page));
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.title.setTextColor(Color.WHITE);
        }

        // A fresh listener is set on every bind, replacing the one left from the row's previous
        // item.
        DispatchClickListener listener = new DispatchClickListener(this, 1, item);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        SettingsPage page = this.page;
        RelativeLayout rl = new RelativeLayout(page);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
        rl.setLayoutParams(lp);
        // With a 1080 px width, padding is 43 px and the icon 64 px square, from integer division.
        int pad = (this.width * 4) / 100;
        rl.setPadding(pad, pad, pad, pad);

        TextView textView = new TextView(page);
        // The generated id lets the divider be placed relative to the title.
        textView.setId(View.generateViewId());
        RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(-2, -2);
        tvlp.addRule(15);
        textView.setLayoutParams(tvlp);
        textView.setTextSize(18.0f);
        textView.setTextColor(Color.WHITE);
        rl.addView(textView);

        ImageView imageView = new ImageView(page);
        imageView.setId(View.generateViewId());
        int s = (this.width * 6) / 100;
        RelativeLayout.LayoutParams ivlp = new RelativeLayout.LayoutParams(s, s);
        ivlp.addRule(21);
        ivlp.addRule(15);
        imageView.setLayoutParams(ivlp);
        imageView.setImageResource(2131165336);
        imageView.setColorFilter(UiHelpers.getColor3(page));
        // Stays hidden until a bind finds the item selected.
        imageView.setVisibility(View.GONE);
        rl.addView(imageView);

        View view = new View(page);
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(-1, 1);
        vlp.addRule(3, textView.getId());
        vlp.setMargins(0, pad, 0, 0);
        vlp.addRule(12);
        view.setLayoutParams(vlp);
        // A 1 px divider in mostly transparent white.
        view.setBackgroundColor(Color.parseColor("#22ffffff"));
        rl.addView(view);

        AppItemHolder holder = new AppItemHolder(rl);
        holder.title = textView;
        holder.icon = imageView;

        return holder;
    }
}
