/*
 * Pairs a click (DispatchClickListener kind 18) with the media screen whose list it fills.
 */
package media;

public final class MediaHolder {
    public final Object activity;

    public MediaHolder(Object activity) {
        this.activity = activity;
    }
}
