/*
 * Walks the user through registering the selected hub to their account. Four overlapping boxes
 * stand for the start, in-progress, success and error states, and setViewState shows exactly one
 * of them. The register and try-again buttons both call startRegistration, which hands the hub to
 * a RegistrationPlugin and switches to the success or error box from its result. Finishing from
 * the success box returns RESULT_REGISTERED. Going up while the hub has no registration email
 * returns RESULT_NOT_REGISTERED.
 */
package com.rendalio.powerview.v2.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.models.HubAccount;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.common.plugins.RegistrationPlugin;

public class RegisterHubActivity extends StatefulNavActivity {

    @BindView(R.id.start_box) RelativeLayout mStartBox;
    @BindView(R.id.registering_box) LinearLayout mRegisteringBox;
    @BindView(R.id.finish_box) RelativeLayout mFinishBox;
    @BindView(R.id.error_box) RelativeLayout mErrorBox;
    @BindView(R.id.hub_register_subtext) TextView hub_register_text;
    @BindView(R.id.registering_hub_progress_desc) TextView hub_register_progress_desc;
    @BindView(R.id.imageView) ImageView mImageView;

    HDAccountManager accountManager = HDAccountManager.getInstance();
    /**
     * Created and added in the constructor, so it is attached before any of the activity's
     * lifecycle callbacks run.
     */
    private final RegistrationPlugin registrationPlugin;

    /**
     * Result codes read by the activity that started this one.
     */
    public static int RESULT_REGISTERED = 4;
    public static int RESULT_NOT_REGISTERED = 3;

    @OnClick(R.id.button_register_hub)
    void RegisterOnClick() {
        startRegistration();
    }

    @OnClick(R.id.try_again_button_register)
    void TryAgainOnClick() {
        startRegistration();
    }

    @OnClick(R.id.button_finish)
    void FinishOnClick() {
        // Reached only from the finish box, which is shown only after a successful registration.
        setResult(RESULT_REGISTERED, new Intent());
        finish();
    }

    public RegisterHubActivity() {
        registrationPlugin = new RegistrationPlugin();
        addPlugin(registrationPlugin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.activity_register_hub);
        ButterKnife.bind(this);

        // If for some reason selected Hub is null, do nothing
        if (selectedHub != null) {
            // Correct image for generation of selected Hub
            if (selectedHub.isV2()) {
                mImageView.setImageResource(R.drawable.registration_hub_gen_2);
            } else {
                mImageView.setImageResource(R.drawable.registration_hub_gen_1);
            }

            setViewState(0);

            String hubName = selectedHub.getUserData().getHubDecodedName();

            hub_register_text.setText(String.format(getString(R.string.hub_registered_desc), hubName));
            hub_register_progress_desc.setText(String.format(getString(R.string.registering_hub_progress_desc), hubName));
        }
    }

    /**
     * Registers the selected Hub and shows the progress, success or error state.
     */
    void startRegistration() {
        setViewState(1);
        // Passing the activity's composite subscription ties the request to this activity's
        // subscriptions. The callbacks here only change which box is visible.
        registrationPlugin.registerHub(selectedHub, getCompositeSubscription(), new RxUtil.OnResultObserver<HubAccount>() {
            @Override
            public void onNext(HubAccount result) {
                setViewState(2);
            }

            @Override
            public void onError(Throwable e) {
                setViewState(3);
            }
        });
    }

    /**
     * 0 = start, 1 = registering, 2 = success, 3 = error
     * @param state state which will be displayed
     */
    void setViewState(int state) {
        // All boxes are hidden first, so at most one is visible afterwards; a value outside 0 to 3
        // leaves every box hidden.
        mStartBox.setVisibility(View.GONE);
        mRegisteringBox.setVisibility(View.GONE);
        mFinishBox.setVisibility(View.GONE);
        mErrorBox.setVisibility(View.GONE);

        switch (state) {
            case 0:
                mStartBox.setVisibility(View.VISIBLE);
                break;
            case 1:
                mRegisteringBox.setVisibility(View.VISIBLE);
                break;
            case 2:
                mFinishBox.setVisibility(View.VISIBLE);
                break;
            case 3:
                mErrorBox.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Judges registration only from the hub info's account email: a missing account, a null email
     * or an empty email all count as not registered.
     */
    boolean registrationComplete() {
        if (selectedHub != null && selectedHub.getHubInfo().account != null) {
            String email = selectedHub.getHubInfo().account.getHubRegistrationEmail();
            if (email != null && !email.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // If exiting activity, and Hub is not registered, return warning signal
                if (!registrationComplete()) {
                    setResult(RESULT_NOT_REGISTERED, new Intent());
                    finish();
                    return true;
                }
        }
        return super.onOptionsItemSelected(item);
    }
}
