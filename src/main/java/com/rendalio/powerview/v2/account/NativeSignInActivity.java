/*
 * Sign-in screen that turns an email and password into stored account credentials. A tap on sign
 * in builds a request from the typed values plus device name, device id, app brand, a fixed
 * version and the locale, then sends it. A response that carries an error is turned into a
 * localized message. A clean response saves the returned email and key both to persistent storage
 * and to the shared account manager. The user profile is then fetched, and the screen finishes
 * only once that profile has been stored. Other links open the forgot-password screen or the terms
 * and privacy pages.
 */
package com.rendalio.powerview.v2.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RUserProfile;
import com.rendalio.powerview.data.api.account.RemoteService;
import com.rendalio.powerview.data.prefs.PVAccountCredentialStore;
import com.rendalio.powerview.util.CountryUtil;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.SimpleNavActivity;

import java.util.Locale;

import timber.log.Timber;

public class NativeSignInActivity extends SimpleNavActivity
{
    @BindView(R.id.email_input)
    EditText emailInput;

    @BindView(R.id.password_input)
    EditText passwordInput;

    @BindView(R.id.button_signin)
    Button signInButton;

    HDAccountManager accountManager = HDAccountManager.getInstance();

    /**
     * Created in onCreate, so it is null until then, and sign-in results cannot arrive earlier.
     */
    PVAccountCredentialStore credentialStore;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_native_sign_in);
        ButterKnife.bind(this);

        credentialStore = new PVAccountCredentialStore(this);
    }

    /**
     * Saves the last sign-in credentials to the credential store. Then starts to load the user profile
     */
    void saveAccountDetails(String email, String pvKey)
    {
        // If the response lacks either value, nothing is saved, no profile is loaded and no dialog
        // appears, so the user simply stays on this screen.
        if (email == null || pvKey == null)
        {
            return;
        }

        PVAccountCredentialStore.PVAccountCredentials credentials = new PVAccountCredentialStore.PVAccountCredentials();
        credentials.setUserEmail(email);
        credentials.setPvKey(pvKey);
        // Credentials are written to persistent storage first and then handed to the account
        // manager, so later sessions and the profile request below both see the same values.
        credentialStore.putCredentials(credentials);

        accountManager.setLoginCredentials(credentials);

        // The profile request is issued only after the account manager holds the new credentials.
        loadUserProfile();
    }

    void loadUserProfile()
    {
        addSubscription(accountManager.getApi().getUserProfile()
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<RUserProfile>()
                {
                    @Override
                    public void onError(Throwable throwable)
                    {
                        Timber.e(throwable, "Unable to get user profile");
                        // If the profile fails to load, the credentials stay saved but the screen
                        // stays open with an error dialog.
                        LifeCycleDialogs.showErrorDialog(throwable, NativeSignInActivity.this);
                    }

                    @Override
                    public void onNext(RUserProfile model)
                    {
                        accountManager.setUserProfile(model);
                        // The screen finishes only after a profile has been stored, so a caller
                        // that resumes afterwards finds the profile already set.
                        finish();
                    }
                }));
    }



    @OnClick(R.id.button_signin)
    void OnClickSignIn()
    {
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Joins manufacturer and model with a space: manufacturer ACME and model X1 give "ACME
        // X1".
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        String androidId = android.provider.Settings.Secure.getString(this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        String brand = CountryUtil.getAppBrandName();
        // Language and region come from the default locale; for example "en" and "US". The region
        // is an empty string when the locale has no country.
        String language = Locale.getDefault().getLanguage();
        String region = Locale.getDefault().getCountry();

        RemoteService.PostSignInRequest request = new RemoteService.PostSignInRequest();
        request.user.email = email;
        request.user.password = password;
        request.user.deviceName = deviceName;
        request.user.deviceAppId = androidId;
        // The device type reuses the device name string instead of a separate value.
        request.user.deviceType = deviceName;
        request.user.deviceAppBrand = brand;
        // The app version is sent as a fixed string, not read from the installed package.
        request.user.deviceAppVersion = "2.2.5";
        request.user.language = language;
        request.user.region = region;

        // Server-side failures such as a wrong password arrive through onNext in response.error,
        // while onError covers failures where no usable response was returned.
        addSubscription(accountManager.getApi().userSignInError(request)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<RemoteService.PostSignInResponse>()
                {
                    @Override
                    public void onError(Throwable throwable)
                    {
                        Timber.e(throwable, "Unable to sign in");
                        LifeCycleDialogs.showErrorDialog(throwable ,NativeSignInActivity.this);
                    }

                    @Override
                    public void onNext(RemoteService.PostSignInResponse response)
                    {
                        if (response.error != null)
                        {
                            int errorMessage = R.string.could_not_complete_request;
                            if (response.error.ids != null && response.error.ids.size() > 0)
                            {
                                String errorString = response.error.ids.get(0);
                                // Maps a server error id to a string resource name:
                                // "error.invalid_password" becomes "rc_error_invalid_password".
                                // Every occurrence of "error." is replaced, not only the prefix.
                                errorString = errorString.replace("error.", "rc_error_");

                                // getIdentifier returns 0 when no string has that name, and in
                                // that case the generic could_not_complete_request message is
                                // kept.
                                int id = getResources().getIdentifier(errorString, "string", getPackageName());

                                if (id != 0)
                                {
                                    errorMessage = id;
                                }
                            }
                            // A null throwable with an explicit message id makes the dialog show
                            // the chosen string.
                            LifeCycleDialogs.showErrorDialog(null, NativeSignInActivity.this, errorMessage);
                        }
                        else
                        {
                            saveAccountDetails(response.email, response.pvkey);
                        }
                    }
                }));

    }

    @OnClick(R.id.forgot_password)
    void OnClickForgot()
    {
        startActivity(new Intent(this, NativeForgotPasswordActivity.class));
    }

    @OnClick(R.id.terms_of_use)
    void OnClickTerms()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, HDAccountManager.getTermsOfUseUri()));
    }

    @OnClick(R.id.privacy_policy)
    void OnClickPrivacy()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, HDAccountManager.getPrivacyPolicyUri()));
    }
}
