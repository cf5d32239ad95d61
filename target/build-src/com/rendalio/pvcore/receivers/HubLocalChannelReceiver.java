package com.rendalio.pvcore.receivers;

import android.content.Context;

import com.rendalio.pvcore.data.discovery.HubChannelDiscoveryService;
import com.rendalio.pvcore.data.hub.HubChannel;
import com.rendalio.pvcore.data.hub.HubManager;

public class HubLocalChannelReceiver implements HubChannelDiscoveryService.ChannelDiscoveryListener {
	private static HubLocalChannelReceiver ourInstance;

	private HubChannelDiscoveryService discoveryService;
	private HubManager hubManager = HubManager.getInstance();
	private Context context;
	private boolean continueDiscovery = false;

	public static HubLocalChannelReceiver initializeWithContext(Context context) {
		ourInstance = new HubLocalChannelReceiver(context);
		return ourInstance;
	}

	public static HubLocalChannelReceiver getInstance() {
		return ourInstance;
	}

	private HubLocalChannelReceiver(Context context) {
		this.context = context;
		discoveryService = new HubChannelDiscoveryService(this.context);
	}

	public void startDiscoveringLocalChannels() {
		if(!continueDiscovery) {
			discoveryService.startChannelDiscovery(this, 5000);
			continueDiscovery = true;
		}
	}

	public void stopDiscoveringLocalChannels() {
		continueDiscovery = false;
	}

	@Override
	public void onDiscoveryStopped() {
		if(continueDiscovery) {
			discoveryService.startChannelDiscovery(this, 5000);
		}
	}

	@Override
	public void onChannelFound(HubChannel channel) {
	}

	@Override
	public void onChannelConnected(HubChannel channel) {
		hubManager.addHubChannel(channel);
	}

	@Override
	public void onDiscoveryStarted() {

	}
}
