/*
 * Shows hub update instructions, with an error box that appears only when the launching intent
 * asks for it. While the screen is resumed, it polls the active channel's user data and waits two
 * seconds after each fetch completes before fetching again. When the data reports the hub as
 * locked, it shows the locked dialog and stops polling. A fetch error shows an error dialog and
 * ends the stream, because repeatWhen only resubscribes after completion and never after an error.
 */
package com.rendalio.powerview.v2.notifications;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.ViewUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class UpdateHubInstructionsActivity extends StatefulNavActivity {

    public static String EXTRA_SHOW_ERROR = "showError";

    @BindView(R.id.error_box)
    View errorBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.v2_activity_update_hub_instructions);
        ButterKnife.bind(this);

        // A missing extra defaults to false, so the error box stays hidden unless the caller sets
        // it.
        boolean showError = getIntent().getBooleanExtra(EXTRA_SHOW_ERROR, false);
        ViewUtil.setLayoutVisible(errorBox, showError);
    }

    @Override protected void onResume() {
        super.onResume();

        // Fetch user data again every two seconds until the hub reports that it is locked.
        addSubscription(selectedHub.getActiveChannel().fetchUserData()
            .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                @Override
                public Observable<?> call(Observable<? extends Void> notification) {
                    // Each completion is delayed by two seconds before the fetch is resubscribed,
                    // so the gap is counted from the end of one fetch rather than at a fixed rate.
                    return notification.delay(2, TimeUnit.SECONDS);
                }
            })
            .compose(RxUtil.<UserData>composeThreads())
            .subscribe(new RxUtil.OnResultObserver<UserData>() {
                @Override
                public void onError(Throwable e) {
                    LifeCycleDialogs.showErrorDialog(e, UpdateHubInstructionsActivity.this);
                }
                @Override
                public void onNext(UserData userData) {
                    if (userData.isLocked()) {
                        LifeCycleDialogs.showLockedDialog(UpdateHubInstructionsActivity.this);
                        // Unsubscribing the activity's subscriptions ends the repeat loop; without
                        // it the locked dialog would be shown again on every later poll.
                        subscriptions.unsubscribe();
                    }
                }
            }));
    }
}
