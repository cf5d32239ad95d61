/*
 * Binds NestStructureActivity's recycler view and continue button, and sends debounced clicks on
 * the button to onContinueClicked. The button reference is also kept here so that unbind can
 * remove its listener after clearing the activity's fields. unbind throws if it is run twice.
 */
package com.rendalio.pvcore.v2.account.nest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class NestStructureActivity_ViewBinding implements Unbinder
{
	private NestStructureActivity target;
	
	private View continueButtonView;
	
	public NestStructureActivity_ViewBinding( NestStructureActivity activity )
	{
		this( activity, activity.getWindow().getDecorView() );
	}
	
	public NestStructureActivity_ViewBinding( final NestStructureActivity target, View view )
	{
		this.target = target;
		target.recyclerView = Utils.findRequiredViewAsType( view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class );
		// The button is first found as a plain view and then cast to Button. A view of another
		// type under that id fails with an error that names the field.
		target.continueButton = Utils.castView( Utils.findRequiredView( view, R.id.continue_button, "field 'continueButton' and method \'onContinueClicked\'" ), R.id.continue_button, "field 'continueButton'", Button.class );
		this.continueButtonView = ((View)target.continueButton);
		this.continueButtonView.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View clickedView )
			{
				target.onContinueClicked();
				
				return;
			}
		} );
	}
	
	@Override
	public void unbind()
	{
		NestStructureActivity target = this.target;
		if(target == null)
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		
		this.target = null;
		target.recyclerView = null;
		target.continueButton = null;
		// The listener is removed through the reference held here, because the activity's field
		// was nulled on the line above.
		this.continueButtonView.setOnClickListener( null );
		this.continueButtonView = null;
	}
}
