// Stand-in for the Chartboost SDK's video download manager, under the name the code gives it. It downloads
// nothing; only the type is used.
package ads.core;

public class DownloadManager {
}
