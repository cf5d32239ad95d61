/*
 * Signs the user in through a web page in a WebView and stores the credentials that page hands
 * back. onCreate builds the sign-in address with device, brand and locale query values and loads
 * it. When a page whose address contains "success" starts loading, parseSuccessUrl checks its
 * protocol and host, splits its query, and passes email and pvkey on to saveAccountDetails. That
 * method persists the pair, gives it to the account manager and fetches the user profile. When the
 * profile arrives, finishOrRegister either opens hub registration or just finishes.
 */
package com.rendalio.powerview.v2.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.api.account.RUserProfile;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.data.prefs.PVAccountCredentialStore;
import com.rendalio.powerview.util.CountryUtil;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.SimpleNavActivity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class SignInActivity extends SimpleNavActivity {
    /**
     * Base for the sign-in address, and the only protocol and host that parseSuccessUrl accepts.
     */
    private static final String PORTAL_BASE_URL = "https://www.shade-portal.example/";
    /**
     * Shared instance that receives both the credentials and the loaded profile.
     */
    HDAccountManager accountManager=HDAccountManager.getInstance();
    @BindView(R.id.webView)
    WebView mWebView;


    PVAccountCredentialStore credentialStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_sign_in);
        ButterKnife.bind(this);

    mWebView.setWebViewClient(new WebViewClient() {
            // Runs at each navigation start, so the success address is caught before its page
            // renders. Any address containing "success" anywhere, query included, gets here;
            // parseSuccessUrl does the real check.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(url.contains("success")) {
                    parseSuccessUrl(url);
                }

            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        String deviceName=Build.MANUFACTURER + " " + Build.MODEL;
        // The device name fills both deviceName and type; language and region come from the
        // default locale, e.g. en and US.
        String url =String.format("%ssignIn?deviceName=%s&appId=%s&type=%s&brand=%s&version=%s&language=%s&region=%s",
                PORTAL_BASE_URL,
                deviceName,
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                deviceName,
                CountryUtil.getAppBrandName(),
                "2.2.5",
                Locale.getDefault().getLanguage(),
                Locale.getDefault().getCountry());
        Timber.d(url);

            mWebView.loadUrl(url);

        credentialStore = new PVAccountCredentialStore(this);
    }

    void saveAccountDetails(String email,String pvkey) {
        // Nothing is stored or fetched when the success address lacks either value.
        if(email==null || pvkey==null) return;
        PVAccountCredentialStore.PVAccountCredentials credentials= new PVAccountCredentialStore.PVAccountCredentials();
        credentials.setUserEmail(email);
        credentials.setPvKey(pvkey);
        // Credentials are persisted and set on the account manager before loadUserProfile issues
        // its request.
        credentialStore.putCredentials(credentials);
        accountManager.setLoginCredentials(credentials);
        loadUserProfile();
    }
    void loadUserProfile() {

        addSubscription(accountManager.getApi().getUserProfile()
                .compose(RxUtil.composeThreads())
                .subscribe(new RxUtil.OnResultObserver<RUserProfile>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure an error dialog is shown and the activity stays open, since
                        // finishOrRegister is not reached.
                        Timber.e(e, "Unable to get user profile");
                        LifeCycleDialogs.showErrorDialog(e, SignInActivity.this);
                    }

                    @Override
                    public void onNext(RUserProfile result) {
                        accountManager.setUserProfile(result);
                        finishOrRegister();
                    }
                }));
    }
    void finishOrRegister() {
        Hub hub = HubManager.getInstance().getSelectedHub();
        // Registration is offered only when a hub is selected, its info carries an account, and
        // that account has no registration email. In every case this activity then finishes.
        if (hub != null && hub.getHubInfo().account != null
                && hub.getHubInfo().account.getHubRegistrationEmail() == null) {
            //hub is not yet associated with user account
            //show register hub prompt
            Intent intent = new Intent(this, RegisterHubActivity.class);
            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target on to the
            // registration screen, so the caller of sign-in gets its result from there.
            intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        }
        finish();
    }

    void parseSuccessUrl(String url) {
        try {
            URL successUrl = new URL(url);
            URL portalUrl = new URL(PORTAL_BASE_URL);
            // Addresses with another protocol or host return without saving anything, e.g. http
            // instead of https, or https on a different host.
            if (!portalUrl.getProtocol().equalsIgnoreCase(successUrl.getProtocol())
                    || !portalUrl.getHost().equalsIgnoreCase(successUrl.getHost())) {
                return;
            }
            // Raw Map, so values are cast. Missing keys give null, which saveAccountDetails
            // rejects.
            Map params=splitQuery(successUrl);
            saveAccountDetails((String)params.get("email"),(String)params.get("pvkey"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }


    }
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        String query = url.getQuery();
        if (query == null) return query_pairs;
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            String key=URLDecoder.decode(pair.substring(0, idx), "UTF-8");
            String value=URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
            Timber.d(key);
            query_pairs.put(key, value);
        }
        return query_pairs;
    }
}
