// Stand-in for the Chartboost SDK's internal request body builder (decompiled here as ads.core.RequestBodyBuilder): only the members that the code calls.
package ads.core;

public class RequestBodyBuilder {
    public final Object context;
    public final Object deviceInfo;
    public final Object sessionStore;
    public final Object configReference;
    public final Object preferences;
    public final Object timeSource;
    public final Object consentStore;
    public final Object configStore;
    public final Object payloadBuilder;
    public final Object mediation;
    public final Object identityProvider;

    public RequestBodyBuilder(Object context, Object deviceInfo, Object sessionStore, Object configReference, Object preferences, Object timeSource, Object consentStore, Object configStore, Object payloadBuilder, Object mediation, Object identityProvider) {
        this.context = context;
        this.deviceInfo = deviceInfo;
        this.sessionStore = sessionStore;
        this.configReference = configReference;
        this.preferences = preferences;
        this.timeSource = timeSource;
        this.consentStore = consentStore;
        this.configStore = configStore;
        this.payloadBuilder = payloadBuilder;
        this.mediation = mediation;
        this.identityProvider = identityProvider;
    }
}
