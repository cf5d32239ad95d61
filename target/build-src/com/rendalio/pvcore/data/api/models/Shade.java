package com.rendalio.pvcore.data.api.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.shades.ShadeInfoHelper;
import com.rendalio.pvcore.data.util.GSONReadOnly;
import com.rendalio.pvcore.util.CountryUtil;
import com.rendalio.pvcore.v2.common.shadecontrols.BaseControllerFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * Shade model. Contains all information about the shade.
 */
public class Shade extends Accessory {

    public static final int BATTERY_UNASSIGNED = 0;
    public static final int BATTERY_NONE = 1;
    public static final int BATTERY_PRIMARY = 2;
    public static final int BATTERY_RECHARGEABLE = 3;

    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOW = 1;
    public static final int STATUS_MEDIUM = 2;
    public static final int STATUS_HIGH = 3;
    public static final int STATUS_PLUGGED_IN = 4;

    /**
     * A request class to wrap the request shade data for an update method.
     */
    public static class ApiShadeRequestWrapper {
        private ApiShadeRequest shade;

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

    /**
     * A request class to wrap the request shade with room id for an update method.
     */
    public static class ApiShadeWithRoomId extends ApiShadeRequest {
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

    /**
     * A request class to wrap the request shade data for an update method.
     */
    public static class ApiShadeRequest {

        private int id;
        private String name;
        private float batteryStrength;
        private int batteryKind;
        private boolean batteryIsLow;
        private int drop;
        private int facing;
        private int networkNodeAccess;
        private int order;
        private int type;
        private int width;


