package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Accessory
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneCollectionMember
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.data.api.models.SceneMember
import com.rendalio.pvcore.util.ModelUtil

import io.reactivex.functions.Function5

import java.util.ArrayList
import java.util.HashSet

/**
 * Combines to get a list of scene items with linking information.
 *
 * @property   apply Function to combine lists to get a list of scene items with linking information.
 */
object HDCacheLiveQuerySceneItemsWithLinksClosure : Function5<
        List<Scene>,
        List<SceneMember>,
        List<SceneCollection>,
        List<SceneCollectionMember>,
        List<Accessory>,
        ArrayList<SceneItem>> {

    override fun apply(
        scenes: List<Scene>,
        sceneMembers: List<SceneMember>,
        sceneCollections: List<SceneCollection>,
        sceneCollectionMembers: List<SceneCollectionMember>,
        accessories: List<Accessory>
    ): ArrayList<SceneItem> {
        val sceneItems = ArrayList<SceneItem>()

        // run through scene collections to count linked scenes
        // and take the colors of the first two linked scenes
        for (sceneCollection in sceneCollections) {
            val containedScenes = ModelUtil.getScenesForCollection(
                    sceneCollection, sceneCollectionMembers, scenes)
            sceneCollection.linkedScenesCount = containedScenes.size
            sceneCollection.linkedSceneColor1 = if (containedScenes.size > 0) containedScenes[0].colorId else -1
            sceneCollection.linkedSceneColor2 = if (containedScenes.size > 1) containedScenes[1].colorId else -1
            sceneItems.add(sceneCollection)
        }

        // run through scenes to count the distinct rooms associated with the scene
        for (scene in scenes) {
            val containedAccessories = ModelUtil.getAccessoriesForScene(
                    scene, sceneMembers, accessories)
            val containedRooms = HashSet<Any?>()
            for (accessory in containedAccessories) {
                containedRooms.add(accessory.roomId)
            }
            scene.linkedRoomsCount = containedRooms.size
            sceneItems.add(scene)
        }

        return sceneItems
    }
}
