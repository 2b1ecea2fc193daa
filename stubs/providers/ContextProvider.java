// Stand-in for Firebase's com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor: reads a
// version text from a context.
package providers;

import android.content.Context;

public interface ContextProvider {
    String extract(Context context);
}
