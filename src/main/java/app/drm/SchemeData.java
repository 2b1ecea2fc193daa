/*
 * Immutable data for one scheme: a UUID, an optional license URL, a MIME type and optional init
 * bytes. It can travel through an Android Parcel because writeToParcel and the Parcel constructor
 * handle the fields in the same order. Equality covers all four fields, and the hash is computed
 * lazily and cached.
 */
package app.drm;

import android.os.Parcel;
import android.os.Parcelable;

import app.error.StringUtil;
import app.parcel.ParcelableCreator;
import util.ArraySearch;

import java.util.Arrays;
import java.util.UUID;

public final class SchemeData implements Parcelable {
    public static final Parcelable.Creator<SchemeData> CREATOR;

    public final String licenseUrl;

    public final byte[] initData;

    public final String mimeType;

    public final UUID uuid;

    /**
     * Cached hash where 0 means not yet computed, so a hash that really equals 0 is recomputed on
     * every call.
     */
    public int hashCache;

    static {
        CREATOR = new ParcelableCreator(3);
    }

    public SchemeData(UUID uuid, String licenseUrl, String mimeType, byte[] initData) {
        super();
        // getClass() forces a NullPointerException for a null uuid, and the same is done for
        // mimeType below, while licenseUrl and initData may be null.
        uuid.getClass();
        this.uuid = uuid;
        this.licenseUrl = licenseUrl;
        mimeType.getClass();
        this.mimeType = mimeType;
        this.initData = initData;
        return;
    }

    public SchemeData(Parcel parcel) {
        super();
        // Reads the most and then the least significant bits, matching the order writeToParcel
        // writes them; swapping the two reads would give a different UUID.
        this.uuid = new UUID(parcel.readLong(), parcel.readLong());
        this.licenseUrl = parcel.readString();
        String mimeType = parcel.readString();
        this.mimeType = mimeType;
        this.initData = parcel.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (!(obj instanceof SchemeData)) {
            return z;
        }
        if (obj == this) {
            return true;
        }
        SchemeData scheme = (SchemeData) obj;
        // licenseUrl, mimeType and uuid go through ArraySearch.areEqual, while initData is
        // compared element by element, so two distinct arrays with the same bytes count as equal.
        if ((ArraySearch.areEqual(this.licenseUrl, scheme.licenseUrl)) && (ArraySearch.areEqual(this.mimeType, scheme.mimeType)) && (ArraySearch.areEqual(this.uuid, scheme.uuid)) && (Arrays.equals(this.initData, scheme.initData))) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        if (this.hashCache == 0) {
            int urlHash = 0;
            // Folds uuid, licenseUrl (0 when null), mimeType and initData into the hash with
            // multiplier 31, the same fields that equals compares.
            int hash = ((this.uuid.hashCode()) * 31);
            if (this.licenseUrl != null) {
                urlHash = this.licenseUrl.hashCode();
            }
            hash = ((hash + urlHash) * 31);
            int result = (StringUtil.combineHash(hash, 31, this.mimeType) + Arrays.hashCode(this.initData));
            this.hashCache = result;
        }

        return this.hashCache;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.uuid.getMostSignificantBits());
        parcel.writeLong(this.uuid.getLeastSignificantBits());
        parcel.writeString(this.licenseUrl);
        parcel.writeString(this.mimeType);
        parcel.writeByteArray(this.initData);
        return;
    }
}
