/*
 * Connects NativeForgotPasswordActivity to its layout. It fills the emailInput field and routes
 * clicks on submit, terms and privacy to the matching handler methods. Each clickable view is kept
 * in its own field so unbind can remove the listener and drop the reference. After unbind the
 * activity's view field is null, and a second unbind throws.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NativeForgotPasswordActivity_ViewBinding implements Unbinder
{
    private NativeForgotPasswordActivity target;

    private View view2131296818;
    private View view2131296838;
    private View view2131296657;

    @UiThread
    public NativeForgotPasswordActivity_ViewBinding(NativeForgotPasswordActivity target) {
        // With no explicit root, lookups start at the window's decor view, so every view in the
        // activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NativeForgotPasswordActivity_ViewBinding(final NativeForgotPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the view is missing or is not an EditText, and the
        // quoted text names the field in that failure.
        target.emailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'emailInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.submit_button, "method 'onClickSignIn'");
        view2131296818 = view;
        // Debouncing keeps a fast double tap from sending two reset requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSignIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.terms_of_use, "method 'onClickTerms'");
        view2131296838 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTerms();
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onClickPrivacy'");
        view2131296657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrivacy();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local first, so this.target can be cleared before the
        // activity's fields are nulled through the copy.
        NativeForgotPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field stops the activity from holding a view that is no longer bound.
        target.emailInput = null;

        // Listeners are removed before the references are dropped, so a detached view can no
        // longer call back into the activity.
        view2131296818.setOnClickListener(null);
        view2131296818 = null;
        view2131296838.setOnClickListener(null);
        view2131296838 = null;
        view2131296657.setOnClickListener(null);
        view2131296657 = null;
    }
}
