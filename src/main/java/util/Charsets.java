package util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Charsets {
    /**
     * The charset of the URL parts of an application information table.
     */
    public static final Charset DEFAULT = StandardCharsets.US_ASCII;
}
