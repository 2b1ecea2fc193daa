package app.drm.request;

import java.util.UUID;

public final class UuidConstants {
    /**
     * The all-zero UUID, which sorts after every other scheme.
     */
    public static final UUID trailingUuid = new UUID(0L, 0L);
}
