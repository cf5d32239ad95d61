/*
 * Shows one repeater's name and firmware and lets the user rename it, make it identify itself, or
 * delete it from the selected hub. The repeater id arrives in the launching intent. loadRepeater
 * uses it to read the matching row from the hub's SQL cache into selectedRepeater, and refreshView
 * copies that object's name and firmware into the two labels. Each hub request (firmware, rename,
 * identify, delete) is registered through addSubscription and threaded by RxUtil.composeThreads.
 * On success the first three replace selectedRepeater with the hub's reply and redraw, while
 * delete closes the screen. Every action reads selectedRepeater, so it must already be loaded when
 * a button is used.
 */
package com.rendalio.powerview.v2.accessories.repeaters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.models.Repeater;
import com.rendalio.powerview.util.EncodedLengthTextWatcher;
import com.rendalio.powerview.util.HDStringNameFilter;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class RepeaterDetailsActivity extends StatefulNavActivity {

    /**
     * Intent extra key for the repeater id; RepeatersActivity.repeaterSelected puts it and
     * loadRepeater reads it.
     */
    public static final String EXTRA_REPEATER_ID = "repeaterId";
    @BindView(R.id.repeater_name_label)
    TextView repeaterNameLabel;

    @BindView(R.id.firmware_label)
    TextView firmwareLabel;

    /**
     * The repeater on screen. It stays null until loadRepeater finds a cached row, and each
     * successful hub response replaces it, so later actions send the hub's latest copy.
     */
    @Nullable
    Repeater selectedRepeater;

    void loadRepeater() {
        // A missing extra gives -1, which is passed to the cache lookup unchanged.
        int repeaterId = getIntent().getIntExtra(EXTRA_REPEATER_ID, -1);
        selectedRepeater = selectedHub.getSqlCache().getRepeater(repeaterId);
    }

    /**
     * The content layout is set before ButterKnife.bind so the bound views exist. The firmware is
     * fetched once per creation, and only when a hub is selected and the repeater was found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setChildContent(R.layout.v2_activity_repeater_details);
        ButterKnife.bind(this);

        if(selectedHub != null) {
            loadRepeater();
            if(selectedRepeater != null) {
                fetchFirmware();
            }
        }
    }

    /**
     * Rereads the cache row and redraws on every resume, so the labels show what the cache holds
     * at that moment. This overwrites any object set earlier by a hub response.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(selectedHub != null) {
            loadRepeater();
        }
        refreshView();
    }

    /**
     * Does nothing while selectedRepeater is null, leaving the labels as they were.
     */
    void refreshView(){
        if(selectedRepeater != null){
            repeaterNameLabel.setText(selectedRepeater.getDecodedName());
            firmwareLabel.setText(selectedRepeater.getFirmwareString());
        }
    }

    /**
     * Requests firmware for this repeater's id. The hub answers with a whole Repeater, which
     * replaces selectedRepeater before the redraw. A failure leaves the cached data on screen.
     */
    void fetchFirmware(){
        RendaLioApi api = selectedHub.getActiveApi();
        addSubscription(api.getRepeaterFirmware(selectedRepeater.getId())
                .compose(RxUtil.<Repeater>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<Repeater>() {
                    @Override
                    public void onNext(Repeater selectedRepeater) {
                        RepeaterDetailsActivity.this.selectedRepeater = selectedRepeater;
                        refreshView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are ignored.
                    }
                }));
    }

    /**
     * Opens a text dialog prefilled with the current decoded name. Submit passes the trimmed text
     * to saveRepeaterName, and cancel changes nothing.
     */
    @OnClick(R.id.repeater_name_selection)
    void onRepeaterNameSelected() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.repeater_name)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .negativeText(R.string.cancel)
                .positiveText(R.string.submit)
                .input(
                        getString(R.string.repeater_name),
                        selectedRepeater.getDecodedName(),
                        false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            }
                        })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Read the trimmed input and save it as the repeater name
                        String name = dialog.getInputEditText().getText().toString().trim();
                        saveRepeaterName(name);
                    }
                })
                .build();
        // The filter and watcher are attached after build() because the input field exists only
        // then. They act on every edit, before the text reaches saveRepeaterName.
        dialog.getInputEditText().setFilters(new InputFilter[]{new HDStringNameFilter()});
        dialog.getInputEditText().addTextChangedListener(new EncodedLengthTextWatcher());
        dialog.show();
    }

    /**
     * The uniqueness check against the cache runs first; a duplicate shows an error and returns
     * before anything is changed or sent.
     */
    void saveRepeaterName(String name){
        if (!selectedHub.getSqlCache().isNameUnique(selectedRepeater, name)) {
            LifeCycleDialogs.showErrorDialog(
                    new Throwable(), this, R.string.duplicate_name_error);
            return;
        }
        // The new name is set on the local object first because updateRepeater sends this same
        // object. The local copy therefore already carries the new name even if the request later
        // fails.
        selectedRepeater.encodeNameAndSet(name);

        RendaLioApi activeApi = selectedHub.getActiveApi();

        // The saving dialog is dismissed in onNext; on failure an error dialog is shown instead.
        LifeCycleDialogs.showSavingDialog(this);
        addSubscription(activeApi.updateRepeater(selectedRepeater)
                .compose(RxUtil.<Repeater>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<Repeater>() {
                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, RepeaterDetailsActivity.this);
                    }

                    @Override
                    public void onNext(Repeater selectedRepeater) {
                        LifeCycleDialogs.dismissDialog(RepeaterDetailsActivity.this);
                        RepeaterDetailsActivity.this.selectedRepeater = selectedRepeater;
                        refreshView();
                    }
                }));
    }

    /**
     * Asks the hub to identify the repeater by id. delay(3, SECONDS) holds the response for three
     * seconds before the loading dialog is dismissed and the returned repeater is shown.
     */
    @OnClick(R.id.repeater_identify_button)
    void onRepeaterIdentifyClicked() {
        RendaLioApi activeApi = selectedHub.getActiveApi();

        LifeCycleDialogs.showLoadingDialog(this, R.string.identifying_repeater);
        addSubscription(activeApi.identifyRepeater(selectedRepeater.getId())
                .delay(3, TimeUnit.SECONDS)
                .compose(RxUtil.<Repeater>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<Repeater>() {
                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, RepeaterDetailsActivity.this);
                    }

                    @Override
                    public void onNext(Repeater repeater) {
                        LifeCycleDialogs.dismissDialog(RepeaterDetailsActivity.this);
                        selectedRepeater = repeater;
                        refreshView();
                    }
                }));
    }


    /**
     * Deletion needs confirmation: only the positive button reaches deleteConfirmed.
     */
    @OnClick(R.id.repeater_delete_button)
    void onClickRequestDelete() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.delete_repeater)
                .content(R.string.delete_repeater_dialog)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        deleteConfirmed();
                    }
                })
                .build();
        LifeCycleDialogs.showMaterialDialog(dialog, RepeaterDetailsActivity.this);
    }


    /**
     * Deletes by id. On success the response body is ignored, the dialog is dismissed and finish()
     * returns to the previous screen. On error the screen stays open with an error dialog.
     */
    void deleteConfirmed() {
        RendaLioApi activeApi = selectedHub.getActiveApi();

        LifeCycleDialogs.showSavingDialog(this);
        addSubscription(activeApi.deleteRepeater(selectedRepeater.getId())
                .compose(RxUtil.<ResponseBody>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, RepeaterDetailsActivity.this);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        LifeCycleDialogs.dismissDialog(RepeaterDetailsActivity.this);
                        finish();
                    }
                }));
    }
}
