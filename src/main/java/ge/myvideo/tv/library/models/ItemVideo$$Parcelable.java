/*
 * Moves an ItemVideo into and out of an Android Parcel using Parceler's IdentityCache. write emits
 * an identity id and then every field in a fixed order, and read consumes the same order. The two
 * sequences must change together, or every later value is read into the wrong field. One cache is
 * shared by a whole write or read call tree, so a video met twice, for example through
 * relatedVideos, is written once and afterward referenced only by its id. The Creator and
 * writeToParcel each start such a tree with a fresh cache.
 */
package ge.myvideo.tv.library.models;

import android.os.Parcelable;

import org.parceler.IdentityCache;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelInstanceLoopException;

@SuppressWarnings("unchecked")
public class ItemVideo$$Parcelable
    implements Parcelable, ParcelWrapper<ItemVideo>
{

    /**
     * Android looks up this public static CREATOR field to rebuild the wrapper when it unmarshals
     * a parcel.
     */
    public static final android.os.Parcelable.Creator<ItemVideo$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ItemVideo$$Parcelable>() {


        @Override
        public ItemVideo$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            // A new cache per incoming parcel keeps ids from other parcels from resolving here.
            return new ItemVideo$$Parcelable(ItemVideo$$Parcelable.read(parcel$$0, new IdentityCache()));
        }

        @Override
        public ItemVideo$$Parcelable[] newArray(int size) {
            return new ItemVideo$$Parcelable[size] ;
        }

    }
    ;
    private ItemVideo itemVideo$$0;

    public ItemVideo$$Parcelable(ItemVideo itemVideo$$1) {
        itemVideo$$0 = itemVideo$$1;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(itemVideo$$0, parcel$$0, flags, new IdentityCache());
    }

    public static void write(ItemVideo itemVideo$$1, android.os.Parcel parcel$$0, int flags$$0, IdentityCache identityMap$$0) {
        // getId gives -1 for an object not yet written in this cache. Otherwise only the id is
        // written, with no fields after it, and read detects that case through containsId.
        int id$$0 = identityMap$$0 .getId(itemVideo$$1);
        if (id$$0 != -1) {
            parcel$$0 .writeInt(id$$0);
            return;
        }
        // The id is reserved before any field is written, so a related video that points back to
        // this one is written as a back-reference instead of recursing without end.
        parcel$$0 .writeInt(identityMap$$0 .reserveId(itemVideo$$1));
        parcel$$0 .writeString(itemVideo$$1 .detailsUrl);
        parcel$$0 .writeString(itemVideo$$1 .thumb);
        parcel$$0 .writeString(itemVideo$$1 .userAvatar);
        parcel$$0 .writeString(itemVideo$$1 .favoriteActionUrl);
        parcel$$0 .writeString(itemVideo$$1 .description);
        parcel$$0 .writeString(itemVideo$$1 .videoId);
        parcel$$0 .writeString(itemVideo$$1 .title);
        parcel$$0 .writeString(itemVideo$$1 .urlHD);
        parcel$$0 .writeInt(itemVideo$$1 .dislikeTotal);
        parcel$$0 .writeInt(itemVideo$$1 .likeTotal);
        parcel$$0 .writeString(itemVideo$$1 .dislikelikeAction);
        parcel$$0 .writeInt(itemVideo$$1 .duration);
        // Booleans travel as 1 or 0, and read treats only 1 as true.
        parcel$$0 .writeInt(itemVideo$$1 .userHasLiked ? 1 : 0);
        parcel$$0 .writeInt(itemVideo$$1 .isPartner ? 1 : 0);
        parcel$$0 .writeInt(itemVideo$$1 .subscribed ? 1 : 0);
        parcel$$0 .writeString(itemVideo$$1 .partner_identifier);
        parcel$$0 .writeString(itemVideo$$1 .uploaded);
        parcel$$0 .writeString(itemVideo$$1 .fileURL);
        parcel$$0 .writeString(itemVideo$$1 .views);
        // -1 marks a null list so read can tell it apart from an empty list, which is written as
        // size 0.
        if (itemVideo$$1 .relatedVideos == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(itemVideo$$1 .relatedVideos.size());
            for (ItemVideo itemVideo$$2 : itemVideo$$1 .relatedVideos) {
                // Each related video goes through this same write with the same cache, so a
                // repeated item is written in full once and as a bare id after that.
                ItemVideo$$Parcelable.write(itemVideo$$2, parcel$$0, flags$$0, identityMap$$0);
            }
        }
        parcel$$0 .writeInt(itemVideo$$1 .height);
        parcel$$0 .writeString(itemVideo$$1 .urlSQ);
        parcel$$0 .writeString(itemVideo$$1 .userName);
        parcel$$0 .writeString(itemVideo$$1 .userId);
        parcel$$0 .writeString(itemVideo$$1 .thumbBig);
        parcel$$0 .writeInt(itemVideo$$1 .userHasDisliked ? 1 : 0);
        parcel$$0 .writeInt(itemVideo$$1 .width);
        parcel$$0 .writeString(itemVideo$$1 .subscribeActionUrl);
        parcel$$0 .writeString(itemVideo$$1 .likeAction);
        parcel$$0 .writeInt(itemVideo$$1 .favorite ? 1 : 0);
    }

    @Override
    public ItemVideo getParcel() {
        return itemVideo$$0;
    }

    public static ItemVideo read(android.os.Parcel parcel$$0, IdentityCache identityMap$$0) {
        // The leading int is either a back-reference to an instance already built in this cache or
        // the id of a new instance whose fields follow.
        int id$$0 = parcel$$0 .readInt();
        if (identityMap$$0 .containsId(id$$0)) {
            if (identityMap$$0 .isBeingBuilt(id$$0)) {
                throw new ParcelInstanceLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ItemVideo) identityMap$$0 .getInstance(id$$0);
        }
        // The placeholder is swapped for the real, still empty object before any field is read. A
        // related video that refers back to this one therefore gets this instance rather than
        // hitting the loop exception above.
        int id$$1 = identityMap$$0 .reserveId(IdentityCache.PLACEHOLDER);
        ItemVideo itemVideo$$3 = new ItemVideo();
        identityMap$$0 .putInstance(id$$1, itemVideo$$3);
        itemVideo$$3 .detailsUrl = parcel$$0 .readString();
        itemVideo$$3 .thumb = parcel$$0 .readString();
        itemVideo$$3 .userAvatar = parcel$$0 .readString();
        itemVideo$$3 .favoriteActionUrl = parcel$$0 .readString();
        itemVideo$$3 .description = parcel$$0 .readString();
        itemVideo$$3 .videoId = parcel$$0 .readString();
        itemVideo$$3 .title = parcel$$0 .readString();
        itemVideo$$3 .urlHD = parcel$$0 .readString();
        itemVideo$$3 .dislikeTotal = parcel$$0 .readInt();
        itemVideo$$3 .likeTotal = parcel$$0 .readInt();
        itemVideo$$3 .dislikelikeAction = parcel$$0 .readString();
        itemVideo$$3 .duration = parcel$$0 .readInt();
        itemVideo$$3 .userHasLiked = parcel$$0 .readInt() == 1;
        itemVideo$$3 .isPartner = parcel$$0 .readInt() == 1;
        itemVideo$$3 .subscribed = parcel$$0 .readInt() == 1;
        itemVideo$$3 .partner_identifier = parcel$$0 .readString();
        itemVideo$$3 .uploaded = parcel$$0 .readString();
        itemVideo$$3 .fileURL = parcel$$0 .readString();
        itemVideo$$3 .views = parcel$$0 .readString();
        // A negative count yields a null list, and any other count reads that many videos. For
        // example, 3 reads three nested entries, each of which may be a back-reference.
        int int$$0 = parcel$$0 .readInt();
        java.util.ArrayList<ItemVideo> arrayList$$0;
        if (int$$0 < 0) {
            arrayList$$0 = null;
        } else {
            arrayList$$0 = new java.util.ArrayList<ItemVideo>(int$$0);
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                ItemVideo itemVideo$$4 = ItemVideo$$Parcelable.read(parcel$$0, identityMap$$0);
                arrayList$$0 .add(itemVideo$$4);
            }
        }
        itemVideo$$3 .relatedVideos = arrayList$$0;
        itemVideo$$3 .height = parcel$$0 .readInt();
        itemVideo$$3 .urlSQ = parcel$$0 .readString();
        itemVideo$$3 .userName = parcel$$0 .readString();
        itemVideo$$3 .userId = parcel$$0 .readString();
        itemVideo$$3 .thumbBig = parcel$$0 .readString();
        itemVideo$$3 .userHasDisliked = parcel$$0 .readInt() == 1;
        itemVideo$$3 .width = parcel$$0 .readInt();
        itemVideo$$3 .subscribeActionUrl = parcel$$0 .readString();
        itemVideo$$3 .likeAction = parcel$$0 .readString();
        itemVideo$$3 .favorite = parcel$$0 .readInt() == 1;
        // The finished object is registered under the id read from the parcel, the slot that later
        // back-references look up.
        identityMap$$0 .putInstance(id$$0, itemVideo$$3);
        return itemVideo$$3;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return  0;
    }

}