        public ApiShadeRequest(Shade shade) {
            setId(shade.getId());
            setName(shade.getName());
            setBatteryStrength(shade.getBatteryStrength());
            setBatteryKind(shade.getBatteryKind());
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

        public int getBatteryKind() {
            return batteryKind;
        }

        public void setBatteryKind(int batteryKind) {
            this.batteryKind = batteryKind;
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

    /**
     * A request class to wrap the request shade list data for an update method.
     */
    public static class ApiShadeIdListWrapper {
        private List<Integer> shadeIds;

        public ApiShadeIdListWrapper() {
        }

        public ApiShadeIdListWrapper(List<Integer> list) {
            setShadeIds(list);

        }

        public List<Integer> getShadeIds() {
            return shadeIds;
        }

        public void setShadeIds(List<Integer> shadeIds) {
            this.shadeIds = shadeIds;
        }

    }

    /**
     * A request class to wrap the request shade data with id and positions for an update method.
     */
    public static class ApiMoveShadeWrapper {
        private ApiShadeIdPositionWrapper shade;

        public ApiMoveShadeWrapper() {
        }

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

    /**
     * A request class to wrap the request shade data with ID for an update method.
     */
    public static class ApiShadeIdPositionWrapper extends ApiShadePositionWrapper {
        private int id;

        public ApiShadeIdPositionWrapper() {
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

    /**
     * A request class to wrap the request shade data with position for an update method.
     */
    public static class ApiShadePositionWrapper {
        private ApiShadePosition positions;

        public ApiShadePositionWrapper() {
        }

        public ApiShadePositionWrapper(ShadePosition position) {
            if (position.getPosKind2() != 0) {
                setPositions(new ApiShadePositionDualType(position));
            } else {
                setPositions(new ApiShadePositionSingleType(position));
            }
        }

        public ApiShadePosition getPositions() {
            return positions;
        }

        public void setPositions(ApiShadePosition positions) {
            this.positions = positions;
        }
    }

    /**
     * A request class to wrap the request shade data with positions for a group update method.
     */
    public static class ApiShadeGroupPositionWrapper {
        ApiShadePositionWrapper shade;

        public ApiShadeGroupPositionWrapper() {
        }

        public ApiShadeGroupPositionWrapper(ShadePosition position) {
            setShade(new ApiShadePositionWrapper(position));
        }

        public ApiShadePositionWrapper getShade() {
            return shade;
        }

        public void setShade(ApiShadePositionWrapper shade) {
            this.shade = shade;
        }

    }

    public static abstract class ApiShadePosition {
        public ApiShadePosition() {
        }

        public ApiShadePosition(ShadePosition shadePosition) {
        }

        public abstract ShadePosition getShadePosition();
    }

    /**
     * A request class to wrap the request shade data with position for an update method.
     */
    public static class ApiShadePositionSingleType extends ApiShadePosition {
        private int posKind1;
        private int position1;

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
            ShadePosition result = new ShadePosition();
            result.setPosKind1(posKind1);
            result.setPosition1(position1);
            return result;
        }
    }

    /**
     * A request class to wrap the request shade data with position for an update method.
     */
    public static class ApiShadePositionDualType extends ApiShadePositionSingleType {
        private int posKind2;
        private int position2;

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
            ShadePosition result = super.getShadePosition();
            result.setPosKind2(posKind2);
            result.setPosition2(position2);
            return result;
        }
    }

    public static class PutCalibrateShadeRequest {
        public HashMap<String, String> shade = new HashMap<String, String>();

        public PutCalibrateShadeRequest() {
            shade.put("motion", "calibrate");
        }
    }

    public static class PutJogShadeRequest {
        public HashMap<String, String> shade = new HashMap<String, String>();

        public PutJogShadeRequest() {
            shade.put("motion", "jog");
        }
    }

    public static class PutShadePositionRequest {
        public PutShadePosition shade = new PutShadePosition();

        public PutShadePositionRequest(int id, ShadePosition position) {
            shade.id = id;
            shade.positions = position.createUpdateShadePosition();
        }

        class PutShadePosition {
            public int id;
            public ShadePosition.UpdateShadePosition positions;
        }
    }

    public static class PutShadeUpdateRequest {
        public PutShadeUpdate shade = new PutShadeUpdate();

        public PutShadeUpdateRequest(Shade shade) {
            this.shade.id = shade.getId();
            this.shade.name = shade.getName();
            this.shade.type = shade.getType();
            this.shade.roomId = shade.getRoomId();
            this.shade.order = shade.getOrder();
        }

        class PutShadeUpdate {
            public int id;
            public String name;
            public int type;
            public int roomId;
            public int order;
        }
    }

    public static class PutShadeGroupPositionRequest {
        public PutShadeGroup shade = new PutShadeGroup();

        public PutShadeGroupPositionRequest(ShadePosition position) {
            shade.positions = position.createUpdateShadePosition();
        }

        class PutShadeGroup {
            public ShadePosition.UpdateShadePosition positions;
        }
    }

    public static class ShadeSurvey {
        public int neighbor_id;
        public int rssi;
    }

    public static class GetShadeSignalResponse {
        public List<ShadeSurvey> survey;
        public int shade_id;
    }

    public enum PowerState {
        Unknown,
        Alkaline,
        Rechargeable,
        HardwiredChangeable,
        HardwiredLocked,
    }

    public static class ShadeResponse {
        private Shade shade;

        public Shade getShade() {
            return shade;
        }

        public void setShade(Shade shade) {
            this.shade = shade;
        }
    }

    public static class GetShadeResponse {
        private Shade shade;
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

    public static class GetShadesResponse {
        private List<Integer> shadeIds;
        private List<Shade> shadeData;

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

    private int roomId = -1; //The room ID this shade is assigned to.
    private int groupId = -1;
    @GSONReadOnly
    private boolean isFavorite;

    /**
     * The id of the battery kind that powers this shade.
     * Hardwired Changeable - 1
     * Alkaline - 2 (default)
     * Rechargeable - 3
     */
    private int batteryKind = BATTERY_PRIMARY;

    /**
     * The battery strength reported by the shade.
     */
    private int batteryStrength;

    /**
     * The battery level, one of the STATUS_ values.
     * 0 - none
     * 1 - Low power
     * 2 - Medium power
     * 3 - High Power
     * 4 - Plugged in
     */
    private int batteryStatus;

    /**
     * If the battery is low enough to need changing.
     */
    private boolean batteryIsLow;

    /**
     * Stacking order of the shades within a room.
     */
    private int order;

    /**
     * The position of the shade.
     */
    private ShadePosition positions;

    private int drop;

    private int width;

    private int facing;

    private int networkNodeAccess;

    /**
     * The type of shade this is.
     */
    private int type;

    /**
     * The signal strength of the shade.
     */
    @GSONReadOnly
    private int signalStrength;

    /**
     * The firmware revision of the shade.
     */
    @GSONReadOnly
    private ChipFirmware firmware;

    /**
     * The firmware revision of the shade motor.
     */
    @GSONReadOnly
    private ChipFirmware motor;

    /**
     * The linked smart power supply of this shade, if any.
     */
    @GSONReadOnly
    @SerializedName("smartPowerSupply")
    private SmartPowerSupplyLink smartPowerSupplyLink;

    ShadeInfoHelper shadeInfoHelper = ShadeInfoHelper.getInstance();

    public Shade() {
        super(AccessoryType.SHADE);
    }

    public Shade(int id, String name, int type) {
        super(AccessoryType.SHADE);
        setId(id);
        setName(name);
        setType(type);
    }

    public int getBatteryKind() {
        return batteryKind;
    }

    public void setBatteryKind(int batteryKind) {
        this.batteryKind = batteryKind;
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

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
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

    public SmartPowerSupplyLink getSmartPowerSupplyLink() {
        return smartPowerSupplyLink;
    }

    public void setSmartPowerSupplyLink(SmartPowerSupplyLink smartPowerSupplyLink) {
        this.smartPowerSupplyLink = smartPowerSupplyLink;
    }

    /**
     * If the shade has a linked SPS and its battery kind is set to none.
     *
     * @return true if the shade has an associated smart power supply
     */
    public boolean hasSmartPowerSupply() {
        return smartPowerSupplyLink != null && smartPowerSupplyLink.getId() > 0 && batteryKind == BATTERY_NONE;
    }

    public ChipFirmware getFirmware() {
        return firmware;
    }

    public void setFirmware(ChipFirmware firmware) {
        this.firmware = firmware;
    }

    public String getFirmwareString() {
        if (firmware == null) {
            return null;
        }
        return firmware.toString();
    }

    public ChipFirmware getMotor() {
        return motor;
    }

    public void setMotor(ChipFirmware motor) {
        this.motor = motor;
    }

    public String getMotorFirmwareString() {
        if (motor == null) {
            return null;
        }
        return motor.toString();
    }

    @Override
    public int getRoomId() {
        return roomId;
    }

    @Override
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * Get image for shade type
     *
     * @param context the context used to look up the resource
     * @param width   the requested width
     * @param height  the requested height
     * @return return image resource id, or 0 if not found
     */
    public int getMipmapImageForSize(Context context, int width, int height) {
        int size = Math.max(width, height);
        String ending;
        if (size > 512) {
            ending = "_1024";
        } else if (size > 256) {
            ending = "_512";
        } else if (size > 128) {
            ending = "_256";
        } else if (size > 64) {
            ending = "_128";
        } else {
            ending = "_64";
        }
        String imageName = getImageName() + ending;
        int resId = context.getResources().getIdentifier(
                imageName, "drawable", context.getPackageName());
        if (resId == 0) {
            Timber.d("could not find " + imageName);
        }
        return resId;
    }

    /**
     * Get String for shade image name based on the user country and app brand.
     *
     * @return return image String name to find resource from
     */
    public String getImageName() {
        String currentLocale = CountryUtil.getUserCountry(PowerViewApplication.getAppContext());
        String betterLocale = currentLocale;

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.TURNILS) {
            betterLocale = "Turnils_" + currentLocale;
        }

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.KIRSCH) {
            betterLocale = "Kirsch_" + currentLocale;
        }

        ShadeInfoHelper.LocaleShadeImage shadeImages = shadeInfoHelper.getShadeImageForLocale(type, betterLocale);


        if (shadeImages == null) {
            shadeImages = shadeInfoHelper.getUnknownShadeImage(type);
        }
        if (shadeImages.image.isEmpty()) {
            return "testshade";
        } else {
            return shadeImages.image;
        }
    }

    public ShadePosition getPositions() {
        if (positions == null) {
            positions = new ShadePosition();
        }
        return positions;
    }

    public void setPositions(ShadePosition positions) {
        this.positions = positions;
    }

    public boolean isAssigned() {
        return getRoomId() != -1;
    }

    public boolean isUnknown() {
        return getType() < 1 || getType() > 200;
    }

    public String getLongName() {

        String currentLocale = CountryUtil.getUserCountry(PowerViewApplication.getAppContext());
        String betterLocale = currentLocale;

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.TURNILS) {
            betterLocale = "Turnils_" + currentLocale;
        }

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.KIRSCH) {
            betterLocale = "Kirsch_" + currentLocale;
        }

        ShadeInfoHelper.LocaleShadeName shadeName = shadeInfoHelper.getShadeNameForLocale(type, betterLocale);
        if (shadeName == null) {
            shadeName = shadeInfoHelper.getUnknownShadeName(type);
        }

        if (shadeName.longType != null) {
            return shadeName.longType;
        } else {
            return "";
        }
    }

    public String getShortName() {

        String currentLocale = CountryUtil.getUserCountry(PowerViewApplication.getAppContext());
        String betterLocale = currentLocale;

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.TURNILS) {
            betterLocale = "Turnils_" + currentLocale;
        }

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.KIRSCH) {
            betterLocale = "Kirsch_" + currentLocale;
        }

        ShadeInfoHelper.LocaleShadeName shadeName = shadeInfoHelper.getShadeNameForLocale(type, betterLocale);
        if (shadeName == null) {
            shadeName = shadeInfoHelper.getUnknownShadeName(type);
        }
        if (shadeName.shortType != null) {
            return shadeName.shortType;
        } else if (shadeName.longType != null) {
            return shadeName.longType;
        } else {
            return "";
        }
    }

