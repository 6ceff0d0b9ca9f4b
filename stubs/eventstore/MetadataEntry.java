/*
 * Stand-in for an internal of Google Android DataTransport (not served here): one name and value of
 * an event's metadata.
 */
package eventstore;

public class MetadataEntry {
    public final String name;
    public final String value;

    public MetadataEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
