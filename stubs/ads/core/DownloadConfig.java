// Stand-in for the Chartboost SDK's download start settings (decompiled here as ads.core.DownloadConfig): only the members that the code calls.
package ads.core;

public class DownloadConfig {
    public long startedAt = System.currentTimeMillis();

    public long timeoutMillis() {
        return 0L;
    }
}
