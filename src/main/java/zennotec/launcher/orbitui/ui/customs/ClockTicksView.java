/*
 * The home weather overlay's dial (WeatherFragment): a ring of 60 minute ticks whose current
 * second is lit, with the weather drawn inside it. From top to bottom: place and coordinates,
 * air quality, the condition glyph (a Font Awesome code point such as "\uF185", drawn with the
 * view's typeface), current temperature, description, visibility/pressure, wind/humidity, the
 * two-day forecast, and sun and moon times at the foot. The dial redraws once a second while it
 * is attached.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * The setters store text and invalidate. onDraw paints the tick ring and the text rows, then posts
 * ticker, so the dial redraws on each new second. The redraws stop once the view is detached.
 */
public class ClockTicksView extends View {

    /**
     * Public fields are assigned without invalidate, so a change shows on the next redraw, at most
     * a second later while ticker runs.
     */
    public String locationText = "";
    public String coordinatesText = "";

    private String aqiData = "";
    private String weatherData = "";
    private String windHumidityData = "";
    private String currentTemp = "";
    private String forecastData = "";
    private String weatherDesc = "";
    private String weatherIcon = "";
    private String sunriseTime = "";
    private String sunsetTime = "";
    private String moonriseTime = "";
    private String moonsetTime = "";

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the redraw that is
     * pending.
     */
    private final Runnable ticker = this::invalidate;

    public ClockTicksView(Context context) {
        this(context, null);
    }

    public ClockTicksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The same paint draws the weather glyph, so this typeface must hold the glyph's code points.
     */
    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setAqiData(String text) {
        aqiData = text;
        invalidate();
    }

    public void setWeatherData(String text) {
        weatherData = text;
        invalidate();
    }

    public void setWindHumidityData(String text) {
        windHumidityData = text;
        invalidate();
    }

    public void setCurrentTemp(String text) {
        currentTemp = text;
        invalidate();
    }

    public void setForecastData(String text) {
        forecastData = text;
        invalidate();
    }

    public void setWeatherDesc(String text) {
        weatherDesc = text;
        invalidate();
    }

    public void setWeatherIcon(String glyph) {
        weatherIcon = glyph;
        invalidate();
    }

    public void setSunriseTime(String text) {
        sunriseTime = text;
        invalidate();
    }

    public void setSunsetTime(String text) {
        sunsetTime = text;
        invalidate();
    }

    public void setMoonriseTime(String text) {
        moonriseTime = text;
        invalidate();
    }

    public void setMoonsetTime(String text) {
        moonsetTime = text;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending once-a-second redraw so it does not outlive the window.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Fits the dial in the shorter half-dimension and leaves a 5% margin for the round tick
        // caps.
        float radius = Math.min(cx, cy) * 0.95f;
        if (radius <= 0) {
            return;
        }

        // Minute ticks; every fifth is longer, and the current second is lit.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        for (int i = 0; i < 60; i++) {
            // Each tick is 6 degrees apart; -90 puts tick 0 at the top because canvas y grows
            // downward. For example, i=15 gives 0 degrees, on the right.
            double angle = Math.toRadians(i * 6 - 90);
            // Each fifth tick starts nearer the centre (0.88 against 0.93) and is twice as thick.
            float inner = radius * (i % 5 == 0 ? 0.88f : 0.93f);
            tickPaint.setStrokeWidth(radius * (i % 5 == 0 ? 0.012f : 0.006f));
            tickPaint.setColor(i == second ? Color.WHITE : 0x66FFFFFF);
            canvas.drawLine(cx + (float) Math.cos(angle) * inner, cy + (float) Math.sin(angle) * inner,
                    cx + (float) Math.cos(angle) * radius, cy + (float) Math.sin(angle) * radius, tickPaint);
        }

        // Every size and offset scales with radius, so the layout keeps its proportions at any
        // view size.
        float small = radius * 0.065f;
        drawLine(canvas, locationText, cx, cy - radius * 0.62f, radius * 0.085f, 0xFFFFFFFF);
        drawLine(canvas, coordinatesText, cx, cy - radius * 0.52f, small, 0xB3FFFFFF);
        drawLine(canvas, aqiData, cx, cy - radius * 0.42f, small, 0xB3FFFFFF);
        // The glyph sits left of centre and the temperature right of it, on the same row.
        drawLine(canvas, weatherIcon, cx - radius * 0.22f, cy - radius * 0.12f, radius * 0.22f, 0xFFFFFFFF);
        drawLine(canvas, currentTemp, cx + radius * 0.2f, cy - radius * 0.12f, radius * 0.2f, 0xFFFFFFFF);
        drawLine(canvas, weatherDesc, cx, cy + radius * 0.04f, small, 0xFFFFFFFF);
        drawLine(canvas, weatherData, cx, cy + radius * 0.16f, small, 0xB3FFFFFF);
        drawLine(canvas, windHumidityData, cx, cy + radius * 0.26f, small, 0xB3FFFFFF);
        drawLine(canvas, forecastData, cx, cy + radius * 0.38f, small, 0xFFFFFFFF);
        drawLine(canvas, join(sunriseTime, sunsetTime, "\u2191 ", "  \u2193 "), cx, cy + radius * 0.52f, small, 0xB3FFFFFF);
        drawLine(canvas, join(moonriseTime, moonsetTime, "\u263D\u2191 ", "  \u263D\u2193 "), cx, cy + radius * 0.62f, small, 0xB3FFFFFF);

        // Removing the ticker first stops redraws from stacking when onDraw also runs for other
        // reasons. The delay reaches the next whole second: at millis%1000 = 300, it waits 700 ms.
        removeCallbacks(ticker);
        postDelayed(ticker, 1000 - System.currentTimeMillis() % 1000);
    }

    /** "↑ 06:10  ↓ 19:40"; a time that is empty leaves its part out. */
    private static String join(String first, String second, String firstMark, String secondMark) {
        // trim drops the separator's leading spaces when a part starts the line. For example, an
        // empty sunrise and a sunset of "19:40" give "↓ 19:40".
        String out = first.isEmpty() ? "" : firstMark.trim() + " " + first;
        if (!second.isEmpty()) {
            out = out.isEmpty() ? secondMark.trim() + " " + second : out + secondMark + second;
        }
        return out;
    }

    private void drawLine(Canvas canvas, String text, float x, float baselineCentre, float size, int color) {
        if (text == null || text.isEmpty()) {
            return;
        }
        textPaint.setTextSize(size);
        textPaint.setColor(color);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Places the baseline so the text's vertical centre falls on baselineCentre.
        canvas.drawText(text, x, baselineCentre - (metrics.ascent + metrics.descent) / 2f, textPaint);
    }
}
