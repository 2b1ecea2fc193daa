// Stand-in for the Chartboost SDK's application component of its DI graph (decompiled here as ads.core.AdRequestFactory): only the members that the code calls.
package ads.core;

public class AdRequestFactory {
    public final AppContext appContext;
    public final ConfigModel config;
    public final SessionStore session;
    public final ComponentGroup componentGroup;

    public AdRequestFactory() {
        this(null, null, null, null);
    }

    public AdRequestFactory(AppContext appContext, ConfigModel config, SessionStore session, ComponentGroup componentGroup) {
        this.appContext = appContext;
        this.config = config;
        this.session = session;
        this.componentGroup = componentGroup;
    }
}
