// Stand-in for the Chartboost SDK's session store (stores nothing here) (decompiled here as ads.core.SessionStore): only the members that the code calls.
package ads.core;

public class SessionStore {
    public kotlin.Lazy<Object> adUnit;

    public SessionStore(AppContext appContext, ComponentGroup componentGroup) {
    }
}
