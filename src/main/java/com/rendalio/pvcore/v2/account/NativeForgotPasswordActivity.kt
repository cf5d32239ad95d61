/*
 * Sends a password-reset request for the typed email address and, on success, shows a dialog whose
 * OK button closes this screen. The layout goes into the SimpleNavActivity frame before
 * ButterKnife binds the email field and click handlers. The request carries the email and the app
 * brand name and runs through RxUtil's completable thread composition. Its subscription is passed
 * to addDisposable, and any error is shown through LifeCycleDialogs.
 */
package com.rendalio.pvcore.v2.account

import android.os.Bundle
import android.widget.EditText

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.afollestad.materialdialogs.MaterialDialog
import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RemoteService
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.SimpleNavActivity

class NativeForgotPasswordActivity : SimpleNavActivity() {
    @BindView(R.id.email_input)
    lateinit var emailInput: EditText

    var accountManager: HDAccountManager = HDAccountManager.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_native_forgot_password)
        // Binding has to follow setChildContent so the email view already exists; otherwise the
        // lateinit field stays unset and reading it throws.
        ButterKnife.bind(this)
    }

    @OnClick(R.id.privacy_policy)
    fun onClickPrivacy() {

    }

    @OnClick(R.id.terms_of_use)
    fun onClickTerms() {

    }

    @OnClick(R.id.submit_button)
    fun onClickSignIn() {
        val postRequest = RemoteService.PostForgotPasswordRequest()
        // The text is sent exactly as typed, with no trimming or format check.
        postRequest.user.email = emailInput.text.toString()
        postRequest.user.deviceAppBrand = CountryUtil.getAppBrandName()
        // A Completable only signals done or failed, so success shows the confirmation and failure
        // passes the throwable to the shared error dialog.
        val disposable = accountManager.api.forgotPasswordForEmail(postRequest)
            .compose(RxUtil.composeCompletableThreads())
            .subscribe({ showResetSent() }, { err -> LifeCycleDialogs.showErrorDialog(err, this) })
        addDisposable(disposable)
    }

    private fun showResetSent() {
        // Because the dialog cannot be cancelled, pressing OK is the only way to dismiss it, and
        // that also finishes the activity.
        LifeCycleDialogs.showMaterialDialog(MaterialDialog.Builder(this)
            .title(R.string.reset_email_sent)
            .content(R.string.please_check_your_email)
            .positiveText(R.string.ok)
            .onPositive { dialog, which -> finish() }
            .autoDismiss(true)
            .cancelable(false)
            .build(), this)
    }
}
