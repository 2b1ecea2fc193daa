/*
 * Builds a temporary-file path, the child named s plus ".tmp" inside ctx, or returns null when
 * either argument is null.
 */
package ads.core;

import java.io.File;

public final class TempFileUtils {
    public static File tempFileFor(File ctx, String s) {
        return (ctx == null) ? (File) null : ((s == null) ? ((File) null) : new File(ctx, s.concat(".tmp")));
    }
}
