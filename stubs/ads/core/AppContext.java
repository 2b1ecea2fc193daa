// Stand-in for the Chartboost SDK's Android component of its DI graph: type only (decompiled here as ads.core.AppContext): only the members that the code calls.
package ads.core;

public class AppContext {
    public final android.app.Application application;
    public final android.content.Context applicationContext;

    public AppContext() {
        this(null, null);
    }

    public AppContext(android.app.Application application, android.content.Context applicationContext) {
        this.application = application;
        this.applicationContext = applicationContext;
    }

    public android.content.SharedPreferences sharedPreferences() {
        return null;
    }
}
