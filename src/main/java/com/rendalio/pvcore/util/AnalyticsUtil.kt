/*
 * Sends analytics to Firebase. logHubDetails sets user properties from a Hub, its user data and
 * its SQL cache. Each other method fills a Bundle from one model object and passes it through
 * logEvent, under either a fixed event name or one given by the caller. Flags become "1"/"0"
 * strings when set as user properties and 1/0 ints when put in bundles.
 */
package com.rendalio.pvcore.util

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.rendalio.pvcore.data.api.models.Room
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.data.api.models.ScheduledEvent
import com.rendalio.pvcore.data.api.models.Shade
import com.rendalio.pvcore.data.api.models.ShadePosition
import com.rendalio.pvcore.data.api.models.UserData
import com.rendalio.pvcore.data.hub.Hub

/**
 * Encapsulates our Firebase Analytics usage.
 *
 */
class AnalyticsUtil(context: Context) {

    /**
     * Obtained once from the context given at construction and used by every method here.
     */
    val firebase : FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Logs the given event with optional parameters.
     */
    @JvmOverloads
    fun logEvent(event: String, bundle: Bundle? = null){
        // A null bundle logs the event with no parameters; the overload lets Java callers omit it.
        firebase.logEvent(event, bundle)
    }

    /**
     * Sets user properties describing the hub and the contents of its local cache
     */
    fun logHubDetails(hub: Hub) {
        val cache = hub.sqlCache
        // The hub must already hold user data; the firmware and setting flags below are read from
        // it.
        val userData: UserData = hub.userData!!

        firebase.setUserProperty("registeredValue", if (hub.isRegistered) "1" else "0")
        // The serial number may be null when the hub has no user data.
        firebase.setUserProperty("serialNumber", hub.serialNumber)

        // hubVersion is set only when both firmware and main processor version are present;
        // otherwise it is not set in this call.
        if(userData.firmware != null && userData.firmware!!.mainProcessor != null) {
            firebase.setUserProperty("hubVersion", userData.firmware!!.mainProcessor.toString())
        }

        // Inverted on purpose: safeMode is "1" when the hub is not enabled.
        firebase.setUserProperty("safeMode", if(hub.isEnabled) "0" else "1")
        firebase.setUserProperty("staticIPEnabled", if(userData.isStaticIp) "1" else "0")
        firebase.setUserProperty("wifiEnabled", if(userData.isWireless) "1" else "0")
        firebase.setUserProperty("automationsEnabled", if(userData.isEnableScheduledEvents) "1" else "0")

        // Each count is the row count of the named cache table, sent as a decimal string.
        firebase.setUserProperty("shadeCount", cache.getTableCount("shades").toString())
        firebase.setUserProperty("roomCount", cache.getTableCount("rooms").toString())
        firebase.setUserProperty("sceneCount", cache.getTableCount("scenes").toString())
        firebase.setUserProperty("multiSceneCount", cache.getTableCount("scene_collections").toString())
        firebase.setUserProperty("automationCount", cache.getTableCount("scheduled_events").toString())
        firebase.setUserProperty("controllerCount", cache.getTableCount("scene_controllers").toString())
        firebase.setUserProperty("repeaterCount", cache.getTableCount("repeaters").toString())
        firebase.setUserProperty("secondaryHubCount", cache.getTableCount("secondary_hubs").toString())

        // Get Unique Shade Types
        val shadeTypes = HashSet<Int>()
        // Counts distinct shade type values, so shades of types 5, 5 and 8 give a shadeTypeCount
        // of 2.
        val shades: List<Shade> = cache.getShades()
        for (shade in shades) {
            shadeTypes.add(shade.type)
        }
        firebase.setUserProperty("shadeTypeCount", shadeTypes.size.toString())
    }

