package com.rendalio.pvcore.v2.account.nest;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Nest;
import com.rendalio.pvcore.data.api.models.SceneItem;

public class NestHomeAndAwayActivity extends NestAutomationActivity
{
	public NestHomeAndAwayActivity()
	{
		super();
	}
	
	@Override
	protected SceneItem getSceneItem( Nest nest )
	{
		// Scene type 1 refers to a single scene, 2 to a scene collection
		SceneItem sceneItem = null;
		if(nest.getHdAwaySceneType() == 1)
		{
			sceneItem = this.selectedHub.getSqlCache().getScene( nest.getHdAwaySceneId() );
		}
		else if(nest.getHdAwaySceneType() == 2)
		{
			sceneItem = this.selectedHub.getSqlCache().getSceneCollection( nest.getHdAwaySceneId() );
		}
		
		return sceneItem;
	}
	
	@Override
	protected int getType()
	{
		return 0;
	}
	
	@Override
	protected boolean isFeatureEnabled( Nest nest )
	{
		return nest.isHdAwayEnabled();
	}
	
	@Override
	protected void setFeatureEnabled( Nest nest, boolean enabled )
	{
		nest.setHdAwayEnabled( enabled );
	}
	
	@Override
	protected void setTextValues()
	{
		this.getSwitchBenefits().setText( R.string.home_away_benefits );
		this.getSwitchLabel().setText( R.string.home_away );
		this.getNestSceneDetailsLabel().setText( R.string.away_scene );
	}
	
	@Override
	protected void disableIntegration()
	{
		boolean enabled = false;
		this.selectedHub.getHubInfo().integrations.getNest().setHdAwayEnabled( enabled );
		this.updateIntegrations( this.selectedHub.getHubInfo().integrations );
	}
}
