/*
 * One app inside a category: package, activity, label, the user it belongs to (the string form
 * the saved entries hold) and the saved "APP_PACK//…" line it was read from. The activity and the
 * user are read under more than one name; those fields are final and set together, so they never
 * differ.
 */
package app.categories;

public final class AppItem {
    public final String packageName;
    public final String className;
    public final String activityName;
    public final String label;
    public final String userSerial;
    public final String userId;
    public final String user;
    public final String rawEntry;

    public AppItem(String packageName, String className, String label, String userSerial, String rawEntry) {
        this.packageName = packageName;
        this.className = className;
        this.activityName = className;
        this.label = label;
        this.userSerial = userSerial;
        this.userId = userSerial;
        this.user = userSerial;
        this.rawEntry = rawEntry;
    }
}
