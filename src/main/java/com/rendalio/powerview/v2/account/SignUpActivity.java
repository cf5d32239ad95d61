/*
 * Shows the sign-up web page in a WebView. Once the page reaches an address containing "success",
 * it reveals a bottom bar whose sign-in button moves the user to SignInActivity. onCreate builds
 * the sign-up address with the same device, brand and locale values as sign-in, loads it and hides
 * the bar. parseSuccessUrl only logs the address and shows the bar; it stores nothing.
 */
package com.rendalio.powerview.v2.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.util.CountryUtil;
import com.rendalio.powerview.v2.common.SimpleNavActivity;

import java.util.Locale;

import timber.log.Timber;

public class SignUpActivity extends SimpleNavActivity {

    @BindView(R.id.bottombar)
    LinearLayout mBottomBar;

    @BindView(R.id.webView)
    WebView mWebView;

    @OnClick(R.id.signin_button)
    void OnSignInClick() {
        Intent intent = new Intent(this, SignInActivity.class);
        // Forwarding the result lets sign-in answer whoever opened sign-up, since this activity
        // finishes at once.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setChildContent(R.layout.activity_sign_up);
        ButterKnife.bind(this);

    mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if(url.contains("success")) {
                    parseSuccessUrl(url);
                }

            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        String deviceName=Build.MANUFACTURER + " " + Build.MODEL;
        // Same parameters as the sign-in address with a signUp path; here the base address is
        // written inline.
        String url =String.format("%ssignUp?deviceName=%s&appId=%s&type=%s&brand=%s&version=%s&language=%s&region=%s",
                "https://www.shade-portal.example/",
                deviceName,
                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                deviceName,
                CountryUtil.getAppBrandName(),
                "2.2.5",
                Locale.getDefault().getLanguage(),
                Locale.getDefault().getCountry());
        Timber.d(url);

            mWebView.loadUrl(url);

        // INVISIBLE rather than GONE keeps the bar's space reserved, so showing it after success
        // does not change the layout's sizes.
        mBottomBar.setVisibility(View.INVISIBLE);
    }



    void parseSuccessUrl(String url) {
        Timber.d(url);
        // Reached for every navigation whose address contains "success"; setting VISIBLE again has
        // no further effect.
        mBottomBar.setVisibility(View.VISIBLE);
    }

}
