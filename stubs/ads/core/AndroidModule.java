// Stand-in for the Chartboost SDK's internal Android module (decompiled here as ads.core.AndroidModule): only the members that the code calls.
package ads.core;

public class AndroidModule {
    public android.content.Context context;
    public kotlin.Lazy<Object> storageManager;

    public android.content.SharedPreferences sharedPreferences() {
        return null;
    }
}