    public String getSubtypeName() {
        String currentLocale = CountryUtil.getUserCountry(PowerViewApplication.getAppContext());
        String betterLocale = currentLocale;

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.TURNILS) {
            betterLocale = "Turnils_" + currentLocale;
        }

        if (CountryUtil.getAppBrand() == CountryUtil.AppBrand.KIRSCH) {
            betterLocale = "Kirsch_" + currentLocale;
        }

        ShadeInfoHelper.LocaleShadeName shadeName = shadeInfoHelper.getShadeNameForLocale(type, betterLocale);
        if (shadeName == null) {
            shadeName = shadeInfoHelper.getUnknownShadeName(type);
        }
        if (shadeName.subType != null) {
            return shadeName.subType;
        } else {
            return "";
        }
    }

    public void setDefaultNameWithNum(List<Shade> shadeList, int numberTry) {
        Context context = PowerViewApplication.getAppContext();
        String name = String.format(context.getString(R.string.shade_number), Integer.toString(numberTry));

        // Blind and shutter types get their own default names
        if (getType() == 39 || getType() == 40 || getType() == 41) {
            name = String.format(context.getString(R.string.blind_auto_name), Integer.toString(numberTry));
        } else if (getType() == 66) {
            name = String.format(context.getString(R.string.shutter_auto_name), Integer.toString(numberTry));
        }

        boolean isUnique = true;
        for (Shade shade : shadeList) {
            if (name.equals(shade.getDecodedName())) {
                isUnique = false;
                break;
            }
        }
        if (isUnique) {
            this.encodeNameAndSet(name);
            return;
        } else {
            setDefaultNameWithNum(shadeList, numberTry + 1);
        }
    }

