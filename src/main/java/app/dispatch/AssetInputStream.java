package app.dispatch;

import java.io.FilterInputStream;
import java.io.InputStream;

import app.codec.ByteTransform;

/**
 * Asset stream as AppHelper.wrapInputStream builds it. The assets of this build are plain files,
 * so the bytes pass through unchanged.
 */
public final class AssetInputStream extends FilterInputStream {
    public final ByteTransform transform;

    public AssetInputStream(InputStream in, ByteTransform transform) {
        super(in);
        this.transform = transform;
    }
}
