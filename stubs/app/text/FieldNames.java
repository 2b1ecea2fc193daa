// Stand-in for the Facebook SDK's Conversions API field names (com.facebook.appevents.cloudbridge, facebook-core), under the name the code gives it. This stand-in knows no names and gives the code itself.
package app.text;

public final class FieldNames {
    private FieldNames() {
    }

    public static String customField(int code) {
        return String.valueOf(code);
    }

    public static String appField(int code) {
        return String.valueOf(code);
    }
}
