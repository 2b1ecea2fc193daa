/*
 * Holds one application entry found by SectionParser: a control code and a URL already joined from
 * its base and path parts. It has no DRM request, metadata or payload, so those methods return
 * null or do nothing.
 */
package ait;

import android.os.Parcel;
import android.os.Parcelable;

import descriptor.Descriptor;
import app.media.StreamFormat;
import metadata.MetadataBuilder;
import parcel.ParcelCreator;
import app.error.StringUtil;

public final class AitDescriptor implements Descriptor {
    public static final Parcelable.Creator<AitDescriptor> CREATOR = new ParcelCreator(3);
    public final int controlCode;
    public final String url;

    public final int describeContents() {
        return 0;
    }

    public final StreamFormat getDrmRequest() {
        return null;
    }

    public final void applyMetadata(final MetadataBuilder metadataBuilder) {

    }

    public final byte[] getPayload() {
        return null;
    }

    public final String toString() {
        return StringUtil.appendAndBuild(new StringBuilder("Ait(controlCode=").append(this.controlCode).append(",url="), this.url, ")");
    }

    /**
     * The URL string is written before the control code, so anything rebuilding an instance from
     * this Parcel must read them in that order.
     */
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }

    public AitDescriptor(final int controlCode, final String url) {

        this.controlCode = controlCode;
        this.url = url;
    }
}
