package ge.myvideo.tv.library.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.a_2;
import org.parceler.c_2;
import org.parceler.d_2;

public class VideoDownload$$Parcelable
    implements Parcelable, c_2<VideoDownload>
{
  private VideoDownload videoDownload$$0;

  public static final Parcelable.Creator<VideoDownload$$Parcelable> CREATOR = new Parcelable.Creator<VideoDownload$$Parcelable>() {

    @Override
    public VideoDownload$$Parcelable createFromParcel(Parcel parcel) {
      return new VideoDownload$$Parcelable(VideoDownload$$Parcelable.read(parcel, new a_2()));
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
    write(videoDownload$$0, parcel, flags, new a_2());
  }

  public static void write(VideoDownload videoDownload$$1, Parcel parcel, int flags, a_2 identityCollection) {
    int identity = identityCollection.b(videoDownload$$1);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.a(videoDownload$$1));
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

  public static VideoDownload read(Parcel parcel, a_2 identityCollection) {
    int identity = parcel.readInt();
    if (identityCollection.a(identity)) {
      if (identityCollection.b(identity)) {
        throw new d_2("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (VideoDownload) identityCollection.c(identity);
    }
    int key = identityCollection.a(a_2.a);
    VideoDownload videoDownload$$2;

    VideoDownload videoDownload$$3 = new VideoDownload();
    identityCollection.a(key, videoDownload$$3);
    videoDownload$$3.link = parcel.readString();
    videoDownload$$3.label = parcel.readString();
    videoDownload$$2 = videoDownload$$3;

    identityCollection.a(identity, videoDownload$$2);
    return videoDownload$$2;
  }

}