    public PowerState getPowerState() {
        if (batteryStatus == STATUS_PLUGGED_IN) {
            return PowerState.HardwiredLocked;
        }

        if (batteryKind == BATTERY_NONE) {
            return PowerState.HardwiredChangeable;
        }

        if (batteryStatus == STATUS_NONE) {
            return PowerState.Unknown;
        }

        //Then it must be rechargeable or alkaline.
        if (batteryKind == BATTERY_RECHARGEABLE) {
            return PowerState.Rechargeable;
        }

        return PowerState.Alkaline;
    }

    public int getBatteryImageResourceId() {

        switch (getPowerState()) {
            case HardwiredLocked:
            case HardwiredChangeable:
                return R.drawable.ic_power_plugged;
            case Alkaline:
                if (getBatteryStatus() == Shade.STATUS_HIGH) {
                    return R.drawable.ic_power_full;
                } else if (getBatteryStatus() == Shade.STATUS_MEDIUM) {
                    return R.drawable.ic_power_med;
                } else if (getBatteryStatus() == Shade.STATUS_LOW) {
                    return R.drawable.ic_power_low;
                }
            case Rechargeable:
                if (getBatteryStatus() == Shade.STATUS_HIGH) {
                    return R.drawable.ic_rechargeable_power_full;
                } else if (getBatteryStatus() == Shade.STATUS_MEDIUM) {
                    return R.drawable.ic_rechargeable_power_med;
                } else if (getBatteryStatus() == Shade.STATUS_LOW) {
                    return R.drawable.ic_rechargeable_power_low;
                }
        }

        return R.drawable.ic_power_unknown;

    }

