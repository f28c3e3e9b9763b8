/*
 * Wraps a VideoQuality so it can travel in an Android Parcel by copying its type and url fields by
 * hand. Both framework entry points, writeToParcel and CREATOR.createFromParcel, start a fresh
 * IdentityCollection and pass it to the static write and read methods, which must keep the same
 * field order. The identity collection lets an instance that appears several times in one graph be
 * written once and come back as a single shared object.
 */
package ge.myvideo.tv.library.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoQuality$$Parcelable
        implements Parcelable, ParcelWrapper<VideoQuality> {
    public static final Parcelable.Creator<VideoQuality$$Parcelable> CREATOR
            = new Parcelable.Creator<VideoQuality$$Parcelable>() {
        @Override
        public VideoQuality$$Parcelable createFromParcel(Parcel parcel) {
            return new VideoQuality$$Parcelable(VideoQuality$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public VideoQuality$$Parcelable[] newArray(int size) {
            return new VideoQuality$$Parcelable[size];
        }
    };
    private VideoQuality videoQuality$$0;

    public VideoQuality$$Parcelable(VideoQuality videoQuality$$2) {
        videoQuality$$0 = videoQuality$$2;
    }

    /**
     * Writes an int key first. If the key is already in the collection, the instance was written
     * earlier, so only that key goes out. Otherwise a new key is assigned and the fields follow
     * it. The enum is stored by its name, and a null type is written as a null string.
     */
    public static void write(VideoQuality videoQuality$$1, Parcel parcel$$1, int flags$$2, IdentityCollection identity$$2) {
        int identity$$3 = identity$$2.getKey(videoQuality$$1);
        if (identity$$3 != -1) {
            parcel$$1.writeInt(identity$$3);
        } else {
            parcel$$1.writeInt(identity$$2.put(videoQuality$$1));
            parcel$$1.writeString(videoQuality$$1.type == null ? null : videoQuality$$1.type.name());
            parcel$$1.writeString(videoQuality$$1.url);
        }
    }

    public static VideoQuality read(Parcel parcel$$2, IdentityCollection identity$$5) {
        int identity$$6 = parcel$$2.readInt();
        if (identity$$5.containsKey(identity$$6)) {
            if (identity$$5.isReserved(identity$$6)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (VideoQuality) identity$$5.get(identity$$6);
            }
        } else {
            // Reserves a slot before any field is read, so a nested reference back to this key is
            // caught as a loop. The new object is then stored under the reserved key and finally
            // under the key read from the parcel.
            int identity$$7 = identity$$5.reserve();
            VideoQuality videoQuality$$4 = new VideoQuality();
            identity$$5.put(identity$$7, videoQuality$$4);
            String s$$2 = parcel$$2.readString();
            // Enum.valueOf throws IllegalArgumentException for a name that is not a Type constant,
            // so the names written and read must match.
            videoQuality$$4.type = s$$2 == null ? null : Enum.valueOf(VideoQuality.Type.class, s$$2);
            videoQuality$$4.url = parcel$$2.readString();
            identity$$5.put(identity$$6, videoQuality$$4);
            return videoQuality$$4;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags$$0) {
        VideoQuality$$Parcelable.write(videoQuality$$0, parcel$$0, flags$$0, new IdentityCollection());
    }

    @Override
    public VideoQuality getParcel() {
        return videoQuality$$0;
    }
}
