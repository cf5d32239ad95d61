/*
 * Account creation screen. onCreate binds the layout and attaches an empty country spinner. It
 * then hooks validation, so the sign-up button is enabled only while email, both passwords, first
 * and last name are non-empty and terms are accepted. It also starts loading the country list from
 * the account API. The countries list and the spinner adapter are kept in the same order, so a
 * spinner position indexes straight into countries. Sign up sends the form plus device and locale
 * data. A server error is mapped to a localized string, and success replaces this screen with the
 * verification screen for the returned email.
 */
package com.rendalio.powerview.v2.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RemoteService;
import com.rendalio.powerview.data.api.models.Country;
import com.rendalio.powerview.util.CountryUtil;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.SimpleNavActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class NativeSignUpActivity extends SimpleNavActivity
{
    @BindView(R.id.email_input)
    EditText emailInput;

    @BindView(R.id.password_input)
    EditText passwordInput;

    @BindView(R.id.password_copy_input)
    EditText passwordCopyInput;

    @BindView(R.id.first_name_input)
    EditText firstNameInput;

    @BindView(R.id.last_name_input)
    EditText lastNameInput;

    @BindView(R.id.postal_input)
    EditText postalInput;

    @BindView(R.id.newsletter_checkbox)
    CheckBox newsletterCheckbox;

    @BindView(R.id.terms_checkbox)
    CheckBox termsCheckbox;

    @BindView(R.id.country_spinner)
    Spinner countrySpinner;

    @BindView(R.id.button_signup)
    android.widget.Button signUpButton;

    HDAccountManager accountManager = HDAccountManager.getInstance();
    /**
     * Starts empty and is replaced wholesale when the server list arrives. Entry i is the country
     * shown at spinner position i.
     */
    List<Country> countries = new ArrayList<>();
    ArrayAdapter<String> countryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_native_sign_up);
        ButterKnife.bind(this);

        // The adapter starts with an empty list, so the spinner can be shown before any countries
        // load.
        countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countrySpinner.setAdapter(countryAdapter);

        // Validation listeners go on before anything else so the button starts disabled.
        // setAdapter then fills the spinner from the still-empty list, and loadCountries refills
        // it later.
        addValidationListeners();

        setAdapter();

        loadCountries();
    }

    void addValidationListeners()
    {
        // Country, postal and newsletter are not required to enable the submit button
        TextWatcher simpleWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                refreshSubmitButton();
            }
        };

        // Postal code is not watched, since it does not affect whether the button is enabled.
        emailInput.addTextChangedListener(simpleWatcher);
        passwordInput.addTextChangedListener(simpleWatcher);
        passwordCopyInput.addTextChangedListener(simpleWatcher);
        firstNameInput.addTextChangedListener(simpleWatcher);
        lastNameInput.addTextChangedListener(simpleWatcher);
        // Checking or unchecking terms re-runs the same enable check as typing does.
        termsCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                refreshSubmitButton();
            }
        });

        // Runs once immediately, because the listeners fire only on change and empty fields must
        // start with the button disabled.
        refreshSubmitButton();
    }

    void setAdapter()
    {
        // Names are collected in list order, which keeps spinner positions aligned with the
        // countries list.
        List<String> containers = new ArrayList<>();
        for (Country country : this.countries)
        {
            containers.add(country.getLongDescription());
        }

        // The adapter is cleared before adding, so a reload replaces entries instead of appending
        // duplicates.
        countryAdapter.clear();
        countryAdapter.addAll(containers);
    }

    void loadCountries()
    {
        addSubscription(accountManager.getApi().getCountries()
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<List<Country>>()
                {
                    @Override
                    public void onError(Throwable throwable)
                    {
                        // On failure countries stays as it was, so no country id can be picked and
                        // the request is sent without one.
                        LifeCycleDialogs.showErrorDialog(throwable ,NativeSignUpActivity.this);
                    }

                    @Override
                    public void onNext(List<Country> model)
                    {
                        // The list is swapped first, and the adapter is rebuilt from it, so
                        // positions match the new data.
                        countries = model;
                        setAdapter();
                    }
                }));
    }



    void refreshSubmitButton()
    {
        // Starts true and ANDs in each rule: with all five fields filled but terms unchecked the
        // result is false. The two passwords are not compared here.
        boolean enable = true;

        enable = enable && emailInput.getText().length() > 0;
        enable = enable && passwordInput.getText().length() > 0;
        enable = enable && passwordCopyInput.getText().length() > 0;
        enable = enable && firstNameInput.getText().length() > 0;
        enable = enable && lastNameInput.getText().length() > 0;
        enable = enable && termsCheckbox.isChecked();

        signUpButton.setEnabled(enable);
    }


    @OnClick(R.id.button_signup)
    void OnClickSignUp()
    {
        RemoteService.PostCreateUserRequest request = new RemoteService.PostCreateUserRequest();
        request.user.setEmail(emailInput.getText().toString());
        request.user.setPassword(passwordInput.getText().toString());
        request.user.setVerifyPassword(passwordCopyInput.getText().toString());
        request.user.setFirstName(firstNameInput.getText().toString());
        request.user.setLastName(lastNameInput.getText().toString());

        // Spinner returns -1 when nothing is selected; the bounds check covers that and an empty
        // countries list, and in those cases no country id is set.
        int selectItem = countrySpinner.getSelectedItemPosition();
        if (selectItem > -1 && selectItem < countries.size())
        {
            Country country = countries.get(selectItem);
            if (country != null)
            {
                // Only a non-null country supplies an id; otherwise the request leaves the country
                // unset.
                request.user.setCountryId(country.getId());
            }
        }

        // Postal code and newsletter are always sent, even when the postal field is empty.
        request.user.setPostalCode(postalInput.getText().toString());
        request.user.setNewsletterFlag(newsletterCheckbox.isChecked());
        request.user.setAcceptTOS(termsCheckbox.isChecked());

        // Same device description as sign-in: manufacturer ACME and model X1 give "ACME X1", used
        // for both device name and device type.
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        String androidId = android.provider.Settings.Secure.getString(this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        String brand = CountryUtil.getAppBrandName();
        String language = Locale.getDefault().getLanguage();
        String region = Locale.getDefault().getCountry();

        request.user.setDeviceName(deviceName);
        request.user.setDeviceAppId(androidId);
        request.user.setDeviceType(deviceName);
        request.user.setDeviceAppBrand(brand);
        // The app version is a fixed string, not read from the installed package.
        request.user.setDeviceAppVersion("2.2.5");
        request.user.setLanguage(language);
        request.user.setRegion(region);

        // As with sign-in, server-reported problems arrive through onNext in response.error, and
        // onError covers requests that produced no usable response.
        addSubscription(accountManager.getApi().createUserError(request)
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<RemoteService.PostCreateUserResponse>()
                {
                    @Override
                    public void onError(Throwable throwable)
                    {
                        Timber.e(throwable, "Unable to sign up");
                        LifeCycleDialogs.showErrorDialog(throwable ,NativeSignUpActivity.this);
                    }

                    @Override
                    public void onNext(RemoteService.PostCreateUserResponse response)
                    {
                        if (response.error != null)
                        {
                            int errorMessage = R.string.could_not_complete_request;
                            if (response.error.ids != null && response.error.ids.size() > 0)
                            {
                                String errorString = response.error.ids.get(0);
                                // Same mapping as sign-in: "error.email_taken" becomes
                                // "rc_error_email_taken", and an unmatched name keeps the generic
                                // message.
                                errorString = errorString.replace("error.", "rc_error_");

                                int id = getResources().getIdentifier(errorString, "string", getPackageName());

                                if (id != 0)
                                {
                                    errorMessage = id;
                                }
                            }
                            LifeCycleDialogs.showErrorDialog(null, NativeSignUpActivity.this, errorMessage);
                        }
                        else
                        {
                            // This screen is finished before the verification screen starts, so
                            // back from verification does not return to the filled-in form.
                            finish();

                            // Show the verification screen
                            Intent signUpIntent = new Intent(NativeSignUpActivity.this, NativeSignUpVerifyActivity.class);
                            // The email passed on is the one in the server's response, under the
                            // extra key "email".
                            signUpIntent.putExtra("email", response.user.getEmail());

                            startActivity(signUpIntent);
                        }
                    }
                }));
    }

    @OnClick(R.id.terms_of_use)
    void OnClickTerms()
    {
        // Terms and privacy open in whatever app handles a view intent for the URI.
        startActivity(new Intent(Intent.ACTION_VIEW, HDAccountManager.getTermsOfUseUri()));
    }

    @OnClick(R.id.privacy_policy)
    void OnClickPrivacy()
    {
        startActivity(new Intent(Intent.ACTION_VIEW, HDAccountManager.getPrivacyPolicyUri()));
    }
}
