package com.rendalio.pvcore.v2.account.nest;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NestLoginActivity_ViewBinding implements Unbinder
{
	private NestLoginActivity target;
	
	
	public NestLoginActivity_ViewBinding( NestLoginActivity activity )
	{
		this( activity, activity.getWindow().getDecorView() );
	}
	
	public NestLoginActivity_ViewBinding( NestLoginActivity target, View view )
	{
		this.target = target;
		target.mWebView = Utils.findRequiredViewAsType( view, R.id.webView, "field 'mWebView'", WebView.class );
	}
	
	@Override
	public void unbind()
	{
		NestLoginActivity target = this.target;
		if(target == null)
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		else
		{
			this.target = null;
			target.mWebView = null;
			
			return;
		}
	}
}