    /**
     * This function is triggered when the user clicks a room from the room list.
     */
    fun logDidEnterRoom(room: Room, roomShades: List<Shade>) {
        // Get Unique Shade Types
        val uniqueShadeTypes = HashSet<Int>()
        // The same distinct-type count, but only over the shades passed in for this room.
        for (shade in roomShades) { uniqueShadeTypes.add(shade.type) }

        val bundle = Bundle()
        bundle.putString("roomName", room.decodedName)
        bundle.putInt("shadeTypeCount", uniqueShadeTypes.size)
        bundle.putInt("shadeCount", roomShades.size)
        bundle.putInt("color", room.colorId)
        bundle.putInt("icon", room.iconId)

        logEvent("did_enter_room", bundle)
    }

    /**
     * Track the activation of a scene or multi-scene under the given Firebase event name.
     */
    fun logDidActivateScene(eventName: String, sceneItem: SceneItem) {
        val bundle = Bundle()
        // Every SceneItem type other than SCENE is reported as multi_room.
        var sceneType = "multi_room"
        if(sceneItem.sceneType === SceneItem.SceneType.SCENE){
            sceneType = "single_room"
        }
        bundle.putString("sceneType", sceneType)
        bundle.putString("sceneName", sceneItem.decodedName)
        bundle.putInt("color", sceneItem.colorId)
        bundle.putInt("icon", sceneItem.iconId)
        logEvent(eventName, bundle)
    }

    /**
     * Given the relevant firebase event name and a ShadePosition, log the result
     */
    fun logDidMoveShade(eventName: String, position: ShadePosition) {
        val bundle = Bundle()
        // Only the first position and its kind are logged, even if the ShadePosition holds more.
        bundle.putInt("position", position.position1)
        bundle.putInt("posKind", position.posKind1)
        logEvent(eventName, bundle)
    }

    /**
     * Save Room Action
     */
    fun logDidSaveRoom(room: Room){
        val bundle = Bundle()
        bundle.putString("roomName", room.decodedName)
        bundle.putInt("color", room.colorId)
        bundle.putInt("icon", room.iconId)
        logEvent("did_save_room", bundle)
    }

    /**
     * Save Scene Action
     */
    fun logDidSaveScene(scene: Scene){
        val bundle = Bundle()
        bundle.putString("sceneName", scene.decodedName)
        bundle.putInt("color", scene.colorId)
        bundle.putInt("icon", scene.iconId)
        logEvent("did_save_scene", bundle)
    }

    /**
     * Save Scene Collection Action
     */
    fun logDidSaveSceneCollection(collection: SceneCollection, memberCount: Int){
        val bundle = Bundle()
        // The scene count is the memberCount argument, not a value read from the collection.
        bundle.putInt("sceneCount", memberCount)
        bundle.putString("sceneName", collection.decodedName)
        bundle.putInt("color", collection.colorId)
        bundle.putInt("icon", collection.iconId)
        logEvent("did_save_multi_scene", bundle)
    }

    /**
     * Save Scheduled Event Action
     */
    fun logDidSaveAutomation(event: ScheduledEvent){
        // eventType 1 maps to sunrise and 2 to sunset, and every other value to time. timeValue
        // packs the clock time as hour * 100 + minute, so 7:05 gives 705.
        val bundle = Bundle()

        // Automation Type
        if(event.eventType == 1){
            bundle.putString("automationType", "sunrise")
        }else if (event.eventType == 2){
            bundle.putString("automationType", "sunset")
        }else{
            bundle.putString("automationType", "time")
        }

        // Basic Trigger Info
        bundle.putInt("timeValue", (event.hour * 100) + event.minute)
        // Each weekday and the enabled flag are sent as separate 1/0 ints.
        bundle.putInt("sunday", if(event.isDaySunday) 1 else 0)
        bundle.putInt("monday", if(event.isDayMonday) 1 else 0)
        bundle.putInt("tuesday", if(event.isDayTuesday) 1 else 0)
        bundle.putInt("wednesday", if(event.isDayWednesday) 1 else 0)
        bundle.putInt("thursday", if(event.isDayThursday) 1 else 0)
        bundle.putInt("friday", if(event.isDayFriday) 1 else 0)
        bundle.putInt("saturday", if(event.isDaySaturday) 1 else 0)
        bundle.putInt("isEnabled", if(event.isEnabled) 1 else 0)

        logEvent("did_save_automation", bundle)
    }


}
