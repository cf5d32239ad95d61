/*
 * Lets an object have its integer id read and set through one interface.
 */
package com.rendalio.powerview.data.api.models;

public interface HDUnique
{
    void setId(int id);
    int getId();
}
