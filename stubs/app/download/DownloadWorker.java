// Stand-in for a download helper's worker (the file it fetched and the step run when ready): only the members that the code calls.
package app.download;

import java.io.File;

public final class DownloadWorker {
    public DownloadInfo info;
    public File file;
    public Runnable onReady;
}
