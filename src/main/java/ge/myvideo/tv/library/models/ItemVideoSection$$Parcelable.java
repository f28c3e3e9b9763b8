/*
 * Writes an ItemVideoSection into an Android Parcel and rebuilds it, using Parceler identity keys
 * so a section reached twice in one parcel is written once and read back as one instance.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and call the static write and
 * read, which share that map with ItemVideo$$Parcelable for the list items. Both must keep the
 * same field order.
 */
package ge.myvideo.tv.library.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ItemVideoSection$$Parcelable implements Parcelable, ParcelWrapper<ItemVideoSection> {
    private ItemVideoSection itemVideoSection;

    public ItemVideoSection$$Parcelable(ItemVideoSection itemVideoSection) {
        this.itemVideoSection = itemVideoSection;
    }

    @Override
    public ItemVideoSection getParcel() {
        return itemVideoSection;
    }

    public static final Creator<ItemVideoSection$$Parcelable> CREATOR = new Creator<ItemVideoSection$$Parcelable>() {
        @Override
        public ItemVideoSection$$Parcelable createFromParcel(Parcel in) {
            return new ItemVideoSection$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public ItemVideoSection$$Parcelable[] newArray(int size) {
            return new ItemVideoSection$$Parcelable[size];
        }
    };

    /**
     * Reads the identity key first: a key already mapped returns the earlier instance, a key still
     * reserved throws, and a new key builds the section field by field.
     */
    public static ItemVideoSection read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if(identityMap.containsKey(identity)) {
            if(identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (ItemVideoSection)identityMap.get(identity);
            }
        } else {
            int reservation = identityMap.reserve();
            ItemVideoSection section = new ItemVideoSection();
            // Putting the empty section into its reserved slot before reading fields lets nested
            // items that refer back to it get this instance.
            identityMap.put(reservation, section);
            section.dataTemplate = parcel.readString();
            int size = parcel.readInt();
            ArrayList<ItemVideo> videos;
            // A negative count is the marker write uses for a null list, so data stays null rather
            // than becoming empty.
            if(size < 0) {
                videos = null;
            } else {
                videos = new ArrayList<>(size);

                for(int i = 0; i < size; ++i) {
                    videos.add(ItemVideo$$Parcelable.read(parcel, identityMap));
                }
            }

            section.data = videos;
            section.dataType = parcel.readString();
            section.itemsToDisplay = parcel.readInt();
            section.followURL = parcel.readString();
            section.title = parcel.readString();
            // The flag is sent as an int; only 1 reads as true.
            section.hasFollowURL = parcel.readInt() == 1;
            identityMap.put(identity, section);
            return section;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        write(itemVideoSection, dest, flags, new IdentityCollection());
    }

    /**
     * A section not yet in the map gets a new key plus all its fields; one already written emits
     * only its key, which the reader resolves to the instance it built before.
     */
    public static void write(ItemVideoSection section, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(section);
        if(identity == -1) {
            parcel.writeInt(identityMap.put(section));
            parcel.writeString(section.dataTemplate);
            if(section.data == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(section.data.size());
                Iterator<ItemVideo> iterator = section.data.iterator();

                while(iterator.hasNext()) {
                    ItemVideo video = iterator.next();
                    ItemVideo$$Parcelable.write(video, parcel, flags, identityMap);
                }
            }

            parcel.writeString(section.dataType);
            parcel.writeInt(section.itemsToDisplay);
            parcel.writeString(section.followURL);
            parcel.writeString(section.title);
            // The identity variable is reused: for a new section, the int written below is this
            // flag, 1 or 0, not the key.
            if(section.hasFollowURL) {
                identity = 1;
            } else {
                identity = 0;
            }
        }

        parcel.writeInt(identity);
    }

}
