package ads.core;

import android.os.AsyncTask;

/**
 * A background task of the SDK's sequential task queue.
 */
public abstract class AdsTask extends AsyncTask<Object, Object, Object> {
}
