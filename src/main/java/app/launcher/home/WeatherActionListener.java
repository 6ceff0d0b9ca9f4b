/*
 * Handles clicks on buttons of the weather widget page, with action choosing the behaviour.
 * Actions 0 and 1 open the widget menu at homeIcon or leftButton, passing 85% of the screen width
 * and 55% of its height. Action 2 spins the button, empties the widget list and schedules a
 * reload; any other action adds a widget, limited for non-premium users.
 */
package app.launcher.home;

import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class WeatherActionListener implements View.OnClickListener {
	  public final int action;
	  public final WidgetPageFragment owner;

	  public WeatherActionListener(WidgetPageFragment owner, int action) {
	    this.action = action;
	    this.owner = owner;
	  }

	  @Override
	  public final void onClick(View view) {
	    switch (action) {
	      case 1:
	        // The int product is divided by a float, so fractions survive: a 1080 by 2340 display
	        // passes 918.0 and 1287.0, and a width of 1081 passes 918.85.
	        owner.showWidgetMenu(
	            owner.getActivity(),
	            owner.leftButton,
	            owner.getResources().getDisplayMetrics().widthPixels * 85 / 100.0f,
	            owner.getResources().getDisplayMetrics().heightPixels * 55 / 100.0f);
	        break;

	      case 0:
	        owner.showWidgetMenu(
	            owner.getActivity(),
	            owner.homeIcon,
	            owner.getResources().getDisplayMetrics().widthPixels * 85 / 100.0f,
	            owner.getResources().getDisplayMetrics().heightPixels * 55 / 100.0f);
	        break;

	      case 2:
	        // Refresh button
	        view.animate().rotationBy(360).setDuration(500).start();
	        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
	        Toast.makeText(owner.activity, owner.getString(R.string.refreshing_weather), Toast.LENGTH_SHORT)
	            .show();
	        // The entries are cleared and the adapter told before WidgetLoadRunnable mode 1 runs
	        // 200 ms later, so the list shows empty while loading.
	        owner.widgetEntries.clear();
	        if (owner.widgetAdapter != null) owner.widgetAdapter.notifyDataSetChanged();
	        new Handler().postDelayed(new WidgetLoadRunnable(owner, 1), 200);
	        break;

	      default:
	        // Add button
	        if (!UiHelpers.isPremium(owner.activity) && owner.widgetEntries.size() > 1) {
	          UiHelpers.showPremiumDialog(owner.activity);
	        } else {
	          new Handler().postDelayed(new WidgetLoadRunnable(owner, 3), 300);
	        }
	        break;
	    }
	  }
	}
