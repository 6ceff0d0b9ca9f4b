/*
 * Stand-in for openweathermaplib (not served here): com.kwabenaberko.openweathermaplib.model
 * .common.Sys, the country of a weather answer ("sys" object).
 */
package com.kwabenaberko.openweathermaplib.model.common;

public class Sys {
    private final String country;

    public Sys(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }
}
