/*
 * Lets a VideoDownload travel through an Android Parcel by writing and reading its link and label.
 * Each object is written in full once per IdentityCollection: the first time, its new identity
 * number is followed by the two strings, and later references write only that number. read mirrors
 * this, so a repeated reference comes back as the same instance.
 */
package ge.myvideo.tv.library.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoDownload$$Parcelable
    implements Parcelable, ParcelWrapper<VideoDownload>
{
  private VideoDownload videoDownload$$0;

  public static final Parcelable.Creator<VideoDownload$$Parcelable> CREATOR = new Parcelable.Creator<VideoDownload$$Parcelable>() {

    @Override
    public VideoDownload$$Parcelable createFromParcel(Parcel parcel) {
      return new VideoDownload$$Parcelable(VideoDownload$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public VideoDownload$$Parcelable[] newArray(int size) {
      return new VideoDownload$$Parcelable[size];
    }
  };

  public VideoDownload$$Parcelable(VideoDownload videoDownload$$2) {
    videoDownload$$0 = videoDownload$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(videoDownload$$0, parcel, flags, new IdentityCollection());
  }

  /**
   * The field order here, link then label, must match read below or the two strings swap.
   */
  public static void write(VideoDownload videoDownload$$1, Parcel parcel, int flags, IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(videoDownload$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(videoDownload$$1));
      parcel.writeString(videoDownload$$1.link);
      parcel.writeString(videoDownload$$1.label);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public VideoDownload getParcel() {
    return videoDownload$$0;
  }

  /**
   * A known identity returns the cached object, unless it is still only reserved, which means that
   * object is still being built and a loop is reported. Otherwise a key is reserved, the new
   * object is stored under it before its fields are read, and it is finally also stored under the
   * identity read from the parcel.
   */
  public static VideoDownload read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (VideoDownload) identityCollection.get(identity);
    }
    int key = identityCollection.reserve();
    VideoDownload videoDownload$$2;

    VideoDownload videoDownload$$3 = new VideoDownload();
    identityCollection.put(key, videoDownload$$3);
    videoDownload$$3.link = parcel.readString();
    videoDownload$$3.label = parcel.readString();
    videoDownload$$2 = videoDownload$$3;

    identityCollection.put(identity, videoDownload$$2);
    return videoDownload$$2;
  }

}
