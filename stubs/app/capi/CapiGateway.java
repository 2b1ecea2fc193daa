// Stand-in for the Facebook SDK's com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests (facebook-core), under the name the code gives it: the Conversions API gateway settings and event queue. The gateway is never configured here, so reading credentials throws as the SDK's unset lateinit does and nothing is sent.
package app.capi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CapiGateway {
    public static final Credentials credentials = new Credentials();
    public static List<Map<String, Object>> transformedEvents = new ArrayList<>();
    public static final Set<Integer> acceptableResponseCodes = new HashSet<>(Arrays.asList(200, 202));

    private CapiGateway() {
    }

    /** The gateway's dataset id, access key and URL; never set in this stand-in. */
    public static final class Credentials {
        private String datasetId;
        private String accessKey;
        private String gatewayUrl;

        private static String require(String value) {
            if (value == null) {
                throw new kotlin.UninitializedPropertyAccessException("lateinit property credentials has not been initialized");
            }
            return value;
        }

        public String getDatasetId() {
            return require(datasetId);
        }

        public String getAccessKey() {
            return require(accessKey);
        }

        public String getGatewayUrl() {
            return require(gatewayUrl);
        }
    }
}
