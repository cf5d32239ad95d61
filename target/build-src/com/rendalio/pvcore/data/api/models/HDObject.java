package com.rendalio.pvcore.data.api.models;

import android.util.Base64;

public abstract class HDObject implements HDUnique {
    public static final int DEFAULT_ID = -1;

    private int id;
    private String name;

    public HDObject() {
        setId(DEFAULT_ID);
    }

    public HDObject(int id) {
        setId(id);
        encodeNameAndSet("");
    }

    public HDObject(String name) {
        setId(DEFAULT_ID);
        encodeNameAndSet(name);
    }

    public HDObject(int id, String name) {
        setId(id);
        encodeNameAndSet(name);
    }

    public String getDecodedName() {
        if (name == null) {
            return "";
        } else {
            return new String(Base64.decode(name, Base64.NO_WRAP));
        }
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

    public void encodeNameAndSet(String name) {
        this.name = Base64.encodeToString(name.trim().getBytes(), Base64.NO_WRAP);
    }

    public void setName(String encName) {
        this.name = encName;
    }

}
