/*
 * Lets the user pick which scene or scene collection the hub's Nest integration runs for one of
 * two modes, chosen by the type argument. When scenes exist, a list dialog is shown. Its adapter
 * is fed by two live queries on the selected hub's SQL cache. These start when the dialog shows
 * and are cleared on dismiss. Each scene update re-marks the configured item and sets whether Save
 * is enabled. Saving writes the chosen id, a numeric scene-type code and an enabled flag into the
 * hub's integrations and passes them to the host activity. Without scenes, the dialog offers to
 * start scene creation instead.
 */
package com.rendalio.pvcore.v2.account.nest

import android.os.Bundle
import android.app.Dialog
import android.support.v4.app.DialogFragment
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.SceneItem
import com.rendalio.pvcore.data.hub.Hub
import com.rendalio.pvcore.data.hub.HubManager
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.scenes.flatscenes.FlatSceneSelectRoomsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class NestSceneSelectFragment : DialogFragment(), NestSceneSelectAdapter.NestSceneSelectAdapterListener {
    /**
     * Read from the arguments in onCreate. Any value other than 0 or 1 makes setSelectedSceneItem
     * select nothing, and putIntegrations then saves the integrations unchanged.
     */
    private var type: Int = 0
    /**
     * Captured when the fragment is constructed, not re-read later. Every later use dereferences
     * it with !!, so a null hub throws.
     */
    private val selectedHub: Hub? = HubManager.getInstance().selectedHub
    /**
     * Cleared on each dismiss so a later show can subscribe again. It is disposed for good in
     * onDestroy.
     */
    private val disposables = CompositeDisposable()
    private var materialDialogList: MaterialDialog? = null
    private lateinit var adapter: NestSceneSelectAdapter
    private var hasScenes: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Requires creation through newInstance; without arguments this throws.
        type = arguments!!.getInt(ARG_TYPE, 0)
        hasScenes = arguments!!.getBoolean(ARG_HAS_SCENE, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        adapter = NestSceneSelectAdapter(this)

        if (hasScenes) {
            // Save always passes true, and putIntegrations turns that into false when nothing is
            // selected.
            materialDialogList = MaterialDialog.Builder(context!!)
                    .adapter(adapter, null)
                    .positiveText(R.string.save)
                    .negativeText(android.R.string.cancel)
                    .onPositive { dialog, which -> putIntegrations(true) }
                    .build()

            // Subscribing on show rather than at build time keeps the live queries running only
            // while the dialog is visible.
            materialDialogList!!.setOnShowListener { _ ->
                val sqlCache = selectedHub!!.sqlCache
                disposables.add(sqlCache.liveQueryRooms()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { rooms -> adapter.setRooms(rooms) })

                disposables.add(sqlCache.liveQuerySceneItemsWithLinks()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { sceneItems ->
                            adapter.setSceneItems(sceneItems)
                            // Runs on every emission, so the stored selection is applied again
                            // after the adapter receives a new list.
                            setSelectedSceneItem(sceneItems)
                        })
            }

            // clear() rather than dispose() keeps the composite usable for the next show.
            materialDialogList!!.setOnDismissListener { _ -> disposables.clear() }

            materialDialogList!!.show()
            return materialDialogList as Dialog
        } else {
            // Empty-state dialog: nothing is saved here, and the positive button only opens scene
            // creation for the selected hub.
            val dialog = MaterialDialog.Builder(context!!)
                    .customView(R.layout.view_empty_scene, true)
                    .title("")
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.fab_menu_create_new_scene)
                    .onPositive { dialog, which ->
                        startActivity(FlatSceneSelectRoomsActivity.newIntentToCreateScene(activity,
                                selectedHub!!))
                    }
                    .show()
            return dialog
        }
    }

    /**
     * Any pick enables Save; nothing in this method disables it again.
     */
    override fun onSceneItemSelected(sceneItem: SceneItem) {
        val dialog = dialog as MaterialDialog
        val actionButton = dialog.getActionButton(DialogAction.POSITIVE)
        actionButton.isEnabled = true
    }


    /**
     * An item matches only if both its id and its type agree with the stored values. For example,
     * hdAwaySceneId 5 with hdAwaySceneType 2 selects a SCENE_COLLECTION with id 5 but skips a
     * SCENE with id 5. A null list leaves the selection and the button untouched.
     */
    internal fun setSelectedSceneItem(sceneItems: List<SceneItem>?) {
        if (sceneItems == null) {
            return
        }
        val integrations = selectedHub!!.hubInfo.integrations
        val nest = integrations.nest

        // type 0 = away, 1 = RHR; scene type 1 = scene, 2 = scene collection
        if (type == 0) {

            for (sceneItem in sceneItems) {
                if (sceneItem.id == nest.hdAwaySceneId) {
                    if (nest.hdAwaySceneType == 1 && sceneItem.sceneType == SceneItem.SceneType.SCENE) {
                        adapter.setSelectedSceneItem(sceneItem)
                    } else if (nest.hdAwaySceneType == 2
                            && sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION
                    ) {
                        adapter.setSelectedSceneItem(sceneItem)
                    }
                }
            }
        } else if (type == 1) {
            for (sceneItem in sceneItems) {
                if (sceneItem.id == nest.hdRHRSceneId) {
                    if (nest.hdRHRSceneType == 1
                            && sceneItem.sceneType == SceneItem.SceneType.SCENE
                    ) {
                        adapter.setSelectedSceneItem(sceneItem)
                    } else if (nest.hdRHRSceneType == 2
                            && sceneItem.sceneType == SceneItem.SceneType.SCENE_COLLECTION
                    ) {
                        adapter.setSelectedSceneItem(sceneItem)
                    }
                }
            }
        }

        // Save ends up enabled only when a stored item was found in the list, or an earlier
        // selection is still held by the adapter.
        if (hasScenes) {

            val dialog = dialog as MaterialDialog
            val actionButton = dialog.getActionButton(DialogAction.POSITIVE)
            actionButton.setEnabled(adapter.selectedSceneItem != null)
        }
    }


    interface SaveSceneListener {
        fun onSaveScene()
    }

    /**
     * Mutates the hub's nest object in place. For example, with type 1 and a selected SCENE with
     * id 12, it sets hdRHRSceneType 1, hdRHRSceneId 12 and isHdRHREnabled true. With no selection,
     * the old id and type are kept and only the enabled flag becomes false.
     */
    private fun putIntegrations(isEnabled: Boolean) {
        var mIsEnabled = isEnabled
        val integrations = selectedHub!!.hubInfo.integrations
        val nest = integrations.nest

        val selectedSceneItem = adapter.selectedSceneItem
        if (selectedSceneItem == null) mIsEnabled = false

        if (type == 0) {
            if (selectedSceneItem != null && selectedSceneItem.sceneType === SceneItem.SceneType.SCENE) {
                nest.hdAwaySceneType = 1
            } else if (selectedSceneItem != null && selectedSceneItem.sceneType === SceneItem.SceneType.SCENE_COLLECTION) {
                nest.hdAwaySceneType = 2
            }

            if (selectedSceneItem != null) {
                nest.hdAwaySceneId = selectedSceneItem.id
            }
            nest.isHdAwayEnabled = mIsEnabled
        } else if (type == 1) {

            if (selectedSceneItem != null && selectedSceneItem.sceneType === SceneItem.SceneType.SCENE) {
                nest.hdRHRSceneType = 1
            } else if (selectedSceneItem != null && selectedSceneItem.sceneType === SceneItem.SceneType.SCENE_COLLECTION) {
                nest.hdRHRSceneType = 2
            }

            if (selectedSceneItem != null) {
                nest.hdRHRSceneId = selectedSceneItem.id
            }
            nest.isHdRHREnabled = mIsEnabled
        }

        // Reads the same integrations object that was just mutated.
        val updatedIntegrations = selectedHub!!.hubInfo.integrations
        // The host must be a NestAutomationActivity, or the cast below throws after the saving
        // dialog is already shown.
        LifeCycleDialogs.showSavingDialog(activity)
        (activity as NestAutomationActivity).updateIntegrations(updatedIntegrations)
    }


    companion object {

        private const val ARG_HAS_SCENE = "arg_has_scenes"
        const val ARG_TYPE = "arg_type"

        /**
         * The only place the arguments read in onCreate are set.
         */
        fun newInstance(fragmentType: Int, hasScenes: Boolean): NestSceneSelectFragment {
            val args = Bundle()
            args.putInt(ARG_TYPE, fragmentType)
            args.putBoolean(ARG_HAS_SCENE, hasScenes)
            val frag = NestSceneSelectFragment()
            frag.arguments = args
            return frag
        }
    }

}
