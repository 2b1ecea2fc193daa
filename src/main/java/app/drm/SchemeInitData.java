/*
 * Holds a license URL plus an array of SchemeData kept in one sort order, and serves as its own
 * comparator for that sort. The varargs constructor sorts on creation, the Parcel constructor
 * keeps the array in the order writeToParcel wrote it from a sorted instance, and withLicenseUrl
 * reuses the same array. Equality and hashing depend on the array order, which is why the sort
 * matters.
 */
package app.drm;

import android.os.Parcel;
import android.os.Parcelable;

import app.drm.request.UuidConstants;
import app.parcel.ParcelableCreator;
import util.ArraySearch;

import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

public final class SchemeInitData implements Comparator<SchemeData>, Parcelable {
    public static final Parcelable.Creator<SchemeInitData> CREATOR;
    public int hashCache;
    public final String licenseUrl;
    public final SchemeData[] schemeDatas;
    public final int schemeDataCount;

    static {
        CREATOR = new ParcelableCreator(2);
    }

    /**
     * When mutable is true the array is cloned first, so the sort below does not reorder the
     * caller's array; with false the passed array itself is sorted in place and kept.
     */
    public SchemeInitData(String licenseUrl, boolean mutable, SchemeData... schemeDatas) {
        this.licenseUrl = licenseUrl;
        if (mutable) {
            schemeDatas = schemeDatas.clone();
        }
        this.schemeDatas = schemeDatas;
        this.schemeDataCount = schemeDatas.length;
        Arrays.sort(this.schemeDatas, this);
    }

    public SchemeInitData(Parcel parcel) {
        this.licenseUrl = parcel.readString();
        // No sort here: the order written by writeToParcel, which came from an already sorted
        // instance, is kept as is.
        SchemeData[] datas = parcel.createTypedArray(SchemeData.CREATOR);
        this.schemeDatas = datas;
        this.schemeDataCount = this.schemeDatas.length;
    }

    /**
     * Returns the same instance when the URL is unchanged (null-tolerant); otherwise passes false
     * so the already sorted array is shared rather than cloned, and sorting it again keeps its
     * order.
     */
    public final SchemeInitData withLicenseUrl(String licenseUrl) {
        if (ArraySearch.areEqual(this.licenseUrl, licenseUrl)) {
            return this;
        }

        return new SchemeInitData(licenseUrl, false, this.schemeDatas);
    }

    @Override
    public int compare(SchemeData first, SchemeData second) {
        // A first element whose UUID equals trailingUuid ranks after the second (1) unless the
        // second has that UUID too (0); otherwise the UUIDs' natural order decides, e.g. two
        // ordinary UUIDs give first.uuid.compareTo(second.uuid).
        UUID uuid = UuidConstants.trailingUuid;
        int i = 1;
        if (uuid.equals(first.uuid)) {
            i = uuid.equals(second.uuid) ? 0 : 1;
        } else {
            i = first.uuid.compareTo(second.uuid);
        }

        return i;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        // Requires the exact class and compares the arrays position by position, so the same
        // elements in another order are not equal.
        if ((obj == null) || (SchemeInitData.class != obj.getClass())) {
            return false;
        }
        SchemeInitData other = (SchemeInitData) obj;
        if ((!ArraySearch.areEqual(this.licenseUrl, other.licenseUrl)) || (!Arrays.equals(this.schemeDatas, other.schemeDatas))) {
            z = false;
        }

        return z;
    }

    @Override
    public int hashCode() {
        if (this.hashCache == 0) {
            // Cached the same way as SchemeData's hash: 0 means not computed, and a null
            // licenseUrl contributes 0.
            this.hashCache = (((this.licenseUrl != null ? this.licenseUrl.hashCode() : 0) * 31) + Arrays.hashCode(this.schemeDatas));
        }

        return this.hashCache;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.licenseUrl);
        parcel.writeTypedArray(this.schemeDatas, 0);
    }
}
