/*
 * Screen where the user asks for a password reset email. Tapping submit sends the typed email to
 * the account API. A failure shows an error dialog and leaves the screen open. A success shows a
 * dialog whose only way out is OK, which closes the screen. The layout is inflated through
 * setChildContent and bound before any handler can run.
 */
package com.rendalio.powerview.v2.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.SimpleNavActivity;

public class NativeForgotPasswordActivity extends SimpleNavActivity
{
    @BindView(R.id.email_input)
    EditText emailInput;

    /**
     * The account manager is shared across the account screens, so its API calls use whatever
     * login state it holds.
     */
    HDAccountManager accountManager = HDAccountManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_native_forgot_password);
        // Binding has to follow setChildContent, because the views it looks up exist only after
        // the layout is inflated.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.submit_button)
    void OnClickSignIn()
    {
        // The email is sent exactly as typed, without trimming or format checks, so the server
        // decides whether it is acceptable.
        String email = emailInput.getText().toString();




        // The request is registered with addSubscription so the activity holds it alongside its
        // other subscriptions.
        addSubscription(accountManager.getApi().forgotPasswordForEmail(email)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<Void>()
                {
                    @Override
                    public void onError(Throwable throwable)
                    {
                        LifeCycleDialogs.showErrorDialog(throwable, NativeForgotPasswordActivity.this);
                    }

                    @Override
                    public void onNext(Void v)
                    {
                        // The response carries no body, so any onNext call counts as a successful
                        // request.
                        showResetSent();
                    }
                }));
    }

    void showResetSent()
    {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.reset_email_sent)
                .content(R.string.please_check_your_email)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        // Closing the screen returns the user to the previous screen once the
                        // reset email has been acknowledged.
                        finish();
                    }
                })
                .autoDismiss(true)
                .cancelable(false)
                .build();

        LifeCycleDialogs.showMaterialDialog(dialog, NativeForgotPasswordActivity.this);
    }


    @OnClick(R.id.terms_of_use)
    void OnClickTerms()
    {

    }

    @OnClick(R.id.privacy_policy)
    void OnClickPrivacy()
    {

    }
}
