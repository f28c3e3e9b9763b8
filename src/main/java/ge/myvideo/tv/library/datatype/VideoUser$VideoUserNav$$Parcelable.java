/*
 * Lets a VideoUser.VideoUserNav cross an Android Parcel by copying its two string fields, url then
 * title. writeToParcel and CREATOR each begin with a new IdentityCollection and hand off to the
 * static write and read, whose field order has to match exactly. Repeated references to one
 * instance are written as a single key and come back as one shared object.
 */
package ge.myvideo.tv.library.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoUser$VideoUserNav$$Parcelable
        implements Parcelable, ParcelWrapper<VideoUser.VideoUserNav> {
    public static final Parcelable.Creator<VideoUser$VideoUserNav$$Parcelable> CREATOR
            = new Parcelable.Creator<VideoUser$VideoUserNav$$Parcelable>() {
        @Override
        public VideoUser$VideoUserNav$$Parcelable createFromParcel(Parcel parcel) {
            return new VideoUser$VideoUserNav$$Parcelable(VideoUser$VideoUserNav$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public VideoUser$VideoUserNav$$Parcelable[] newArray(int size) {
            return new VideoUser$VideoUserNav$$Parcelable[size];
        }
    };
    private VideoUser.VideoUserNav videoUserNav$$0;

    public VideoUser$VideoUserNav$$Parcelable(VideoUser.VideoUserNav videoUserNav$$2) {
        videoUserNav$$0 = videoUserNav$$2;
    }

    /**
     * A key of -1 means the instance is new, so it gets a fresh key, which is written before mUrl
     * and mTitle. A known instance is written as its key alone, so a second reference costs one
     * int.
     */
    public static void write(VideoUser.VideoUserNav videoUserNav$$1, Parcel parcel$$1, int flags$$2, IdentityCollection identity$$2) {
        int identity$$3 = identity$$2.getKey(videoUserNav$$1);
        if (identity$$3 != -1) {
            parcel$$1.writeInt(identity$$3);
        } else {
            parcel$$1.writeInt(identity$$2.put(videoUserNav$$1));
            parcel$$1.writeString(videoUserNav$$1.mUrl);
            parcel$$1.writeString(videoUserNav$$1.mTitle);
        }
    }

    public static VideoUser.VideoUserNav read(Parcel parcel$$2, IdentityCollection identity$$5) {
        int identity$$6 = parcel$$2.readInt();
        // A known key that is still only reserved means the object is being built further up the
        // stack, which is reported as an instance loop. A key that is fully stored returns the
        // object that was already restored.
        if (identity$$5.containsKey(identity$$6)) {
            if (identity$$5.isReserved(identity$$6)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (VideoUser.VideoUserNav) identity$$5.get(identity$$6);
            }
        } else {
            int identity$$7 = identity$$5.reserve();
            // Relies on the public no-argument constructor of VideoUserNav.
            VideoUser.VideoUserNav videoUserNav$$4 = new VideoUser.VideoUserNav();
            identity$$5.put(identity$$7, videoUserNav$$4);
            videoUserNav$$4.mUrl = parcel$$2.readString();
            videoUserNav$$4.mTitle = parcel$$2.readString();
            identity$$5.put(identity$$6, videoUserNav$$4);
            return videoUserNav$$4;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags$$0) {
        VideoUser$VideoUserNav$$Parcelable.write(videoUserNav$$0, parcel$$0, flags$$0, new IdentityCollection());
    }

    @Override
    public VideoUser.VideoUserNav getParcel() {
        return videoUserNav$$0;
    }
}
