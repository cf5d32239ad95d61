/*
 * Runs the Nest authorization flow for the selected hub inside a WebView. onCreate builds an
 * authorize URL that carries the hub's serial number and loads it with a Basic Authorization
 * header made from the stored account email and key. It answers HTTP auth challenges from the same
 * host with those credentials. When a page whose URL contains nestSuccess starts loading,
 * parseSuccessUrl checks for status=SUCCESS; if it is present, it opens NestStructureActivity and
 * finishes this screen.
 */
package com.rendalio.pvcore.v2.account.nest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.account.HDAccountManager;
import com.rendalio.pvcore.data.prefs.PVAccountCredentialStore;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;

import java.util.HashMap;

import timber.log.Timber;

public class NestLoginActivity extends StatefulNavActivity
{
	WebView mWebView;
	HDAccountManager accountManager;
	
	public NestLoginActivity()
	{
		super();
		this.accountManager = HDAccountManager.getInstance();
	}
	
	/**
	 * Any other status leaves the user on the web page, and no error is shown.
	 */
	void parseSuccessUrl( String url )
	{
		if(url.contains( "status=SUCCESS" ))
		{
			this.startActivity( new Intent( this, NestStructureActivity.class ) );
			this.finish();
		}
	}
	
	@Override
	protected void onCreate( Bundle bundle )
	{
		super.onCreate( bundle );
		this.setChildContent( R.layout.fragment_nest_login );
		ButterKnife.bind( this );
		// Without a selected hub nothing is loaded, because the URL needs the hub's serial number.
		if(this.selectedHub != null)
		{
			String url = String.format( "%sauthorizeWithNest?hubId=%s", HDAccountManager.cloudUrl( "https://automation.example/" ), this.selectedHub.getSerialNumber() );
			// The host of the authorize URL is captured once so that auth challenges are answered
			// with the stored credentials only for that host.
			final String authHost = Uri.parse( url ).getHost();
			this.mWebView.setWebViewClient( new WebViewClient()
			{
				@Override
				public void onPageStarted( WebView view, String url, Bitmap favicon )
				{
					// This runs for every page load, including redirects, and only URLs containing
					// nestSuccess go on to the status check.
					if(url.contains( "nestSuccess" ))
					{
						NestLoginActivity.this.parseSuccessUrl( url );
					}
					
					return;
				}
				
				@Override
				public void onReceivedHttpAuthRequest( WebView view, HttpAuthHandler handler, String host, String realm )
				{
					// The host match ignores case, and a null host on either side falls back to
					// the default handling in super.
					if(host != null && authHost != null && host.equalsIgnoreCase( authHost ))
					{
						handler.proceed( NestLoginActivity.this.accountManager.getLoginCredentials().getUserEmail(), NestLoginActivity.this.accountManager.getLoginCredentials().getPvKey() );
					}
					else
					{
						super.onReceivedHttpAuthRequest( view, handler, host, realm );
					}
					
					return;
				}
				
				@Override
				public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error )
				{
					super.onReceivedSslError( view, handler, error );
					
					return;
				}
			} );
			WebSettings settings = this.mWebView.getSettings();
			settings.setJavaScriptEnabled( true );
			PVAccountCredentialStore.PVAccountCredentials credentials = this.accountManager.getLoginCredentials();
			String authorization = "Basic " + Base64.encodeToString( (credentials.getUserEmail() + ":" + credentials.getPvKey()).getBytes(), 2 );
			HashMap<String, String> headers = new HashMap<>();
			headers.put( "Authorization", authorization );
			Timber.d( url );
			this.mWebView.loadUrl( url, headers );
		}
		
		return;
	}
}
