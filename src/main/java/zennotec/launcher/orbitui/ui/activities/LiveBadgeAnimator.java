/*
 * Animates the "LIVE" label of one wallpaper tile by repainting it every 350 ms, with a growing
 * white prefix over a translucent grey base. Each run reposts itself on the given handler.
 * WallpaperAdapter2 stores each instance in the item view's tag when it posts one.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public final class LiveBadgeAnimator implements Runnable {

    public final WallpaperAdapter2 adapter;
    public final WallpaperViewHolder2 holder;
    public final Handler handler;
    public int tick = 0;

    public LiveBadgeAnimator(WallpaperAdapter2 adapter, WallpaperViewHolder2 holder, Handler handler) {
        this.adapter = adapter;
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Ad rows have no liveLabel, so for them the animator returns without reposting and the
        // loop ends.
        if (holder.liveLabel == null) {
            return;
        }
        holder.liveLabel.setTypeface(adapter.activity.typeface);
        SpannableString spannable = new SpannableString("LIVE");
        int greyColor = Color.parseColor("#80FFFFFF");
        spannable.setSpan(new ForegroundColorSpan(greyColor), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Five-frame cycle: tick 0 leaves all letters grey, tick 1 whitens "L", tick 4 whitens all
        // four, and tick 5 wraps back to grey.
        int whiteLetters = tick % 5;
        if (whiteLetters > 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 0, whiteLetters, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.liveLabel.setText(spannable);
        tick++;
        handler.postDelayed(this, 350);
    }
}
