// Stand-in for the Facebook SDK's com.facebook.appevents.codeless.ViewIndexer (facebook-core), under the name the code gives it. An analytics stand-in: it sends no view tree.
package app.indexing;

import com.facebook.GraphRequest;

import java.util.Timer;

public class IndexingJob {
    public static final String TAG = "ViewIndexer";
    public Timer timer;
    /** The digest of the last view tree sent, or null. */
    public String lastHash;

    /** Sends the request for the tree with this digest; nothing is sent here. */
    public void submit(GraphRequest request, String hash) {
    }
}
