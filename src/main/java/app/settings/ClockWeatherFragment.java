/*
 * Shows a panel with a clock, the date, arcs for RAM, storage and battery use, and the weather for
 * a chosen city. onAttach caches the host activity and screen size. onCreateView binds the views,
 * most of them into static fields, fills in the date and any cached weather from shared
 * preferences, and may start an automatic city lookup. Each onResume starts the clock ticker,
 * registers the weather-updated receiver and refreshes the clock, city, weather and device
 * readings; onPause undoes the ticker and the receiver. City detection runs from the permission
 * result through the last known location and a background Geocoder lookup into setCity, and every
 * failure opens the location dialog task.
 */
package app.settings;

import receivers.WeatherReceiver;

import async.MProgressTask;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.CityStore;
import zennotec.launcher.orbitui.ui.UiHelpers;

import com.bumptech.glide.Glide;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import weather.WeatherCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import location.CityFetchTask;

import app.launcher.home.MultiActionRunnable;

/**
 * A Fragment whose static view fields let the static updateClock and updateDateTime reach the
 * views of the most recently created instance without holding a reference to it.
 */
public class ClockWeatherFragment extends Fragment {

    /**
     * These static references are replaced on every onCreateView, so they always point at the
     * latest inflated layout.
     */
    public static ConstraintLayout rootLayout;
    public LinearLayout contentLayout, footerLayout;
    public static TextView timeText, amPmText, dayOfWeekText, dateText,
            memoryText, storageText, batteryText, temperatureText,
            subtitleText, cityText, hiLoText;
    public ImageView weatherIcon;
    public EditText cityInput;
    public ArcSeekBar memoryArc, storageArc;
    public static ArcSeekBar batteryArc;
    public static boolean is24HourFormat;
    public Typeface typeface;
    public FragmentActivity hostActivity;
    public static Calendar currentCalendar;

    /**
     * Bound to the main looper so anything posted here, including the clock ticker and the
     * Geocoder result, runs where views may be touched.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Posted in onResume and removed in onPause; it receives this fragment so it can reach its
     * views.
     */
    public final MultiActionRunnable clockTicker =
            new MultiActionRunnable(this, 9);

    public final int animationSteps = 20;
    public final int animationDelay = 20;
    public final int defaultSteps = 5;
    /**
     * Counts resumes in a row with an unchanged city; onResume reloads the weather once it passes
     * 10, then sets it back to zero.
     */
    public int refreshCounter = 0;

    /**
     * Registered in onResume only when hostActivity is set, and unregistered in onPause.
     */
    public final WeatherReceiver weatherReceiver = new WeatherReceiver(this, 14);
    public RelativeLayout layoutContainer;
    public int screenWidth;
    public int screenHeight;
    public TextView statusLabel;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Casting means the fragment can only be attached to a FragmentActivity; any other context
        // throws ClassCastException here.
        hostActivity = (FragmentActivity) context;

        // Screen size is read once at attach and later sets the entrance offset in onResume and
        // the size and position of the calendar popup.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clock_weather, container, false);

        rootLayout = view.findViewById(R.id.root_constraint_layout);
        contentLayout = view.findViewById(R.id.content_container);
        LinearLayout topLayout = view.findViewById(R.id.topLayout);
        LinearLayout middleLayout = view.findViewById(R.id.middleLayout);
        LinearLayout bottomLayout = view.findViewById(R.id.bottomLayout);
        footerLayout = view.findViewById(R.id.footerLayout);

        timeText = view.findViewById(R.id.textTime);
        amPmText = view.findViewById(R.id.textAmPm);
        dayOfWeekText = view.findViewById(R.id.txtDayofWeek);
        dateText = view.findViewById(R.id.txtDate);

        memoryText = view.findViewById(R.id.textMemory);
        storageText = view.findViewById(R.id.textStorage);
        batteryText = view.findViewById(R.id.textBattery);
        temperatureText = view.findViewById(R.id.txtTemperature);
        subtitleText = view.findViewById(R.id.txtSubtitle);
        // Keeps a long weather description to a single line ending in an ellipsis, so it cannot
        // push the layout down.
        subtitleText.setEllipsize(TextUtils.TruncateAt.END);
        subtitleText.setMaxLines( 1 );
        cityText = view.findViewById(R.id.txtCityName);
        hiLoText = view.findViewById(R.id.txtHiLo);
        weatherIcon = view.findViewById(R.id.imgIcon);

