package com.rendalio.pvcore.v2.common;

import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.util.RetrofitErrorUtil;
import com.rendalio.pvcore.v2.startup.LandingPageActivity;

import java.util.WeakHashMap;

import timber.log.Timber;

public class LifeCycleDialogs {

    public static final String LOCKED_DIALOG = "locked_dialog";
    private static WeakHashMap<Context, MaterialDialog> map = new WeakHashMap<>();

    public static void showMaterialDialog(MaterialDialog dialog, Context context) {
        dismissDialog(context);
        try {
            dialog.show();
            map.put(context, dialog);
        } catch (WindowManager.BadTokenException e) {
            Timber.e(e, "Unable to show dialog. Bad window token.");
        }
    }

    public static MaterialDialog showLoadingDialog(Context context) {
        return showLoadingDialog(context, R.string.loading);
    }

    public static MaterialDialog showLoadingDialog(Context context, int messageId) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(messageId)
                .progress(true, 0)
                .autoDismiss(true)
                .cancelable(false)
                .build();
        showMaterialDialog(dialog, context);
        return dialog;
    }

    public static MaterialDialog showSavingDialog(Context context) {
        return showLoadingDialog(context, R.string.saving);
    }

    public static MaterialDialog showSavingDialog(Context context, int messageId) {
        return showLoadingDialog(context, messageId);
    }

    public static MaterialDialog showErrorDialog(Throwable throwable, Context context) {
        return showErrorDialog(throwable, context, R.string.could_not_complete_request, null);
    }

    public static MaterialDialog showErrorDialog(Throwable throwable, Context context, int messageId) {
        return showErrorDialog(throwable, context, messageId, null);
    }

    public static MaterialDialog showErrorDialog(Throwable throwable, Context context, int messageId, final MaterialDialog.SingleButtonCallback callback) {
        if (RetrofitErrorUtil.isHubLockedError(throwable)) {
            // special case, show locked dialog separately
            return showLockedDialog(context);
        } else {
            MaterialDialog dialog = new MaterialDialog.Builder(context)
                    .title(R.string.error)
                    .content(messageId)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (callback != null) {
                                callback.onClick(dialog, which);
                            }
                        }
                    })
                    .autoDismiss(true)
                    .cancelable(false)
                    .build();
            showMaterialDialog(dialog, context);
            return dialog;
        }
    }

    public static MaterialDialog showLockedDialog(final Context context) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.updating_hub)
                .content(R.string.updating_hub_desc)
                .positiveText(R.string.dismiss)
                .tag(LOCKED_DIALOG)
                .progress(true, 0)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // send user home
                        Intent intent = new Intent(context, LandingPageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                })
                .build();
        showMaterialDialog(dialog, context);
        return dialog;
    }

    public static void dismissDialog(Context context) {
        if (map.containsKey(context)) {
            MaterialDialog dialog = map.get(context);
            if (dialog != null) {
                dialog.dismiss();
            }
            map.remove(context);
        }
    }
}
