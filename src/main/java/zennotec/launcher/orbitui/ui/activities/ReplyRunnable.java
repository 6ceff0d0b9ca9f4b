/*
 * Main-thread reply of the assistant's weather command (WeatherCallback): mode 1 is the weather
 * sentence, mode 0 the fallback text when the weather could not be fetched. Either is typed into
 * the status line and spoken.
 */
package zennotec.launcher.orbitui.ui.activities;

public final class ReplyRunnable implements Runnable {
    public final WeatherCallback callback;
    public final String text;
    public final int mode;

    public ReplyRunnable(WeatherCallback callback, String text, int mode) {
        this.callback = callback;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public void run() {
        callback.assistant.typeText(text);
        callback.assistant.speak(text);
    }
}
