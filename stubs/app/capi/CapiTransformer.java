// Stand-in for the Facebook SDK's com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformer (facebook-core), under the name the code gives it: the field mappings of app events to Conversions API events. Members the code calls only; this stand-in maps no field.
package app.capi;

import java.util.HashMap;
import java.util.Map;

public final class CapiTransformer {
    public static final Map<UserAppField, SectionField> topLevelMappings = new HashMap<>();
    public static final Map<CustomEventKey, SectionField> customEventMappings = new HashMap<>();
    public static final Map<String, StandardEvent> standardEventMappings = new HashMap<>();

    private CapiTransformer() {
    }

    /** The value as the Conversions API takes it; this stand-in passes it on unchanged. */
    public static Object transformValue(Object value, String field) {
        return value;
    }

    /** Where a field goes: its section code and the code of its name there. */
    public static final class SectionField {
        public final int section;
        public final int field;

        public SectionField(int section, int field) {
            this.section = section;
            this.field = field;
        }
    }

    /** The Conversions API name of a standard app event. */
    public static final class StandardEvent {
        public final String capiName;

        public StandardEvent(String capiName) {
            this.capiName = capiName;
        }
    }
}
