// Stand-in for Firebase Common's FirebaseCommonRegistrar version extractors: which platform value is read (2 target SDK, 3 min SDK, 4 device type, other installer): only the members that the code calls.
package app.info;

public final class PlatformInfoKind {
    public final int code;

    public PlatformInfoKind(int code) {
        this.code = code;
    }
}
