package components;

// Stand-in for Firebase's GlobalLibraryVersionRegistrar (platforminfo): the shared instance only.
public final class AdHolder {
    public static AdHolder instance;
    public final int kind;

    public AdHolder(int kind) {
        this.kind = kind;
    }
}
