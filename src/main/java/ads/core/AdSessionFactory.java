/*
 * Builds the pieces an ad measurement session needs from an integer ad type: a session context, a
 * session config, a list of verification resources and a media-events object. The context builder
 * calls the verification-resource builder for native types. For type 2 the code takes an HTML
 * path: a context without script or resources, and no media events. Builders that catch
 * IllegalArgumentException log it and return null instead of throwing, so callers must check for
 * null.
 */
package ads.core;

import app.messaging.AdSessionContext;
import app.work.AdSessionConfig;
import collections.CollectionUtils;
import collections.EmptyCollections;
import control.SdkNotInitializedException;
import enums.ArrayFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class AdSessionFactory {
    /**
     * Type 2 builds an HTML context from the partner and custom reference data; any other type
     * builds a native context that carries the script and the verification list. An
     * IllegalArgumentException on either path is logged, and null is returned.
     */
    public static AdSessionContext createSessionContext(ConfirmRule partner, final String omSdkScript, final List verificationResources, final boolean includeBallTables, List ballTables, final int type, final CustomReferenceData customReferenceData) {
        AdSessionContext sessionContext = null;
        if (type == 2) {
            try {
                AdUtils.checkNotNull(partner, "Partner is null");
                sessionContext = new AdSessionContext(partner, customReferenceData, null, null, ContextType.HTML);
            } catch (IllegalArgumentException e) {
                Logger.i("buildHtmlContext error", e);
            }
        } else {
            try {
                // The list is built before the partner and script checks, so it is built even when
                // those checks then fail.
                ArrayList verificationResourcesList = buildVerificationResources(verificationResources, ballTables, includeBallTables);
                AdUtils.checkNotNull(partner, "Partner is null");
                AdUtils.checkNotNull(omSdkScript, "OM SDK JS script content is null");
                sessionContext = new AdSessionContext(partner, null, omSdkScript, verificationResourcesList, ContextType.NATIVE);
            } catch (IllegalArgumentException e) {
                Logger.i("buildNativeContext error", e);
            }
        }
        return sessionContext;
    }

    public static AdSessionConfig createVideoAdSessionConfig(final int type) {
        AdSessionConfig adSessionConfig;
        try {
            CreativeType creativeType;
            ImpressionOwner impressionOwner;
            // The type is translated through ImpressionOwnerMap before the switch; for example, a
            // mapped value of 3 gives VIDEO here and, in the next switch, a NATIVE owner.
            switch (ImpressionOwnerMap.indexMap[ArrayFactory.toIndex(type)]) {
                case 1:
                case 5:
                    creativeType = CreativeType.NATIVE_DISPLAY;
                    break;
                case 2:
                    creativeType = CreativeType.HTML_DISPLAY;
                    break;
                case 3:
                    creativeType = CreativeType.VIDEO;
                    break;
                case 4:
                    creativeType = CreativeType.AUDIO;
                    break;
                default:
                    throw new SdkNotInitializedException();
            }
            // Mapped value 2 is the only one with no impression owner; 1, 3, 4 and 5 all use
            // NATIVE.
            switch (ImpressionOwnerMap.indexMap[ArrayFactory.toIndex(type)]) {
                case 1:
                case 3:
                case 4:
                case 5:
                    impressionOwner = ImpressionOwner.NATIVE;
                    break;
                case 2:
                    impressionOwner = ImpressionOwner.NONE;
                    break;
                default:
                    throw new SdkNotInitializedException();
            }
            if (creativeType == CreativeType.DEFINED_BY_JAVASCRIPT) {
                throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
            }
            final ImpressionOwner createImpressionType = impressionOwner;
            final CreativeType createCreativeType = creativeType;
            adSessionConfig = new AdSessionConfig(createCreativeType, false, createImpressionType, 21);
        } catch (IllegalArgumentException e) {
            Logger.i("buildAdSessionVideoConfig error", e);
            adSessionConfig = null;
        }
        return adSessionConfig;
    }

    /**
     * Ball-table entries, when included, come first in the result, followed by every entry of
     * resources; resources must not be null, because addAll on null throws outside any catch.
     */
    public static ArrayList buildVerificationResources(List resources, List ballTables, boolean includeBallTables) {
        Collection list;
        ArrayList result = new ArrayList<>();
        if (includeBallTables) {
            try {
                ArrayList verificationResources = new ArrayList(CollectionUtils.collectionSizeOrDefault(ballTables, 10));
                Iterator iterator = ((Iterable<BallTable>) ballTables).iterator();
                while (iterator.hasNext()) {
                    BallTable ballTable = ((BallTable) iterator.next());
                    String resourceUrl = ballTable.resourceUrl;
                    URL nullUrl;
                    try {
                        // A malformed URL is logged and becomes null, so the null check below
                        // rejects the entry.
                        nullUrl = new URL(resourceUrl);
                    } catch (Exception e) {
                        Logger.i("buildVerificationResources invalid url", e);
                        nullUrl = null;
                    }
                    URL parsedUrl = nullUrl;
                    String vendorKey = ballTable.vendorKey;
                    String verificationParameters = ballTable.verificationParameters;
                    AdUtils.checkNotEmpty(vendorKey, "VendorKey is null or empty");
                    AdUtils.checkNotNull(parsedUrl, "ResourceURL is null");
                    AdUtils.checkNotEmpty(verificationParameters, "VerificationParameters is null or empty");
                    verificationResources.add(new VerificationResource(vendorKey, parsedUrl, verificationParameters));
                }
                list = verificationResources;
            } catch (Exception e) {
                Logger.i("buildVerificationResources error", e);
                list = EmptyCollections.EMPTY;
            }
            result.addAll(list);
        }
        result.addAll(resources);
        return result;
    }

    /**
     * Returns null for type 2. Otherwise it requires a NATIVE impression owner, a session that has
     * neither started nor finished, and no earlier media events, so it must be called once and
     * before the session starts.
     */
    public static AvatarToggle createMediaEvents(final int type, final AdSession adSession) {
        if (type == 2) {
            return null;
        }
        if (ImpressionOwner.NATIVE != ((ImpressionOwner) adSession.context.impressionOwner)) {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (adSession.started) {
            throw new IllegalStateException("AdSession is started");
        }
        AdUtils.checkSessionNotFinished(adSession);
        AdSessionState state = adSession.state;
        if (state.mediaEvents != null) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
        AvatarToggle mediaEvents = new AvatarToggle(adSession);
        // Storing the object in the session state is what makes a second call fail the check
        // above.
        state.mediaEvents = mediaEvents;
        return mediaEvents;
    }
}
