/*
 * Moves ItemContest into and out of Android Parcels, field by field, in one fixed order that write
 * and read share. The sections list is written as a count followed by each section through
 * ItemContestSection$$Parcelable, which writes its videos the same way. All three levels share one
 * IdentityTracker, so an object met twice in one pass is stored once and restored as the same
 * instance. CREATOR and writeToParcel each start a pass with a fresh tracker.
 */
package ge.myvideo.tv.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityTracker;
import org.parceler.ParcelLoopException;
import org.parceler.ParcelWrapper;

public class ItemContest$$Parcelable
  implements Parcelable, ParcelWrapper<ItemContest>
{
  public static final Parcelable.Creator<ItemContest$$Parcelable> CREATOR = new Parcelable.Creator<ItemContest$$Parcelable>()
  {
    public ItemContest$$Parcelable createFromParcel(Parcel parcel)
    {
      return new ItemContest$$Parcelable(ItemContest$$Parcelable.read(parcel, new IdentityTracker()));
    }

    public ItemContest$$Parcelable[] newArray(int size)
    {
      return new ItemContest$$Parcelable[size];
    }
  };
  private ItemContest itemContest$$5;

  public ItemContest$$Parcelable(ItemContest contest)
  {
    this.itemContest$$5 = contest;
  }

  public static ItemContest read(Parcel parcel, IdentityTracker identityTracker)
  {
    int id = parcel.readInt();
    ItemContest contest;
    if (identityTracker.containsId(id))
    {
      // An id that is present but still in progress means read has re-entered a contest it is
      // still building, so it throws instead of returning a half-filled object.
      if (identityTracker.isInProgress(id)) {
        throw new ParcelLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      contest = (ItemContest)identityTracker.getObject(id);
    }
    else
    {
      // A placeholder id is reserved and the empty contest registered under it before any nested
      // section reads, so ids reserved later line up with those reserved in write.
      int reservedId = identityTracker.reserveId(IdentityTracker.PLACEHOLDER);
      contest = new ItemContest();
      identityTracker.put(reservedId, contest);
      // These reads mirror write line for line. Changing the order or type of a field in one
      // method but not the other shifts every value that follows.
      contest.contestApproved = parcel.readInt();
      contest.contestAvatar = parcel.readString();
      contest.promoVideoId = parcel.readInt();
      contest.contestStart = parcel.readString();
      contest.contestDesc = parcel.readString();
      contest.appHeader = parcel.readString();
      contest.contestName = parcel.readString();
      contest.contestStatus = parcel.readInt();
      contest.userId = parcel.readInt();
      contest.contestEnd = parcel.readString();
      int size = parcel.readInt();
      ArrayList<ItemContestSection> sections;
      // A negative count is the null marker that write emits, so a null list comes back null
      // rather than empty. For example, -1 gives null and 0 gives an empty list.
      if (size < 0) {
        sections = null;
      } else {
        sections = new ArrayList<>(size);
        for (int k = 0; k < size; k++)
        {
          // The same tracker is passed down, so a section already read earlier in this pass is
          // returned as that same instance.
          sections.add(ItemContestSection$$Parcelable.read(parcel, identityTracker));
        }
      }

      contest.sections = sections;
      contest.contestHeader = parcel.readString();
      contest.contestId = parcel.readInt();
      contest.total = parcel.readInt();
      contest.contestProcessStatus = parcel.readInt();
      contest.promoVideo = parcel.readString();
      // Booleans are stored as ints: 1 restores true and any other value false, which matches
      // write's 1 or 0.
      if (parcel.readInt() == 1) {
    	  contest.following = true;
      }
      else
      {
	      contest.following = false;
      }
      contest.contestType = parcel.readInt();
      contest.followersCount = parcel.readInt();
      identityTracker.put(id, contest);
    }
    return contest;
  }

  public static void write(ItemContest contest, Parcel parcel, int flags, IdentityTracker identityTracker)
  {
    // getId returns -1 for a contest not yet seen in this pass; a contest already seen is written
    // only as its id.
    int id = identityTracker.getId(contest);
    if (id != -1) {
      parcel.writeInt(id);
      return;
    }
    parcel.writeInt(identityTracker.reserveId(contest));
    parcel.writeInt(contest.contestApproved);
    parcel.writeString(contest.contestAvatar);
    parcel.writeInt(contest.promoVideoId);
    parcel.writeString(contest.contestStart);
    parcel.writeString(contest.contestDesc);
    parcel.writeString(contest.appHeader);
    parcel.writeString(contest.contestName);
    parcel.writeInt(contest.contestStatus);
    parcel.writeInt(contest.userId);
    parcel.writeString(contest.contestEnd);
    // -1 marks a null list so that read can tell it apart from an empty one, which is written as
    // 0.
    if (contest.sections == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(contest.sections.size());
      for (ItemContestSection section : contest.sections)
      {
        // Sharing the tracker lets repeated sections, or videos inside them, be stored once across
        // the whole contest.
        ItemContestSection$$Parcelable.write(section, parcel, flags, identityTracker);
      }
    }
    parcel.writeString(contest.contestHeader);
    parcel.writeInt(contest.contestId);
    parcel.writeInt(contest.total);
    parcel.writeInt(contest.contestProcessStatus);
    parcel.writeString(contest.promoVideo);
    parcel.writeInt(contest.following ? 1 : 0);
    parcel.writeInt(contest.contestType);
    parcel.writeInt(contest.followersCount);
  }

  public int describeContents()
  {
    return 0;
  }

  public ItemContest getParcel()
  {
    return this.itemContest$$5;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    // Each top-level write uses a new tracker, so shared objects are detected only within one
    // parcel operation.
    write(this.itemContest$$5, parcel, flags, new IdentityTracker());
  }
}
