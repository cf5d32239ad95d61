/*
 * Loads a Nest authorization page for the selected hub in a WebView and moves on to structure
 * selection once the page flow reports success. The request carries the signed-in account's email
 * and key as an HTTP Basic Authorization header. The WebViewClient answers HTTP auth challenges
 * with the same credentials, but only for the login host. It also checks every page start for the
 * success marker in the URL. When no hub is selected, nothing is loaded.
 */
package com.rendalio.powerview.v2.account.nest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.account.HDAccountManager;
import com.rendalio.powerview.data.prefs.PVAccountCredentialStore;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.HashMap;

import timber.log.Timber;

public class NestLoginActivity extends StatefulNavActivity {

    HDAccountManager accountManager = HDAccountManager.getInstance();

    @BindView(R.id.webView) WebView mWebView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.fragment_nest_login);

        ButterKnife.bind(this);

        // selectedHub comes from the parent activity. Without it there is no serial number for the
        // URL, so the WebView stays blank.
        if (selectedHub != null) {
            final String baseUrl = "https://homeauto.example/";
            // The host of the base URL, compared case-insensitively with each auth challenge's
            // host below.
            final String loginHost = Uri.parse(baseUrl).getHost();

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Checking at page start means the redirect is handled before its content
                    // loads. parseSuccessUrl then decides whether the status counts as success.
                    if (url.contains("nestSuccess")) {
                        parseSuccessUrl(url);
                    }
                }

                @Override
                public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

                    // Challenges from any other host, or with a null host on either side, get the
                    // default handling, so the account email and key are handed only to the login
                    // host.
                    if (loginHost == null || host == null || !loginHost.equalsIgnoreCase(host)) {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm);
                        return;
                    }

                    handler.proceed(accountManager.getLoginCredentials().getUserEmail(), accountManager.getLoginCredentials().getPvKey());

                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }
            });

            mWebView.getSettings().setJavaScriptEnabled(true);

            PVAccountCredentialStore.PVAccountCredentials credentials = accountManager.getLoginCredentials();

            // The Basic auth value is the base64 of "email:key". NO_WRAP keeps line breaks out of
            // the header value.
            String userAndPass = credentials.getUserEmail() + ":"
                    + credentials.getPvKey();
            String authString = "Basic "
                    + Base64.encodeToString(userAndPass.getBytes(), Base64.NO_WRAP);

            HashMap<String, String> requestHeaders = new HashMap<>();
            requestHeaders.put("Authorization", authString);

            String serialNum = selectedHub.getSerialNumber();

            // Example: serial "ABC123" produces the base URL followed by
            // "authorizeWithNest?hubId=ABC123". The serial is inserted as-is, with no URL
            // encoding.
            String url = String.format("%sauthorizeWithNest?hubId=%s", baseUrl, serialNum);

            Timber.d(url);

            mWebView.loadUrl(url, requestHeaders);
        }
    }

    /**
     * A URL with the nestSuccess marker but without status=SUCCESS leaves the user on the current
     * page. On success, finish() removes this screen so Back from the structure list does not
     * return to the login page.
     */
    void parseSuccessUrl(String url) {
        if (url.contains("status=SUCCESS")) {
            Intent intent = new Intent(this, NestStructureActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