    /**
     * Compare the Id, Name, Room Id, and Type.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shade)) {
            return false;
        }
        Shade shade = (Shade) o;
        return getId() == shade.getId() &&
                Objects.equals(getName(), shade.getName())
                && getRoomId() == shade.getRoomId() &&
                getType() == shade.getType();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getName(), getRoomId(), getType());
    }

    public List<Shade> getShadesWithAllShadesFallback() {
        List<Shade> shadeFamilyList = new ArrayList<>();
        //find shades of this family
        ShadeInfoHelper.ShadeInfo currentShade = shadeInfoHelper.getShadeInfo(type);

        if (currentShade != null) {
            shadeFamilyList.addAll(findImmediateFamilyShades(currentShade));
        } else {
            shadeFamilyList.addAll(findDistantRelativeShades());
            //if no shades are found, list all known shades that support shade control.
            if (shadeFamilyList.size() == 0) {
                shadeFamilyList.addAll(giveUpAndFindAllShades());
            }
        }
        //always filter in case of TestShade
        return filterTestShades(shadeFamilyList);
    }

    /**
     * Filter TestShade from list unless current shade is a test shade
     */
    private List<Shade> filterTestShades(List<Shade> shadeList) {
        ShadeInfoHelper.ShadeInfo currentShade = shadeInfoHelper.getShadeInfo(type);
        if (currentShade != null && currentShade.isTestShade) {
            return shadeList;
        } else {
            List<Shade> strippedList = new ArrayList<>();
            for (Shade shade : shadeList) {
                ShadeInfoHelper.ShadeInfo possibleTestShade = shade.shadeInfoHelper.getShadeInfo(shade.type);
                if (possibleTestShade != null && !possibleTestShade.isTestShade) {
                    strippedList.add(shade);
                }
            }
            return strippedList;
        }
    }


    public List<Shade> getShadesWithNoFallbackAndFilterUndefined() {
        List<Shade> shadeFamilyList = new ArrayList<>();
        //find shades of this family
        ShadeInfoHelper.ShadeInfo currentShade = shadeInfoHelper.getShadeInfo(type);

        if (currentShade != null) {
            List<Shade> tempShade = findImmediateFamilyShades(currentShade);
            for (Shade shade : tempShade) {
                if (!shade.getShortName().equals(PowerViewApplication.getAppContext().getString(R.string.unknown_brand_type))) {
                    shadeFamilyList.add(shade);
                }
            }
        } else {
            List<Shade> tempShadeList = findDistantRelativeShades();
            for (Shade shade : tempShadeList) {
                if (!shade.getShortName().equals(PowerViewApplication.getAppContext().getString(R.string.unknown_brand_type))) {
                    shadeFamilyList.add(shade);
                }
            }
        }
        return shadeFamilyList;
    }

    private List<Shade> findImmediateFamilyShades(ShadeInfoHelper.ShadeInfo currentShade) {
        ArrayList<Shade> shadeList = new ArrayList<>();
        for (ShadeInfoHelper.ShadeInfo candidateShade : shadeInfoHelper.shadeStructures.shades) {
            if (candidateShade.defaultIndex == currentShade.defaultIndex) {
                shadeList.add(new Shade(-1, "", candidateShade.index));
            }
        }
        return shadeList;
    }

    private List<Shade> findDistantRelativeShades() {
        ArrayList<Shade> shadeList = new ArrayList<>();
        for (ShadeInfoHelper.ShadeInfo candidateShade : shadeInfoHelper.shadeStructures.shades) {
            if (candidateShade.defaultIndex == type) {
                shadeList.add(new Shade(-1, "", candidateShade.index));
            }
        }
        return shadeList;
    }

    private List<Shade> giveUpAndFindAllShades() {
        ArrayList<Shade> shadeList = new ArrayList<>();
        for (ShadeInfoHelper.ShadeInfo shadeInfo : shadeInfoHelper.shadeStructures.shades) {
            ShadeInfoHelper.LocaleShadeImage shadeImage = shadeInfoHelper.getShadeImageForLocale(shadeInfo.index, "US");
            if (BaseControllerFragment.getControlClass(shadeInfo.index) != null
                    && shadeImage != null
                    && shadeImage.image != null
                    && !shadeImage.image.isEmpty()) {
                shadeList.add(new Shade(-1, "", shadeInfo.index));
            }
        }
        return shadeList;
    }
}
