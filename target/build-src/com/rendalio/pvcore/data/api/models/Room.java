package com.rendalio.pvcore.data.api.models;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.PowerViewCore;

import java.util.List;
import java.util.Objects;

public class Room extends HDTheme {
    public static final int TYPE_SHADES = 0;
    public static final int TYPE_REPEATERS = 1;
    public static final int TYPE_DEFAULT = 2;

    public static final Room UNASSIGNED_ROOM =
            new Room(-1, PowerViewCore.getAppContext().getString(R.string.unassigned), -1);

    private int type = TYPE_SHADES;

    public Room() {
    }

    public Room(int id, String name, int order) {
        setId(id);
        encodeNameAndSet(name);
        setOrder(order);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDecodedName() {
        if (getType() == 1) {
            return PowerViewApplication.getAppContext().getString(R.string.repeaters_room);
        }
        if(getType() == 2) {
            return PowerViewApplication.getAppContext().getString(R.string.default_room);
        }
        return super.getDecodedName();
    }

    @Override
    public int getColorId() {
        if(getType() == 1) {
            return 15;
        }
        if(getType() == 2) {
            return 15;
        }
        return super.getColorId();
    }

    @Override
    public int getIconId() {
        if(getType() == 1) {
            return 255;
        }
        if(getType() == 2) {
            return 168;
        }
        return super.getIconId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Room room = (Room) o;
        return getId() == room.getId() &&
                getType() == room.getType() &&
                Objects.equals(getName(), room.getName()) &&
                getIconId() == room.getIconId() &&
                getColorId() == room.getColorId() &&
                getOrder() == room.getOrder();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getType(), getName(), getIconId(), getColorId(), getOrder());
    }

    public static class RoomApiWrapper {
        private Room room;

        public Room getRoom() {
            return room;
        }

        public void setRoom(Room room) {
            this.room = room;
        }
    }

    public static class GetRooms {
        private List<Room> roomData;
        private List<Integer> roomIds;

        public List<Room> getRoomData() {
            return roomData;
        }

        public void setRoomData(List<Room> roomData) {
            this.roomData = roomData;
        }

        public List<Integer> getRoomIds() {
            return roomIds;
        }

        public void setRoomIds(List<Integer> roomIds) {
            this.roomIds = roomIds;
        }
    }

    public static class GetRoom {
        private Room room;
        private List<Room> roomData;

        public Room getRoom() {
            return room;
        }

        public void setRoom(Room room) {
            this.room = room;
        }

        public List<Room> getRoomData() {
            return roomData;
        }

        public void setRoomData(List<Room> roomData) {
            this.roomData = roomData;
        }
    }
}
