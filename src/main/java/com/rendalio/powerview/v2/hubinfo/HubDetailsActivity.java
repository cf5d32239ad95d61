/*
 * Shows and edits settings of the selected hub: its name, lock state, brightness and connection
 * type. onCreate builds the data binding with a State model and a Handlers object. onResume
 * subscribes to the hub's user data, so each emission refreshes State and the title. Layout events
 * reach Handlers, which call methods here that send updates through the hub's active API: a saving
 * dialog shows while they run, closes on success and gives way to an error dialog on failure.
 * Every subscription is registered with addSubscription, and onPause dismisses any dialog still
 * open.
 */
package com.rendalio.powerview.v2.hubinfo;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.models.HDColor;
import com.rendalio.powerview.data.api.models.UserData;
import com.rendalio.powerview.databinding.V2ActivityHubDetailsBinding;
import com.rendalio.powerview.util.EncodedLengthTextWatcher;
import com.rendalio.powerview.util.HDStringNameFilter;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;
import com.rendalio.powerview.v2.wac.AddWacIntroActivity;
import com.rendalio.powerview.v2.wac.HubWacDetailsActivity;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import timber.log.Timber;

public class HubDetailsActivity extends StatefulNavActivity {

    private V2ActivityHubDetailsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is bound, and State and Handlers attached, only when a hub is selected; the
        // other methods read binding and selectedHub directly.
        if (selectedHub != null) {
            binding = (V2ActivityHubDetailsBinding) setChildContentBinding(R.layout.v2_activity_hub_details);
            // setVariable takes the binding's integer variable ids; State has to be attached here
            // before getState is used on the next lines.
            binding.setVariable(15, new State());
            binding.setVariable(8, new Handlers());
            // Only the v2 flag is set here; the rest of State is filled by the first user-data
            // emission in onResume.
            binding.getState().setV2(selectedHub.isV2());
            updateTitle();
        }
    }

    private void updateTitle() {
        // Falls back to the "new hub" string when the decoded name is null or empty.
        String hubName = TextUtils.isEmpty(selectedHub.getUserData().getHubDecodedName())
                ? getString(R.string.new_hub)
                : selectedHub.getUserData().getHubDecodedName();
        setTitle(hubName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Observes on the main thread because onNext touches the binding and the title.
        Subscription subscription = selectedHub.watchUserData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LifeCycleDialogs.showErrorDialog(e, HubDetailsActivity.this);
                    }

                    @Override
                    public void onNext(UserData userData) {
                        // Each emission overwrites lock, name, wiring, Wi-Fi name and brightness
                        // in State, so the screen follows the hub's stored values.
                        binding.getState().update(userData);
                        updateTitle();
                    }
                });
        addSubscription(subscription);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any saving or error dialog so it does not outlive the visible activity.
        LifeCycleDialogs.dismissDialog(this);
    }

    private void updateHubName(String hubName) {
        LifeCycleDialogs.showSavingDialog(HubDetailsActivity.this);

        // The saving dialog stays up until onNext dismisses it or onError replaces it with an
        // error dialog. This method does not touch State itself.
        Subscription subscription = selectedHub.getActiveApi().updateHubName(hubName)
                .compose(RxUtil.<UserData>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<UserData>() {
                    @Override
                    public void onError(Throwable error) {
                        LifeCycleDialogs.showErrorDialog(error, HubDetailsActivity.this);
                    }

                    @Override
                    public void onNext(UserData data) {
                        LifeCycleDialogs.dismissDialog(HubDetailsActivity.this);
                    }
                });

        addSubscription(subscription);
    }

    public void showEditNameDialog() {
        // The input is prefilled with the current decoded name, and the false argument disallows
        // empty input.
        MaterialDialog dialog = new MaterialDialog.Builder(HubDetailsActivity.this)
                .title(R.string.name_your_hub)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .alwaysCallInputCallback()
                .negativeText(R.string.cancel)
                .positiveText(R.string.submit)
                .input(getString(R.string.hub_edit_name_hint),
                        selectedHub.getUserData().getHubDecodedName(),
                        false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog materialDialog, CharSequence hubName) {
                            }
                        })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                        // The name is trimmed before sending, so leading and trailing spaces are
                        // not sent to the hub.
                        updateHubName(dialog.getInputEditText().getText().toString().trim());
                    }
                })
                .build();

        // The filter and the encoded-length watcher act on the built dialog's EditText, so they
        // can only be attached after build().
        dialog.getInputEditText().setFilters(new InputFilter[]{new HDStringNameFilter()});
        dialog.getInputEditText().addTextChangedListener(new EncodedLengthTextWatcher());
        dialog.show();
    }

    /**
     * Changes only the bound State and sends no request; updateHubLocked's failure path uses it to
     * flip the switch back.
     */
    public void setIsHubLocked(boolean isHubLocked) {
        binding.getState().setLocked(isHubLocked);
    }

    /**
     * Writes straight to the name view, then rebuilds the title from the hub's stored user data
     * rather than from this argument.
     */
    public void setHubName(String name) {
        binding.tvHubName.setText(name);
        updateTitle();
    }

    /**
     * Locked is the inverse of editingEnabled. Example: editing enabled is true and the switch
     * reports false (unlocked), so !isLocked is true, the values match, and nothing is sent.
     */
    private void updateHubLocked(final boolean isLocked) {
        // don't update if the setting has not changed
        if (selectedHub.getUserData().isEditingEnabled() == !isLocked) {
            return;
        }

        LifeCycleDialogs.showSavingDialog(this);

        // Unlike the other updates, this observer dismisses the saving dialog in onCompleted
        // rather than in onNext.
        Subscription subscription = selectedHub.getActiveApi().updateHubLocked(isLocked)
                .compose(RxUtil.<UserData>composeThreads())
                .subscribe(new Observer<UserData>() {
                    @Override
                    public void onCompleted() {
                        LifeCycleDialogs.dismissDialog(HubDetailsActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Timber.e(e);
                        // revert the toggle when the update fails
                        setIsHubLocked(!isLocked);
                        LifeCycleDialogs.showErrorDialog(e, HubDetailsActivity.this);
                    }

                    @Override
                    public void onNext(UserData userData) {
                    }
                });

        addSubscription(subscription);
    }

    public void changeBrightness(int brightness) {
        // Colour components are fixed at 0, 0, 255 and only brightness varies; the value arrives
        // already raised by 5 in Handlers.
        HDColor color = new HDColor(0, 0, 255, brightness);

        LifeCycleDialogs.showSavingDialog(this);

        Subscription subscription = selectedHub.getActiveApi().updateHubColor(color)
                .compose(RxUtil.<UserData>composeThreads())
                .subscribe(new RxUtil.OnResultObserver<UserData>() {
                    @Override
                    public void onError(Throwable error) {
                        LifeCycleDialogs.showErrorDialog(error, HubDetailsActivity.this);
                    }

                    @Override
                    public void onNext(UserData data) {
                        LifeCycleDialogs.dismissDialog(HubDetailsActivity.this);
                    }
                });

        addSubscription(subscription);
    }

    public void navigateWacDetails() {
        UserData userData = selectedHub.getHubInfo().getUserData();
        // A null or empty SSID is treated as wired, as in State.update, so the add-Wi-Fi intro
        // opens; otherwise the existing Wi-Fi details screen opens.
        if (TextUtils.isEmpty(userData.getSsid())) {
            startActivity(new Intent(this, AddWacIntroActivity.class));
        } else {
            startActivity(new Intent(this, HubWacDetailsActivity.class));
        }
    }

    /**
     * Observable view model for the layout. Each setter stores its value and notifies the binding
     * with that property's id, so bound views refresh. update fills every field except isV2 from a
     * single UserData.
     */
    public static class State extends BaseObservable {
        private boolean locked;
        private String name;
        private boolean wired;
        private String wifiName;
        private boolean isV2;
        private int brightness;

        public void update(UserData userData) {
            setLocked(!userData.isEditingEnabled());
            setName(userData.getHubDecodedName());
            // Wired exactly when the SSID is null or empty; wifiName keeps the raw SSID either
            // way.
            setWired(TextUtils.isEmpty(userData.getSsid()));
            setWifiName(userData.getSsid());

            // The shown brightness is 5 below the hub's value, and Handlers adds the 5 back when
            // sending. Example: a hub value of 60 shows as 55, and the default of 95 with no
            // colour corresponds to a hub value of 100.
            if (userData.getColor() == null) {
                // set default brightness
                setBrightness(95);
            } else {
                setBrightness(userData.getColor().getBrightness() - 5);
            }
        }

        @Bindable
        public boolean isLocked() {
            return locked;
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
            notifyPropertyChanged(11);
        }

        @Bindable
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
            notifyPropertyChanged(12);
        }

        @Bindable
        public boolean isWired() {
            return wired;
        }

        public void setWired(boolean wired) {
            this.wired = wired;
            notifyPropertyChanged(20);
        }

        @Bindable
        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
            notifyPropertyChanged(19);
        }

        @Bindable
        public boolean isV2() {
            return isV2;
        }

        public void setV2(boolean isV2) {
            this.isV2 = isV2;
            notifyPropertyChanged(16);
        }

        @Bindable
        public int getBrightness() {
            return brightness;
        }

        public void setBrightness(int brightness) {
            this.brightness = brightness;
            notifyPropertyChanged(5);
        }
    }

    /**
     * Callback target for layout events; each method forwards to the activity. The Context
     * parameters only serve to build Intents, and onChangeConnectionType ignores its own.
     */
    public class Handlers {
        public void onCheckedChanged(boolean isChecked) {
            updateHubLocked(isChecked);
        }

        public void onHubName() {
            showEditNameDialog();
        }

        public void onHubDetailInfo(Context context) {
            Intent intent = new Intent(context, HubDetailsInfoActivity.class);
            startActivity(intent);
        }

        public void onLightControl(Context context) {
            Intent intent = new Intent(context, HubLightControlActivity.class);
            startActivity(intent);
        }

        public void onBrightnessProgressChanged(int brightness) {
            // Undoes the 5 subtracted in State.update, so a slider at 45 sends 50. Each progress
            // change calls changeBrightness, and each call opens its own saving dialog and
            // request.
            changeBrightness(brightness + 5);
        }

        public void onChangeConnectionType(Context context) {
            navigateWacDetails();
        }
    }
}
