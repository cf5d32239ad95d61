/*
 * Runs a sign-up form that collects account details, enables submission only once the required
 * fields are filled, and posts a create-user request to the account API. onCreate binds the views,
 * attaches an initially empty spinner adapter and validation listeners, then loads countries
 * asynchronously; when they arrive they replace the countries list and refill the spinner. On
 * submit the form values, the chosen country and device details go into one request. A response
 * carrying an error shows a localized message, while success closes this screen and opens the
 * verification screen. Each subscription is handed to addDisposable.
 */
package com.rendalio.pvcore.v2.account

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.rendalio.powerview.R
import com.rendalio.pvcore.data.api.account.Country
import com.rendalio.pvcore.data.api.account.HDAccountManager
import com.rendalio.pvcore.data.api.account.RemoteService
import com.rendalio.pvcore.util.CountryUtil
import com.rendalio.pvcore.util.RxUtil
import com.rendalio.pvcore.v2.common.LifeCycleDialogs
import com.rendalio.pvcore.v2.common.SimpleNavActivity

import java.util.ArrayList
import java.util.Locale

import timber.log.Timber

class NativeSignUpActivity : SimpleNavActivity() {

    /**
     * Source of the api used both to load countries and to create the user.
     */
    private val accountManager = HDAccountManager.getInstance()

    @BindView(R.id.sign_up_email)
    lateinit var emailInput: EditText

    @BindView(R.id.sign_up_password)
    lateinit var passwordInput: EditText

    @BindView(R.id.sign_up_password_copy)
    lateinit var passwordCopyInput: EditText

    @BindView(R.id.sign_up_first_name)
    lateinit var firstNameInput: EditText

    @BindView(R.id.sign_up_last_name)
    lateinit var lastNameInput: EditText

    @BindView(R.id.sign_up_country)
    lateinit var countrySpinner: Spinner

    @BindView(R.id.sign_up_postal)
    lateinit var postalInput: EditText

    @BindView(R.id.sign_up_newsletter)
    lateinit var newsletterCheckbox: CheckBox

    @BindView(R.id.sign_up_terms)
    lateinit var termsCheckbox: CheckBox

    @BindView(R.id.sign_up_submit)
    lateinit var signUpButton: Button


    /**
     * Last loaded country list, empty until loadCountries succeeds; spinner position i must map to
     * countries[i], so this and the adapter entries are always rebuilt together.
     */
    private var countries: List<Country> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before ButterKnife.bind, or the bound lateinit views would not be
        // found.
        setChildContent(R.layout.activity_native_sign_up)
        ButterKnife.bind(this)

