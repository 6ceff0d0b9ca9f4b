/*
 * Shows a vertical list of the same sample text rendered in a fixed set of typefaces. onAttach
 * captures the host activity and the screen width. onCreateView then builds sixteen FontItem
 * entries: three platform typefaces, twelve loaded from asset files and one from a font resource.
 * It hands them to an ItemAdapter in font mode, which sizes each row from screenWidth.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.FontItem;

import java.util.ArrayList;

public class FontSamplesFragment extends androidx.fragment.app.Fragment {
    public RecyclerView recyclerView;
    /**
     * Rebuilt as a new list on every onCreateView, so recreating the view does not append
     * duplicates; the adapter receives this same list instance.
     */
    public ArrayList<FontItem> fontItems;
    /**
     * Every entry shows this same string; only the typeface differs between rows.
     */
    public final String sampleText = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua.....";
    /**
     * Width in pixels, taken at attach time. ItemAdapter makes each row 98% of it wide, with a 4%
     * top margin and 3% padding. Example: 1080 px gives rows of 1058 px with a 43 px margin and 32
     * px padding, after integer division.
     */
    public int screenWidth;

    /**
     * Set in onAttach and used to open font assets while the list is built.
     */
    public androidx.fragment.app.FragmentActivity activity;

    /**
     * An empty public no-arg constructor lets the framework recreate the fragment.
     */
    public FontSamplesFragment() {// Constructor
    }

    /**
     * The host must be an androidx.fragment.app.FragmentActivity. Both activity and screenWidth must be set
     * here before onCreateView runs, because it reads assets through activity and ItemAdapter sizes rows from
     * screenWidth.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (androidx.fragment.app.FragmentActivity) context;
        // The width comes from the fragment's resources at attach time and is not refreshed
        // elsewhere in this class.
        final var resources = getResources();
        final var displayMetrics = resources.getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        final int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself.
        final var view = inflater.inflate(2131492969, container, false);
        this.fontItems = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.music_list_fragment);
        final LinearLayout topArea = (LinearLayout) view.findViewById(R.id.wrapperDynamyc);
        // One vertical column: each row is 98% of the screen width.
        final var mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Three platform typefaces come first, then asset fonts in the order listed; list order is
        // the on-screen order.
        final var item = new FontItem();
        item.text = sampleText;
        item.typeface = Typeface.DEFAULT;
        fontItems.add(item);
        final var item1 = new FontItem();
        item1.text = sampleText;
        item1.typeface = Typeface.DEFAULT_BOLD;
        fontItems.add(item1);
        final var item2 = new FontItem();
        item2.text = sampleText;
        item2.typeface = Typeface.MONOSPACE;
        fontItems.add(item2);
        final var item3 = new FontItem();
        item3.text = sampleText;
        // createFromAsset fails with a RuntimeException when the named asset cannot be found,
        // which would stop onCreateView, so every file name below must exist in the app's assets.
        item3.typeface = Typeface.createFromAsset(activity.getAssets(), "font_1.ttf");
        fontItems.add(item3);
        final var item4 = new FontItem();
        item4.text = sampleText;
        item4.typeface = Typeface.createFromAsset(activity.getAssets(), "font_2.ttf");
        fontItems.add(item4);
        final var item5 = new FontItem();
        item5.text = sampleText;
        item5.typeface = Typeface.createFromAsset(activity.getAssets(), "font_3.ttf");
        fontItems.add(item5);
        final var item6 = new FontItem();
        item6.text = sampleText;
        item6.typeface = Typeface.createFromAsset(activity.getAssets(), "font_4.ttf");
        fontItems.add(item6);
        final var item7 = new FontItem();
        item7.text = sampleText;
        item7.typeface = Typeface.createFromAsset(activity.getAssets(), "font_5.ttf");
        fontItems.add(item7);
        final var item8 = new FontItem();
        item8.text = sampleText;
        item8.typeface = Typeface.createFromAsset(activity.getAssets(), "font15.ttf");
        fontItems.add(item8);
        final var item9 = new FontItem();
        item9.text = sampleText;
        item9.typeface = Typeface.createFromAsset(activity.getAssets(), "font16.ttf");
        fontItems.add(item9);
        final var item10 = new FontItem();
        item10.text = sampleText;
        item10.typeface = Typeface.createFromAsset(activity.getAssets(), "font17.ttf");
        fontItems.add(item10);
        final var item11 = new FontItem();
        item11.text = sampleText;
        item11.typeface = Typeface.createFromAsset(activity.getAssets(), "font18.ttf");
        fontItems.add(item11);
        final var item12 = new FontItem();
        item12.text = sampleText;
        item12.typeface = Typeface.createFromAsset(activity.getAssets(), "merri_regular.ttf");
        fontItems.add(item12);
        final var item13 = new FontItem();
        item13.text = sampleText;
        item13.typeface = Typeface.createFromAsset(activity.getAssets(), "font_poppin_extra_light.ttf");
        fontItems.add(item13);
        final var item14 = new FontItem();
        item14.text = sampleText;
        item14.typeface = Typeface.createFromAsset(activity.getAssets(), "font_poppin_extra_bold.ttf");
        fontItems.add(item14);
        final var item15 = new FontItem();
        item15.text = sampleText;
        final var resources = getResources();
        // The last entry is loaded through Resources.getFont, which needs API level 26 or later.
        item15.typeface = resources.getFont(2131230723);
        fontItems.add(item15);
        // The adapter receives this fragment so it can read screenWidth and resources when it
        // creates rows.
        final var adapter = new ItemAdapter(this, fontItems);
        recyclerView.setAdapter(adapter);
        return view;
    }
}
