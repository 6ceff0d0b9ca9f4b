/*
 * Runs on the UI thread to show a storage-used percentage as a label and an animated arc.
 */
package app.settings;

public final class ProgressUpdater implements Runnable {
    public final ClockWeatherFragment settings;
    public final double percent;

    public ProgressUpdater(ClockWeatherFragment settings, double percent) {
        this.settings = settings;
        this.percent = percent;
    }

    @Override
    public void run() {
        ClockWeatherFragment fragment = this.settings;
        // getString needs an attached fragment with a context, so a late run after detaching does
        // nothing.
        if (fragment.isAdded() && fragment.getContext() != null) {
            String text = fragment.getString(2131821422);
            // shorten long labels with an ellipsis
            if (text.length() > 8) {
                // A 12-character label becomes its first 7 characters plus an ellipsis, 8 in all;
                // a label of exactly 8 characters is kept whole.
                text = text.substring(0, 7) + "\u2026";
            }
            // The percent is truncated to an int, so 63.9 shows as 63.
            String usedLabel = fragment.getString(2131821423, new Object[]{text, Integer.valueOf((int) this.percent), fragment.getString(2131821502)});
            ClockWeatherFragment.storageText.setText(usedLabel);
            fragment.storageArc.setProgress((int) this.percent);
            fragment.animateArc(fragment.storageArc, (int) this.percent);
        }
    }
}
