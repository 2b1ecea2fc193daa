// Stand-in for a Chartboost SDK video-download helper class (merged, by kind), under the name the code gives it:
// it holds the download manager. Nothing is downloaded here.
package download;

public final class DownloadWrapper {
    public final Object manager;
    public final int kind;

    public DownloadWrapper(Object manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }
}
