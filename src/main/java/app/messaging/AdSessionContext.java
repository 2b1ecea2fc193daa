package app.messaging;

import ads.core.ConfirmRule;
import ads.core.ContextType;
import ads.core.CustomReferenceData;

import java.util.List;

/**
 * The context of an ad measurement session: partner, custom data, the measurement script, the
 * verification resources and the context type; bundles holds the ad bundles of a dispatcher's
 * session.
 */
public final class AdSessionContext {
    public final ConfirmRule partner;
    public final CustomReferenceData customReferenceData;
    public final String script;
    public final List verificationResources;
    public final ContextType contextType;
    public Object bundles;

    public AdSessionContext(ConfirmRule partner, CustomReferenceData customReferenceData, String script, List verificationResources, ContextType contextType) {
        this.partner = partner;
        this.customReferenceData = customReferenceData;
        this.script = script;
        this.verificationResources = verificationResources;
        this.contextType = contextType;
    }
}