        memoryArc = view.findViewById(R.id.memoryArc);
        storageArc = view.findViewById(R.id.storageArc);
        batteryArc =view.findViewById( R.id.batteryArc);

        //FONTS
        typeface = UiHelpers.getAppTypeface(hostActivity);

        typeface = UiHelpers.getAppTypeface(hostActivity);


        timeText.setTypeface(typeface);
        amPmText.setTypeface(typeface);
        dayOfWeekText.setTypeface(typeface);
        dateText.setTypeface(typeface);

        memoryText.setTypeface(typeface);
        batteryText.setTypeface(typeface);
        storageText.setTypeface(typeface);
        temperatureText.setTypeface(typeface);
        subtitleText.setTypeface(typeface);
        cityText.setTypeface(typeface);
        hiLoText.setTypeface(typeface);

        // All three arcs take the same accent colour from UiHelpers.
        batteryArc.setProgressColor(UiHelpers.getColor3(hostActivity));
        memoryArc.setProgressColor(UiHelpers.getColor3(hostActivity));
        storageArc.setProgressColor(UiHelpers.getColor3(hostActivity));




        // Initialize date
        updateDateTime();

        cityText.setText(UiHelpers.getWeatherCity(hostActivity));
        cityText.setMaxLines( 1 );
        cityText.setMaxEms(10 );
        cityText.setEllipsize(TextUtils.TruncateAt.END);



        // ****************TEMPERATURE**************
        SharedPreferences prefs = MainActivity.getSharedPreferences(hostActivity);
        // Weather is cached as one string, "current//high-low". The default "!" contains no
        // separator, so it splits into a single part and takes the else branch, which shows "!"
        // and fetches the weather.
        String weather = prefs.getString( "weather_temp_text","!");
        String temperature=weather;
        String[] strs = temperature.split("//");
        // A cached value such as "21°//24° / 15°" splits into two parts, so the cached
        // temperature, high/low, description and icon are shown without a network request.
        if (strs.length> 1) {
            temperatureText.setText(strs[0]);
            hiLoText.setText(strs[1]);
            subtitleText.setText(UiHelpers.getWeatherDescription(hostActivity));
            if (hostActivity != null && weatherIcon != null) {

                // Glide loads whatever the "weather_icon" preference holds into the icon view.
                Glide.with(hostActivity)
                        .load( MainActivity.getSharedPreferences(hostActivity)
                                .getString("weather_icon", "!"))
                        .into(weatherIcon);


            }

        }
else
{
    temperatureText.setText("!");
    // Starts a weather load for the saved city when nothing usable is cached.
    fetchWeather(hostActivity, UiHelpers.getWeatherCity(hostActivity));

}



        // Each tappable area gets its own SettingsClickListener, told apart by the number passed
        // with it.
        footerLayout.setOnClickListener(new SettingsClickListener(this,1));
        dayOfWeekText.setOnClickListener(new SettingsClickListener(this, 2));
        dateText.setOnClickListener(new SettingsClickListener(this,3));
        timeText.setOnClickListener(new SettingsClickListener(this,4));
        memoryText.setOnClickListener(new SettingsClickListener(this,5));
        batteryText.setOnClickListener(new SettingsClickListener(this, 6));
        storageText.setOnClickListener(new SettingsClickListener(this, 7));

        // The automatic city lookup runs on each view creation until setCity stores a city and
        // sets "weather_city_fetch" to true.
        if (MainActivity.getSharedPreferences(hostActivity).getBoolean("weather_city_fetch",false)==false)
        {
            MProgressTask mProgressTask=new MProgressTask(new CityFetchTask(this), 1);
            mProgressTask.execute();
        }




