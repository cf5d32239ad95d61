package com.rendalio.pvcore.data.api.models;

import java.util.ArrayList;
import java.util.List;

public abstract class Accessory extends HDObject {
    private transient AccessoryType accessoryType;

    public Accessory(AccessoryType accessoryType) {
        this.accessoryType = accessoryType;
    }

    public AccessoryType getAccessoryType() {
        return accessoryType;
    }

    public abstract int getRoomId();
    public abstract void setRoomId(int roomId);

    public abstract int getGroupId();
    public abstract void setGroupId(int groupId);


    public enum AccessoryType {
        SHADE,
        REPEATER
    }


    /**
     * This helper method will filter a list of accessories and return it as a list of shades, any
     * other accessory type in the given list is completely ignored.
     * @param accessories The list of accessories to filter
     * @return A list of shades
     */
    public static List<Shade> accessoriesToShades(List<Accessory> accessories) {
        List<Shade> shades = new ArrayList<>();
        for (Accessory accessory : accessories)
            if (accessory instanceof Shade)
                shades.add((Shade)accessory);
        return shades;
    }

    /**
     * This helper method will filter a list of accessories and return it as a list of repeaters, any
     * other accessory type in the given list is completely ignored.
     * @param accessories The list of accessories to filter
     * @return A list of repeaters
     */
    public static List<Repeater> accessoriesToRepeaters(List<Accessory> accessories) {
        List<Repeater> repeaters = new ArrayList<>();
        for (Accessory accessory : accessories)
            if (accessory instanceof Repeater)
                repeaters.add((Repeater)accessory);
        return repeaters;
    }

}
