package app.media.video;

import android.os.Bundle;

import app.media.BundleResult;

import java.util.Arrays;

/**
 * The colour information of a video stream: colour space, range and transfer, with the optional
 * HDR static info. Saved in a bundle under the field index in base 36.
 */
public final class ColorSpec implements BundleResult {
    public static final String KEY_COLOR_SPACE = Integer.toString(0, 36);
    public static final String KEY_COLOR_RANGE = Integer.toString(1, 36);
    public static final String KEY_COLOR_TRANSFER = Integer.toString(2, 36);
    public static final String KEY_HDR_STATIC_INFO = Integer.toString(3, 36);
    public static final Creator CREATOR = new Creator();
    public final int colorSpace;
    public final int colorRange;
    public final int colorTransfer;
    public final byte[] hdrStaticInfo;

    public ColorSpec(int colorSpace, int colorRange, int colorTransfer, byte[] hdrStaticInfo) {
        this.colorSpace = colorSpace;
        this.colorRange = colorRange;
        this.colorTransfer = colorTransfer;
        this.hdrStaticInfo = hdrStaticInfo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ColorSpec)) {
            return false;
        }
        ColorSpec spec = (ColorSpec) other;
        return colorSpace == spec.colorSpace && colorRange == spec.colorRange && colorTransfer == spec.colorTransfer && Arrays.equals(hdrStaticInfo, spec.hdrStaticInfo);
    }

    @Override
    public int hashCode() {
        return ((((527 + colorSpace) * 31 + colorRange) * 31 + colorTransfer) * 31) + Arrays.hashCode(hdrStaticInfo);
    }

    /**
     * Rebuilds a ColorSpec from its bundle; an absent value reads as -1 (unset), absent HDR info
     * as null.
     */
    public static final class Creator {
        public BundleResult fromBundle(Bundle bundle) {
            return new ColorSpec(bundle.getInt(KEY_COLOR_SPACE, -1), bundle.getInt(KEY_COLOR_RANGE, -1), bundle.getInt(KEY_COLOR_TRANSFER, -1), bundle.getByteArray(KEY_HDR_STATIC_INFO));
        }
    }
}
