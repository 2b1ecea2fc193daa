// Stand-in for the Facebook SDK's view-indexing timer task (com.facebook.appevents.codeless.ViewIndexer, facebook-core), under the name the code gives it. An analytics stand-in: it indexes nothing.
package app.indexing;

import java.util.TimerTask;

public class IndexingTask extends TimerTask {
    @Override
    public void run() {
    }
}
