/*
 * Looks up a model by id with a linear scan, returning the first match, or null when the list is
 * null or nothing matches.
 */
package com.rendalio.powerview.util;

import com.rendalio.powerview.data.api.models.HDObject;

import java.util.List;

public class ModelUtil {

    public static HDObject findObjectWithId(List<? extends HDObject> list, int id) {

        if (list != null) {
            for (HDObject object : list) {
                if (object.getId() == id) {
                    return object;
                }
            }
        }
        return null;
    }
}
