// Stand-in for Google's transport runtime (com.google.android.datatransport) SQLiteEventStore metadata row (name, value): only the members that the code calls.
package app.scheduling;

public final class MetadataEntry {
    public final String name;
    public final String value;

    public MetadataEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
