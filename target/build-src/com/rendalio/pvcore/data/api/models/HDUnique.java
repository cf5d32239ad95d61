package com.rendalio.pvcore.data.api.models;

public interface HDUnique {

    public int getId();

    public void setId(int id);

}
