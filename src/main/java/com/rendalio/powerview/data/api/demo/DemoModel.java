/*
 * Holds a full demo dataset as public fields: shades, rooms, scenes, schedules, hub user data and
 * firmware. Gson fills these fields directly from a bundled JSON asset. createInstance reads the
 * asset as text and deserializes it, matching JSON keys to these field names.
 */
package com.rendalio.powerview.data.api.demo;

import com.google.gson.Gson;
import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.powerview.data.api.models.HubFirmware;
import com.rendalio.powerview.data.api.models.Repeater;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.Scene;
import com.rendalio.powerview.data.api.models.SceneCollection;
import com.rendalio.powerview.data.api.models.SceneCollectionMember;
import com.rendalio.powerview.data.api.models.SceneMember;
import com.rendalio.powerview.data.api.models.ScheduledEvent;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.api.models.UserData;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DemoModel {
    public List<Repeater> repeaters;
    public List<Shade> shades;
    public List<Room> rooms;
    public List<Scene> scenes;
    public List<SceneMember> sceneMembers;
    public List<SceneCollection> sceneCollections;
    public List<SceneCollectionMember> sceneCollectionMembers;
    public List<ScheduledEvent> schedules;
    public UserData userData;
    public HubFirmware firmware;

    public static String loadJSONFromAssets(){
        String json = null;
        try {

            InputStream is = PowerViewApplication.getAppContext().getAssets().open("demo_data.json");

            // The buffer size comes from available(), and a single read call fills it before the
            // bytes are decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            // On any read failure the stack trace is printed and null is returned instead of
            // throwing.
            return null;
        }
        return json;
    }

    public static DemoModel createInstance(){
        String jsonModelData = loadJSONFromAssets();
        Gson gson = new Gson();
        // If the asset could not be read, Gson receives null and returns null, so the caller gets
        // no model.
        return gson.fromJson(jsonModelData, DemoModel.class);
    }
}
