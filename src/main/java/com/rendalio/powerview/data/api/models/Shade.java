/*
 * Holds one shade's state as reported by the hub and turns it into display data and request
 * bodies. Setters fill the fields from JSON or from Shade$$Parcelable. The lookup methods pass the
 * type number to the shared ShadeInfoHelper to get image names, localized names and sibling types.
 * Room and group ids start at -1, which isAssigned, the comparator and ApiShadeRequestWrapper read
 * as no room. The nested Api classes wrap a shade or a ShadePosition in the shapes the hub's JSON
 * expects, choosing single or dual positions by the second position kind.
 */
package com.rendalio.powerview.data.api.models;

import android.content.Context;

import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.shades.ShadeInfoHelper;
import com.rendalio.powerview.util.CountryUtil;
import com.rendalio.powerview.v2.common.shadecontrols.BaseControllerFragment;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcel;

import timber.log.Timber;

/**
 * Model representing Powerview shades
 */
@Parcel(Parcel.Serialization.BEAN)
public class Shade extends HDObject {

    /**
     * Battery status levels, from none through plugged in, as plain ints; nothing in this class
     * checks batteryStatus against them.
     */
    public static final int STATUS_NONE = 0x0;
    public static final int STATUS_LOW = 0x1;
    public static final int STATUS_MEDIUM = 0x2;
    public static final int STATUS_HIGH = 0x3;
    public static final int STATUS_PLUGGED_IN = 0x4;

    private int signalStrength;
    private int type;
    private int batteryStrength;
    private int drop;
    private int networkNodeAccess;
    private int facing;
    private int order;
    private int width;
    /**
     * -1 means the shade belongs to no group; it changes only through setGroupId.
     */
    private int groupId = -1;
    /**
     * -1 means no room; isAssigned, COMPARATOR and ApiShadeRequestWrapper all test for this exact
     * value, so it must stay the default.
     */
    private int roomId = -1;
    private int batteryStatus;
    private ChipFirmware firmware;

    private boolean isFavorite;
    private boolean batteryIsLow;

    /**
     * Shared helper from ShadeInfoHelper.getInstance(), read by every image, name and sibling-type
     * lookup below.
     */
    ShadeInfoHelper shadeInfoHelper = ShadeInfoHelper.getInstance();

    /**
     * Starts null; getPositions creates an empty ShadePosition on first read so callers never get
     * null from it.
     */
    private ShadePosition positions;

    /**
     * Orders shades with type below 200 before those at 200 or above. Within the low range the
     * lower type comes first, and equal types put assigned shades (roomId != -1) before unassigned
     * ones. Within the high range type is ignored and only assigned-before-unassigned counts.
     * Example: types 5 and 210 give -1; types 210 and 250, both in rooms, give 0.
     */
    public static Comparator<Shade> COMPARATOR = new Comparator<Shade>() {
        @Override
        public int compare(Shade hdShade, Shade hdShade2) {

            // sort by type, and then unassigned being last
            if (hdShade.getType() < 200 && hdShade2.getType() >= 200) {
                return -1;
            } else if (hdShade.getType() >= 200 && hdShade2.getType() >= 200) {
                // Both types are 200 or higher, so only room assignment separates them.
                if (hdShade.getRoomId() != -1 && hdShade2.getRoomId() == -1) {
                    return -1;
                } else if (hdShade.getRoomId() == -1 && hdShade2.getRoomId() != -1) {
                    return 1;
                }
                return 0;
            } else if (hdShade.getType() >= 200 && hdShade2.getType() < 200) {
                return 1;
            } else if (hdShade.getType() < hdShade2.getType()) {
                // Both types are below 200 here, so the smaller type number sorts first.
                return -1;
            } else if (hdShade.getType() == hdShade2.getType()) {
                // Same type: assigned shades come before unassigned ones; two assigned or two
                // unassigned shades compare equal.
                if (hdShade.getRoomId() != -1 && hdShade2.getRoomId() == -1) {
                    return -1;
                } else if (hdShade.getRoomId() == -1 && hdShade2.getRoomId() != -1) {
                    return 1;
                }
                return 0;
            } else {
                return 1;
            }
        }
    };

