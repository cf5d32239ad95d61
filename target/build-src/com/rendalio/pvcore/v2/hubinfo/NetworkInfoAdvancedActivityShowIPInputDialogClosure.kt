package com.rendalio.pvcore.v2.hubinfo

import com.afollestad.materialdialogs.MaterialDialog

internal object NetworkInfoAdvancedActivityShowIPInputDialogClosure : MaterialDialog.InputCallback {
    override fun onInput(dialog: MaterialDialog, sequence: CharSequence?) {}
}
