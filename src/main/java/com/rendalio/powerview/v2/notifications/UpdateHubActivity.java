/*
 * Screen shown when the hub needs a firmware update. While resumed, it polls the hub's user data
 * through the active channel and fetches again two seconds after each fetch completes. When the
 * data reports the hub as locked, it shows the locked dialog and unsubscribes the activity's
 * subscriptions. A button opens the update instructions.
 */
package com.rendalio.powerview.v2.notifications;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class UpdateHubActivity extends StatefulNavActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_update_hub);
        ButterKnife.bind(this);
    }

    @Override protected void onResume() {
        super.onResume();
        //setup listener for updating done
        addSubscription(
                selectedHub.getActiveChannel().fetchUserData()
                        .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                            @Override public Observable<?> call(
                                    Observable<? extends Void> observable) {
                                return observable.delay(2, TimeUnit.SECONDS);
                            }
                        })
                        .compose(RxUtil.<UserData>composeThreads())
        .subscribe(new RxUtil.OnResultObserver<UserData>() {
            @Override public void onError(Throwable e) {
                LifeCycleDialogs.showErrorDialog(e, UpdateHubActivity.this);
            }

            @Override public void onNext(UserData userData) {
                if (userData.isLocked()) {
                    LifeCycleDialogs.showLockedDialog(UpdateHubActivity.this);
                    // Polling stops here once the hub reports that it is locked, so the locked
                    // dialog is shown only once.
                    subscriptions.unsubscribe();
                }
            }
        }));
    }

    @OnClick(R.id.instructions_button) void onClickInstructions() {
        startActivity(new Intent(this, UpdateHubInstructionsActivity.class));
    }
}
