/*
 * Adds an integer order to the fields inherited from HDTheme and carries it through an Android
 * Parcel after those fields. Each constructor except the last one hands its arguments to the
 * matching HDTheme constructor and leaves order at 0.
 */
package com.rendalio.powerview.data.api.models;

public class HDRoomSceneBase extends HDTheme implements android.os.Parcelable {
    public static final int ADD_BUTTON_ID = -2;

    private int order;
    public HDRoomSceneBase() {

    }

    public HDRoomSceneBase(int id) {
        super(id);
    }

    public HDRoomSceneBase(String name) {
        super(name);
    }

    public HDRoomSceneBase(int id, String name) {
        super(id, name);
    }

    public HDRoomSceneBase(int id, int roomId) {
        super(id, roomId);
    }

    public HDRoomSceneBase(int id, int roomId, int themeId) {
        super(id, roomId, themeId);
    }

    public HDRoomSceneBase(int id, int roomId, int themeId, String name) {
        super(id, roomId, themeId, name);
    }

    public HDRoomSceneBase(int id, int roomId, int themeId, String name, int order) {
        super(id, roomId, themeId, name);
        setOrder(order);
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The parent writes its fields first, so order is written last and must also be read last
        // in the Parcel constructor; changing the order on only one side would misread the values.
        super.writeToParcel(dest, flags);
        dest.writeInt(getOrder());
    }

    public HDRoomSceneBase(android.os.Parcel in) {
        super(in);
        setOrder(in.readInt());
    }

    /**
     * Builds HDRoomSceneBase instances through the Parcel constructor, so order is read back along
     * with the inherited fields.
     */
    public static final android.os.Parcelable.Creator<HDRoomSceneBase> CREATOR = new android.os.Parcelable.Creator<HDRoomSceneBase>() {
        public HDRoomSceneBase createFromParcel(android.os.Parcel in) {
            return new HDRoomSceneBase(in);
        }

        public HDRoomSceneBase[] newArray(int size) {
            return new HDRoomSceneBase[size];
        }
    };
}
