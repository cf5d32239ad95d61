/*
 * Shows the account screen for a user who is not signed in. It inflates
 * fragment_account_logged_out and binds its two buttons with ButterKnife once the view exists. One
 * button launches the sign-in activity and the other launches the sign-up activity.
 */
package com.rendalio.pvcore.v2.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.v2.common.RxFragment

class AccountLoggedOutFragment : RxFragment() {

    @BindView(R.id.button_signin)
    lateinit var mSignInButton: TextView
    @BindView(R.id.button_signup)
    lateinit var mSignUpButton: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_logged_out, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must follow inflation, because ButterKnife looks the annotated ids up inside
        // this view, and the click methods below fire only once bound.
        ButterKnife.bind(this, view)
    }

    @OnClick(R.id.button_signin)
    fun onSignInClick() {
        startActivity(Intent(activity, NativeSignInActivity::class.java))
    }

    @OnClick(R.id.button_signup)
    fun onSignUpClick() {
        startActivity(Intent(activity, NativeSignUpActivity::class.java))
    }

    companion object {

        fun newInstance(): AccountLoggedOutFragment {
            return AccountLoggedOutFragment()
        }
    }
}
