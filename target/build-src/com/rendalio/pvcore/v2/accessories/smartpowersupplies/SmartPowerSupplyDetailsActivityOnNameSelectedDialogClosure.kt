package com.rendalio.pvcore.v2.accessories.smartpowersupplies

import com.afollestad.materialdialogs.MaterialDialog

internal object SmartPowerSupplyDetailsActivityOnNameSelectedDialogClosure : MaterialDialog.InputCallback {
    override fun onInput(dialog: MaterialDialog, input: CharSequence?) {
        // no-op
    }
}
