package com.rendalio.pvcore.v2.setup

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import butterknife.BindView
import butterknife.ButterKnife
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.wizards.SetupDataStore
import com.rendalio.pvcore.util.ApiUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.util.embedImage
import com.rendalio.pvcore.views.TextureVideoView
import io.reactivex.disposables.Disposable

class RemoteHubPairDiscover : SetupNavActivity() {
    @BindView(R.id.videoView)
    lateinit var videoView: TextureVideoView
    @BindView(R.id.instructions)
    lateinit var instructions: TextView
    @BindView(R.id.sourceLabel)
    lateinit var sourceLabel: TextView
    private val setupDataStore: SetupDataStore = SetupDataStore.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_setup_hubremotepairing)
        supportActionBar!!.setTitle(R.string.toolbar_remote_setup)
        ButterKnife.bind(this)
        videoView.setOnPreparedListener { mp -> mp.isLooping = true }
        val path = "android.resource://" + packageName + "/" + R.raw.video_hub_pairing_music
        videoView.setVideoPath(path)
        formatInstructions()
    }

    override fun shouldRestartWhenHubNull(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        videoView.start()
        if (setupDataStore.numRemotes < 2)
            sourceLabel.visibility = View.GONE
        val activeApi = selectedHub!!.activeApi
        val disposable: Disposable = activeApi.joinPowerViewNetwork()
                .compose(RxUtil.composeFlowableThreads())
                .concatMap {
                    // Poll the hub's RF network until the join has settled
                    activeApi.rfNetwork.lift(ApiUtil.HubStatusOperatorFlowable())
                            .compose(RxUtil.composeFlowableThreads())
                            .retryWhen(RxUtil.RetryDelayFlowable(15, 2000))
                }
                .subscribe({ rfNetwork ->
                    if (rfNetwork.isNoNetworkSet)
                        joinFailure()
                    else joinSuccess()
                }, { joinFailure() })
        addDisposable(disposable)
    }

    override fun onPause() {
        super.onPause()
        videoView.stopPlayback()
    }

    private fun joinFailure() {
        startActivity(Intent(this, RemoteHubPairFailure::class.java))
    }

    private fun joinSuccess() {
        startActivity(Intent(this, RemoteHubPairSuccess::class.java))
    }

    private fun formatInstructions() {
        val instructionsString = getString(R.string.press_and_release_the_stop_button_on_the_remote)
        val instructionsSpannable = SpannableString(instructionsString)
        // The square placeholder in the text is replaced by the stop button icon
        instructions.text = instructionsSpannable.embedImage(R.drawable.ic_stop_button, '\u25a0')
    }

}