        // A mutable backing list is used because setAdapter later calls clear and addAll on the
        // adapter, which modify that list in place.
        countryAdapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item,
                mutableListOf<String>()
        )
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        countrySpinner.adapter = countryAdapter

        // At this point countries is still empty, so setAdapter only clears the spinner until
        // loadCountries delivers data.
        addValidationListeners()
        setAdapter()
        loadCountries()
    }

    /**
     * Declared after onCreate but assigned there before any method reads it.
     */
    private lateinit var countryAdapter: ArrayAdapter<String>

    private fun addValidationListeners() {
        // One watcher is shared by the five required text fields; postal code is not watched, so
        // it does not affect whether submit is enabled.
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                refreshSubmitButton()
            }
        }
        emailInput.addTextChangedListener(watcher)
        passwordInput.addTextChangedListener(watcher)
        passwordCopyInput.addTextChangedListener(watcher)
        firstNameInput.addTextChangedListener(watcher)
        lastNameInput.addTextChangedListener(watcher)
        termsCheckbox.setOnCheckedChangeListener { button, b -> refreshSubmitButton() }
        // Sets the button once for the fields' current contents, so it starts disabled when they
        // are blank.
        refreshSubmitButton()
    }

    /**
     * Maps each country to its long description in list order, keeping adapter positions aligned
     * with indexes into countries.
     */
    fun setAdapter() {
        val longDescriptions: MutableList<String> = mutableListOf()
        for (country in countries) {
            longDescriptions.add(country.longDescription)
        }
        countryAdapter.clear()
        countryAdapter.addAll(longDescriptions)
    }

    private fun loadCountries() {
        // On success the result replaces countries and the spinner is refilled; on failure an
        // error dialog is shown.
        val disposable =
                accountManager.api.countries
                        .compose(RxUtil.composeSingleThreads())
                        .subscribe(
                                { result: List<Country> ->
                                    countries = result
                                    setAdapter()
                                }, { throwable: Throwable? -> LifeCycleDialogs.showErrorDialog(throwable, this) }
                        )
        addDisposable(disposable)
    }


    fun refreshSubmitButton() {
        // Only checks that the text fields are non-empty and terms are accepted; it does not
        // compare the two password fields.
        signUpButton.isEnabled = emailInput.text.isNotEmpty()
                && passwordInput.text.isNotEmpty()
                && passwordCopyInput.text.isNotEmpty()
                && firstNameInput.text.isNotEmpty()
                && lastNameInput.text.isNotEmpty()
                && termsCheckbox.isChecked
    }

    @OnClick(R.id.sign_up_submit)
    fun onClickSignUp() {
        val request = RemoteService.PostCreateUserRequest()
        val user = request.user

        user.email = emailInput.text.toString()
        user.password = passwordInput.text.toString()
        user.verifyPassword = passwordCopyInput.text.toString()
        user.firstName = firstNameInput.text.toString()
        user.lastName = lastNameInput.text.toString()

        val selectedIndex = countrySpinner.selectedItemPosition
        // selectedItemPosition is -1 when nothing is selected, for example before countries load,
        // so countryId is then left unset; the upper bound guards against an index outside
        // countries.
        if (selectedIndex > -1 && selectedIndex < countries.size) {
            val country = countries[selectedIndex]
            user.countryId = country.id
        }
        user.postalCode = postalInput.text.toString()

        user.newsletterFlag = newsletterCheckbox.isChecked
        user.acceptTOS = termsCheckbox.isChecked

        // device info
        val deviceName = Build.MANUFACTURER + " " + Build.MODEL
        // ANDROID_ID is a per-device identifier string from the system settings provider.
        val appId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        val deviceType = Build.MANUFACTURER + " " + Build.MODEL
        val appBrand = CountryUtil.getAppBrandName()
        val language = Locale.getDefault().language
        val region = Locale.getDefault().country
        user.deviceName = deviceName
        user.deviceAppId = appId
        user.deviceType = deviceType
        user.deviceAppBrand = appBrand
        user.deviceAppVersion = "2.7.5"
        user.language = language
        user.region = region
        LifeCycleDialogs.showSavingDialog(this)
        val disposable = accountManager.api.createUserError(request)
            .compose(RxUtil.composeSingleThreads())
            .subscribe(
                { response: RemoteService.PostCreateUserResponse ->
                    if (response.error != null) {
                        // Fallback message used when the error has no ids or the first id matches
                        // no string resource.
                        var errorId = R.string.could_not_complete_request
                        if (response.error.ids != null && response.error.ids.size > 0) {
                            // Only the first error id is turned into a message; any others are
                            // ignored.
                            val id = response.error.ids[0]
                            // convert id string to a resource id string
                            val resourceIdStr = id.replace("error.", "rc_error_")
                            // getIdentifier returns 0 when no resource has that name, which leaves
                            // the fallback message in place.
                            val dynamicResourceId = resources.getIdentifier(
                                resourceIdStr,
                                "string",
                                packageName
                            )
                            if (dynamicResourceId != 0) {
                                errorId = dynamicResourceId
                            }
                        }

                        LifeCycleDialogs.showErrorDialog(null, this, errorId)

                    } else {
                        // Success finishes this screen first, then passes the entered email and
                        // password to the verification screen under the keys "email" and
                        // "password".
                        finish()
                        val intent = Intent(this, NativeSignUpVerifyActivity::class.java)
                        intent.putExtra("email", user.email)
                        intent.putExtra("password", user.password)
                        startActivity(intent)
                    }
                },
                { throwable: Throwable? ->
                    Timber.e(throwable, "Unable to sign up")
                    // Covers failures of the call itself, as opposed to an error returned inside
                    // the response, which is handled above.
                    LifeCycleDialogs.showErrorDialog(throwable, this)
                }
            )

        addDisposable(disposable)
    }

    @OnClick(R.id.sign_up_terms_of_use)
    fun onClickTerms() {
        // Opens the terms-of-use URI in whatever app handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, HDAccountManager.getTermsOfUseUri()))
    }

    @OnClick(R.id.sign_up_privacy)
    fun onClickPrivacy() {
        // Opens the privacy-policy URI the same way as the terms link.
        startActivity(Intent(Intent.ACTION_VIEW, HDAccountManager.getPrivacyPolicyUri()))
    }
}
