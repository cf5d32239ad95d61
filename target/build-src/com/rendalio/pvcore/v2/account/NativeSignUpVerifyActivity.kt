package com.rendalio.pvcore.v2.account

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RemoteService
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.SimpleNavActivity

class NativeSignUpVerifyActivity : SimpleNavActivity() {

    @BindView(R.id.resend_email_button) lateinit var resendEmail : Button;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChildContent(R.layout.activity_native_verify)

        ButterKnife.bind(this)

        var email: String? = getIntent().getStringExtra("email")
        resendEmail.setText(getString(R.string.resend_email_to, email))
    }

    // Resending the verification email is triggered by a sign-in attempt with the stored credentials
    @OnClick(R.id.resend_email_button)
    fun onClickResend(){
        var email: String? = getIntent().getStringExtra("email")
        var password: String? = getIntent().getStringExtra("password")
        var request : RemoteService.PostSignInRequest = RemoteService.PostSignInRequest()
        request.user.email = email
        request.user.password = password

        LifeCycleDialogs.showLoadingDialog(this)

        var accountManager = HDAccountManager.getInstance()
        addDisposable(accountManager.api.userSignInError(request)
                .compose(RxUtil.composeSingleThreads())
                .subscribe({ response ->
                    run {
                        LifeCycleDialogs.dismissDialog(this@NativeSignUpVerifyActivity)
                    }
                }, { e ->
                    run {
                        LifeCycleDialogs.showErrorDialog(e, this@NativeSignUpVerifyActivity)
                    }
                }))
    }

    @OnClick(R.id.sign_in_btn)
    fun onClickSignIn(){
        finish()
        var signInIntent = Intent(this, NativeSignInActivity::class.java)
        startActivity(signInIntent)
    }

    }
