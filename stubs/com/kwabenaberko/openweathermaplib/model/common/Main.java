/*
 * Stand-in for openweathermaplib (not served here): com.kwabenaberko.openweathermaplib.model
 * .common.Main, the temperatures of a weather answer ("main" object).
 */
package com.kwabenaberko.openweathermaplib.model.common;

public class Main {
    private final double tempMax;

    public Main(double tempMax) {
        this.tempMax = tempMax;
    }

    public double getTempMax() {
        return tempMax;
    }
}
