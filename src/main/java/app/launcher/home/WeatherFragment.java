/*
 * Builds the weather clock screen and keeps it filled from cached values. onCreateView inflates
 * the layout, tints the icon and circle background with theme colours, wires touch gestures, fills
 * the ClockTicksView through updateWeather and plays a staggered scale-in animation. updateWeather
 * turns preference strings into the texts, times and icon glyph the clock view draws. A city set
 * through detectLocation or applyLocation goes to UiHelpers.setWeatherCity and then to CityStore
 * with a LocalityCallback; when no locality is found the code falls back to GeocodeTask with a
 * CallbackHandler. The two WeatherReceiver fields hold this fragment and call back into it while
 * it is resumed.
 */
package app.launcher.home;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherGestureListener;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.CityStore;
import zennotec.launcher.orbitui.ui.customs.ClockTicksView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import helpers.LocalityCallback;
import listeners.TouchListener;
import tasks.GeocodeTask;

import java.util.List;

/**
 * Shows cached weather values from shared preferences on the clock view. It refreshes when a
 * broadcast arrives; the receivers are registered in onResume() and removed in onPause().
 */
public class WeatherFragment extends Fragment {

    /**
     * Set in onCreateView and read by updateWeather and WeatherReceiver; it is null before the
     * view exists, which updateWeather checks before drawing.
     */
    public ClockTicksView clockView;


	/**
	 * Mode 0 reruns updateWeather on the weather-updated broadcast; mode 1 reapplies typeface and
	 * colours on load_weather_full.
	 */
	public final WeatherReceiver weatherReceiver = new WeatherReceiver(this, 0);
	public final WeatherReceiver locationReceiver = new WeatherReceiver(this, 1);

	    /**
	     * Null maps to an empty string and anything else is trimmed, so " 06:12 AM " becomes
	     * "06:12 AM".
	     */
	    public static String trimOrEmpty(String s) {
	        if (s == null || s.isEmpty()) return "";
	        return s.trim();
	    }
    /** True while the fragment is attached to its activity. */
    public final boolean isReady() {
        return isAdded();
    }

    public final Context getHostContext() {
        return getContext();
    }

    /** Makes city the weather city and loads its weather (the dialog's reload button). */
    public final void applyLocation(String city) {
        // Does nothing when detached or given null; otherwise the weather city setting is written
        // first and the same city is then passed to CityStore.
        if (getContext() == null || city == null) return;
        UiHelpers.setWeatherCity(getContext(), city);
        saveLocality(city);
    }

    public final void saveLocality(String cityPart) {
	        if (getContext() == null) return;
	// CityStore reports back through a LocalityCallback bound to this fragment.
	CityStore.saveCity(getContext(), cityPart, new LocalityCallback(this));
	    }

