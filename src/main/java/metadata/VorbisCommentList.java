/*
 * Holds metadata entries as a Descriptor array that is compared, hashed and printed by its
 * contents, and writes itself to a Parcel as the entry count followed by each entry.
 */
package metadata;

import android.os.Parcel;
import android.os.Parcelable;

import descriptor.Descriptor;

import java.util.Arrays;
import java.util.List;

/**
 * A list of metadata entries.
 */
public final class VorbisCommentList implements Parcelable {
    public final Descriptor[] entries;

    /**
     * Keeps the varargs array as passed, not a copy.
     */
    public VorbisCommentList(Descriptor... entries) {
        this.entries = entries;
    }

    public VorbisCommentList(List entries) {
        this.entries = (Descriptor[]) entries.toArray(new Descriptor[0]);
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when both arrays hold equal entries in the same order.
        return other instanceof VorbisCommentList && Arrays.equals(entries, ((VorbisCommentList) other).entries);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(entries);
    }

    @Override
    public String toString() {
        return "entries=" + Arrays.toString(entries);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entries.length);
        for (Descriptor entry : entries) {
            dest.writeParcelable(entry, 0);
        }
    }
}
