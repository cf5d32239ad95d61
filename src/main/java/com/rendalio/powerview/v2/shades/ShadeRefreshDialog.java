/*
 * Shows a progress dialog that walks a list of shade ids and, for each one, asks the selected
 * hub's API to refresh the battery and then the signal strength. The position is held in
 * currentShadeRefreshId, where -1 means no shade is left. onResume starts the chain and each
 * successful result calls refreshNext. endRefresh dismisses the dialog once the id reaches -1,
 * once cancelling is set, or when a request fails. The list, the current id and the flag are
 * @State fields, so they survive recreation.
 */
package com.rendalio.powerview.v2.shades;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.models.Shade;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.RxDialogFragment;

import icepick.State;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Progress dialog that refreshes a list of shades, one at a time.
 */
public class ShadeRefreshDialog extends RxDialogFragment {

    @State ArrayList<Integer> shadeRefreshList = new ArrayList<>();
    /**
     * -1 marks "nothing left to refresh"; startRefreshing dismisses the dialog when it sees this
     * value.
     */
    @State Integer currentShadeRefreshId = -1;
    @State Boolean cancelling = false;

    public static ShadeRefreshDialog newInstance(ArrayList<Integer> shadeRefreshList) {
        ShadeRefreshDialog fragment = new ShadeRefreshDialog();
        fragment.shadeRefreshList = shadeRefreshList;
        // The list must not be empty, because get(0) throws on an empty list. Starting at the
        // first id lets onResume refresh it directly instead of asking for a next id.
        fragment.currentShadeRefreshId = shadeRefreshList.get(0); // Start with the first one
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // cancelable(false) and autoDismiss(false) keep the dialog open until endRefresh calls
        // dismiss(), so pressing Cancel only raises the flag.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .cancelable(false).autoDismiss(false)
                .title(R.string.refresh_all_shades)
                .content(R.string.refreshing_shade)
                .progress(true, 0)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        cancelRefresh();
                    }
                })
                .build();
        // When the dialog is recreated with cancelling already set, the Cancel button stays
        // disabled, as cancelRefresh left it.
        if (cancelling) {
            dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        }
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen stays on while the dialog is resumed; onPause clears the flag again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getNextShadeId maps -1 to the first list entry. For an empty list it returns -1 again,
        // and startRefreshing then dismisses the dialog.
        if (currentShadeRefreshId == -1) {
            currentShadeRefreshId = getNextShadeId();
        }
        // This runs on every resume, so after a pause the refresh for the current shade is
        // requested again.
        startRefreshing();
    }

    @Override public void onPause() {
        super.onPause();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void startRefreshing() {
        if (cancelling || currentShadeRefreshId == -1) {
            // cancelled or there are no shades left.
            endRefresh();
        } else {
            refreshCurrentShade();
        }
    }

    private void refreshCurrentShade() {
        Hub selectedHub = HubManager.getInstance().getSelectedHub();
        if (selectedHub != null) {
            final RendaLioApi api = selectedHub.getActiveApi();
            MaterialDialog dialog = (MaterialDialog) getDialog();

            // setup content
            String fmt = "%s %d/%d";
            // indexOf is 0-based. For example, the id at index 1 of three ids is shown as "2/3".
            int currentIndex = shadeRefreshList.indexOf(currentShadeRefreshId) + 1;
            String message = String.format(
                    fmt, getString(R.string.refreshing_shade), currentIndex, shadeRefreshList.size());
            dialog.getContentView().setText(message);

            // The battery result is dropped and flatMap chains the signal-strength request for the
            // same id, so onNext runs only after that second call emits.
            final Subscription subscription = api.refreshShadeBattery(currentShadeRefreshId)
                    .flatMap(new Func1<Shade, Observable<Shade>>() {
                        @Override public Observable<Shade> call(Shade shade) {
                            return api.refreshShadeSignalStrength(currentShadeRefreshId);
                        }
                    }).compose(RxUtil.<Shade>composeThreads())
                    .subscribe(new RxUtil.OnResultObserver<Shade>() {
                        @Override public void onError(Throwable e) {
                            // An error ends the whole walk, and the shades after the failing one
                            // are not refreshed.
                            LifeCycleDialogs.showErrorDialog(e, getActivity());
                            endRefresh();
                        }

                        @Override public void onNext(Shade shade) {
                            refreshNext();
                        }
                    });

            // keep track of pending subscription
            addSubscription(subscription);
        }
    }

    private void refreshNext() {
        currentShadeRefreshId = getNextShadeId();
        startRefreshing();
    }

    /**
     * This does not stop the request already in flight. startRefreshing reads the flag after the
     * current shade finishes and then dismisses the dialog.
     */
    private void cancelRefresh() {
        cancelling = true;
        MaterialDialog dialog = (MaterialDialog) getDialog();
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
    }

    private void endRefresh() {
        dismiss();
    }

    /**
     * Example for the list [4, 7, 9]: current 7 is at index 1, and 2 is below size 3, so the
     * result is 9. Current 9 steps to 3, which is not below 3, so the result is -1. An id that is
     * not in the list gets indexOf -1 and also returns -1.
     */
    private Integer getNextShadeId() {
        final int noSelection = -1;
        if (shadeRefreshList.size() > 0) {
            if (currentShadeRefreshId == noSelection) {
                return shadeRefreshList.get(0); // First item
            }

            int index = shadeRefreshList.indexOf(currentShadeRefreshId);
            if (index > noSelection && ++index < shadeRefreshList.size()) {
                return shadeRefreshList.get(index); // Return the next one
            }
        }
        return noSelection;
    }

}
