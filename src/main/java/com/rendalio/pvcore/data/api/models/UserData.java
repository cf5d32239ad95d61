/*
 * Models the hub's user-data record and the request bodies used to change parts of it. UserData
 * holds the record's strings, counters and flags through plain getters and setters, and derives
 * setup and hub-generation state from them. It crosses Android component boundaries as a
 * Parcelable whose writer and Parcel constructor share one field order. The nested classes are
 * small bodies: GetUserData wraps a fetched record, each UserDataRequest subclass carries one
 * setting, and UserDataRequestWrapper picks a subclass from a type code and nests it under a
 * userData field.
 */
package com.rendalio.pvcore.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.gson.Gson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserData implements Parcelable {
    /**
     * hubName holds Base64 text, not the readable name; convert with getHubDecodedName and
     * encodeNameAndSetHubName. rfID must be non-null before isFirstRunCompleted is called.
     */
    private String serialNumber, rfID, rfStatus, hubName, macAddress;
    private int roomCount, shadeCount, groupCount, sceneCount, sceneMemberCount,
            multiSceneCount, multiSceneMemberCount, scheduledEventCount;
    /**
     * Flags default to false until set or read from a Parcel; writeToParcel sends each one as a
     * single byte.
     */
    private boolean remoteConnectEnabled, _isEnableFirmwareDownload, _isEnableRemoteActionServer, enableScheduledEvents, editingEnabled;
    private String currentUTC, pinCode, ip, gateway, mask, dns, ssid;
    private int unassignedShadeCount, undefinedShadeCount;
    private boolean staticIp, setupCompleted;
    /**
     * Whether _id is non-null is all that isHub20 tests; its content is never examined.
     */
    private String _id;
    private HDColor color;
    private HubFirmware firmware;
    private boolean autoBackup;
    private boolean locked, wireless;
    private Boolean rcUp;

    /**
     * True only when the decoded hub name is non-empty and the trimmed rfID is neither of the two
     * literals below. Example: a null hubName decodes to "" and gives false; a name with rfID "
     * 0xFFFF " trims to a listed value and also gives false; a name with any other rfID gives
     * true. rfID is trimmed before the name is checked, so it must be set.
     */
    public boolean isFirstRunCompleted() {
        String rftrimmed = rfID.trim();

        if (getHubDecodedName().length() > 0) {
            return !(rftrimmed.equals("0x1111") || rftrimmed.equals("0xFFFF"));
        }

        return false;
    }

    /**
     * The result depends only on whether _id was set, by set_id or the Parcel constructor; any
     * non-null value gives true.
     */
    public boolean isHub20() {
        return _id != null;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getRfID() {
        return rfID;
    }

    public void setRfID(String rfID) {
        this.rfID = rfID;
    }

    public String getRfStatus() {
        return rfStatus;
    }

    public void setRfStatus(String rfStatus) {
        this.rfStatus = rfStatus;
    }

    public String getHubName() {
        return hubName;
    }

    /**
     * Reverses encodeNameAndSetHubName by decoding the Base64 text and building a String in the
     * platform default charset. A null hubName yields an empty string, which isFirstRunCompleted
     * reads as no name. android.util.Base64.decode throws IllegalArgumentException on text that is
     * not valid Base64.
     */
    public String getHubDecodedName() {
        if (hubName == null) {
            return "";
        } else {
            return new String(Base64.decode(hubName, Base64.NO_WRAP));
        }
    }

    /**
     * Encodes the name's bytes, in the platform default charset, as Base64 without line breaks.
     * "Home" is stored as "SG9tZQ==", and getHubDecodedName then returns "Home". A null name
     * throws NullPointerException at getBytes.
     */
    public void encodeNameAndSetHubName(String name) {
        hubName = Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Stores the value as given, so callers must pass text that is already Base64 for
     * getHubDecodedName to decode it.
     */
    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public int getShadeCount() {
        return shadeCount;
    }

    public void setShadeCount(int shadeCount) {
        this.shadeCount = shadeCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getSceneCount() {
        return sceneCount;
    }

    public void setSceneCount(int sceneCount) {
        this.sceneCount = sceneCount;
    }

    public int getSceneMemberCount() {
        return sceneMemberCount;
    }

    public void setSceneMemberCount(int sceneMemberCount) {
        this.sceneMemberCount = sceneMemberCount;
    }

    public int getMultiSceneCount() {
        return multiSceneCount;
    }

    public void setMultiSceneCount(int multiSceneCount) {
        this.multiSceneCount = multiSceneCount;
    }

    public int getMultiSceneMemberCount() {
        return multiSceneMemberCount;
    }

    public void setMultiSceneMemberCount(int multiSceneMemberCount) {
        this.multiSceneMemberCount = multiSceneMemberCount;
    }

    public int getScheduledEventCount() {
        return scheduledEventCount;
    }

    public void setScheduledEventCount(int scheduledEventCount) {
        this.scheduledEventCount = scheduledEventCount;
    }

    public boolean isRemoteConnectEnabled() {
        return remoteConnectEnabled;
    }

    public void setRemoteConnectEnabled(boolean remoteConnectEnabled) {
        this.remoteConnectEnabled = remoteConnectEnabled;
    }

    public boolean is_isEnableFirmwareDownload() {
        return _isEnableFirmwareDownload;
    }

    public void set_isEnableFirmwareDownload(boolean _isEnableFirmwareDownload) {
        this._isEnableFirmwareDownload = _isEnableFirmwareDownload;
    }

    public boolean is_isEnableRemoteActionServer() {
        return _isEnableRemoteActionServer;
    }

    public void set_isEnableRemoteActionServer(boolean _isEnableRemoteActionServer) {
        this._isEnableRemoteActionServer = _isEnableRemoteActionServer;
    }

    public boolean isEnableScheduledEvents() {
        return enableScheduledEvents;
    }

    public void setEnableScheduledEvents(boolean enableScheduledEvents) {
        this.enableScheduledEvents = enableScheduledEvents;
    }

    public boolean isEditingEnabled() {
        return editingEnabled;
    }

    public void setEditingEnabled(boolean editingEnabled) {
        this.editingEnabled = editingEnabled;
    }

    public String getCurrentUTC() {
        return currentUTC;
    }

    public void setCurrentUTC(String currentUTC) {
        this.currentUTC = currentUTC;
    }

    public int getUnassignedShadeCount() {
        return unassignedShadeCount;
    }

    public void setUnassignedShadeCount(int unassignedShadeCount) {
        this.unassignedShadeCount = unassignedShadeCount;
    }

    public int getUndefinedShadeCount() {
        return undefinedShadeCount;
    }

    public void setUndefinedShadeCount(int undefinedShadeCount) {
        this.undefinedShadeCount = undefinedShadeCount;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isStaticIp() {
        return staticIp;
    }

    public void setStaticIp(boolean staticIp) {
        this.staticIp = staticIp;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public boolean isSetupCompleted() {
        return setupCompleted;
    }

    public void setSetupCompleted(boolean setupCompleted) {
        this.setupCompleted = setupCompleted;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public HDColor getColor() {
        return color;
    }

    public void setColor(HDColor color) {
        this.color = color;
    }

    public HubFirmware getFirmware() {
        return firmware;
    }

    public void setFirmware(HubFirmware firmware) {
        this.firmware = firmware;
    }

    public boolean isAutoBackup() {
        return autoBackup;
    }

    public void setAutoBackup(boolean autoBackup) {
        this.autoBackup = autoBackup;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean getLocked() {
        return locked;
    }

    public Boolean getRcUp() {
        return rcUp;
    }

    public void setRcUp(Boolean rcUp) {
        this.rcUp = rcUp;
    }

    public boolean isWireless() {
        return wireless;
    }

    public void setWireless(boolean wireless) {
        this.wireless = wireless;
    }

    /**
     * Prints hubName in its stored Base64 form, and prints color and firmware through their own
     * toString.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "serialNumber='" + serialNumber + '\'' +
                ", rfID='" + rfID + '\'' +
                ", rfStatus='" + rfStatus + '\'' +
                ", hubName='" + hubName + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", roomCount=" + roomCount +
                ", shadeCount=" + shadeCount +
                ", groupCount=" + groupCount +
                ", sceneCount=" + sceneCount +
                ", sceneMemberCount=" + sceneMemberCount +
                ", multiSceneCount=" + multiSceneCount +
                ", multiSceneMemberCount=" + multiSceneMemberCount +
                ", scheduledEventCount=" + scheduledEventCount +
                ", remoteConnectEnabled=" + remoteConnectEnabled +
                ", _isEnableFirmwareDownload=" + _isEnableFirmwareDownload +
                ", _isEnableRemoteActionServer=" + _isEnableRemoteActionServer +
                ", enableScheduledEvents=" + enableScheduledEvents +
                ", editingEnabled=" + editingEnabled +
                ", currentUTC='" + currentUTC + '\'' +
                ", unassignedShadeCount=" + unassignedShadeCount +
                ", undefinedShadeCount=" + undefinedShadeCount +
                ", pinCode='" + pinCode + '\'' +
                ", ip='" + ip + '\'' +
                ", staticIp=" + staticIp +
                ", gateway='" + gateway + '\'' +
                ", mask='" + mask + '\'' +
                ", dns='" + dns + '\'' +
                ", ssid='" + ssid + '\'' +
                ", setupCompleted=" + setupCompleted +
                ", _id='" + _id + '\'' +
                ", color=" + color +
                ", firmware=" + firmware +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these writes is the wire layout, because UserData(Parcel) reads the same values
     * in the same sequence. Any change here must be mirrored there, or every later value comes
     * back shifted. Booleans go as single bytes, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serialNumber);
        dest.writeString(this.rfID);
        dest.writeString(this.rfStatus);
        dest.writeString(this.hubName);
        dest.writeString(this.macAddress);
        dest.writeInt(this.roomCount);
        dest.writeInt(this.shadeCount);
        dest.writeInt(this.groupCount);
        dest.writeInt(this.sceneCount);
        dest.writeInt(this.sceneMemberCount);
        dest.writeInt(this.multiSceneCount);
        dest.writeInt(this.multiSceneMemberCount);
        dest.writeInt(this.scheduledEventCount);
        dest.writeByte(this.remoteConnectEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this._isEnableFirmwareDownload ? (byte) 1 : (byte) 0);
        dest.writeByte(this._isEnableRemoteActionServer ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableScheduledEvents ? (byte) 1 : (byte) 0);
        dest.writeByte(this.editingEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.currentUTC);
        dest.writeInt(this.unassignedShadeCount);
        dest.writeInt(this.undefinedShadeCount);
        dest.writeString(this.pinCode);
        dest.writeString(this.ip);
        dest.writeByte(this.staticIp ? (byte) 1 : (byte) 0);
        dest.writeString(this.gateway);
        dest.writeString(this.mask);
        dest.writeString(this.dns);
        dest.writeString(this.ssid);
        dest.writeByte(this.setupCompleted ? (byte) 1 : (byte) 0);
        dest.writeString(this._id);
        // writeParcelable records color's class name so readParcelable can rebuild it; firmware,
        // which is no Parcelable, goes as its JSON.
        dest.writeParcelable(this.color, flags);
        dest.writeString(new Gson().toJson(this.firmware));
        dest.writeByte(this.autoBackup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.wireless ? (byte) 1 : (byte) 0);
        dest.writeValue(this.rcUp);
    }

    /**
     * A fresh record has null strings, zero counts and false flags until setters fill it.
     */
    public UserData() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, in its order; any nonzero byte becomes true.
     */
    protected UserData(Parcel in) {
        this.serialNumber = in.readString();
        this.rfID = in.readString();
        this.rfStatus = in.readString();
        this.hubName = in.readString();
        this.macAddress = in.readString();
        this.roomCount = in.readInt();
        this.shadeCount = in.readInt();
        this.groupCount = in.readInt();
        this.sceneCount = in.readInt();
        this.sceneMemberCount = in.readInt();
        this.multiSceneCount = in.readInt();
        this.multiSceneMemberCount = in.readInt();
        this.scheduledEventCount = in.readInt();
        this.remoteConnectEnabled = in.readByte() != 0;
        this._isEnableFirmwareDownload = in.readByte() != 0;
        this._isEnableRemoteActionServer = in.readByte() != 0;
        this.enableScheduledEvents = in.readByte() != 0;
        this.editingEnabled = in.readByte() != 0;
        this.currentUTC = in.readString();
        this.unassignedShadeCount = in.readInt();
        this.undefinedShadeCount = in.readInt();
        this.pinCode = in.readString();
        this.ip = in.readString();
        this.staticIp = in.readByte() != 0;
        this.gateway = in.readString();
        this.mask = in.readString();
        this.dns = in.readString();
        this.ssid = in.readString();
        this.setupCompleted = in.readByte() != 0;
        this._id = in.readString();
        // The HDColor class loader lets readParcelable resolve the type named in the Parcel; a
        // color written as null comes back as null.
        this.color = in.readParcelable(HDColor.class.getClassLoader());
        this.firmware = new Gson().fromJson(in.readString(), HubFirmware.class);
        this.autoBackup = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.wireless = in.readByte() != 0;
        this.rcUp = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Parcel readers use this to rebuild UserData instances and to allocate typed arrays, which
     * newArray returns filled with nulls.
     */
    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /**
     * An envelope that nests one UserData under a userData field; it holds whatever was set, or
     * null.
     */
    public static class GetUserData {
        private UserData userData;

        public UserData getUserData() {
            return userData;
        }

        public void setUserData(UserData userData) {
            this.userData = userData;
        }
    }

    /**
     * Carries a single action string. Its inner wrapper nests it under a userData field, the same
     * way UserDataRequestWrapper does for settings.
     */
    public static class UserDataSaveBuffersRequest {
        String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public static class ApiUserDataSaveBuffersRequestWrapper {
            private UserDataSaveBuffersRequest userData;

            public UserDataSaveBuffersRequest getUserData() {
                return userData;
            }

            public void setUserData(UserDataSaveBuffersRequest userData) {
                this.userData = userData;
            }
        }
    }

    /**
     * Pairs a connection time kept as text with a count of connections; no conversion or
     * validation happens here.
     */
    public static class UserDataHubConnectionInfo {
        String hubConnectionTime;
        int numHubConnections;

        public String getHubConnectionTime() {
            return hubConnectionTime;
        }

        public void setHubConnectionTime(String hubConnectionTime) {
            this.hubConnectionTime = hubConnectionTime;
        }

        public int getNumHubConnections() {
            return numHubConnections;
        }

        public void setNumHubConnections(int numHubConnections) {
            this.numHubConnections = numHubConnections;
        }
    }

    /**
     * An empty common supertype, so UserDataRequestWrapper can hold any one of the setting
     * requests below in its single userData field.
     */
    public static abstract class UserDataRequest {}

    public static class UserDataStaticIpRequest extends UserDataRequest {
        boolean staticIp;

        public boolean isStaticIp() {
            return staticIp;
        }

        public void setStaticIp(boolean staticIp) {
            this.staticIp = staticIp;
        }
    }

    /**
     * Inherits the staticIp flag, so one body carries that flag together with the ip, mask,
     * gateway and dns strings.
     */
    public static class UserDataNetworkValues extends UserDataStaticIpRequest {
        String ip, mask, gateway, dns;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public String getDns() {
            return dns;
        }

        public void setDns(String dns) {
            this.dns = dns;
        }
    }

    /**
     * Keeps the HDColor reference passed to the constructor.
     */
    public static class UserDataColorValues extends UserDataRequest {
        HDColor color;

        public UserDataColorValues(HDColor color) {
            this.color = color;
        }

        public HDColor getColor() {
            return color;
        }

        public void setColor(HDColor color) {
            this.color = color;
        }
    }

    public static class UserDataAutoBackupValues extends UserDataRequest {
        private boolean autoBackup;

        public UserDataAutoBackupValues(boolean autoBackup) {
            this.autoBackup = autoBackup;
        }

        public boolean isAutoBackup() {
            return autoBackup;
        }

        public void setAutoBackup(boolean autoBackup) {
            this.autoBackup = autoBackup;
        }
    }

    /**
     * The lock state is expressed only through editingEnabled, which the constructor sets through
     * its setter.
     */
    public static class UserDataEditingEnabled extends UserDataRequest {
        private boolean editingEnabled;

        public UserDataEditingEnabled(boolean editingEnabled) {
            this.setEditingEnabled(editingEnabled);
        }

        public boolean isEditingEnabled() {
            return editingEnabled;
        }

        public void setEditingEnabled(boolean editingEnabled) {
            this.editingEnabled = editingEnabled;
        }
    }

    public static class UserDataSetupCompletedRequest extends UserDataRequest {
        private boolean setupCompleted;

        public UserDataSetupCompletedRequest(boolean setupCompleted) {
            this.setSetupCompleted(setupCompleted);
        }

        public boolean isSetupCompleted() {
            return setupCompleted;
        }

        public void setSetupCompleted(boolean setupCompleted) {
            this.setupCompleted = setupCompleted;
        }
    }

    /**
     * The constructor argument is stored in enableScheduledEvents through
     * setEnabledScheduledEvents.
     */
    public static class UserDataEnableScheduledEventsRequest extends UserDataRequest {
        private boolean enableScheduledEvents;

        public UserDataEnableScheduledEventsRequest(boolean editingEnabled) {
            this.setEnabledScheduledEvents(editingEnabled);
        }

        public boolean isEnableScheduledEvents() {
            return enableScheduledEvents;
        }

        public void setEnabledScheduledEvents(boolean enableScheduledEvents) {
            this.enableScheduledEvents = enableScheduledEvents;
        }
    }

    public static class UserDataPinChangeRequest extends UserDataRequest {
        private String pin;

        /**
         * The pin string is stored as given, with no length or format check.
         */
        public UserDataPinChangeRequest(String pin) {
            this.setPin(pin);
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }
    }

    public static class UserDataNameChangeRequest extends UserDataRequest {
        private String hubName;
        private String brand;

        /**
         * The name is stored as given; no Base64 encoding happens here, unlike in
         * encodeNameAndSetHubName.
         */
        public UserDataNameChangeRequest(String name) {
            this.setHubName(name);
        }

        public UserDataNameChangeRequest(String name, String brand) {
            this.setHubName(name);
            this.setBrand(brand);
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getHubName() {
            return hubName;
        }

        public void setHubName(String hubName) {
            this.hubName = hubName;
        }
    }

    public static class UserDataRequestWrapper {
        /**
         * These type codes choose which request a constructor builds: 0 and 1 suit the String
         * constructor, and 2 to 4 suit the boolean one.
         */
        public static final int TYPE_HUB_NAME = 0;
        public static final int TYPE_PIN = 1;
        public static final int TYPE_SCHEDULED_EVENTS = 2;
        public static final int TYPE_HUB_LOCK = 3;
        public static final int TYPE_SETUP_COMPLETED = 4;

        /**
         * The annotation is kept only in source and adds no runtime check, so any int reaches the
         * switch statements below.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface UserDataRequestType {}

        private UserDataRequest userData;

        /**
         * Leaves userData null until setUserData is called.
         */
        public UserDataRequestWrapper() {}

        public UserDataRequestWrapper(UserDataRequest userData) {
            this.userData = userData;
        }

        // Edit hub name or PIN
        public UserDataRequestWrapper(String userDataString, @UserDataRequestType int type) {
            // Only TYPE_HUB_NAME builds a name change. Every other code, including boolean ones
            // such as TYPE_HUB_LOCK (3), falls to the default and builds a PIN change.
            switch (type) {
                case TYPE_HUB_NAME:
                    userData = new UserDataNameChangeRequest(userDataString);
                    break;

                case TYPE_PIN:
                default:
                    userData = new UserDataPinChangeRequest(userDataString);
            }
        }

        // Enable or disable scheduled events, mark setup completed or lock the hub
        public UserDataRequestWrapper(boolean enableOrDisable, @UserDataRequestType int type) {
            // Any code other than TYPE_SCHEDULED_EVENTS or TYPE_SETUP_COMPLETED, even
            // TYPE_HUB_NAME (0) or TYPE_PIN (1), falls to the default. It then builds a hub-lock
            // request whose editingEnabled is the given flag.
            switch (type) {
                case TYPE_SCHEDULED_EVENTS:
                    userData = new UserDataEnableScheduledEventsRequest(enableOrDisable);
                    break;

                case TYPE_SETUP_COMPLETED:
                    userData = new UserDataSetupCompletedRequest(enableOrDisable);
                    break;

                case TYPE_HUB_LOCK:
                default:
                    userData = new UserDataEditingEnabled(enableOrDisable);
            }
        }

        /**
         * Returns the request built by a constructor or the last value passed to setUserData. Its
         * static type is UserDataRequest, so callers must cast to reach its fields.
         */
        public UserDataRequest getUserData() {
            return userData;
        }

        public void setUserData(UserDataRequest userData) {
            this.userData = userData;
        }
    }
}
