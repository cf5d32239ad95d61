/*
 * Wires the get_started view in the activity's layout to the activity's OnClickStart method and
 * takes that wiring apart again on unbind. The one-argument constructor uses the window's decor
 * view as the root. The view is kept in a field so that unbind can detach its listener. unbind may
 * run only once, because a second call throws.
 */
package com.rendalio.pvcore.v2.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class GoogleAssistantActivity_ViewBinding implements Unbinder
{
    private GoogleAssistantActivity target;

    private View view2131296463;

    @UiThread
    public GoogleAssistantActivity_ViewBinding(GoogleAssistantActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoogleAssistantActivity_ViewBinding(final GoogleAssistantActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.get_started, "method 'OnClickStart'");
        view2131296463 = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap calls
        // OnClickStart once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClickStart();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null target means unbind already ran, so repeating it is reported as an error instead
        // of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        view2131296463.setOnClickListener(null);
        view2131296463 = null;
    }
}
