/*
 * Runs the hub registration screen, which starts registering the selected hub as soon as it opens
 * and switches among four panels to show how far it has got. startRegistration reads the stored
 * login credentials and calls the hub's active API with their key. The result moves the screen to
 * the finished or error panel, and the retry button runs the same path again. The finish button
 * returns REGISTER_RESULT_FINISHED. Pressing Up before the hub has a registration email returns
 * REGISTER_RESULT_STOP.
 */
package com.rendalio.pvcore.v2.account

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.models.HubAccount
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.StatefulNavActivity

import io.reactivex.functions.Consumer

class RegisterHubActivity : StatefulNavActivity() {

    @BindView(R.id.iv_hub) lateinit var mImageView: ImageView
    @BindView(R.id.box_start) lateinit var mStartBox: RelativeLayout
    @BindView(R.id.box_registering) lateinit var mRegisteringBox: LinearLayout
    @BindView(R.id.box_finish) lateinit var mFinishBox: RelativeLayout
    @BindView(R.id.box_error) lateinit var mErrorBox: RelativeLayout
    @BindView(R.id.tv_hub_registered_desc) lateinit var hubRegisterText: TextView
    @BindView(R.id.tv_register_progress_desc) lateinit var hubRegisterProgressDesc: TextView

    @OnClick(R.id.btn_register)
    fun registerOnClick() {
        startRegistration()
    }

    @OnClick(R.id.btn_try_again)
    fun tryAgainOnClick() {
        startRegistration()
    }

    @OnClick(R.id.btn_finish)
    fun finishOnClick() {
        setResult(REGISTER_RESULT_FINISHED, Intent())
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_register_hub)
        ButterKnife.bind(this)

        // When no hub is selected, the image and both texts keep their layout defaults.
        this.selectedHub?.apply {
            mImageView.setImageResource(if (this.isV2) R.drawable.registration_hub_gen_2 else R.drawable.registration_hub_gen_1)
            hubRegisterText.text = String.format(getString(R.string.hub_registered_desc), this.userData.hubDecodedName)
            hubRegisterProgressDesc.text = String.format(getString(R.string.registering_hub_progress_desc), this.userData.hubDecodedName)
        }

        // Registration begins without waiting for btn_register, so the screen opens straight onto
        // the in-progress panel.
        startRegistration()
    }

    private fun startRegistration() {
        // The in-progress panel is set before the credential check, so missing credentials go from
        // in-progress straight to error.
        setViewState(DIALOG_REGISTERING)

        val credentials = HDAccountManager.getInstance().loginCredentials
        if (credentials != null) {
            selectedHub!!.apply {
                val disposable = this.activeApi
                        .registerHub(credentials.pvKey)
                        .compose(RxUtil.composeSingleThreads<HubAccount>())
                        .subscribe(Consumer<HubAccount> {
                            setViewState(DIALOG_FINISHED)
                        }, Consumer<Throwable> {
                            setViewState(DIALOG_ERROR)
                        })

                // The subscription is passed to addDisposable, so the activity holds it rather
                // than dropping it.
                addDisposable(disposable)
            }
        } else {
            setViewState(DIALOG_ERROR)
        }
    }

    /**
     * All four panels are hidden first, so at most one is visible; a state outside 0 to 3 leaves
     * every panel hidden.
     */
    private fun setViewState(state: Int) {
        mStartBox.visibility = View.GONE
        mRegisteringBox.visibility = View.GONE
        mFinishBox.visibility = View.GONE
        mErrorBox.visibility = View.GONE

        when (state) {
            DIALOG_START -> mStartBox.visibility = View.VISIBLE
            DIALOG_REGISTERING -> mRegisteringBox.visibility = View.VISIBLE
            DIALOG_FINISHED -> mFinishBox.visibility = View.VISIBLE
            DIALOG_ERROR -> mErrorBox.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true only when the hub's account exists and has a non-empty registration email; a
     * null account or an empty email gives false.
     */
    private fun registrationComplete(): Boolean {
        val email = selectedHub!!.hubInfo.account?.hubRegistrationEmail

        if (email != null && email.isNotEmpty()) {
            return true
        }

        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Once registration is complete, Up falls through to the superclass and no
        // REGISTER_RESULT_STOP result is set here.
        if (item.itemId == android.R.id.home && !registrationComplete()) {
            setResult(REGISTER_RESULT_STOP, Intent())
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val DIALOG_START = 0
        const val DIALOG_REGISTERING = 1
        const val DIALOG_FINISHED = 2
        const val DIALOG_ERROR = 3

        /**
         * These result codes are handed to setResult, while the DIALOG values only select panels,
         * so REGISTER_RESULT_STOP and DIALOG_ERROR can share the value 3.
         */
        const val REGISTER_RESULT_STOP = 3
        const val REGISTER_RESULT_FINISHED = 4
    }
}
