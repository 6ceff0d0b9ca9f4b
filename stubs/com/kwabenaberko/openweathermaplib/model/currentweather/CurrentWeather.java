/*
 * Stand-in for openweathermaplib (not served here): com.kwabenaberko.openweathermaplib.model
 * .currentweather.CurrentWeather, a current-weather answer: conditions, temperatures, place name
 * and country.
 */
package com.kwabenaberko.openweathermaplib.model.currentweather;

import com.kwabenaberko.openweathermaplib.model.common.Main;
import com.kwabenaberko.openweathermaplib.model.common.Sys;
import com.kwabenaberko.openweathermaplib.model.common.Weather;

import java.util.List;

/**
 * Unlike the library's CurrentWeather, which also holds coordinates, wind, clouds and more, this
 * stub keeps only four parts.
 */
public class CurrentWeather {
    private final List<Weather> weather;
    private final Main main;
    private final String name;
    private final Sys sys;

    public CurrentWeather(List<Weather> weather, Main main, String name, Sys sys) {
        this.weather = weather;
        this.main = main;
        this.name = name;
        this.sys = sys;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public String getName() {
        return name;
    }

    public Sys getSys() {
        return sys;
    }
}
