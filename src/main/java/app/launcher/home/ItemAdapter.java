/*
 * Serves three unrelated lists through one RecyclerView adapter, with the mode chosen by the
 * constructor: font samples for FontSamplesFragment, an icon grid for IconPickerActivity, and news
 * articles. Every callback switches on viewType and casts source and items to that mode's types.
 * In font and icon modes items holds the list; in news mode source holds the article list and
 * items holds the NewsActivity. onCreateViewHolder looks up and styles the row views once, and
 * onBindViewHolder fills them and attaches a click listener.
 */
package app.launcher.home;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.news.NewsViewHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.FontItem;
import zennotec.launcher.orbitui.ui.customs.IndexedClickListener;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;
import icons.IconLoader;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {
    // 0: font samples, 1: icon picker, 2: news articles
    public final int viewType;
    /**
     * Holds the fragment in font mode, the activity in icon mode and the List<NewsArticle> to show
     * in news mode.
     */
    public Object source;
    /**
     * Holds the FontItem list in font mode, an IconItem list that starts empty in icon mode, and
     * the NewsActivity in news mode.
     */
    public Object items;

    public ItemAdapter(FontSamplesFragment fragment, ArrayList items) {
        this.viewType = 0;
        this.source = fragment;
        this.items = items;
    }

    /**
     * The list starts empty, so getItemCount is 0 until items is replaced and refreshItems is
     * called.
     */
    public ItemAdapter(IconPickerActivity activity) {
        this.viewType = 1;
        this.source = activity;
        this.items = new ArrayList();
    }

    /**
     * Sets neither source nor items; getItemCount returns 0 while source is null, and creating
     * rows needs items to hold the NewsActivity.
     */
    public ItemAdapter() {
        this.viewType = 2;
    }

    /** Redraws the icon grid after IconPickerActivity swapped in a filtered list. */
    public final void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Font and icon modes throw if items is null; only news mode guards against a null list.
        switch (viewType) {
            case 0: {
                var items = (ArrayList<FontItem>) this.items;
                return items.size();
            }
            case 1: {
                var items = (ArrayList<IconItem>) this.items;
                return items.size();
            }
            default: {
                var source = (List<NewsArticle>) this.source;
                return source != null ? source.size() : 0;
            }
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (viewType) {
            case 0: {
                final var ref2 = viewGroup.getContext();
                // Inflated without attaching; the holder's fields are looked up once here and
                // reused on every bind.
                final var ref3 = LayoutInflater.from(ref2).inflate(2131492970, viewGroup, false);
                final var ref4 = new FontViewHolder(ref3);
                FontViewHolder viewHolder = ref4;
                viewHolder.title = ref3.findViewById(R.id.title);
                RelativeLayout frameLayout = (RelativeLayout) ref3.findViewById(R.id.dynamicGroupIn);
                RelativeLayout relativeLayout = (RelativeLayout) ref3.findViewById(R.id.containerLayout);
                viewHolder.container = relativeLayout;
                viewHolder.icon = (ImageView) ref3.findViewById(R.id.styleName);
                TextView textView = viewHolder.title;
                // The title is centred in its parent (rule 13 is CENTER_IN_PARENT, gravity 17 is
                // CENTER) and has wrap-content size (-2).
                textView.setPadding(0, 0, 0, 0);
                RelativeLayout.LayoutParams ref22 = new RelativeLayout.LayoutParams(-2, -2);
                ref22.addRule(13);
                textView.setGravity(17);
                textView.setLayoutParams((RelativeLayout.LayoutParams) ref22);
                FontSamplesFragment ref12 = (FontSamplesFragment) source;
                final var ref26 = ref12.getResources();
                // Unit 0 is pixels, so the dimension value, already in pixels, is applied without
                // being scaled again.
                textView.setTextSize(0, ref26.getDimension(2131100809));
                // Row sizes come from the fragment's screenWidth, which onAttach must have set;
                // with 0, the row would get width 0.
                RelativeLayout.LayoutParams ref27 = new RelativeLayout.LayoutParams((ref12.screenWidth * 98) / 100, -2);
                ref27.addRule(13);
                ref27.setMargins(0, (ref12.screenWidth * 4) / 100, 0, 0);
                relativeLayout.setLayoutParams(ref27);
                int ref29 = (ref12.screenWidth * 3) / 100;
                relativeLayout.setPadding(ref29, ref29, ref29, ref29);
                return viewHolder;
            }
            case 1: {
                final View ref28 = LayoutInflater.from(viewGroup.getContext()).inflate(2131492990, viewGroup, false);
                final GridItemViewHolder holder = new GridItemViewHolder(ref28);
                ImageView ref33 = ref28.findViewById(R.id.lWithDrawable);
                holder.iconView = ref33;
                TextView ref34 = ref28.findViewById(R.id.appLabel);
                holder.labelView = ref34;
                // The label typeface is looked up once per created holder, not on each bind.
                final Typeface ref36 = UiHelpers.getAppTypeface((IconPickerActivity) source);
                ref34.setTypeface(ref36);
                return holder;
            }
            default: {
                // In news mode items holds the NewsActivity, which serves as the inflation
                // context.
                final var newsFragment = this.items;
                final var ref23 = (NewsActivity) newsFragment;
                final var ref24 = LayoutInflater.from(ref23);
                final var ref25 = ref24.inflate(2131492994, viewGroup, false);
                final var ref26 = new NewsViewHolder(ref25);
                var holder = ref26;
                holder.iconView = (ImageView) ref25.findViewById(R.id.ordinalScore);
                holder.titleView = (TextView) ref25.findViewById(R.id.sendFeedbackButton);
                holder.summaryView = (TextView) ref25.findViewById(R.id.singlePickContainer);
                holder.sourceView = (TextView) ref25.findViewById(R.id.singlePickHeadline);
                holder.dateView = (TextView) ref25.findViewById(R.id.singleShadow);
                final var ref30 = ref25.getContext();
                // One app typeface is applied to all four text views; the image is set only at
                // bind time.
                final var hook = UiHelpers.getAppTypeface(ref30);
                holder.titleView.setTypeface(hook);
                holder.sourceView.setTypeface(hook);
                holder.summaryView.setTypeface(hook);
                holder.dateView.setTypeface(hook);
                return holder;
            }
        }
    }

    @Override
    public final void onBindViewHolder(final androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, final int i) {
        switch (viewType) {
            case 0: {
                FontViewHolder ref1 = (FontViewHolder)viewHolder;
                TextView ref5 = ref1.title;
                ArrayList<FontItem> items = (ArrayList<FontItem>) this.items;
                String title = items.get(i).text;
                ref5.setText(title);
                Typeface face = items.get(i).typeface;
                ref5.setTypeface(face);
                items.get(i).getClass();
                ImageView icon = ref1.icon;
                // The icon view is hidden on every bind because font rows show only text.
                icon.setVisibility(View.GONE);
                RelativeLayout relativeLayout = ref1.container;
                IndexedClickListener listener = new IndexedClickListener(this, i, 2);
                // setOnClickListener replaces the previous listener, so a recycled row never keeps
                // a listener built for an older position.
                relativeLayout.setOnClickListener(listener);
                return;
            }
            case 1: {
                GridItemViewHolder holder = (GridItemViewHolder)viewHolder;
                IconPickerActivity activity = (IconPickerActivity)source;
                ArrayList<IconItem> icons = (ArrayList<IconItem>)items;
                IconItem item = icons.get(i);
                TextView labelView = holder.labelView;
                labelView.setText(item.label);
                String pkg = item.packageName;
                String icon = item.iconName;
                // Each bind calls IconLoader with the item's package and icon names and size 48,
                // then shows the returned drawable.
                BitmapDrawable drawable = IconLoader.loadIcon(activity, pkg, icon, 48);
                ImageView iconView = holder.iconView;
                iconView.setImageDrawable(drawable);
                // The click listener receives the IconItem itself rather than the position.
                DispatchClickListener listener = new DispatchClickListener(this, 13, item);
                View view = holder.itemView;
                view.setOnClickListener(listener);
                return;
            }
            default: {
                NewsViewHolder viewholder = (NewsViewHolder)viewHolder;
                List<NewsArticle> articles = (List<NewsArticle>)source;
                NewsArticle article = articles.get(i);
                viewholder.titleView.setText(article.getTitle());
                // Example: "abc" is shown as "ABC", and null as "NEWS"; toUpperCase follows the
                // default locale.
                String sourceId = article.getSourceId();
                if (sourceId != null) {
                    sourceId = sourceId.toUpperCase();
                } else {
                    sourceId = "NEWS";
                }
                // summaryView receives the source label and sourceView the description; keep this
                // pairing if the views are rearranged.
                viewholder.summaryView.setText(sourceId);
                String description = article.getDescription();
                if (description == null) {
                    description = "";
                }
                // A null description is shown as an empty string, so no stale text from a recycled
                // row remains.
                viewholder.sourceView.setText(description);
                // The publication date is shown exactly as returned, with no formatting.
                viewholder.dateView.setText(article.getPubDate());
                String imageUrl = article.getImageUrl();
                ImageView view = viewholder.iconView;
                // Glide runs only for a non-null, non-empty URL. It shows the placeholder while
                // loading, crops to fill the view and fades the image in over 25 ms.
                if (imageUrl != null) {
                    imageUrl = article.getImageUrl();
                    if (!imageUrl.isEmpty()) {
                        NewsActivity activity2 = (NewsActivity) items;
                        String url = article.getImageUrl();
                        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> requestBuilder = com.bumptech.glide.Glide.with(activity2).load(url).placeholder(2131165628).centerCrop();
                        com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions requestOptions = com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(25);
                        requestBuilder.transition(requestOptions).into(view);
                        DispatchClickListener listener = new DispatchClickListener(this, 19, article);
                        View view2 = viewholder.itemView;
                        view2.setOnClickListener(listener);
                        return;
                    }
                }
                // Clearing the recycled view's pending Glide request first keeps an image from an
                // earlier article from arriving later; the placeholder is then shown centred
                // inside.
                com.bumptech.glide.Glide.with((NewsActivity) items).clear(view);
                view.setImageResource(2131165628);
                ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
                view.setScaleType(scaleType);
                // Both branches attach the same article click listener; the image branch returns
                // early, so it repeats this setup.
                DispatchClickListener listener = new DispatchClickListener(this, 19, article);
                View view2 = viewholder.itemView;
                view2.setOnClickListener(listener);
                return;
            }
        }
    }
}
