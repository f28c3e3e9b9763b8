/*
 * Parcelable wrapper that lets Android pass a Channel between components. writeToParcel serializes
 * the wrapped Channel, CREATOR rebuilds it, and getParcel hands it back. Both directions share an
 * IdentityCollection, so an instance already seen in the same parcel travels as its integer key
 * only and is read back as the same object. write and read must keep the exact same field order,
 * because a Parcel stores values without names.
 */
package ge.myvideo.tv.library.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Channel$$Parcelable implements Parcelable, ParcelWrapper<Channel> {
  private Channel channel$$0;
  public static final Parcelable.Creator<Channel$$Parcelable> CREATOR = new Parcelable.Creator<Channel$$Parcelable>() {
    public Channel$$Parcelable createFromParcel(Parcel parcel) {
      return new Channel$$Parcelable(Channel$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public Channel$$Parcelable[] newArray(int size) {
      return new Channel$$Parcelable[size];
    }
  };
  
  public Channel$$Parcelable(Channel channel$$2) {
    channel$$0 = channel$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(channel$$0, parcel$$0, flags, new IdentityCollection());
  }
  
  public static void write(Channel channel$$2, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0.getKey(channel$$2);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      parcel$$1.writeInt(identityMap$$0.put(channel$$2));
      parcel$$1.writeString(channel$$2.mSubtitle);
      parcel$$1.writeString(channel$$2.mName);
      parcel$$1.writeString(channel$$2.mUrlName);
      parcel$$1.writeString(channel$$2.mLogoUrl);
      parcel$$1.writeString(channel$$2.mCatId);
      parcel$$1.writeInt(channel$$2.mPackAllowed);
      parcel$$1.writeInt(channel$$2.mRewindAllowed);
      // Booleans travel as the ints 1 or 0.
      parcel$$1.writeInt(channel$$2.mNoDVR ? 1 : 0);
      // A length of -1 marks a null array, so read can tell null from empty. An empty array writes
      // 0 and no strings.
      if (channel$$2.langs == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(channel$$2.langs.length);
        String[] arr$ = channel$$2.langs;
        int len$ = arr$.length;
        for (int i$ = 0; i$ < len$; ++i$) {
          String str$ = arr$[i$];
          parcel$$1.writeString(str$);
        }
      }
      if (channel$$2.aliases == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(channel$$2.aliases.length);
        String[] arr$ = channel$$2.aliases;
        int len$ = arr$.length;
        for (int i$ = 0; i$ < len$; ++i$) {
          String str$ = arr$[i$];
          parcel$$1.writeString(str$);
        }
      }
      // Written last to match read, which assigns isActive after the constructor call. mPosition
      // is not in the parcel at all, so a Channel that is read back has position 0.
      parcel$$1.writeInt(channel$$2.isActive ? 1 : 0);
    }
  }
  
  public int describeContents() {
    return 0;
  }
  
  public Channel getParcel() {
    return channel$$0;
  }
  
  public static Channel read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    int identity$$0 = parcel$$2.readInt();
    // the instance was already read (or is being read) earlier in this parcel
    if (identityMap$$1.containsKey(identity$$0)) {
      if (identityMap$$1.isReserved(identity$$0))
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      return (Channel) identityMap$$1.get(identity$$0);
    }
    // Reserves a key before any field is read, so a nested reference back to this instance is
    // caught by the isReserved check above. put fills the slot once the object exists.
    int identity$$1 = identityMap$$1.reserve();
    String subtitle = parcel$$2.readString();
    String name = parcel$$2.readString();
    String urlName = parcel$$2.readString();
    String logoUrl = parcel$$2.readString();
    String catId = parcel$$2.readString();
    int packAllowed = parcel$$2.readInt();
    int rewindAllowed = parcel$$2.readInt();
    // Any value other than 1 reads as false.
    boolean noDvr = parcel$$2.readInt() == 1;
    int langsLength = parcel$$2.readInt();
    String[] langs;
    // A negative length is the null marker written by write.
    if (langsLength < 0) {
      langs = null;
    } else {
      langs = new String[langsLength];
      for (int i = 0; i < langsLength; i++) {
        langs[i] = parcel$$2.readString();
      }
    }
    int aliasesLength = parcel$$2.readInt();
    String[] aliases;
    if (aliasesLength < 0) {
      aliases = null;
    } else {
      aliases = new String[aliasesLength];
      for (int i = 0; i < aliasesLength; i++) {
        aliases[i] = parcel$$2.readString();
      }
    }
    Channel channel$$3 = new Channel(subtitle, name, urlName, logoUrl, catId, packAllowed, rewindAllowed, noDvr, langs, aliases);
    identityMap$$1.put(identity$$1, channel$$3);
    channel$$3.isActive = parcel$$2.readInt() == 1;
    // Stored under both the reserved key and the key read from the stream. Later references in the
    // same parcel use the read key and get this same object back.
    identityMap$$1.put(identity$$0, channel$$3);
    return channel$$3;
  }
}
