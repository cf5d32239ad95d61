package com.rendalio.pvcore.data.api.cache;

import com.rendalio.pvcore.data.wizards.FlatSceneDataStore;
import com.rendalio.pvcore.data.wizards.FlatSceneGroupDataStore;
import com.rendalio.pvcore.data.wizards.ScheduledEventStore;

import java.util.HashMap;
import java.util.Random;

public class HDTemporaryCache {
	private HashMap<Integer,ScheduledEventStore> scheduledEventStoreHashMap;
	private HashMap<Integer,FlatSceneDataStore> flatSceneStoreHashMap;
	private HashMap<Integer, FlatSceneGroupDataStore> flatSceneGroupStoreHashMap;

	public HDTemporaryCache() {
		scheduledEventStoreHashMap = new HashMap<>();
		flatSceneStoreHashMap = new HashMap<>();
		flatSceneGroupStoreHashMap = new HashMap<>();
	}

	public ScheduledEventStore createTemporaryScheduledEventStore() {
		Integer randomInteger = getRandomInteger();
		while (scheduledEventStoreHashMap.containsKey(randomInteger)) {
			randomInteger = getRandomInteger();
		}

		ScheduledEventStore store = new ScheduledEventStore(randomInteger);
		scheduledEventStoreHashMap.put(randomInteger, store);
		return store;
	}

	public ScheduledEventStore getTemporaryScheduledEventStore(Integer storeInstanceId) {
		return scheduledEventStoreHashMap.get(storeInstanceId);
	}

	public FlatSceneDataStore createTemporaryFlatSceneStore() {
		Integer randomInteger = getRandomInteger();
		while (flatSceneStoreHashMap.containsKey(randomInteger)) {
			randomInteger = getRandomInteger();
		}

		FlatSceneDataStore store = new FlatSceneDataStore(randomInteger);
		flatSceneStoreHashMap.put(randomInteger, store);
		return store;
	}

	public FlatSceneDataStore getTemporaryFlatSceneStore(Integer storeInstanceId) {
		return flatSceneStoreHashMap.get(storeInstanceId);
	}

	public FlatSceneGroupDataStore createTemporaryFlatSceneGroupStore() {
		Integer randomInteger = getRandomInteger();
		while (flatSceneGroupStoreHashMap.containsKey(randomInteger)) {
			randomInteger = getRandomInteger();
		}

		FlatSceneGroupDataStore store = new FlatSceneGroupDataStore(randomInteger);
		flatSceneGroupStoreHashMap.put(randomInteger, store);
		return store;
	}

	public FlatSceneGroupDataStore getTemporaryFlatSceneGroupStore(Integer storeInstanceId) {
		return flatSceneGroupStoreHashMap.get(storeInstanceId);
	}

	private Integer getRandomInteger() {
		Random rand = new Random();
		return rand.nextInt(Integer.MAX_VALUE);
	}

}
