/*
 * Keeps at most one tracked dialog per context and builds ready-made loading, saving, error and
 * hub-locked dialogs. Every show first dismisses and forgets that context's current dialog, then
 * shows the new one and records it. The map has weak keys, so an entry drops out once its context
 * is no longer referenced elsewhere. dismissDialog closes and forgets whatever dialog is tracked
 * for a context.
 */
package com.rendalio.powerview.v2.common;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.util.RetrofitErrorUtil;
import com.rendalio.powerview.v2.startup.LandingPageActivity;

import java.util.WeakHashMap;

import timber.log.Timber;

public class LifeCycleDialogs {

    public static final String LOCKED_DIALOG = "locked_dialog";

    /**
     * Keys are contexts; each value is the single dialog last shown successfully for that context.
     */
    private static WeakHashMap<Context, MaterialDialog> map = new WeakHashMap<>();

    /**
     * If the window token is gone, showing throws BadTokenException. The error is only logged and
     * the dialog is not recorded, while the previous dialog has already been dismissed.
     */
    public static void showMaterialDialog(MaterialDialog dialog, Context context) {
        dismissDialog(context);
        try {
            dialog.show();
            map.put(context, dialog);
        } catch (WindowManager.BadTokenException e) {
            Timber.e(e, "Unable to show dialog. Bad window token.");
        }
    }

    public static MaterialDialog showLoadingDialog(final Context context) {
        return showLoadingDialog(context, R.string.loading);
    }

    /**
     * Builds an indeterminate spinner that back presses and outside touches cannot cancel, so only
     * code or dismissDialog closes it. The returned dialog is the one now tracked for the context.
     */
    public static MaterialDialog showLoadingDialog(final Context context, @StringRes int contentSource) {
        // Dismisses early even though showMaterialDialog dismisses again, so the second call finds
        // nothing to close.
        dismissDialog(context);
        MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                .content(contentSource)
                .progress(true, 0)
                .autoDismiss(true)
                .cancelable(false)
                .build();
        showMaterialDialog(progressDialog, context);
        return progressDialog;
    }

    public static MaterialDialog showSavingDialog(final Context context) {
        return showLoadingDialog(context, R.string.saving);
    }

    /**
     * Same as a loading dialog with caller-chosen text; no separate saving style exists.
     */
    public static MaterialDialog showSavingDialog(final Context context, @StringRes int contentSource) {
        return showLoadingDialog(context, contentSource);
    }

    public static MaterialDialog showErrorDialog(final Throwable error, final Context context) {
        return showErrorDialog(error, context, R.string.could_not_complete_request, null);
    }

    public static MaterialDialog showErrorDialog(final Throwable error, final Context context,
                                                 @StringRes int contentSource) {
        return showErrorDialog(error, context, contentSource, null);
    }

    /**
     * A hub-locked error replaces the error dialog with the locked dialog, and contentSource and
     * the callback are then ignored. Otherwise OK calls the callback if one was given, and the
     * dialog closes itself.
     */
    public static MaterialDialog showErrorDialog(final Throwable error, final Context context,
                                                 @StringRes int contentSource, @Nullable final MaterialDialog.SingleButtonCallback callback) {
        if (RetrofitErrorUtil.isHubLockedError(error)) {
            return showLockedDialog(context);
        } else {
            MaterialDialog errorDialog = new MaterialDialog.Builder(context)
                    .title(R.string.error)
                    .content(contentSource)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if(callback != null) {
                                callback.onClick(dialog, which);
                            }
                        }
                    })
                    .autoDismiss(true)
                    .cancelable(false)
                    .build();
            showMaterialDialog(errorDialog, context);
            return errorDialog;
        }
    }

    /**
     * Tagged LOCKED_DIALOG so it can be recognised elsewhere. Auto-dismiss is off, so the button
     * leaves the dialog open while it starts the landing page in a cleared task.
     */
    public static MaterialDialog showLockedDialog(final Context context) {
        MaterialDialog errorDialog = new MaterialDialog.Builder(context)
                .title(R.string.updating_hub)
                .content(R.string.updating_hub_desc)
                .positiveText(R.string.dismiss)
                .tag(LOCKED_DIALOG)
                .progress(true, 0)
                .cancelable(false)
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent landing = new Intent(context, LandingPageActivity.class);
                        landing.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(landing);
                    }
                })
                .build();
        showMaterialDialog(errorDialog, context);
        return errorDialog;
    }

    /**
     * The entry is removed even when its dialog is null, so a later call finds nothing for this
     * context.
     */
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
