/*
 * Runs repeater discovery on the selected hub inside a progress dialog that cannot be cancelled.
 * The first resume calls startDiscovery, which asks the hub to start discovery and, three seconds after
 * its reply, hands over to pollDiscovery. pollDiscovery reads the RF network repeatedly while its
 * status is busy and shows the count of repeater ids found. When polling ends the dialog switches
 * to a done state, and the repeater list is refetched if polling completed normally.
 * discoveryRunning is shared by all these paths and decides what the positive button does.
 */
package com.rendalio.powerview.v2.accessories.repeaters;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.Repeater;
import com.rendalio.powerview.data.api.models.RfNetwork;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.RxDialogFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observer;
import rx.Subscriber;

import timber.log.Timber;

public class RepeaterDiscoveryDialog extends RxDialogFragment {

    /**
     * onCreateDialog always builds a MaterialDialog, so this cast holds once the dialog exists.
     */
    private MaterialDialog getMaterialDialog() {
        return (MaterialDialog) getDialog();
    }

    /**
     * The hub is captured when the fragment object is created. Because RepeatersActivity retains
     * this fragment, the same hub is kept across recreation.
     */
    Hub selectedHub = HubManager.getInstance().getSelectedHub();

    /**
     * True from startDiscovery until stopDiscovery or showNoRepeatersFound clears it. While true,
     * the positive button stops discovery; otherwise it dismisses the dialog.
     */
    boolean discoveryRunning = false;

    /**
     * True once startDiscovery has been called, so later resumes do not start it again.
     */
    private boolean discoveryStarted = false;

    /**
     * Latest count of repeater ids read during polling.
     */
    private int discoveredCount = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // autoDismiss(false) keeps the dialog open after button presses, so the positive handler
        // alone chooses between stopping and dismissing. cancelable(false) stops back presses and
        // outside taps from closing it, and progress(true, 0) shows an indeterminate spinner.
        return new MaterialDialog.Builder(getContext())
                .cancelable(false)
                .autoDismiss(false)
                .progress(true, 0)
                .content(R.string.discovering_repeaters)
                .positiveText(R.string.cancel)
                .negativeText(R.string.troubleshooting)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (discoveryRunning) {
                            stopDiscovery();
                        } else {
                            dismiss();
                        }
                    }

                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .build();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Discovery is started only on the first resume; a later resume polls again while it runs
        // (the pause ended the polling) or shows the done state again.
        if (!discoveryStarted) {
            discoveryStarted = true;
            startDiscovery();
        } else if (discoveryRunning) {
            pollDiscovery();
        } else {
            showNoRepeatersFound();
        }
    }


    /**
     * The flag is set before the request, so pressing cancel during the three-second delay already
     * stops discovery. A failed start calls stopDiscovery, and a successful one begins polling.
     */
    void startDiscovery() {
        Timber.d("startDiscovery");
        discoveryRunning = true;
        addSubscription(selectedHub.getActiveApi().startShadeDiscovery()
                .delay(3, TimeUnit.SECONDS)
                .compose(RxUtil.<ResponseBody>composeThreads())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopDiscovery();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        pollDiscovery();
                    }
                }));
    }

    /**
     * Each RfNetwork read updates the count. A busy status becomes an error that retryWhen with
     * RxUtil.RetryDelay answers by subscribing again, which reads the network anew. A non-busy
     * status completes the stream, which refreshes repeaters and shows the done state. An error
     * that reaches the subscriber shows the same done state without a refresh.
     */
    void pollDiscovery() {
        Timber.d("pollDiscovery");
        addSubscription(selectedHub.getActiveApi().getRfNetwork()
                .compose(RxUtil.<RfNetwork>composeThreads())
                // A busy RF status is turned into an error so that retryWhen polls again.
                .lift(new RxUtil.OnNextOperator<RfNetwork>() {
                    @Override
                    public void onNext(Subscriber<? super RfNetwork> subscriber, RfNetwork rfNetwork) {
                        Timber.d("lift");
                        subscriber.onNext(rfNetwork);
                        // The value is emitted before the status check, so the count also updates
                        // while the network is still busy.
                        if (rfNetwork.getRfStatus() == 1) {
                            subscriber.onError(new Throwable("RfStatus busy"));
                        } else {
                            subscriber.onCompleted();
                        }
                    }
                })
                .retryWhen(new RxUtil.RetryDelay(120, 3000))
                .subscribe(new Observer<RfNetwork>() {
                    @Override
                    public void onCompleted() {
                        refreshDataFromHub();
                        showNoRepeatersFound();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNoRepeatersFound();
                    }

                    @Override
                    public void onNext(RfNetwork rfNetwork) {
                        Timber.d("RFNetwork result");
                        int numDiscovered = 0;
                        // A null id list counts as zero. For example, three ids give "3", which is
                        // formatted into discovered_x_repeaters.
                        if (rfNetwork.getRepeaterIds() != null) {
                            numDiscovered = rfNetwork.getRepeaterIds().size();
                        }
                        discoveredCount = numDiscovered;
                        String content =
                                String.format(
                                        getString(R.string.discovered_x_repeaters),
                                        Integer.toString(numDiscovered)
                                );
                        getMaterialDialog().setContent(content);
                    }
                })
        );
    }

    /**
     * Runs at every end of polling, whether it succeeded or not. It relabels the positive button
     * as done and clears the flag so the next press dismisses. It also hides the spinner and,
     * if no repeaters were counted, replaces the title and content.
     */
    private void showNoRepeatersFound() {
        getMaterialDialog().setActionButton(DialogAction.POSITIVE, R.string.done);
        discoveryRunning = false;

        getMaterialDialog().getProgressBar().setVisibility(View.GONE);

        if (discoveredCount == 0) {
            String content = getString(R.string.discovered_no_repeaters);
            getMaterialDialog().setContent(content);
            String title = getString(R.string.no_repeaters_found);
            getMaterialDialog().setTitle(title);
        } else {
            getMaterialDialog().setContent(String.format(
                    getString(R.string.discovered_x_repeaters), Integer.toString(discoveredCount)));
        }
    }

    /**
     * The flag is cleared at once, before the hub answers, so further presses dismiss the dialog.
     * A successful stop relabels the positive button as done and refetches repeaters, and an error
     * does nothing.
     */
    void stopDiscovery() {
        Timber.d("stopDiscovery");
        discoveryRunning = false;

        addSubscription(
                selectedHub.getActiveApi()
                        .stopShadeDiscovery()
                        .compose(RxUtil.<ResponseBody>composeThreads())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                getMaterialDialog()
                                        .setActionButton(DialogAction.POSITIVE, R.string.done);
                                refreshDataFromHub();
                            }
                        })
        );
    }

    /**
     * Fetches all repeaters from the hub; the result is not used in this dialog.
     */
    void refreshDataFromHub() {
        addSubscription(selectedHub.getActiveApi().getAllRepeaters()
                .compose(RxUtil.<List<Repeater>>composeThreads())
                .subscribe(new RxUtil.SwallowAll()));
    }
}
