/*
 * Lets the user name a flat scene and choose its color and icon, as one step of a wizard whose
 * state lives in a FlatSceneDataStore. The store comes from the selected hub's temporary cache,
 * looked up by a store id passed in the intent. Name edits are written into the scene and re-check
 * whether Next is enabled. Tapping the icon opens a theme picker whose result updates the color
 * and icon. Next hands the same store id to the accessory step, and an OK result from that step is
 * passed back while this screen closes.
 */
package com.rendalio.pvcore.v2.scenes.flatscenes

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.models.HDTheme
import com.rendalio.pvcore.data.api.models.Scene
import com.rendalio.pvcore.data.wizards.FlatSceneDataStore
import com.rendalio.pvcore.util.EncodedLengthTextWatcher
import com.rendalio.pvcore.util.HDStringNameFilter
import com.rendalio.pvcore.v2.common.StatefulNavActivity
import com.rendalio.pvcore.v2.common.themepicker.ThemePickerActivity

class FlatSceneNameActivity : StatefulNavActivity() {
    @BindView(R.id.sceneName)
    lateinit var sceneName: EditText
    @BindView(R.id.sceneIcon)
    lateinit var sceneIcon: ImageView

    private lateinit var dataStore: FlatSceneDataStore
    private lateinit var selectedScene: Scene
    private var shouldRandomizeColor = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.v2_activity_flatscene_name)
        ButterKnife.bind(this)

        val cache = selectedHub!!.temporaryCache
        // The id links this screen to the store filled by earlier steps and is forwarded unchanged
        // in saveAndContinue.
        val storeId = intent.getIntExtra(EXTRA_STORE_ID, -1)
        dataStore = cache!!.getTemporaryFlatSceneStore(storeId)
        selectedScene = dataStore.scene

        sceneName.filters = arrayOf<InputFilter>(HDStringNameFilter())
        // Each result from the watcher is stored on the scene, and invalidateOptionsMenu makes
        // onPrepareOptionsMenu run again to update the Next item.
        sceneName.addTextChangedListener(EncodedLengthTextWatcher(object:
                EncodedLengthTextWatcher.EncodedResultListener {
            override fun onTextResult(result: String?) {
                selectedScene.encodeNameAndSet(result)
                invalidateOptionsMenu()
            }
        }))
    }

    override fun onResume() {
        super.onResume()
        refreshView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returning result, whether from the theme picker or the accessory step, stops
        // refreshView from picking a random color again when onResume runs afterwards.
        shouldRandomizeColor = false

        if (requestCode == FlatSceneNameActivity.REQUEST_EDIT_THEME && resultCode == ThemePickerActivity.RESULT_EDIT) {
            if (data != null) {
                val newColor = data.getIntExtra(ThemePickerActivity.EXTRA_COLOR_ID, -1)
                // The color only counts as user-picked if it differs from the current one.
                // Confirming the prefilled color therefore lets a single room's color keep
                // applying.
                if (newColor != selectedScene.colorId) {
                    dataStore.userHasPickedColor = true
                }
                selectedScene.colorId = newColor

                selectedScene.iconId = data.getIntExtra(ThemePickerActivity.EXTRA_ICON_ID, -1)

                refreshView()
            }
        } else if (resultCode == RESULT_OK) {
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.next_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_next) {
            saveAndContinue()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuItem = menu.findItem(R.id.menu_next)
        // Next is enabled only while the name field is non-empty.
        menuItem.setEnabled(sceneName.getText().length > 0)
        return super.onPrepareOptionsMenu(menu)
    }

    private fun refreshView() {
        val rooms = dataStore.selectedRooms

        // A single room lends its color unless the user picked one; otherwise pick a random color once
        if (rooms.size == 1) {
            if (!dataStore.userHasPickedColor) {
                selectedScene.colorId = rooms.get(0).colorId
            }
        } else {
            // The random color is chosen at most once per instance, because the flag is cleared
            // here and in onActivityResult.
            if (!dataStore.userHasPickedColor && shouldRandomizeColor) {
                selectedScene.colorId = HDTheme.getRandomColorId()
                shouldRandomizeColor = false
            }
        }

        // Setting the text also fires the watcher, so the scene's name is set again and the menu
        // is re-checked.
        sceneName.setText(selectedScene.getDecodedName())
        sceneIcon.setBackgroundColor(selectedScene.secondaryColor)
        HDTheme.loadThemeIcon(selectedScene, sceneIcon, selectedScene.primaryColor)
    }

    @OnClick(R.id.sceneIcon)
    fun onClickThemeIcon() {
        val colorId = selectedScene.colorId
        // The picker opens with the scene's current color and icon preselected.
        val i = ThemePickerActivity.startIntent(this, colorId, selectedScene.iconId)

        startActivityForResult(i, REQUEST_EDIT_THEME)
    }

    private fun saveAndContinue() {
        val i = Intent(this, FlatSceneSelectAccessoryActivity::class.java)
        i.putExtra(EXTRA_STORE_ID, dataStore.storeId)

        // Request code 30 is not matched explicitly in onActivityResult; only a RESULT_OK from
        // this step is acted on.
        startActivityForResult(i, 30)
    }

    companion object {
        private const val EXTRA_STORE_ID = "storeId"

        private const val REQUEST_EDIT_THEME = 10
    }
}
