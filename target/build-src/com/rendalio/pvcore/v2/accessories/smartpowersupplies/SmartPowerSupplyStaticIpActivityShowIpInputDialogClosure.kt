package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import com.afollestad.materialdialogs.MaterialDialog

internal object SmartPowerSupplyStaticIpActivityShowIpInputDialogClosure : MaterialDialog.InputCallback {
    override fun onInput(dialog: MaterialDialog, input: CharSequence?) {
        // Input is not handled while typing
    }
}
