/*
 * Lets ItemChannel travel through Android Parcels by wrapping one instance and writing or reading
 * its four string fields in a fixed order. write and read form a pair: each starts with an int id
 * from an IdentityTracker, so an instance already written in the same pass is stored only as that
 * id and is restored as the same object. CREATOR rebuilds the wrapper by calling read with a fresh
 * tracker, and writeToParcel calls write with a fresh tracker.
 */
package ge.myvideo.tv.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityTracker;
import org.parceler.ParcelLoopException;
import org.parceler.ParcelWrapper;

public class ItemChannel$$Parcelable
  implements Parcelable, ParcelWrapper<ItemChannel>
{
  public static final Parcelable.Creator<ItemChannel$$Parcelable> CREATOR = new Parcelable.Creator<ItemChannel$$Parcelable>()
  {
    public ItemChannel$$Parcelable createFromParcel(Parcel parcel)
    {
      return new ItemChannel$$Parcelable(ItemChannel$$Parcelable.read(parcel, new IdentityTracker()));
    }

    public ItemChannel$$Parcelable[] newArray(int size)
    {
      return new ItemChannel$$Parcelable[size];
    }
  };
  private ItemChannel itemChannel$$11;

  public ItemChannel$$Parcelable(ItemChannel channel)
  {
    this.itemChannel$$11 = channel;
  }

  public static ItemChannel read(Parcel parcel, IdentityTracker identityTracker)
  {
    int id = parcel.readInt();
    ItemChannel channel;
    // A known id means this channel was already read earlier in the same stream, so that instance
    // is reused instead of a new one being read.
    if (identityTracker.containsId(id))
    {
      if (identityTracker.isInProgress(id)) {
        // A known id that is still in progress means read has come back to an object it is still
        // building, so it throws rather than return a half-filled channel.
        throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      channel = (ItemChannel)identityTracker.getObject(id);
    }
    else
    {
      // A slot is reserved and the new channel registered before its fields are read, so the
      // tracker's ids stay in step with the ids reserved in write.
      int reservedId = identityTracker.reserveId(IdentityTracker.PLACEHOLDER);
      channel = new ItemChannel();
      identityTracker.put(reservedId, channel);
      // The read order must match write exactly: subtitle, name, title, logoURL. Swapping two of
      // them in only one method would silently exchange their values.
      channel.subtitle = parcel.readString();
      channel.name = parcel.readString();
      channel.title = parcel.readString();
      channel.logoURL = parcel.readString();
      identityTracker.put(id, channel);
    }
    return channel;
  }

  public static void write(ItemChannel channel, Parcel parcel, int flags, IdentityTracker identityTracker)
  {
    int id = identityTracker.getId(channel);
    // getId returns -1 for a channel not yet written in this pass; otherwise only its id is
    // written, and read resolves that id back to the shared instance.
    if (id != -1) {
      parcel.writeInt(id);
      return;
    }
    parcel.writeInt(identityTracker.reserveId(channel));
    parcel.writeString(channel.subtitle);
    parcel.writeString(channel.name);
    parcel.writeString(channel.title);
    parcel.writeString(channel.logoURL);
  }

  public int describeContents()
  {
    return 0;
  }

  public ItemChannel getParcel()
  {
    return this.itemChannel$$11;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.itemChannel$$11, parcel, flags, new IdentityTracker());
  }
}
