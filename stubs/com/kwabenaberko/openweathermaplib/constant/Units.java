/*
 * Stand-in for openweathermaplib (not served here): com.kwabenaberko.openweathermaplib.constant
 * .Units, the values of OpenWeatherMapHelper.setUnits (the service's "units" parameter).
 */
package com.kwabenaberko.openweathermaplib.constant;

public final class Units {
    public static final String METRIC = "metric";
    public static final String IMPERIAL = "imperial";

    private Units() {
    }
}
