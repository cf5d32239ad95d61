package com.rendalio.pvcore.data.api.cache

import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.api.models.SceneCollection
import com.rendalio.pvcore.data.api.models.SceneItem

import io.reactivex.functions.BiFunction

import java.util.ArrayList

/**
 * Combines lists of scene collections and scenes into a single list.
 *
 * @property   apply Function to combine the list of scene collections and scenes into a single list.
 */
object HDCacheLiveQuerySceneItemsClosure : BiFunction<List<SceneCollection>, List<Scene>, ArrayList<SceneItem>> {

    override fun apply(
        sceneCollections: List<SceneCollection>,
        scenes: List<Scene>
    ): ArrayList<SceneItem> {
        // combine lists to return
        val items = ArrayList<SceneItem>()
        items.addAll(sceneCollections)
        items.addAll(scenes)
        return items
    }
}
