// Stand-in for the Chartboost SDK's video buffer settings, under the name the code gives it: the default only.
package ads.core;

public final class BufferConfig {
    public static final BufferConfig DEFAULT = new BufferConfig();

    private BufferConfig() {
    }
}
