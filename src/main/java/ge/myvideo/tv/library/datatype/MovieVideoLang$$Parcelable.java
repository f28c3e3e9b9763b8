/*
 * Writes a MovieVideoLang into an Android Parcel and reads it back, using Parceler's
 * IdentityCollection so an instance already handled in the same parcel travels as a
 * back-reference. write and read must walk the fields in the same order: identity, download count
 * (-1 for a null list) followed by each download, HD quality, language key, video id, then SD
 * quality. Nested downloads and qualities go through their own wrappers and share the same
 * identity map, so shared objects across the graph stay shared after reading.
 */
package ge.myvideo.tv.library.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MovieVideoLang$$Parcelable implements Parcelable, ParcelWrapper<MovieVideoLang> {

    private MovieVideoLang movieVideoLang;

    public MovieVideoLang$$Parcelable(MovieVideoLang movieVideoLang) {
        this.movieVideoLang = movieVideoLang;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // A new identity map for each top-level write scopes back-references to this one parcel.
        write(movieVideoLang, parcel, flags, new IdentityCollection());
    }

    public static void write(MovieVideoLang movieVideoLang, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // An already written instance is stored only as its identity
        int identity = identityMap.getKey(movieVideoLang);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the next key, which is written first so the reader can register the
            // object under the same number.
            parcel.writeInt(identityMap.put(movieVideoLang));
            if (movieVideoLang.downloadList == null) {
                // -1 marks a null list so the reader can tell it apart from an empty one, which is
                // written as 0.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(movieVideoLang.downloadList.size());
                for (VideoDownload videoDownload : movieVideoLang.downloadList) {
                    VideoDownload$$Parcelable.write(videoDownload, parcel, flags, identityMap);
                }
            }
            // Changing this order breaks reading unless read is changed to match.
            VideoQuality$$Parcelable.write(movieVideoLang.watchHD, parcel, flags, identityMap);
            parcel.writeString(movieVideoLang.mLangKey);
            parcel.writeString(movieVideoLang.mVideoID);
            VideoQuality$$Parcelable.write(movieVideoLang.watchSD, parcel, flags, identityMap);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public MovieVideoLang getParcel() {
        return movieVideoLang;
    }

    public static final Parcelable.Creator<MovieVideoLang$$Parcelable> CREATOR = new Parcelable.Creator<MovieVideoLang$$Parcelable>() {
        @Override
        public MovieVideoLang$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each unparcel starts a new identity map, matching the fresh map used in
            // writeToParcel.
            return new MovieVideoLang$$Parcelable(read(parcel, new IdentityCollection()));
        }
        @Override
        public MovieVideoLang$$Parcelable[] newArray(int size) {
            return new MovieVideoLang$$Parcelable[size];
        }
    };

    public static MovieVideoLang read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        MovieVideoLang movieVideoLang;
        if (identityMap.containsKey(identity)) {
            // A reserved identity belongs to an object whose fields are still being read, so a
            // reference back to it is a cycle that cannot be completed here.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            movieVideoLang = (MovieVideoLang) identityMap.get(identity);
        } else {
            // The key is reserved before the fields are read so that nested reads can detect a
            // loop back to this object. The no-arg constructor's default empty downloadList is
            // then replaced by whatever the parcel holds.
            int key = identityMap.reserve();
            movieVideoLang = new MovieVideoLang();
            identityMap.put(key, movieVideoLang);
            int size;
            size = parcel.readInt();
            List<ge.myvideo.tv.library.datatype.VideoDownload> list1;
            // A negative count restores a null list; 0 restores an empty one.
            if (size < 0) {
                list1 = null;
            } else {
                list1 = new ArrayList<ge.myvideo.tv.library.datatype.VideoDownload>(size);
                for (int i = 0; i < size; i++) {
                    list1.add(VideoDownload$$Parcelable.read(parcel, identityMap));
                }
            }
            java.util.List<ge.myvideo.tv.library.datatype.VideoDownload> downloadList1 = list1;
            movieVideoLang.downloadList = downloadList1;
            ge.myvideo.tv.library.datatype.VideoQuality watchHD1;
            watchHD1 = VideoQuality$$Parcelable.read(parcel, identityMap);
            movieVideoLang.watchHD = watchHD1;
            String mLangKey1;
            mLangKey1 = parcel.readString();
            movieVideoLang.mLangKey = mLangKey1;
            String mVideoID1;
            mVideoID1 = parcel.readString();
            movieVideoLang.mVideoID = mVideoID1;
            ge.myvideo.tv.library.datatype.VideoQuality watchSD1;
            watchSD1 = VideoQuality$$Parcelable.read(parcel, identityMap);
            movieVideoLang.watchSD = watchSD1;
            // Registers the object under the identity read from the parcel so later
            // back-references to that number resolve to this instance.
            identityMap.put(identity, movieVideoLang);
        }
        return movieVideoLang;
    }

}
