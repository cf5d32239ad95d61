package com.rendalio.pvcore.v2.account.nest;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Nest;
import com.rendalio.pvcore.data.api.models.SceneItem;

public class NestRushHourActivity extends NestAutomationActivity
{
	public NestRushHourActivity()
	{
		super();
	}
	
	@Override
	protected SceneItem getSceneItem( Nest nest )
	{
		// Scene type 1 refers to a single scene, 2 to a scene collection
		SceneItem sceneItem = null;
		if(nest.getHdRHRSceneType() == 1)
		{
			sceneItem = this.selectedHub.getSqlCache().getScene( nest.getHdRHRSceneId() );
		}
		else if(nest.getHdRHRSceneType() == 2)
		{
			sceneItem = this.selectedHub.getSqlCache().getSceneCollection( nest.getHdRHRSceneId() );
		}
		
		return sceneItem;
	}
	
	@Override
	protected int getType()
	{
		return 1;
	}
	
	@Override
	protected boolean isFeatureEnabled( Nest nest )
	{
		return nest.isHdRHREnabled();
	}
	
	@Override
	protected void setFeatureEnabled( Nest nest, boolean enabled )
	{
		nest.setHdRHREnabled( enabled );
	}
	
	@Override
	protected void setTextValues()
	{
		this.getSwitchBenefits().setText( R.string.rush_hour_benefits );
		this.getSwitchLabel().setText( R.string.rush_hour );
		this.getNestSceneDetailsLabel().setText( R.string.rush_hour_scene );
	}
	
	@Override
	protected void disableIntegration()
	{
		boolean enabled = false;
		this.selectedHub.getHubInfo().integrations.getNest().setHdRHREnabled( enabled );
		this.updateIntegrations( this.selectedHub.getHubInfo().integrations );
	}
}
