/*
 * Writes a Shade into an Android Parcel and rebuilds it, for Parceler's bean serialization. write
 * and read walk the same fields in the same fixed order. Both share an IdentityCollection, so a
 * Shade or firmware object met twice in one parcel is written once and afterwards referenced by
 * its key. CREATOR starts a fresh identity map for each top-level read, as writeToParcel does for
 * each write.
 */
package com.rendalio.powerview.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Shade$$Parcelable
    implements Parcelable, ParcelWrapper<Shade>
{

    private Shade shade$$0;
    public final static Parcelable.Creator<Shade$$Parcelable> CREATOR = new Creator<Shade$$Parcelable>() {


        @Override
        public Shade$$Parcelable createFromParcel(Parcel parcel) {
            return new Shade$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Shade$$Parcelable[] newArray(int size) {
            return new Shade$$Parcelable[size] ;
        }

    };

    public Shade$$Parcelable(Shade shade$$0) {
        this.shade$$0 = shade$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(shade$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The first time a shade is seen, this writes a new key and then every field; a repeat writes
     * only the existing key. Any field added or moved here must be added or moved identically in
     * read, or later values land in the wrong setters.
     */
    public static void write(Shade shade$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0 .getKey(shade$$1);
        if (identity$$0 != -1) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(shade$$1));
            parcel$$1 .writeInt(shade$$1 .getDrop());
            parcel$$1 .writeInt(shade$$1 .getNetworkNodeAccess());
            parcel$$1 .writeInt(shade$$1 .getBatteryStrength());
            parcel$$1 .writeInt(shade$$1 .getSignalStrength());
            parcel$$1 .writeInt(shade$$1 .getGroupId());
            parcel$$1 .writeInt(shade$$1 .getFacing());
            parcel$$1 .writeParcelable((shade$$1 .getPositions()), flags);
            parcel$$1 .writeInt(shade$$1 .getType());
            parcel$$1 .writeInt(shade$$1 .getRoomId());
            parcel$$1 .writeInt(shade$$1 .getBatteryStatus());
            parcel$$1 .writeInt(shade$$1 .getWidth());
            // Booleans are written as 1 or 0; read treats only 1 as true.
            parcel$$1 .writeInt(shade$$1 .isBatteryIsLow() ? 1 : 0);
            parcel$$1 .writeInt(shade$$1 .isFavorite() ? 1 : 0);
            // Firmware goes through the same identity map, so a firmware object shared between
            // shades comes back as one instance.
            ChipFirmware$$Parcelable.write((shade$$1 .getFirmware()), parcel$$1, flags, identityMap$$0);
            parcel$$1 .writeInt(shade$$1 .getOrder());
            parcel$$1 .writeString(shade$$1 .getName());
            parcel$$1 .writeInt(shade$$1 .getId());
        }
    }

    @Override
    public Shade getParcel() {
        return shade$$0;
    }

    /**
     * Reads the key first. A known key returns the instance already built. A new key reserves a
     * slot and registers the empty Shade before its fields are read, so nested references can find
     * it; the shade is finally stored under the parcel's key.
     */
    public static Shade read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        Shade shade$$2;
        int identity$$1 = parcel$$2 .readInt();
        if (identityMap$$1 .containsKey(identity$$1)) {
            // A reserved but unfinished key means a loop while building, so reading stops with
            // ParcelerRuntimeException.
            if (identityMap$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Shade) identityMap$$1 .get(identity$$1));
        } else {
            int identity$$3 = identityMap$$1 .reserve();
            shade$$2 = new Shade();
            identityMap$$1 .put(identity$$3, shade$$2);
            shade$$2 .setDrop(parcel$$2 .readInt());
            shade$$2 .setNetworkNodeAccess(parcel$$2 .readInt());
            shade$$2 .setBatteryStrength(parcel$$2 .readInt());
            shade$$2 .setSignalStrength(parcel$$2 .readInt());
            shade$$2 .setGroupId(parcel$$2 .readInt());
            shade$$2 .setFacing(parcel$$2 .readInt());
            // Positions come back through the standard Parcelable path, using this class's class
            // loader.
            shade$$2 .setPositions(((ShadePosition) parcel$$2 .readParcelable((Shade$$Parcelable.class .getClassLoader()))));
            shade$$2 .setType(parcel$$2 .readInt());
            shade$$2 .setRoomId(parcel$$2 .readInt());
            shade$$2 .setBatteryStatus(parcel$$2 .readInt());
            shade$$2 .setWidth(parcel$$2 .readInt());
            shade$$2 .setBatteryIsLow(parcel$$2 .readInt() == 1);
            shade$$2 .setFavorite(parcel$$2 .readInt() == 1);
            shade$$2 .setFirmware(ChipFirmware$$Parcelable.read(parcel$$2, identityMap$$1));
            shade$$2 .setOrder(parcel$$2 .readInt());
            shade$$2 .setName(parcel$$2 .readString());
            shade$$2 .setId(parcel$$2 .readInt());
            identityMap$$1 .put(identity$$1, shade$$2);
        }
        return shade$$2;
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
