/*
 * Stand-in for openweathermaplib (not served here): com.kwabenaberko.openweathermaplib.model
 * .common.Weather, one condition of a weather answer ("weather" array entry).
 */
package com.kwabenaberko.openweathermaplib.model.common;

public class Weather {
    private final String description;

    public Weather(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
