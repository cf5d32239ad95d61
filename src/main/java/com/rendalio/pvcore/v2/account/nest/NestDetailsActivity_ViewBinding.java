/*
 * Connects four text fields of a NestDetailsActivity to their views. It also routes four clickable
 * rows (change structure, home/away, rush hour and disable) to the activity's matching handler
 * methods. The click targets are looked up only to attach debounced listeners. They are held in
 * this object, not in the activity, so that unbind can detach them. unbind nulls the activity's
 * fields, removes each listener, and throws if it is called twice.
 */
package com.rendalio.pvcore.v2.account.nest;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public final class NestDetailsActivity_ViewBinding implements Unbinder
{
	private NestDetailsActivity target;
	
	/**
	 * These views are held only so that unbind can clear their click listeners, since the activity
	 * has no fields for them.
	 */
	private View changeStructureView;
	private View homeAwayView;
	
	private View rushHourView;
	
	private View disableNestView;
	
	public NestDetailsActivity_ViewBinding( NestDetailsActivity activity )
	{
		this( activity, activity.getWindow().getDecorView() );
	}
	
	public NestDetailsActivity_ViewBinding( final NestDetailsActivity target, View view )
	{
		this.target = target;
		target.mStructureName = Utils.findRequiredViewAsType( view, R.id.nest_details_structure_name, "field 'mStructureName'", TextView.class );
		target.mHomeAwayName = Utils.findRequiredViewAsType( view, R.id.nest_details_home_away, "field 'mHomeAwayName'", TextView.class );
		target.mRHRName = Utils.findRequiredViewAsType( view, R.id.nest_details_rhr, "field 'mRHRName'", TextView.class );
		target.accountEmail = Utils.findRequiredViewAsType( view, R.id.account_email_text, "field 'accountEmail'", TextView.class );
		// One local variable is reused for each clickable view, and each value is copied to its
		// own field before the variable is reassigned.
		View clickView = Utils.findRequiredView( view, R.id.nest_details_change_structure, "method \'onChangeStructureClicked\'" );
		this.changeStructureView = clickView;
		clickView.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View clickedView )
			{
				target.onChangeStructureClicked();
				
				return;
			}
		} );
		clickView = Utils.findRequiredView( view, R.id.nest_details_config_home_away, "method \'onHomeAwayClicked\'" );
		this.homeAwayView = clickView;
		clickView.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View clickedView )
			{
				target.onHomeAwayClicked();
				
				return;
			}
		} );
		// The rush-hour row is found by the id nest_details_config_away_home, so the layout and
		// this binding must keep that id for onRushHourClicked to fire.
		clickView = Utils.findRequiredView( view, R.id.nest_details_config_away_home, "method \'onRushHourClicked\'" );
		this.rushHourView = clickView;
		clickView.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View clickedView )
			{
				target.onRushHourClicked();
				
				return;
			}
		} );
		clickView = Utils.findRequiredView( view, R.id.disable_nest_button, "method \'onDisableNestClicked\'" );
		this.disableNestView = clickView;
		clickView.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View clickedView )
			{
				target.onDisableNestClicked();
				
				return;
			}
		} );
	}
	
	@Override
	public void unbind()
	{
		NestDetailsActivity target = this.target;
		if(target == null)
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		
		// The target is cleared first, so a repeated call hits the check above even if a later
		// step throws.
		this.target = null;
		target.mStructureName = null;
		target.mHomeAwayName = null;
		target.mRHRName = null;
		target.accountEmail = null;
		this.changeStructureView.setOnClickListener( null );
		this.changeStructureView = null;
		this.homeAwayView.setOnClickListener( null );
		this.homeAwayView = null;
		this.rushHourView.setOnClickListener( null );
		this.rushHourView = null;
		this.disableNestView.setOnClickListener( null );
		this.disableNestView = null;
	}
}
