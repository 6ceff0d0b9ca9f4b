/*
 * String joining helper: a builder that starts with two parts, for the caller to append more.
 */
package text;

public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
