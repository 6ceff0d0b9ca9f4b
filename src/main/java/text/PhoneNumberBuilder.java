/*
 * String joining helpers: the dialer appends typed digits to the number, the categories join the
 * parts of a saved "APP_PACK//…" line, and the wallpaper and scheduling code build URLs and log
 * lines.
 */
package text;

public final class PhoneNumberBuilder {

    private PhoneNumberBuilder() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String append(String text, String suffix) {
        return text + suffix;
    }

    public static String build(String prefix, String value) {
        return prefix + value;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
