package com.rendalio.pvcore.v2.startup

import com.rendalio.pvcore.data.hub.Hub

sealed class HubSearchResult {
    class FoundLocalHub(val hub: Hub): HubSearchResult()
    class FoundLastConnectedHub(val hub: Hub): HubSearchResult()
    object FoundRemoteHubs: HubSearchResult()
    object Unknown: HubSearchResult()
}