        return view;
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The first clock tick comes half a second after resume; updateClock below fills the time
        // straight away, so the display is not blank in between.
        uiHandler.postDelayed(clockTicker, 500);
        if (hostActivity != null) {
            // The receiver is registered as not exported, so only broadcasts from this app can
            // deliver weather updates to it.
            IntentFilter filter = new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED");
            hostActivity.registerReceiver(weatherReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }

        updateDateTime();
        updateClock(hostActivity);

        String newCity = UiHelpers.getWeatherCity(hostActivity);
        String currentCity = cityText.getText().toString();

        // The comparison trims and ignores case, so the capitalisation applied further down in
        // this method does not count as a city change on the next resume. A null city falls into
        // the else branch.
        if ( newCity!=null && !newCity.trim().equalsIgnoreCase( currentCity.trim())) {

            cityText.setText(newCity);
            fetchWeather(hostActivity, newCity);

            refreshCounter = 0;         // reset counter
        } else {
            // city same -> increase counter
            refreshCounter++;

            // With a counter starting at 0, the eleventh resume in a row with the same city takes
            // it to 11 and reloads the weather.
            if (refreshCounter > 10) {
                refreshCounter = 0;
                fetchWeather(hostActivity, UiHelpers.getWeatherCity(hostActivity));   // reload same city weather
            }
        }

        if (memoryText != null) {

            // getMemoryMb gives values in MB, so used is total minus available. For example, 4096
            // total and 1024 available give 3072 used.
            long available = getMemoryMb(true);
            long used = getMemoryMb(false) - available;

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            long totalRAM = memoryInfo.totalMem / (1024 * 1024);

            // Integer division is done in long before the result becomes a double, so the
            // percentage is truncated. 3072 * 100 / 4096 gives 75; 3000 * 100 / 4096 gives 73. A
            // total of zero gives 0 instead of dividing by zero.
            double usagePercent = totalRAM > 0
                    ? used * 100 / totalRAM
                    : 0;

            memoryText.setText(
                    getString(
                            R.string.usedRAMTextDescription,
                            getString(R.string.usedRAMText),
                            (int) usagePercent,
                            hostActivity.getString(R.string.percent)
                    )
            );

            memoryText.setAllCaps(false);
            // The arc is set to its target at once, then animateArc is started with the same
            // value.
            memoryArc.setProgress((int)usagePercent);
            animateArc(memoryArc, (int) usagePercent);
        }

        // Storage figures are worked out on a new background thread on every resume.
        new Thread(new StorageUsageTask(this,0)).start();


        /*******************/
        BatteryManager bm = (BatteryManager) hostActivity.getSystemService(Context.BATTERY_SERVICE);

// Get battery percentage (0-100)
        int batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);


        // The battery arc and its text use the same capacity percentage.
        batteryArc.setProgress(batteryLevel);
        animateArc(batteryArc,batteryLevel);
        if (hostActivity != null) {

            batteryText.setText(hostActivity.getString(
                    R.string.BatteryText,
                    hostActivity.getString(R.string.battery),
                    batteryLevel
            ));
        }
        // Capitalises only the first character for display, so "london" becomes "London". The
        // empty check above keeps substring from failing on an empty string.
        if (!cityText.getText().toString().equalsIgnoreCase(""))
        {
            String textTown=cityText.getText().toString();
            String firstLetter = textTown.substring(0, 1).toUpperCase(Locale.getDefault());
            String remainingLetters = textTown.substring(1);

            textTown=firstLetter + remainingLetters;

            cityText.setText(textTown);


        }

        // Only starting positions are set here: the footer fully transparent, the content pushed
        // down by 3% of screen height (72 px on a 2400 px screen), and the day and date texts
        // moved 80% of that down, pushed out to opposite sides and tilted by plus or minus 25
        // degrees.
        if (MainActivity.getSharedPreferences(hostActivity).getBoolean("is_weather_showing", false)) {
            // 1. Set content to initial "hidden/offset" positions
            if (footerLayout != null) footerLayout.setAlpha(0f);

            float distance = screenHeight * 0.03f;

            // Views that get the "Slide/Flip" entrance effect
            if (contentLayout != null) contentLayout.setTranslationY(distance);

            if (dayOfWeekText != null) {
                dayOfWeekText.setTranslationY(distance * 0.8f);
                dayOfWeekText.setTranslationX(-50f);
                dayOfWeekText.setRotation(-25f);
            }
            if (dateText != null) {
                dateText.setTranslationY(distance * 0.8f);
               dateText.setTranslationX(50f);
               dateText.setRotation(25f);
            }



        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops further clock updates while the fragment is not visible.
        uiHandler.removeCallbacks(clockTicker);
        // Unregistering a receiver that is not registered throws, for example when hostActivity
        // was null in onResume, so the exception is caught and ignored.
        try {
            if (hostActivity != null) {
                hostActivity.unregisterReceiver(weatherReceiver);
            }
        } catch (Exception ignored) {}
    }

