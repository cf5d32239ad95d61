package com.rendalio.pvcore.data.api.models

data class SmartPowerSuppliesResponse(val smartPowerSupplyIds: List<Int>,
                                      val smartPowerSupplyData: List<SmartPowerSupply>)