    public Shade() {
        super();
    }

    /**
     * Sets the type through setType after the base constructor; getShades uses this constructor
     * with id -1 and an empty name to build placeholder shades.
     */
    public Shade(int id, String name, int type) {
        super(id, name);
        setType(type);
    }

    public Shade(int id) {
        super(id);
    }

    public Shade(String name) {
        super(name);
    }

    public Shade(int id, String name) {
        super(id, name);
    }

    public int getBatteryStrength() {
        return batteryStrength;
    }

    public void setBatteryStrength(int batteryStrength) {
        this.batteryStrength = batteryStrength;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public boolean isBatteryIsLow() {
        return batteryIsLow;
    }

    public void setBatteryIsLow(boolean batteryIsLow) {
        this.batteryIsLow = batteryIsLow;
    }

    public int getDrop() {
        return drop;
    }

    public void setDrop(int drop) {
        this.drop = drop;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * This gets the group that it is associated with.
     * Note this is different than {@link #getRoomId()}.
     *
     * @return the group id
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * This sets the group that it is associated with.
     * Note this is different than {@link #getRoomId()}.
     *
     * @param groupId the group id
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getNetworkNodeAccess() {
        return networkNodeAccess;
    }

    public void setNetworkNodeAccess(int networkNodeAccess) {
        this.networkNodeAccess = networkNodeAccess;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public ChipFirmware getFirmware() {
        return firmware;
    }

    public void setFirmware(ChipFirmware firmware) {
        this.firmware = firmware;
    }

    /**
     * Returns null when no firmware has been set, otherwise the firmware's toString form.
     */
    public String getFirmwareString() {
        if (firmware == null) {
            return null;
        }
        return firmware.toString();
    }

    /**
     * Picks the smallest image bucket that covers the larger of the two requested sides, then
     * resolves getImageName() plus that suffix as a drawable resource. Example: 100 by 300 gives a
     * max of 300, which is over 256 but not over 512, so it looks up name_512. Sizes up to 64 use
     * _64, and anything over 512 uses _1024.
     */
    public int getMipmapImageForSize(Context context, int mwidth, int mheight) {

        int max = Math.max(mwidth, mheight);
        String size = "_64";
        if (max > (512)) {
            size = "_1024";
        } else if (max > (256)) {
            size = "_512";
        } else if (max > (128)) {
            size = "_256";
        } else if (max > 64) {
            size = "_128";
        }

        String image = getImageName() + size;

        // getIdentifier returns 0 when no drawable has that name; the 0 is logged and handed back
        // to the caller unchanged.
        int id = context.getResources().getIdentifier(image, "drawable", context.getPackageName());
        if (id == 0) {
            Timber.d("could not find "+image);
        }
        return id;
    }

    /**
     * Known types use their configured image and fall back to testshade when that image is empty;
     * types with no info take the image from getUnknownShadeInfo for the same type.
     */
    public String getImageName() {
        ShadeInfoHelper.ShadeInfo shadeInfo = shadeInfoHelper.getShadeInfo(type);
        if (shadeInfo != null) {
            if (shadeInfo.image.isEmpty()) {
                return "testshade";
            } else {
                return shadeInfo.image;
            }
        }

        ShadeInfoHelper.ShadeInfo unknownShadeInfo = shadeInfoHelper.getUnknownShadeInfo(type);
        return unknownShadeInfo.image;
    }

    /**
     * The position created here is kept in the field, so later calls return the same object.
     */
    public ShadePosition getPositions() {
        if (positions == null) {
            positions = new ShadePosition();
        }
        return positions;
    }

    public void setPositions(ShadePosition positions) {
        this.positions = positions;
    }

    /**
     * Assigned means the shade has a room; group membership is not considered.
     */
    public boolean isAssigned() {
        return roomId != -1;
    }

    /**
     * A shade is unknown if its type is outside the range 1 to 200
     */
    public boolean isUnknown() {
        return (getType() < 1 || getType() > 200);
    }

    /**
     * Method to get a long name for the shade.
     *
     * @return consumer facing shade name.
     */
    public String getLongName() {
        // The lookup key is the user's country, prefixed with a brand tag for one app brand, so
        // names can differ by both brand and country.
        String country = CountryUtil.getUserCountry(PowerViewApplication.getAppContext());
        String language = country;

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.TURNILS) {
            language = "Turnils_" + country;
        }

        ShadeInfoHelper.LocaleShadeName shadeNameForLocale = shadeInfoHelper.getShadeNameForLocale(type, language);
        // No entry for this type and key, so the unknown-type name for the same type is used
        // instead.
        if (shadeNameForLocale == null) {
            shadeNameForLocale = shadeInfoHelper.getUnknownShadeName(type);
        }
        // Returns an empty string rather than null when the entry has no long name.
        if (shadeNameForLocale.longType != null) {
            return shadeNameForLocale.longType;
        }
        return "";
    }

    /**
     * Method to get a short name for the shade
     *
     * @return consumer facing shade name.
     */
    public String getShortName() {
        // Uses the same country and brand key as getLongName.
        String country = CountryUtil.getUserCountry(PowerViewApplication.getAppContext());
        String language = country;

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.TURNILS) {
            language = "Turnils_" + country;
        }

        ShadeInfoHelper.LocaleShadeName shadeNameForLocale = shadeInfoHelper.getShadeNameForLocale(type, language);
        if (shadeNameForLocale == null) {
            shadeNameForLocale = shadeInfoHelper.getUnknownShadeName(type);
        }
        // Prefers the short name, then the long name, then an empty string.
        if (shadeNameForLocale.shortType != null) {
            return shadeNameForLocale.shortType;
        } else if (shadeNameForLocale.longType != null) {
            return shadeNameForLocale.longType;
        }
        return "";
    }

    /**
     * Method to get a subtype name for the shade
     *
     * @return consumer facing shade subtype name.
     */
    public String getSubtypeName() {
        String country = CountryUtil.getUserCountry(PowerViewApplication.getAppContext());
        String language = country;

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.TURNILS) {
            language = "Turnils_" + country;
        }

        ShadeInfoHelper.LocaleShadeName shadeNameForLocale = shadeInfoHelper.getShadeNameForLocale(type, language);
        if (shadeNameForLocale == null) {
            shadeNameForLocale = shadeInfoHelper.getUnknownShadeName(type);
        }
        // Returns an empty string when the entry has no subtype.
        if (shadeNameForLocale.subType != null) {
            return shadeNameForLocale.subType;
        }
        return "";
    }

    /**
     * Builds a default name from the shade_number format and the given number. Types 0x27 to 0x29
     * use the blind format instead, and 0x42 uses the shutter format. The result is stored through
     * encodeNameAndSet. Example: number 3 on type 0x42 formats shutter_auto_name with "3".
     */
    public void setDefaultNameWithNum(int number) {
        Context context = PowerViewApplication.getAppContext();
        String name = String.format(context.getString(R.string.shade_number), Integer.toString(number));
        if (getType() == 0x27 || getType() == 0x28 || getType() == 0x29) {
            name = String.format(context.getString(R.string.blind_auto_name), Integer.toString(number));
        } else if (getType() == 0x42) {
            name = String.format(context.getString(R.string.shutter_auto_name), Integer.toString(number));
        }
        encodeNameAndSet(name);
    }

    /**
     * Equality depends only on the id, so two shades with different names or positions but the
     * same id are equal; hashCode agrees by returning the id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Shade)) return false;

        Shade shade = (Shade) o;

        return getId() == shade.getId();

    }

    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Copies the listed fields into a new Shade. The positions object is shared, not duplicated,
     * so changing the copy's positions also changes this shade's. Because getPositions is called,
     * a shade with no positions gets one created first.
     */
    public Shade copy() {
        Shade copy = new Shade();
        copy.setId(getId());
        copy.setBatteryStrength(getBatteryStrength());
        copy.setType(getType());
        copy.setDrop(getDrop());
        copy.setFacing(getFacing());
        copy.setName(getName());
        copy.setRoomId(getRoomId());
        copy.setWidth(getWidth());
        copy.setGroupId(getGroupId());
        copy.setNetworkNodeAccess(getNetworkNodeAccess());
        copy.setOrder(getOrder());
        copy.setPositions(getPositions());
        copy.setBatteryStatus(getBatteryStatus());
        return copy;
    }

    /**
     * Returns placeholder shades (id -1, empty name) for the types that can stand in for this
     * shade's type. A known type collects every structure entry that shares its defaultIndex. An
     * unknown type collects entries whose defaultIndex equals the raw type. If that finds none,
     * every entry with an image and a control class is offered. The list may be empty but is never
     * null.
     */
    public List<Shade> getShades() {

        List<Shade> shades = new ArrayList<>();

        ShadeInfoHelper.ShadeInfo shadeInfo = shadeInfoHelper.getShadeInfo(type);
        if (shadeInfo != null) {
            for (ShadeInfoHelper.ShadeInfo info : shadeInfoHelper.shadeStructures.shades) {
                if (info.defaultIndex == shadeInfo.defaultIndex) {
                    shades.add(new Shade(-1, "", info.index));
                }
            }
        } else {
            for (ShadeInfoHelper.ShadeInfo info : shadeInfoHelper.shadeStructures.shades) {
                if (info.defaultIndex == type) {
                    shades.add(new Shade(-1, "", info.index));
                }
            }

            // Nothing matched the raw type, so every type that has an image and a controller
            // fragment is offered instead.
            if (shades.size() == 0) {
                for (ShadeInfoHelper.ShadeInfo info : shadeInfoHelper.shadeStructures.shades) {
                    if (!info.image.isEmpty() && BaseControllerFragment.getControlClass(info.index) != null) {
                        shades.add(new Shade(-1, "", info.index));
                    }
                }
            }
        }

        return shades;
    }

    /**
     * Used in the json exchange between the app and the HD hub.  This
     * wraps a {@link Shade}.
     */
    public static class ShadeApiReturnWrapper {
        private Shade shade;

        public ShadeApiReturnWrapper() {
            // for JSON deserialization
        }

        public ShadeApiReturnWrapper(Shade shade) {
            this.shade = shade;
        }

        public Shade getShade() {
            return shade;
        }

        public void setShade(Shade shade) {
            this.shade = shade;
        }
    }

    /** We wrap the shade object retrieved from the  HD hub with another GetShade Object.
     *  So we access it as data.getShade().whatever
     */
    public static class GetShade {
        private Shade shade;
        /**
         * Null unless set; it holds a list of shades alongside or instead of the single shade
         * field.
         */
        private List<Shade> shadeData;

        public Shade getShade() {
            return shade;
        }

        public void setShade(Shade shade) {
            this.shade = shade;
        }

        public List<Shade> getShadeData() {
            return shadeData;
        }

        public void setShadeData(List<Shade> shadeData) {
            this.shadeData = shadeData;
        }
    }

    /** this is used to retrieve the shades metadata from the HD hub
     */
    public static class GetShades {

        private List<Shade> shadeData;
        /**
         * Ids and full shade data arrive as separate lists, and nothing here keeps them in step.
         */
        private List<Integer> shadeIds;

        public List<Integer> getShadeIds() {
            return shadeIds;
        }

        public void setShadeIds(List<Integer> shadeIds) {
            this.shadeIds = shadeIds;
        }

        public List<Shade> getShadeData() {
            return shadeData;
        }

        public void setShadeData(List<Shade> shadeData) {
            this.shadeData = shadeData;
        }
    }

    /**
     * One neighbour entry of a signal survey, with public snake_case fields read directly.
     */
    public static class ShadeSurvey {
        public int neighbor_id;
        public int rssi;
    }

    /**
     * Carries both position kinds and values; ApiShadePositionWrapper chooses it only when
     * posKind2 is non-zero.
     */
    public static class ApiShadePositionDualType extends ApiShadePositionSingleType {

        private int position2;
        private int posKind2;

        public ApiShadePositionDualType(ShadePosition shadePosition) {
            super(shadePosition);
            setPosition2(shadePosition.getPosition2());
            setPosKind2(shadePosition.getPosKind2());
        }

        public int getPosition2() {
            return position2;
        }

        public void setPosition2(int position2) {
            this.position2 = position2;
        }

        public int getPosKind2() {
            return posKind2;
        }

        public void setPosKind2(int posKind2) {
            this.posKind2 = posKind2;
        }

        @Override
        public ShadePosition getShadePosition() {
            // Starts from the single-type result and adds the second kind and value, so both pairs
            // reach the returned ShadePosition.
            ShadePosition shadePosition = super.getShadePosition();
            shadePosition.setPosKind2(posKind2);
            shadePosition.setPosition2(position2);
            return shadePosition;
        }
    }

    public static class ApiShadePositionSingleType extends ApiShadePosition {

        private int position1;
        private int posKind1;

        public ApiShadePositionSingleType(ShadePosition shadePosition) {
            super(shadePosition);
            setPosition1(shadePosition.getPosition1());
            setPosKind1(shadePosition.getPosKind1());
        }

        public int getPosition1() {
            return position1;
        }

        public void setPosition1(int position1) {
            this.position1 = position1;
        }

        public int getPosKind1() {
            return posKind1;
        }

        public void setPosKind1(int posKind1) {
            this.posKind1 = posKind1;
        }

        @Override
        public ShadePosition getShadePosition() {
            // Always builds a new ShadePosition holding only the first kind and value; other
            // fields keep ShadePosition's defaults.
            ShadePosition shadePosition = new ShadePosition();
            shadePosition.setPosKind1(posKind1);
            shadePosition.setPosition1(position1);
            return shadePosition;
        }
    }

    public static abstract class ApiShadePosition {

        public ApiShadePosition() {

        }

        /**
         * The argument is ignored here; subclasses copy the fields they need.
         */
        public ApiShadePosition(ShadePosition shadePosition) {

        }

        public abstract ShadePosition getShadePosition();
    }

    public static class ApiShadeGroupPositionWrapper {

        ApiShadePositionWrapper shade;

        public ApiShadeGroupPositionWrapper() {
            // for json
        }

        /**
         * Wraps the positions under the shade field with no id, unlike ApiMoveShadeWrapper, which
         * also carries the shade id.
         */
        public ApiShadeGroupPositionWrapper(ShadePosition shadePosition) {
            setShade(new ApiShadePositionWrapper(shadePosition));
        }

        public ApiShadePositionWrapper getShade() {
            return shade;
        }

        public void setShade(ApiShadePositionWrapper shade) {
            this.shade = shade;
        }
    }

    public static class ApiCalibrateShadeWrapper {
        private ApiShadeMotionWrapper shade;

        /**
         * Always creates the inner motion object, so this body is a shade wrapper whose motion is
         * fixed to calibrate.
         */
        public ApiCalibrateShadeWrapper() {
            setShade(new ApiShadeMotionWrapper());
        }

        public ApiShadeMotionWrapper getShade() {
            return shade;
        }

        public void setShade(ApiShadeMotionWrapper shade) {
            this.shade = shade;
        }

        class ApiShadeMotionWrapper {
            private String motion = "calibrate";

            public String getMotion() {
                return motion;
            }
        }
    }

    public static class ApiMoveShadeWrapper {

        private ApiShadeIdPositionWrapper shade;

        public ApiMoveShadeWrapper() {
            // for json
        }

        /**
         * Builds the id-plus-positions body for one shade; only the shade's id is taken from the
         * Shade argument.
         */
        public ApiMoveShadeWrapper(Shade shade, ShadePosition shadePosition) {
            setShade(new ApiShadeIdPositionWrapper(shade, shadePosition));
        }

        public ApiShadeIdPositionWrapper getShade() {
            return shade;
        }

        public void setShade(ApiShadeIdPositionWrapper shade) {
            this.shade = shade;
        }
    }

    public static class ApiShadePositionWrapper {
        private ApiShadePosition positions;

        public ApiShadePositionWrapper() {
            // for json
        }

        /**
         * A non-zero second position kind selects the dual form; otherwise only the first kind and
         * value are sent. Example: posKind2 of 0 gives ApiShadePositionSingleType.
         */
        public ApiShadePositionWrapper(ShadePosition shadePosition) {
            if (shadePosition.getPosKind2() != 0) {
                setPositions(new ApiShadePositionDualType(shadePosition));
            } else {
                setPositions(new ApiShadePositionSingleType(shadePosition));
            }
        }

        public ApiShadePosition getPositions() {
            return positions;
        }

        public void setPositions(ApiShadePosition positions) {
            this.positions = positions;
        }
    }

    public static class ApiShadeIdPositionWrapper extends ApiShadePositionWrapper {

        private int id;

        public ApiShadeIdPositionWrapper() {
            // for json
        }

        public ApiShadeIdPositionWrapper(Shade shade, ShadePosition shadePosition) {
            super(shadePosition);
            setId(shade.getId());
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class ApiShadeRequestWrapper {
        private ApiShadeRequest shade;
        /**
         * Only a shade with a room (roomId != -1) gets the subclass carrying roomId, so the
         * request object for an unassigned shade has no roomId field at all.
         */
        public ApiShadeRequestWrapper(Shade shade) {
            if (shade.getRoomId() != -1) {
                setShade(new ApiShadeWithRoomId(shade));
            } else {
                setShade(new ApiShadeRequest(shade));
            }
        }

        public ApiShadeRequest getShade() {
            return shade;
        }

        public void setShade(ApiShadeRequest shade) {
            this.shade = shade;
        }
    }

    public static class ApiShadeRequest {

        private int id;
        private String name;
        /**
         * Held as a float although Shade stores an int; the constructor widens the value.
         */
        private float batteryStrength;
        private boolean batteryIsLow;
        private int drop;
        private int facing;
        private int networkNodeAccess;
        private int order;
        private int type;
        private int width;

        /**
         * Copies the fields sent in the request; positions, group, room, firmware and favorite
         * state are not part of this body.
         */
        public ApiShadeRequest(Shade shade) {
            setId(shade.getId());
            setName(shade.getName());
            setBatteryStrength(shade.getBatteryStrength());
            setBatteryIsLow(shade.isBatteryIsLow());
            setDrop(shade.getDrop());
            setFacing(shade.getFacing());
            setNetworkNodeAccess(shade.getNetworkNodeAccess());
            setOrder(shade.getOrder());
            setType(shade.getType());
            setWidth(shade.getWidth());
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getBatteryStrength() {
            return batteryStrength;
        }

        public void setBatteryStrength(float batteryStrength) {
            this.batteryStrength = batteryStrength;
        }

        public boolean isBatteryIsLow() {
            return batteryIsLow;
        }

        public void setBatteryIsLow(boolean batteryIsLow) {
            this.batteryIsLow = batteryIsLow;
        }

        public int getDrop() {
            return drop;
        }

        public void setDrop(int drop) {
            this.drop = drop;
        }

        public int getFacing() {
            return facing;
        }

        public void setFacing(int facing) {
            this.facing = facing;
        }

        public int getNetworkNodeAccess() {
            return networkNodeAccess;
        }

        public void setNetworkNodeAccess(int networkNodeAccess) {
            this.networkNodeAccess = networkNodeAccess;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public static class ApiShadeWithRoomId extends ApiShadeRequest {

        /**
         * The constructor overwrites this default with the shade's room id.
         */
        private int roomId = -1;

        public ApiShadeWithRoomId(Shade shade) {
            super(shade);
            setRoomId(shade.getRoomId());
        }

        public int getRoomId() {
            return roomId;
        }

        public void setRoomId(int roomId) {
            this.roomId = roomId;
        }
    }

    public static class ApiShadeIdListWrapper {

        private List<Integer> shadeIds;

        public ApiShadeIdListWrapper() {

        }

        /**
         * Stores the given list itself, not a copy.
         */
        public ApiShadeIdListWrapper(List<Integer> shadeList) {
            setShadeIds(shadeList);
        }

        public List<Integer> getShadeIds() {
            return shadeIds;
        }

        public void setShadeIds(List<Integer> shadeIds) {
            this.shadeIds = shadeIds;
        }
    }

    /**
     * Survey result for one shade: its id and the neighbour entries reported for it.
     */
    public static class GetShadeSignalResponse {
        public int shade_id;
        public List<Shade.ShadeSurvey> survey;
    }

    /**
     * Returns 0 because the parceled contents declare no special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
