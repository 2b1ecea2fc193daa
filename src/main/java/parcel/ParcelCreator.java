/*
 * Builds objects from a Parcel by the kind chosen at construction; only kind 3 is known, reading
 * an AitDescriptor back, while any other kind throws when reading but still makes plain Object
 * arrays.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import ait.AitDescriptor;

/**
 * Parcel creator shared by several classes; kind 3 makes AitDescriptors.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 3: {
                // AitDescriptor writes the url before the control code.
                String url = parcel.readString();
                int controlCode = parcel.readInt();
                // The constructor takes the control code first, though it is read second.
                return new AitDescriptor(controlCode, url);
            }
            default:
                throw new IllegalStateException("Unknown parcel kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 3:
                return new AitDescriptor[size];
            default:
                return new Object[size];
        }
    }
}
