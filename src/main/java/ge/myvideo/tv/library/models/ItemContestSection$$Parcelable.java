/*
 * Writes and reads ItemContestSection in Android Parcels in one fixed field order: initialUrl, the
 * video list, followUrl, altTitle, title. The video list is stored as a count followed by each
 * video through ItemVideo$$Parcelable, using the same IdentityTracker. The class works as a
 * standalone Parcelable through CREATOR and writeToParcel, and also as a nested step that
 * ItemContest$$Parcelable calls with its own tracker.
 */
package ge.myvideo.tv.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityTracker;
import org.parceler.ParcelLoopException;
import org.parceler.ParcelWrapper;

public class ItemContestSection$$Parcelable
  implements Parcelable, ParcelWrapper<ItemContestSection>
{
  public static final Parcelable.Creator<ItemContestSection$$Parcelable> CREATOR = new Parcelable.Creator<ItemContestSection$$Parcelable>()
  {
    public ItemContestSection$$Parcelable createFromParcel(Parcel parcel)
    {
      return new ItemContestSection$$Parcelable(ItemContestSection$$Parcelable.read(parcel, new IdentityTracker()));
    }

    public ItemContestSection$$Parcelable[] newArray(int size)
    {
      return new ItemContestSection$$Parcelable[size];
    }
  };
  private ItemContestSection itemContestSection$$6;

  public ItemContestSection$$Parcelable(ItemContestSection section)
  {
    this.itemContestSection$$6 = section;
  }

  public static ItemContestSection read(Parcel parcel, IdentityTracker identityTracker)
  {
    int id = parcel.readInt();
    ItemContestSection section;
    if (identityTracker.containsId(id))
    {
      // A known id that is still in progress points back to a section being built, so reading
      // stops with ParcelLoopException.
      if (identityTracker.isInProgress(id)) {
        throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      // A completed id returns the section read earlier, which keeps shared references shared
      // after unparcelling.
      section = (ItemContestSection)identityTracker.getObject(id);
    }
    else
    {
      // The empty section is registered under a reserved id before its videos are read, so read's
      // id sequence keeps matching write's.
      int reservedId = identityTracker.reserveId(IdentityTracker.PLACEHOLDER);
      section = new ItemContestSection();
      identityTracker.put(reservedId, section);
      section.initialUrl = parcel.readString();
      int size = parcel.readInt();
      ArrayList<ItemVideo> videos;
      // A negative count restores a null list, because write uses -1 for that case.
      if (size < 0) {
        videos = null;
      } else {
        videos = new ArrayList<>(size);
        for (int k = 0; k < size; k++)
        {
          videos.add(ItemVideo$$Parcelable.read(parcel, identityTracker));
        }
      }

      // The videos sit between initialUrl and followUrl, exactly where write puts them; moving
      // either read breaks every later field.
      section.data = videos;
      section.followUrl = parcel.readString();
      section.altTitle = parcel.readString();
      section.title = parcel.readString();
      identityTracker.put(id, section);
    }
    return section;
  }

  public static void write(ItemContestSection section, Parcel parcel, int flags, IdentityTracker identityTracker)
  {
    // A section already written in this pass is emitted as its id only. For example, the same
    // section object appearing twice in one contest is stored once.
    int id = identityTracker.getId(section);
    if (id != -1) {
      parcel.writeInt(id);
      return;
    }
    parcel.writeInt(identityTracker.reserveId(section));
    parcel.writeString(section.initialUrl);
    if (section.data == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(section.data.size());
      for (ItemVideo video : section.data)
      {
        ItemVideo$$Parcelable.write(video, parcel, flags, identityTracker);
      }
    }
    parcel.writeString(section.followUrl);
    parcel.writeString(section.altTitle);
    parcel.writeString(section.title);
  }

  public int describeContents()
  {
    return 0;
  }

  public ItemContestSection getParcel()
  {
    return this.itemContestSection$$6;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.itemContestSection$$6, parcel, flags, new IdentityTracker());
  }
}
