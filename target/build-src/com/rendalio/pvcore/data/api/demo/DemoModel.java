package com.rendalio.pvcore.data.api.demo;

import com.google.gson.Gson;
import com.rendalio.powerview.PowerViewApplication;
import com.rendalio.pvcore.data.api.models.HubFirmware;
import com.rendalio.pvcore.data.api.models.Repeater;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneCollectionMember;
import com.rendalio.pvcore.data.api.models.SceneMember;
import com.rendalio.pvcore.data.api.models.ScheduledEvent;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.data.api.models.SmartPowerSupply;
import com.rendalio.pvcore.data.api.models.SmartPowerSupplyDevice;
import com.rendalio.pvcore.data.api.models.Times;
import com.rendalio.pvcore.data.api.models.UserData;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DemoModel {
	public UserData userData = null;

	public List<Room> rooms = null;

	public List<Shade> shades = null;

	public List<Scene> scenes = null;

	public List<SceneMember> sceneMembers = null;

	public List<ScheduledEvent> schedules = null;

	public List<SmartPowerSupplyDevice> smartPowerSupplyDevices = null;

	public List<SmartPowerSupply> smartPowerSupplies = null;

	public List<Repeater> repeaters = null;

	public List<SceneCollection> sceneCollections = null;

	public List<SceneCollectionMember> sceneCollectionMembers = null;

	public Times times = null;

	public HubFirmware firmware = null;

	public static DemoModel createInstance() {
		Gson gson = new Gson();
		return gson.fromJson(loadJSONFromAssets(), DemoModel.class);
	}

	public static String loadJSONFromAssets() {
		String json = null;
		try {
			InputStream inputStream = PowerViewApplication.getAppContext().getAssets().open("demo_data.json");
			int size = inputStream.available();
			byte[] buffer = new byte[size];
			inputStream.read(buffer);
			inputStream.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}


		return json;

	}
}
