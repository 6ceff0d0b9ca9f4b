/*
 * Applies the choice made in a radio group on one of four settings screens. The kind value picks
 * the screen and the fragment class the stored fragment is cast to. Kind 0 stores the home apps
 * layout and reloads the home screen. Kind 1 stores a sliding effect chosen by index, kind 2
 * stores a return animation, and any other kind stores weather units and fetches weather again.
 * Kind and fragment must be paired when the listener is built, since a mismatched pair throws
 * ClassCastException on the first change.
 */
package app.launcher.home;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.FakeActivity;
import app.settings.ClockWeatherFragment;
import helpers.HomeReloader;

public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {
	  /**
	   * Selects the branch of onCheckedChanged that runs and the fragment class that fragment is
	   * cast to; a value outside 0 to 2 falls to the weather units branch.
	   */
	  public final int kind;
	  public final Fragment fragment;

	  public SettingsRadioListener(int kind, Fragment fragment) {
	    this.kind = kind;
	    this.fragment = fragment;
	  }

	  @Override
	  public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
	    Fragment s = fragment;
	    switch (kind) {
	      case 0:
	        HomeSettingsFragment hf = (HomeSettingsFragment) s;
	        switch (checkedId) {
	          case R.id.honeycomb_radio:
	            // The layout preference is written before HomeReloader.reload, so the reload reads
	            // the new value; the circle options panel is visible only while circle is checked.
	            MainActivity.getSharedPreferences(hf.host).edit().putString("home_apps_layout", "honey comb").apply();
	            HomeReloader.reload(hf.host);
	            hf.circleOptionsLayout.setVisibility(View.GONE);
	            break;
	          case R.id.circle_radio:
	            MainActivity.getSharedPreferences(hf.host).edit().putString("home_apps_layout", "circle").apply();
	            HomeReloader.reload(hf.host);
	            hf.circleOptionsLayout.setVisibility(View.VISIBLE);
	            break;
	        }
	        break;

	      case 1:
	        HomeSlidingFragment settings = (HomeSlidingFragment) s;
	        // Here checkedId is used as an index into homeSlidingEffectsName, not compared with
	        // view ids; values outside the array save nothing. Example: checkedId 2 stores
	        // homeSlidingEffectsName[2].
	        if (checkedId >= 0 && checkedId < MainActivity.homeSlidingEffectsName.length) {
	          String selectedEffect = MainActivity.homeSlidingEffectsName[checkedId];
	          settings.preferencesEditor.putString("homesliding", selectedEffect).apply();
	          // Runs after the edit is applied, so the view pager transform is chosen from the new
	          // effect.
	          MainActivity.checkViewPagerTransform(settings.activity);
	        }
	        break;

	      case 2:
	        ReturnAnimFragment rf = (ReturnAnimFragment) s;
	        switch (checkedId) {
	          case R.id.option1Button:
	            // Options 1 to 5 store animation numbers 1 to 5, and each also starts
	            // FakeActivity; the default button stores 0 and starts no activity.
	            UiHelpers.setReturnAnimation(rf.activity, 1);
	            rf.startActivity(new Intent(rf.activity, FakeActivity.class));
	            break;
	          case R.id.option2Button:
	            UiHelpers.setReturnAnimation(rf.activity, 2);
	            rf.startActivity(new Intent(rf.activity, FakeActivity.class));
	            break;
	          case R.id.option3Button:
	            UiHelpers.setReturnAnimation(rf.activity, 3);
	            rf.startActivity(new Intent(rf.activity, FakeActivity.class));
	            break;
	          case R.id.option4Button:
	            UiHelpers.setReturnAnimation(rf.activity, 4);
	            rf.startActivity(new Intent(rf.activity, FakeActivity.class));
	            break;
	          case R.id.option5Button:
	            UiHelpers.setReturnAnimation(rf.activity, 5);
	            rf.startActivity(new Intent(rf.activity, FakeActivity.class));
	            break;
	          case R.id.defaultAnimButton:
	            UiHelpers.setReturnAnimation(rf.activity, 0);
	            break;
	        }
	        break;

	      default:
	        ClockWeatherFragment cf = (ClockWeatherFragment) s;
	        switch (checkedId) {
	          case R.id.metric:
	            UiHelpers.setImperialUnits(cf.hostActivity, false);
	            break;
	          case R.id.imperial:
	            UiHelpers.setImperialUnits(cf.hostActivity, true);
	            break;
	        }
	        // Weather is fetched again with the stored location for every change in this branch,
	        // including ids other than metric and imperial.
	        cf.fetchWeather(cf.hostActivity, UiHelpers.getWeatherLocation(cf.hostActivity));
	        break;
	    }
	  }
	}