    public final void setCity(String city) {
        // Both conditions are checked before the views and preferences are used, so a lookup that
        // finishes after the fragment is detached changes nothing.
        if (isAdded() & hostActivity!=null)
        {
            if (city != null) {
                cityText.setText(city);
                // The city is saved first and then read back for the fetch, so the weather loads
                // for the value UiHelpers actually stored.
                UiHelpers.setWeatherCity(hostActivity, city);
                Toast.makeText(hostActivity, hostActivity.getString(R.string.city_updated), Toast.LENGTH_SHORT).show();
                fetchWeather(hostActivity, UiHelpers.getWeatherCity(hostActivity));

                SharedPreferences prefs = MainActivity.getSharedPreferences(hostActivity);
                // Stops onCreateView from starting the automatic CityFetchTask again.
                prefs.edit().putBoolean("weather_city_fetch", true).apply();
            }
        }

    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public static void updateDateTime() {

        Date d = Calendar.getInstance().getTime();
        // The day name comes from the default locale, for example "Friday".
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        String day = sdf.format(d.getTime());

        CharSequence date  = DateFormat.format("dd", d); // 20
        CharSequence month = DateFormat.format("MMM", d); // MAR

        // Produces text such as "20, Mar"; the case of the month follows the locale's short month
        // name.
        dateText.setText(date + ", " + month);
        dayOfWeekText.setText(day);
    }

    @SuppressLint("DiscouragedApi")
    public static void updateClock(Context context) {

        if(timeText==null)
            return;

        if (context == null) return;
        boolean themeSync = UiHelpers.isIconSyncEnabled;
        SharedPreferences pre = MainActivity.getSharedPreferences(context);
        // The preference defaults to true, which selects the 12-hour display; only an explicit
        // false switches to 24-hour.
        if (pre.getBoolean("time_12_24", true)) {
            is24HourFormat = false;
        } else {
            is24HourFormat = true;
        }
        if (timeText == null) return ;

        // The time is read once, so the hours, minutes and AM/PM below all come from the same
        // moment.
        currentCalendar = Calendar.getInstance();

        if (is24HourFormat) {

            if (timeText != null) {
                int hourOfDay = currentCalendar.get(Calendar.HOUR_OF_DAY);
                int minutes = currentCalendar.get(Calendar.MINUTE);
                int amPmValue = currentCalendar.get(Calendar.AM_PM);
                StringBuilder builder = new StringBuilder("");

                // Hours and minutes are padded to two digits, so 9:05 becomes "09:05".
                if (hourOfDay < 10) {
                    builder.append("0").append(hourOfDay);
                } else {
                    builder.append(hourOfDay);
                }
                if (minutes < 10) {
                    builder.append(":0").append(minutes);
                } else {
                    builder.append(":").append(minutes);
                }
                timeText.setText(builder);

                // In 24-hour mode the AM/PM label is hidden, because the hour already tells
                // morning from evening.
                if (amPmText != null)
                    amPmText.setVisibility(View.GONE);   // ensure hidden

            }
        } else {
            if (timeText != null) {
                StringBuilder builder = new StringBuilder("");
                // For 13:07 Calendar.HOUR gives 1 and AM_PM gives PM, so the output is "01:07"
                // with the PM label. For 00:30 the hour is 0 and becomes 12, giving "12:30" with
                // AM.
                int hourOfDay = currentCalendar.get(Calendar.HOUR);
                int minutes = currentCalendar.get(Calendar.MINUTE);
                int amPmValue = currentCalendar.get(Calendar.AM_PM);
                // Calendar.HOUR is 0 at noon and midnight; a 12-hour clock shows 12
                if (hourOfDay == 0) {
                    hourOfDay = 12;
                }
                if (hourOfDay < 10) {
                    builder.append("0").append(hourOfDay);
                } else {
                    builder.append(hourOfDay);
                }
                if (minutes < 10) {
                    builder.append(":0").append(minutes);
                } else {
                    builder.append(":").append(minutes);
                }
                // The label is made visible again in case an earlier 24-hour tick hid it.
                if (amPmText != null)
                    amPmText.setVisibility(View.VISIBLE);

                if (amPmValue == Calendar.PM) {
                    if (amPmText != null)
                        amPmText.setText(context.getString(R.string.text_pm));
                } else {
                    if (amPmText != null)
                        amPmText.setText(context.getString(R.string.text_am));
                }
                timeText.setText(builder);

            }

        }

    }


    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                            String[] permissions,
                                            int[] grantResults) {
        // Handles only request code 1001. An empty result array, such as from a cancelled request,
        // counts as a denial and opens the location dialog task.
        if (requestCode == 1001) {

            boolean granted =
                    grantResults.length > 0 &&
                            grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (granted) {
                detectCity();
            } else {
                MProgressTask mProgressTask=new MProgressTask(new LocationDialogCallback(this), 1);
                mProgressTask.execute();
            }
        }
    }


