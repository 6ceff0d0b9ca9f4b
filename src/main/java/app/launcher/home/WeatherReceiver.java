/*
 * Broadcast receiver that calls back into a WeatherFragment, with mode choosing the reaction. The
 * fragment creates one instance per mode and registers both in onResume. Mode 0 reruns
 * updateWeather to show new cached values; any other mode reapplies the typeface and theme colours
 * to the views already built, without touching weather values.
 */
package app.launcher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import androidx.core.content.ContextCompat;

public final class WeatherReceiver extends BroadcastReceiver {
	  public final int mode;
	  /**
	   * The fragment whose views are updated; every access checks isAdded() and getContext()
	   * first, because a broadcast can arrive while the fragment is detaching.
	   */
	  public final WeatherFragment fragment;
  public WeatherReceiver(WeatherFragment fragment, int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
	  int mode = this.mode;
	  WeatherFragment fragment = this.fragment;
	  switch (mode) {
	    case 0:
	      // Nothing happens unless isAdded() is true and getContext() is non-null, so a broadcast reaching a
	      // fragment in that state changes nothing.
	      if (fragment.isAdded() && fragment.getContext() != null) {
	        fragment.updateWeather();
	      }
	      break;
	    default:
	      if (fragment.isAdded() && fragment.getContext() != null) {
	        // getView() is null before onCreateView and after the view is destroyed, so the
	        // styling is skipped then.
	        View v = fragment.getView();
	        if (v != null && fragment.getContext() != null) {
	          // 1. Update Typeface
	          if (fragment.clockView != null) {
	            fragment.clockView.setTypeface(UiHelpers.getTypeface(fragment.getContext()));
	            // Forces a redraw so the new typeface shows at once.
	            fragment.clockView.invalidate();
	          }

	          // 2. Update weather icon color
	          android.widget.ImageView weatherIcon = v.findViewById(R.id.weather_icon);
	          if (weatherIcon != null) {
	            weatherIcon.setColorFilter(UiHelpers.getAccentColor(fragment.getContext()), PorterDuff.Mode.SRC_ATOP);
	          }

	          // 3. Update background circle color
	          android.widget.ImageView background = v.findViewById(R.id.weather_background);
	          if (background != null) {
	            // Same colour rules as onCreateView, but the two drawables are applied
	            // independently here, and the scale and alpha the view already has are left
	            // unchanged.
	            Drawable mainBg = ContextCompat.getDrawable(fragment.getContext(), R.drawable.ic_circlebg);
	            Drawable weatherBg = ContextCompat.getDrawable(fragment.getContext(), R.drawable.ic_weathercircle);

	            if (mainBg != null) {
	              int themeColor = UiHelpers.getBackgroundColor(fragment.getContext());
	              int bgColor = UiHelpers.adjustColor(themeColor, 0.8f);
	              mainBg.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP);
	              background.setBackground(mainBg);
	            }

	            if (weatherBg != null) {
	              int accentColor = UiHelpers.getAccentColor(fragment.getContext());
	              int tintColor = UiHelpers.adjustColor(accentColor, 1.0f);
	              weatherBg.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
	              background.setImageDrawable(weatherBg);
	            }
	          }
	        }
	      }
	      break;
	  }
  }
}
