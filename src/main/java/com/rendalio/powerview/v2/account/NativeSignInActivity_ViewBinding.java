/*
 * Connects NativeSignInActivity to its layout. It fills the email, password and sign-in button
 * fields and routes clicks on sign in, forgot password, terms and privacy to the activity's
 * handlers. Every lookup is required, so a missing view or a wrong type fails at bind time. Each
 * clicked view is kept so unbind can remove its listener. unbind also nulls the activity's fields,
 * and a second call throws.
 */
package com.rendalio.powerview.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NativeSignInActivity_ViewBinding implements Unbinder
{
    private NativeSignInActivity target;

    private View view2131296349;
    private View view2131296461;
    private View view2131296838;
    private View view2131296657;

    @UiThread
    public NativeSignInActivity_ViewBinding(NativeSignInActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NativeSignInActivity_ViewBinding(final NativeSignInActivity target, View source) {
        this.target = target;

        View view;
        target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", EditText.class);
        target.passwordInput = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'passwordInput'", EditText.class);
        // One lookup serves both the signInButton field and the click handler, so the same view
        // instance is cast and given the listener.
        view = Utils.findRequiredView(source, R.id.button_signin, "field 'signInButton' and method 'OnClickSignIn'");
        // castView fails if the view under button_signin is not a Button, and the quoted text
        // names the field.
        target.signInButton = Utils.castView(view, R.id.button_signin, "field 'signInButton'", Button.class);
        view2131296349 = view;
        // Debouncing prevents a double tap from sending two sign-in requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickSignIn();
            }
        });
        // Without debouncing, a double tap here could start two forgot-password screens.
        view = Utils.findRequiredView(source, R.id.forgot_password, "method 'OnClickForgot'");
        view2131296461 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickForgot();
            }
        });
        view = Utils.findRequiredView(source, R.id.terms_of_use, "method 'OnClickTerms'");
        view2131296838 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickTerms();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'OnClickPrivacy'");
        view2131296657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickPrivacy();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets this.target be cleared first while the activity's fields are still
        // reachable for nulling.
        NativeSignInActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity must not touch these fields after unbind, because they are null from here
        // on.
        target.emailInput = null;
        target.passwordInput = null;
        target.signInButton = null;

        // Each listener is detached before its reference is dropped, so a view that outlives the
        // binding cannot call the activity.
        view2131296349.setOnClickListener(null);
        view2131296349 = null;
        view2131296461.setOnClickListener(null);
        view2131296461 = null;
        view2131296838.setOnClickListener(null);
        view2131296838 = null;
        view2131296657.setOnClickListener(null);
        view2131296657 = null;
    }
}