	@Override
	  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    // Only request code 1001 is handled. A grant retries detection with no text field to fill;
	    // a denial or an empty result, as from a cancelled request, falls back to GeocodeTask mode
	    // 1.
	    if (requestCode == 1001) { // Weather location
	      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        detectLocation(null);
	      } else {
	        new GeocodeTask(new CallbackHandler(this), 1).execute();
	      }
	    }
	  }


	  /**
	   * Takes a last known position, reverse-geocodes it on a background thread and applies the
	   * locality on the UI thread, also filling edt when one is given. A missing permission and an
	   * activity gone before the result both end silently; every other failure ends in GeocodeTask
	   * mode 1.
	   */
	  public final void detectLocation(EditText edt) {
	    if (getContext() == null) return;

	    try {
	      LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
	      // Without coarse location permission the method returns without trying the GeocodeTask
	      // fallback.
	      if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
	          != PackageManager.PERMISSION_GRANTED) {
	        return;
	      }

	      // The network provider's cached fix is tried first; GPS is consulted only when that
	      // gives none.
	      Location lastLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	      if (lastLocation == null) {
	        lastLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	      }

	      if (lastLocation != null) {
	        final android.location.Geocoder geocoder =
	            new android.location.Geocoder(getContext(), java.util.Locale.getDefault());
	        final Location fix = lastLocation;
	        // Geocoder.getFromLocation can block on network I/O, so it runs off the main thread;
	        // an exception leaves found null, which leads to the fallback.
	        new Thread(() -> {
	          List<android.location.Address> found = null;
	          try {
	            found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
	          } catch (Exception e) {
	            e.printStackTrace();
	          }
	          final List<android.location.Address> addresses = found;
	          // Read on the worker thread; if the fragment has been detached by then the result is
	          // dropped.
	          android.app.Activity activity = getActivity();
	          if (activity == null) return;
	          activity.runOnUiThread(() -> {
	        // Checked again because the fragment can detach between posting and running.
	        if (getContext() == null) return;
	        if (addresses != null && !addresses.isEmpty()) {
	          String locality = addresses.get(0).getLocality();
	          if (locality != null) {
	            if (edt != null) edt.setText(locality);
	            UiHelpers.setWeatherCity(getContext(), locality);
	            saveLocality(locality);
	            Toast.makeText(getContext(), getString(R.string.location_detected), Toast.LENGTH_SHORT)
	                .show();
	          } else {
	            // Inside the lambda this still refers to the fragment, so CallbackHandler gets the
	            // fragment.
	            new GeocodeTask(new CallbackHandler(this), 1).execute();
	          }
	        } else {
	          new GeocodeTask(new CallbackHandler(this), 1).execute();
	        }
	          });
	        }).start();
	      } else {
	        new GeocodeTask(new CallbackHandler(this), 1).execute();
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	      new GeocodeTask(new CallbackHandler(this), 1).execute();
	    }
	  }

	  /**
	     * Updates all weather data shown in the clock view
	     */
	    public final void updateWeather() {
	        // Returns before reading anything when detached or before onCreateView has set
	        // clockView.
	        if (getContext() == null || clockView == null) return;

	        clockView.setTypeface(UiHelpers.getTypeface(getContext()));

	        // City Info
	        String city = MainActivity.getSharedPreferences(getContext()).getString("weather_location_full", "Unknown");
	        String coords = "";
	        if (getContext() != null) {
	            // Both coordinates default to "0.0". If either fails to parse, the raw pair is
	            // shown as "lat, lon". Example: lat -33.9 and lon 151.2 pass 33.9, S, 151.2, E to
	            // coordinates_format.
	            String lat = MainActivity.getSharedPreferences(getContext()).getString("weather_lat", "0.0");
	            String lon = MainActivity.getSharedPreferences(getContext()).getString("weather_lon", "0.0");
	            try {
	                double latVal = Double.parseDouble(lat);
	                double lonVal = Double.parseDouble(lon);
	                String ns = (latVal >= 0) ? "N" : "S";
	                String ew = (lonVal >= 0) ? "E" : "W";
	                coords = getString(R.string.coordinates_format, Math.abs(latVal), ns, Math.abs(lonVal), ew);
	            } catch (Exception e) {
	                coords = lat + ", " + lon;
	            }
	        }
	        
	        // AQI
	        String aqi = MainActivity.getSharedPreferences(getContext()).getString("weather_aqi", "0");
	        
	        // Weather Details
	        String weatherDetails = (getContext() == null) ? "" : getString(R.string.weather_details, 
	                MainActivity.getSharedPreferences(getContext()).getString("weather_visibility", "0"),
	                MainActivity.getSharedPreferences(getContext()).getString("weather_pressure", "0"));
	        
	        // Wind and humidity
	        String windHumidity = (getContext() == null) ? "" : getString(R.string.wind_humidity_details,
	                MainActivity.getSharedPreferences(getContext()).getString("weather_gust", "0"),
	                MainActivity.getSharedPreferences(getContext()).getString("weather_humidity", "0"));

			String currentTemp = "";
			if (getContext() != null) {
				// The "!" default is shown when no temperature is stored. A value containing "//"
				// keeps only the parts before and after the first "//": "21°//C" becomes "21°C",
				// and "a//b//c" becomes "ab".
				currentTemp = MainActivity.getSharedPreferences(getContext()).getString("weather_temp_text", "!");
				if (currentTemp != null && currentTemp.contains("//")) {
					String[] tempParts = currentTemp.split("//", -1);
					currentTemp = tempParts[0] + tempParts[1];
				}
			}


			// Forecast
	        String forecastTemps = "";
	        if (getContext() != null) {
	            // forecastData is a ";" separated list whose entries hold a yyyy-MM-dd date and a
	            // value joined by "|". Entry 0 is skipped and at most entries 1 and 2 are shown.
	            String forecastData = MainActivity.getSharedPreferences(getContext()).getString("weather_forecast_data", "");
	            
	            if (forecastData != null && !forecastData.isEmpty()) {
	                try {
	                    String[] days = forecastData.split(";");
	                    java.lang.StringBuilder forecastBuilder = new java.lang.StringBuilder();

	                    // Skip first element - start from index 1
	                    for (int dayCount = 1; dayCount < Math.min(3, days.length); dayCount++) {
	                        String day = days[dayCount];
	                        String[] parts = day.split("\\|");
	                        if (parts.length >= 2) {
	                            // Get day name from date string
	                            String dayName = "---";
	                            try {
	                                String dateStr = parts[0];
	                                java.text.SimpleDateFormat inputFormat = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH);
	                                java.util.Date forecastDate = inputFormat.parse(dateStr);
	                                java.text.SimpleDateFormat dayFormat = new java.text.SimpleDateFormat("EEE", java.util.Locale.ENGLISH);
	                                dayName = dayFormat.format(forecastDate).toUpperCase();
	                            } catch (Exception e) {
	                                // If date parsing fails, use placeholder
	                                dayName = "---";
	                            }

	                            // Format: "DAY value | DAY value"
	                            forecastBuilder.append(dayName).append(" ");
	                            // Only parts[1] is shown; any further "|" fields in an entry are
	                            // ignored.
	                            forecastBuilder.append(parts[1]);

	                            // Add separator if not last item
	                            int lastItemIndex = Math.min(2, days.length - 1);
	                            if (dayCount < lastItemIndex) {
	                                forecastBuilder.append(" | ");
	                            }
	                        }
	                    }

	                    // Any exception while building drops the whole forecast text to empty
	                    // rather than a partial one.
	                    forecastTemps = forecastBuilder.toString();
	                } catch (Exception e) {
	                    // If there's an error, leave as empty string
	                    forecastTemps = "";
	                }
	            }
	        }


	        String weatherDesc = "";
	        if (getContext() != null) {
	            String apiDesc = UiHelpers.getWeatherCondition(getContext());
	            // Built only when a condition is stored; today's full English weekday name and the
	            // condition are combined through weather_desc_format.
	            if (apiDesc != null && !apiDesc.isEmpty()) {
	                weatherDesc = getString(R.string.weather_desc_format,
	                        new java.text.SimpleDateFormat("EEEE", java.util.Locale.ENGLISH).format(new java.util.Date()),
	                        apiDesc);
	            }
	        }

	        // Update clock view with all data
	        clockView.locationText = city;
	        clockView.coordinatesText = coords;
	        // locationText and coordinatesText are plain field writes that run no code, so
	        // invalidate() is what gets them redrawn.
	        clockView.invalidate();
	        clockView.setAqiData(aqi);
	        clockView.setWeatherData(weatherDetails);
	        clockView.setWindHumidityData(windHumidity);
 
 			clockView.setCurrentTemp(currentTemp);

	        clockView.setForecastData(forecastTemps);
	        clockView.setWeatherDesc(weatherDesc);


	        // Set sunrise/sunset times
	        String sunrise = MainActivity.getSharedPreferences(getContext())
	                .getString("weather_sunrise", "05:00 AM");
			String sunset = MainActivity.getSharedPreferences(getContext())
	                .getString("weather_sunset", "18:00 PM");

	        String moonrise = MainActivity.getSharedPreferences(getContext())
	                .getString("weather_moonrise", "");
	        String moonset = MainActivity.getSharedPreferences(getContext())
	                .getString("weather_moonset", "");

	        // trimOrEmpty keeps a stored null from reaching the clock view setters.
	        clockView.setSunriseTime(trimOrEmpty(sunrise));
	        clockView.setSunsetTime(trimOrEmpty(sunset));
	        clockView.setMoonriseTime(trimOrEmpty(moonrise));
	        clockView.setMoonsetTime(trimOrEmpty(moonset));

	        // Set weather icon based on condition
	        String conditionName = UiHelpers.getWeatherCondition(getContext());
	        // The checks run in order and the first match wins, so "partly cloudy" gets the
	        // cloud-sun glyph before the "cloudy" test is reached, and "thunderstorm with rain"
	        // gets the rain glyph because rain is tested before thunder. With no stored condition
	        // or no match, the sunny glyph stays.
	        String weatherIcon = "\uF185"; // Default: Sunny

	        if (conditionName != null) {
	            String lowerCondition = conditionName.toLowerCase();
	            if (lowerCondition.contains("clear") || lowerCondition.contains("sunny")) {
	                weatherIcon = "\uF185"; // Sunny
	            } else if (lowerCondition.contains("partly cloudy") || lowerCondition.contains("partly")) {
	                weatherIcon = "\uF6C4"; // Cloud sun
	            } else if (lowerCondition.contains("cloudy") || lowerCondition.contains("overcast")) {
	                weatherIcon = "\uF0C2"; // Cloud
	            } else if (lowerCondition.contains("rain") || lowerCondition.contains("drizzle") || lowerCondition.contains("shower")) {
	                weatherIcon = "\uF740"; // Cloud rain
	            } else if (lowerCondition.contains("thunder") || lowerCondition.contains("storm")) {
	                weatherIcon = "\uF76C"; // Cloud bolt
	            } else if (lowerCondition.contains("snow") || lowerCondition.contains("sleet") || lowerCondition.contains("ice")) {
	                weatherIcon = "\uF2DC"; // Snowflake
	            } else if (lowerCondition.contains("fog") || lowerCondition.contains("mist") || lowerCondition.contains("haze")) {
	                weatherIcon = "\uF75F"; // Smog
	            } else if (lowerCondition.contains("wind")) {
	                weatherIcon = "\uF72E"; // Wind
	            }
	        }

	        clockView.setWeatherIcon(weatherIcon);


	    }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (getContext() != null) {
                // The analytics event is logged once: the weather_analy_sent flag in
                // orbit_onboarding_prefs is set right after the first log, and later view
                // creations skip the event until app data is cleared.
                android.content.SharedPreferences prefs = getContext().getSharedPreferences("orbit_onboarding_prefs", android.content.Context.MODE_PRIVATE);
                if (!prefs.getBoolean("weather_analy_sent", false)) {
                    com.google.firebase.analytics.FirebaseAnalytics ff = com.google.firebase.analytics.FirebaseAnalytics.getInstance(getContext());
                    Bundle fb = new Bundle();
                    ff.logEvent("weather_first_time_loaded", fb);
                    
                    // Mark as sent
                    prefs.edit().putBoolean("weather_analy_sent", true).apply();
                }
            }
	        View view = inflater.inflate(R.layout.view_widget_main_complex_weather, container, false);

	        // Get the custom clock view
	        clockView = view.findViewById(R.id.weatherClockView);

	        if (getContext() != null) {
	            // Apply theme color to weather icon
	            android.widget.ImageView weatherIcon = view.findViewById(R.id.weather_icon);
	            if (weatherIcon != null) {
	                weatherIcon.setColorFilter(UiHelpers.getAccentColor(getContext()), PorterDuff.Mode.SRC_ATOP);
	            }
	     
	            // Style the background circle
	            android.widget.ImageView background = view.findViewById(R.id.weather_background);
	            background.setScaleX(0.90f);
	            background.setScaleY(0.90f);
	            if (background != null) {
	                // The outer circle gets the background colour adjusted by 0.8 and the inner
	                // drawable the accent adjusted by 1.0. The inner drawable and the 0.8 alpha
	                // are applied only when the outer drawable loaded.
	                Drawable mainBg = ContextCompat.getDrawable(getContext(), R.drawable.ic_circlebg);
	                Drawable weatherBg = ContextCompat.getDrawable(getContext(), R.drawable.ic_weathercircle);
	                
	                // Apply color to main circle background
	                if (mainBg != null) {
	                    int color = UiHelpers.getBackgroundColor(getContext());
	                    color = UiHelpers.adjustColor(color, 0.8f);
	                    mainBg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
	                    background.setBackground(mainBg);
	                
	                    // Apply color to inner circle
	                    if (weatherBg != null) {
	                        int themeColor = UiHelpers.getAccentColor(getContext());
	                        int innerColor = UiHelpers.adjustColor(themeColor, 1.0f);
	                        
	                        // Apply to the inner circle drawable
	                        weatherBg.setColorFilter(innerColor, PorterDuff.Mode.SRC_ATOP);
	                        background.setImageDrawable(weatherBg);
	                    }
	                
	                    // Make both background and inner circle slightly transparent
	                    background.setAlpha(0.8f);
	                }
	            }
	        }

        	// Gesture detector for clock view
	        GestureDetector gestureDetector = new GestureDetector(getContext(),new LauncherGestureListener(this, 4));
	        // Touches on the clock view go through TouchListener mode 3 to this detector, whose
	        // listener is built with this fragment and mode 4.
	        clockView.setOnTouchListener(new TouchListener(gestureDetector, 3));

	        // Runs before the view is returned, so the first frame shows cached data; clockView
	        // was just looked up, so the guard in updateWeather passes when the layout has it.
	        updateWeather();

	        // Animation for weather background and clock
	        View clockBg = view.findViewById(R.id.weather_background);
	        View weatherIcon1 = view.findViewById(R.id.weather_icon);
	        if (clockBg != null) {
	            // All three views start at half scale. The icon grows back to 1.0 at once, the
	            // background to 0.9 after 100 ms and the clock to 0.95 after 200 ms, each over 400
	            // ms with a slight overshoot. The background ends at the 0.9 scale set while
	            // styling it.
	            clockBg.setScaleX(0.5f);
	            clockBg.setScaleY(0.5f);
	        }
	        if (weatherIcon1 != null) {
	            weatherIcon1.setScaleX(0.5f);
	            weatherIcon1.setScaleY(0.5f);
	        }
	        if (clockView != null) {
	            clockView.setScaleX(0.5f);
	            clockView.setScaleY(0.5f);
	        }

	        if (weatherIcon1 != null) {
	            weatherIcon1.animate()
	                    .scaleX(1.0f).scaleY(1.0f)
	                    .setDuration(400)
	                    .setInterpolator(new android.view.animation.OvershootInterpolator(0.5f))
	                    .start();
	        }

	        if (clockBg != null) {
	            clockBg.animate()
	                    .scaleX(0.9f).scaleY(0.9f)
	                    .setStartDelay(100)
	                    .setDuration(400)
	                    .setInterpolator(new android.view.animation.OvershootInterpolator(0.5f))
	                    .start();
	        }

	        if (clockView != null) {
	            clockView.animate()
	                    .scaleX(0.95f).scaleY(0.95f)
	                    .setStartDelay(200)
	                    .setDuration(400)
	                    .setInterpolator(new android.view.animation.OvershootInterpolator(0.5f))
	                    .start();
	        }

	        return view;
	    }

	// Lifecycle Methods
	@Override
	public final void onResume() {
		super.onResume();
	    if (getContext() != null) {
	      // WEATHER_UPDATED is registered as not exported, so other apps cannot deliver it;
	      // load_weather_full goes through LocalBroadcastManager inside the app.
	      IntentFilter filter = new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED");
	      getContext().registerReceiver(weatherReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

	      IntentFilter locFilter = new IntentFilter("load_weather_full");
	      LocalBroadcastManager.getInstance(getContext()).registerReceiver(locationReceiver, locFilter);
	    }

	    // Update weather data
	    updateWeather();
	}

	@Override
	  public final void onPause() {
	    // Pairs with onResume, so both receivers are registered only while the fragment is
	    // resumed.
	    super.onPause();
	    // Unregistering a receiver that was never registered, for example when getContext() was null in
	    // onResume(), throws IllegalArgumentException. That is swallowed here.
	    try {
	      if (getContext() != null) {
	        getContext().unregisterReceiver(weatherReceiver);
	        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(locationReceiver);
	      }
	    } catch (Exception ignored) {
	    }
	  }
}