    public final long getMemoryMb(boolean isFree) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) hostActivity.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memInfo);
        // 1048576 is 1024 * 1024, so bytes come back as whole megabytes, truncated.
        return (isFree ? memInfo.availMem : memInfo.totalMem) / 1048576L;
    }

    /**
     * Divides by 1024 at most twice, so the unit of the result depends on the input. 3,145,728
     * bytes gives 3, and 500 gives 500 unchanged.
     */
    public static long scaleBytes(long bytes) {
        if (bytes >= 1024) {
            bytes /= 1024;
            if (bytes >= 1024) {
                bytes /= 1024;
            }
        }
        return bytes;
    }



    /**
     * Hands the target and a new main-looper Handler to ArcStepRunnable, which first runs after
     * animationDelay milliseconds (20).
     */
    public final void animateArc(ArcSeekBar arcSeekBar, int targetProgress) {

        int animationSpeed = 100 / (animationSteps / animationDelay);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ArcStepRunnable(this,targetProgress,arcSeekBar, handler), animationDelay);
    }







    @SuppressLint("MissingPermission")
    public final void detectCity() {
        if (hostActivity == null) return;

        try {
            LocationManager lm = (LocationManager)
                    hostActivity.getSystemService(Context.LOCATION_SERVICE);

            // Without the coarse location permission the method returns quietly, and no dialog is
            // shown.
            if (ContextCompat.checkSelfPermission(hostActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // Tries the network provider's last known fix first and falls back to GPS. Neither
            // call starts a new location request.
            Location loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (loc == null)
                loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (loc != null) {

                Geocoder geo =
                        new Geocoder(hostActivity, Locale.getDefault());
                // The fix is copied into a final local so the background lambda can capture it.
                final Location fix = loc;

                // The Geocoder lookup blocks and can go to the network, so it runs on its own
                // thread. A lookup that throws counts as no address and opens the location dialog.
                new Thread(() -> {
                List<Address> found = null;
                try {
                    found = geo.getFromLocation(fix.getLatitude(),
                            fix.getLongitude(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final List<Address> result = found;
                // The result goes back to the main thread through uiHandler, because setCity and
                // the dialog task touch views.
                uiHandler.post(() -> {
                // Only the first address is used. A null or empty list, or an address without a
                // locality, opens the location dialog instead of setting a city.
                if (result != null && !result.isEmpty()) {
                   Address address = result.get(0);

                    String city = address.getLocality();

                    if (city != null) {
                        setCity(city);
                    } else {

                        MProgressTask mProgressTask=new MProgressTask(new LocationDialogCallback(this), 1);
                        mProgressTask.execute();

                    }

                } else {

                    MProgressTask mProgressTask=new MProgressTask(new LocationDialogCallback(this), 1);
                    mProgressTask.execute();
                }
                });
                }).start();

            } else {
                // With no last known fix from either provider, the location dialog is opened.
                MProgressTask mProgressTask=new MProgressTask(new LocationDialogCallback(this), 1);
                mProgressTask.execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
            MProgressTask mProgressTask=new MProgressTask(new LocationDialogCallback(this), 1);
            mProgressTask.execute();
        }
    }

    /** Shows the stored temperature, high/low, description and icon again after new weather came in. */
    public final void showStoredWeather() {
        // Returns early when the fragment is detached or its views are not yet created, because
        // the static text views may belong to another instance.
        if (!isAdded() || hostActivity == null || temperatureText == null) return;
        SharedPreferences prefs = MainActivity.getSharedPreferences(hostActivity);
        // Uses the same "current//high-low" format and the same "!" default as onCreateView, so a
        // cache without the separator leaves the current display as it is.
        String[] strs = prefs.getString("weather_temp_text", "!").split("//");
        if (strs.length > 1) {
            temperatureText.setText(strs[0]);
            hiLoText.setText(strs[1]);
            subtitleText.setText(UiHelpers.getWeatherDescription(hostActivity));
            if (weatherIcon != null) {
                Glide.with(hostActivity).load(prefs.getString("weather_icon", "!")).into(weatherIcon);
            }
        }
    }

    public final void fetchWeather(Context context, String city) {

        // Checking temperatureText makes this do nothing until the views are bound.
        if (temperatureText == null) return;
        if (context == null) return;

        // The result is handled by WeatherCallback, which receives this fragment and the context.
        CityStore.loadWeather(context, city, new WeatherCallback(this,context,24,false) );
    }
    public final void showCalendarPopup(View anchorView) {
        boolean themeSync = zennotec.launcher.orbitui.ui.UiHelpers.isIconSyncEnabled;

        // ---------- ROOT ----------
        RelativeLayout root = new RelativeLayout(hostActivity);

        // ---------- CALENDAR ----------
        CalendarView calendarView = new CalendarView(hostActivity);

        RelativeLayout.LayoutParams calParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
        // The calendar is centred in the round popup and drawn at 85% of its size, which keeps it
        // inside the circle.
        calParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        calendarView.setLayoutParams(calParams);
        calendarView.setScaleX(0.85f);
        calendarView.setScaleY(0.85f);

        root.addView(calendarView);

        // ---------- ROUND BACKGROUND ----------
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);

        int baseColor = zennotec.launcher.orbitui.ui.UiHelpers.getColor1(hostActivity);
        // The theme colour is made fully opaque, then UiHelpers.scaleColor is applied with a
        // factor of 0.2 before it fills the oval.
        int bgColor = zennotec.launcher.orbitui.ui.UiHelpers.withAlpha(baseColor, 255);
        bgColor = zennotec.launcher.orbitui.ui.UiHelpers.scaleColor(bgColor, 0.2f);

        bg.setColor(bgColor);



        root.setBackground(bg);

        // ---------- POPUP SIZE (110% of screen width) ----------
        int popupSize = (screenWidth * 110) / 100;


        // ---------- POPUP ----------
        PopupWindow popupWindow = new PopupWindow(
                root,
                popupSize,
                popupSize,
                true
        );



        // The popup is anchored to the start edge, centred vertically, and moved down by 1% of
        // screen height (24 px on a 2400 px screen).
        popupWindow.showAtLocation(
                anchorView,
                Gravity.START | Gravity.CENTER_VERTICAL,
                /* X */ 0,
                /* Y */ screenHeight / 100           // downward offset
        );

        // The content starts at scale zero after the popup is shown, so it grows open instead of
        // appearing at once.
        root.setScaleY(0f);
        root.setScaleX(0f);



        // Shifts the content left by 5% of the screen width, for example by 54 px on a 1080 px
        // wide screen.
        root.setTranslationX(screenWidth *(-5)/100);


      // Both axes grow to 95% over 300 ms; the two calls share the view's single animator, so they
      // run together.
      root.animate().scaleX(.95f).setDuration(300);
        root.animate().scaleY(.95f).setDuration(300);

    }

}
