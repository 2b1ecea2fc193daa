// Stand-in for a download helper's description of one download: only the members that the code calls.
package app.download;

public final class DownloadInfo {
    public String url;
}
