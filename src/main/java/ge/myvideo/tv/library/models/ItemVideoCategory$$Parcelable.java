/*
 * Moves an ItemVideoCategory into and out of an Android Parcel with Parceler's IdentityCache.
 * write emits an identity id, then catId, catNameEng, catUrl and catName, and read must consume
 * exactly that order. An object already seen in the same cache is written as its id alone and read
 * back as the same instance.
 */
package ge.myvideo.tv.library.models;

import android.os.Parcelable;

import org.parceler.IdentityCache;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelInstanceLoopException;

@SuppressWarnings("unchecked")
public class ItemVideoCategory$$Parcelable
    implements Parcelable, ParcelWrapper<ItemVideoCategory>
{

    /**
     * Android rebuilds the wrapper through this CREATOR, and each incoming parcel gets its own
     * cache.
     */
    public static final android.os.Parcelable.Creator<ItemVideoCategory$$Parcelable> CREATOR = new android.os.Parcelable.Creator<ItemVideoCategory$$Parcelable>() {


        @Override
        public ItemVideoCategory$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
            return new ItemVideoCategory$$Parcelable(ItemVideoCategory$$Parcelable.read(parcel$$0, new IdentityCache()));
        }

        @Override
        public ItemVideoCategory$$Parcelable[] newArray(int size) {
            return new ItemVideoCategory$$Parcelable[size] ;
        }

    }
    ;
    private ItemVideoCategory itemVideoCategory$$0;

    public ItemVideoCategory$$Parcelable(ItemVideoCategory itemVideoCategory$$1) {
        itemVideoCategory$$0 = itemVideoCategory$$1;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
        write(itemVideoCategory$$0, parcel$$0, flags, new IdentityCache());
    }

    public static void write(ItemVideoCategory itemVideoCategory$$1, android.os.Parcel parcel$$0, int flags$$0, IdentityCache identityMap$$0) {
        // -1 means the object is not yet written in this cache; any other value is written alone
        // as a back-reference.
        int id$$0 = identityMap$$0 .getId(itemVideoCategory$$1);
        if (id$$0 != -1) {
            parcel$$0 .writeInt(id$$0);
            return;
        }
        // One int and then three strings follow in this order, and read must match it exactly.
        parcel$$0 .writeInt(identityMap$$0 .reserveId(itemVideoCategory$$1));
        parcel$$0 .writeInt(itemVideoCategory$$1 .catId);
        parcel$$0 .writeString(itemVideoCategory$$1 .catNameEng);
        parcel$$0 .writeString(itemVideoCategory$$1 .catUrl);
        parcel$$0 .writeString(itemVideoCategory$$1 .catName);
    }

    @Override
    public ItemVideoCategory getParcel() {
        return itemVideoCategory$$0;
    }

    public static ItemVideoCategory read(android.os.Parcel parcel$$0, IdentityCache identityMap$$0) {
        int id$$0 = parcel$$0 .readInt();
        if (identityMap$$0 .containsId(id$$0)) {
            if (identityMap$$0 .isBeingBuilt(id$$0)) {
                throw new ParcelInstanceLoopException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ItemVideoCategory) identityMap$$0 .getInstance(id$$0);
        }
        // The real object replaces the placeholder before its fields are read, so it is registered
        // while it is being filled.
        int id$$1 = identityMap$$0 .reserveId(IdentityCache.PLACEHOLDER);
        ItemVideoCategory itemVideoCategory$$3 = new ItemVideoCategory();
        identityMap$$0 .putInstance(id$$1, itemVideoCategory$$3);
        itemVideoCategory$$3 .catId = parcel$$0 .readInt();
        itemVideoCategory$$3 .catNameEng = parcel$$0 .readString();
        itemVideoCategory$$3 .catUrl = parcel$$0 .readString();
        itemVideoCategory$$3 .catName = parcel$$0 .readString();
        // Registers the built object under the id read from the parcel so later back-references
        // find it.
        identityMap$$0 .putInstance(id$$0, itemVideoCategory$$3);
        return itemVideoCategory$$3;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return  0;
    }

}
