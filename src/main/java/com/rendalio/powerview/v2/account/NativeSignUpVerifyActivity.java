/*
 * Confirms a finished sign-up and shows which address the verification mail went to, taken from
 * the launching Intent's "email" extra; its button leads to the sign-in screen.
 */
package com.rendalio.powerview.v2.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.v2.common.SimpleNavActivity;

public class NativeSignUpVerifyActivity extends SimpleNavActivity {

    @BindView(R.id.resend_email)
    TextView resendEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind view and content to activity
        setChildContent(R.layout.activity_native_verify);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in onCreate, so the text is rebuilt from the
        // current Intent whenever the screen returns.
        String email = getIntent().getStringExtra("email");
        String resentText = String.format(getString(R.string.resend_email_to), email);
        resendEmail.setText(resentText);
    }

    @OnClick(R.id.button_signin)
    void OnClickSignIn() {
        // Finishing first drops this screen from the back stack, so pressing back from sign-in
        // does not return here.
        finish();
        Intent intent = new Intent(this, NativeSignInActivity.class);
        startActivity(intent);
    }
}
