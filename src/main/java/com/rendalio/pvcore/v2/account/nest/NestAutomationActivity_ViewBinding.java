/*
 * Binds the views of a NestAutomationActivity layout to the activity's fields through ButterKnife
 * helpers and sends clicks on the select-scene button to the activity's onSelectSceneClick. The
 * constructor looks up each view under the given root and fails if a required id is missing. It
 * also keeps its own reference to the button so that unbind can detach the listener later. unbind
 * clears all ten bound fields and the listener, and it may run only once per binding.
 */
package com.rendalio.pvcore.v2.account.nest;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendalio.powerview.R;

public class NestAutomationActivity_ViewBinding implements Unbinder
{
	private NestAutomationActivity target;
	
	private View selectSceneButtonView;
	
	public NestAutomationActivity_ViewBinding( NestAutomationActivity activity )
	{
		// The window's decor view is used as the root, so the activity's content must already be
		// set before this runs, or the required lookups fail.
		this( activity, activity.getWindow().getDecorView() );
	}
	
	public NestAutomationActivity_ViewBinding( final NestAutomationActivity target, View view )
	{
		this.target = target;
		target.nestSwitch = Utils.findRequiredViewAsType( view, R.id.nest_switch, "field 'nestSwitch'", SwitchCompat.class );
		target.sceneContainer = Utils.findRequiredViewAsType( view, R.id.scene_container, "field 'sceneContainer'", ViewGroup.class );
		target.sceneIconView = Utils.findRequiredViewAsType( view, R.id.scene_icon, "field 'sceneIconView'", ImageView.class );
		target.sceneName = Utils.findRequiredViewAsType( view, R.id.scene_name, "field 'sceneName'", TextView.class );
		target.roomName = Utils.findRequiredViewAsType( view, R.id.room_name, "field 'roomName'", TextView.class );
		target.selectSceneButton = Utils.findRequiredView( view, R.id.select_scene_button, "field 'selectSceneButton' and method 'onSelectSceneClick'" );
		// The button is kept here because unbind nulls the activity's field first and still needs
		// the view to remove its listener.
		this.selectSceneButtonView = target.selectSceneButton;
		// DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid
		// double tap calls onSelectSceneClick only once.
		this.selectSceneButtonView.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View clickedView )
			{
				target.onSelectSceneClick();
				
				return;
			}
		} );
		target.sceneDetails = Utils.findRequiredView( view, R.id.scene_details, "field 'sceneDetails'" );
		target.switchBenefits = Utils.findRequiredViewAsType( view, R.id.benefits_text, "field 'switchBenefits'", TextView.class );
		target.switchLabel = Utils.findRequiredViewAsType( view, R.id.switch_label, "field 'switchLabel'", TextView.class );
		target.nestSceneDetailsLabel = Utils.findRequiredViewAsType( view, R.id.scene_details_label, "field 'nestSceneDetailsLabel'", TextView.class );
	}
	
	@Override
	public void unbind()
	{
		NestAutomationActivity target = this.target;
		// A second unbind throws instead of doing nothing, because the first call clears the
		// target reference.
		if(target == null)
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		
		this.target = null;
		target.nestSwitch = null;
		target.sceneContainer = null;
		target.sceneIconView = null;
		target.sceneName = null;
		target.roomName = null;
		target.selectSceneButton = null;
		target.sceneDetails = null;
		target.switchBenefits = null;
		target.switchLabel = null;
		target.nestSceneDetailsLabel = null;
		this.selectSceneButtonView.setOnClickListener( null );
		this.selectSceneButtonView = null;
	}
}
