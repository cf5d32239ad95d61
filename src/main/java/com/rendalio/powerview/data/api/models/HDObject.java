/*
 * Holds an integer id and a name kept in Base64 form, and carries both through an Android Parcel.
 * Names given to the constructors or to encodeNameAndSet are trimmed and encoded. setName and the
 * Parcel constructor store the text unchanged, and getDecodedName turns it back into plain text.
 * writeToParcel and the Parcel constructor must use the same field order: id, then name.
 */
package com.rendalio.powerview.data.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

public class HDObject implements Parcelable, HDUnique{
    public static final int DEFAULT_ID = -1;

    private int id;
    private String name;

    /**
     * Leaves name null, so getDecodedName returns an empty string and getName returns null.
     */
    public HDObject(){
        setId(DEFAULT_ID);
    }

    public HDObject(int id){
        setId(id);
        encodeNameAndSet("");
    }

    public HDObject(String name){
        setId(DEFAULT_ID);
        encodeNameAndSet(name);
    }

    public HDObject(int id, String name){
        setId(id);
        encodeNameAndSet(name);
    }

    public String getDecodedName(){
        if (this.name == null) {
            return "";
        } else {
            byte[] decodedName = Base64.decode(this.name, Base64.NO_WRAP);
            return new String(decodedName);
        } 
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Trims before encoding, so "  Den " is stored as the Base64 of "Den"; a null argument throws
     * a NullPointerException at trim.
     */
    public void encodeNameAndSet(String name) {
        byte[] encodedName = name.trim().getBytes();
        this.name = Base64.encodeToString(encodedName, Base64.NO_WRAP);
    }

    /**
     * Stores the value exactly as given, so it should already be Base64 text for getDecodedName to
     * work.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getName());
    }

    public HDObject(Parcel in) {
        setId(in.readInt());
        setName(in.readString());
    }

    public static final Parcelable.Creator<HDObject> CREATOR = new Parcelable.Creator<HDObject>() {
        public HDObject createFromParcel(Parcel in) {
            return new HDObject(in);
        }

        public HDObject[] newArray(int size) {
            return new HDObject[size];
        }
    };
}
