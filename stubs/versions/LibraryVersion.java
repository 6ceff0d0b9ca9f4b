/*
 * Stand-in for Firebase common (not served here): one "name/version" entry of the user-agent string
 * (LibraryVersion).
 */
package versions;

public class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }
}
