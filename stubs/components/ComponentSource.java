// Stand-in for Firebase's com.google.firebase.platforminfo.LibraryVersion: a library name and its version.
package components;

public final class ComponentSource {
    public final String libraryName;
    public final String version;

    public ComponentSource(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }
}
