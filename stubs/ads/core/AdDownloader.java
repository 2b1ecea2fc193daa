// Stand-in for the Chartboost SDK's asset downloader (downloads nothing here) (decompiled here as ads.core.AdDownloader): only the members that the code calls.
package ads.core;

public class AdDownloader implements MessageSender {
    public DownloadConfig config = new DownloadConfig();
    public Object pendingStart;

    @Override
    public void send(String message, int code, boolean flag) {
    }
}
