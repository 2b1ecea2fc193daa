// Stand-in for the Chartboost SDK's internal application module (decompiled here as ads.core.ApplicationModule): only the members that the code calls.
package ads.core;

public class ApplicationModule {
    public kotlin.Lazy<Object> timeSource;
    public kotlin.Lazy<Object> deviceInfoProvider;
    public kotlin.Lazy<Object> consentStore;
    public kotlin.Lazy<Object> configStore;
    public kotlin.Lazy<Object> identityProvider;

    public Object requestQueue() {
        return null;
    }

    public Object networkService() {
        return null;
    }

    public Object sessionStore() {
        return null;
    }

    public Object configReference() {
        return null;
    }

    public Object requestBodyBuilder() {
        return null;
    }
}
