/*
 * Both methods switch on the same kind, which is fixed at construction, so the objects a creator
 * reads and the arrays it makes belong to one class.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.drm.SchemeData;
import app.drm.SchemeInitData;

/**
 * Parcel creator shared by several classes; kind 2 makes SchemeInitData, kind 3 SchemeData.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 2:
                return new SchemeInitData(parcel);
            case 3:
                return new SchemeData(parcel);
            default:
                // Any kind other than 2 or 3 cannot read a parcel and throws. newArray still
                // answers for such a kind: kind 5 with size 4 gives an Object[4].
                throw new IllegalStateException("Unknown parcel kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 2:
                return new SchemeInitData[size];
            case 3:
                return new SchemeData[size];
            default:
                return new Object[size];
        }
    }
}
