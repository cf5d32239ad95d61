package com.rendalio.pvcore.v2.setup

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.wizards.SetupDataStore
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.embedImage
import com.rendalio.pvcore.views.TextureVideoView

class RemoteHubPairStart : SetupNavActivity() {

    @BindView(R.id.videoView)
    lateinit var videoView: TextureVideoView
    @BindView(R.id.instructions)
    lateinit var instructions: TextView
    @BindView(R.id.helpButton)
    lateinit var helpButton: TextView
    private val setupDataStore: SetupDataStore = SetupDataStore.getInstance()
    private var hasPairedRemotes: Boolean = false
    private lateinit var instructionText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasPairedRemotes = intent.getBooleanExtra(EXTRA_PAIRED_REMOTES, false)
        supportActionBar?.setTitle(R.string.toolbar_remote_setup)
        if (hasPairedRemotes) {
            setChildContent(R.layout.activity_setup_remote_network_hub_pair)
            instructionText = getString(R.string.select_any_one_of_paired_remotes)
        } else if (setupDataStore.numRemotes < 2) {
            setChildContent(R.layout.activity_setup_hubremotepairsingular)
            instructionText = getString(R.string.if_lights_are_not_blinking)
        } else {
            setChildContent(R.layout.activity_setup_hubremotepair)
            instructionText = getString(R.string.make_sure_source_remote_is_still)
        }
        ButterKnife.bind(this)
        videoView.setOnPreparedListener { mp -> mp.setLooping(true) }
        val path = "android.resource://" + packageName + "/" + R.raw.video_searching_for_hub
        videoView.setVideoPath(path)
        formatInstructions(instructionText)
        if (!CountryUtil.supportLinksAvailable()) {
            helpButton.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        videoView.start()
    }

    override fun onPause() {
        super.onPause()
        videoView.stopPlayback()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_next) {
            startActivity(Intent(this, RemoteHubPairDiscover::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.next_menu, menu)
        return true
    }

    private fun formatInstructions(instructionsString: String) {
        val string = SpannableString(instructionsString)
        // The square placeholder in the text is replaced by the stop button icon
        instructions.text = string.embedImage(R.drawable.ic_stop_button, '\u25a0')
    }

    @OnClick(R.id.helpButton)
    fun onClickHelp() {
        goToSetupHelpURL()
    }

    companion object {
        const val EXTRA_PAIRED_REMOTES = "has_remotes"
    }
}
