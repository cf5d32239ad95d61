package com.rendalio.pvcore.v2.startup

sealed class WifiScanRequestResult {
    object ScanStarted : WifiScanRequestResult()
    object WifiScanInProgress : WifiScanRequestResult()
    object ShouldRequestLocationPermission : WifiScanRequestResult()
}
