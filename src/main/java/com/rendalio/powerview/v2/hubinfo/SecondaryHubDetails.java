/*
 * Shows one secondary hub's details, picked by the integer id in the launching intent, and lets
 * the user rename it, set its brightness, make it identify itself, request a refresh of secondary
 * hubs, or delete it. Each action calls the selected hub's active API on an Rx stream registered
 * through addSubscription, shows a saving or loading dialog, and on success stores any returned
 * hub and redraws through refreshView. The secondaryHub field is the shared state: it stays null
 * until the fetch started in onResume answers, and most handlers return early while it is null.
 */
package com.rendalio.powerview.v2.hubinfo;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.models.HDColor;
import com.rendalio.powerview.data.api.models.SecondaryHub;
import com.rendalio.powerview.util.CountryUtil;
import com.rendalio.powerview.util.EncodedLengthTextWatcher;
import com.rendalio.powerview.util.HDStringNameFilter;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.util.ViewUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.StatefulNavActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Action1;

public class SecondaryHubDetails extends StatefulNavActivity {
	public static final String EXTRA_HUB_ID = "hubId";
	/**
	 * Null until a fetch fills it; each successful update response replaces it wholesale.
	 */
	@Nullable
	SecondaryHub secondaryHub;

	@BindView(R.id.unconnected_error)
	TextView unconnectedLabel;
	@BindView(R.id.unconnected_layout)
	ViewGroup unconnectedLayout;
	@BindView(R.id.connected_layout)
	ViewGroup connectedLayout;
	@BindView(R.id.name_label)
	TextView nameLabel;
	@BindView(R.id.ip_address_label)
	TextView ipAddressLabel;
	@BindView(R.id.firmware_label)
	TextView firmwareLabel;
	@BindView(R.id.serial_number_label)
	TextView serialLabel;
	@BindView(R.id.brightness_bar)
	SeekBar brightnessBar;
	@BindView(R.id.refresh_progress)
	ProgressBar refreshProgress;
	@BindView(R.id.help_button)
	TextView helpButton;

	@OnClick(R.id.name_selection)
	void onNameSelected(){
		// Renaming is blocked when no hub is loaded or its status is 0, the status refreshView
		// shows with the unavailable layout.
		if(secondaryHub == null || secondaryHub.getStatus() == 0){
			return;
		}
		MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.secondary_hub_name)
			.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
			.negativeText(R.string.cancel)
			.positiveText(R.string.submit)
			.input(getString(R.string.secondary_hub_name), secondaryHub.getDecodedName(), false, new MaterialDialog.InputCallback() {
				@Override
				public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

				}
			})
			.onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
					String roomName = dialog.getInputEditText().getText().toString().trim();
					saveNewName(roomName);
				}
			})
			.build();
		// The filter and the length watcher are attached after build because the dialog's input
		// field exists only once it is built.
		dialog.getInputEditText().setFilters(new InputFilter[]{new HDStringNameFilter()});
		dialog.getInputEditText().addTextChangedListener(new EncodedLengthTextWatcher());
		dialog.show();
	}

	/**
	 * Precondition: secondaryHub is non-null, which holds for its one caller, the rename dialog
	 * opened by onNameSelected; the name is encoded into the held hub, which is then sent whole.
	 */
	void saveNewName(String newName) {
		secondaryHub.encodeNameAndSet(newName);
		RendaLioApi api = selectedHub.getActiveApi();
		LifeCycleDialogs.showSavingDialog(this);
		addSubscription(api.updateSecondaryHub(secondaryHub)
				.compose(RxUtil.composeThreads())
				.subscribe(new RxUtil.OnResultObserver<SecondaryHub>() {
					@Override
					public void onError(Throwable e) {
						LifeCycleDialogs.showErrorDialog(e, SecondaryHubDetails.this);
					}

					@Override
					public void onNext(SecondaryHub o) {
						LifeCycleDialogs.dismissDialog(SecondaryHubDetails.this);
						// Keeps the server's copy so later edits start from the fields it
						// returned.
						secondaryHub = o;
						refreshView();
					}
				})
		);
	}

	@OnClick(R.id.identify_button)
	void onIdentifyClicked(){
		if(secondaryHub == null || secondaryHub.getStatus() == 0){
			return;
		}
		RendaLioApi api = selectedHub.getActiveApi();
		LifeCycleDialogs.showLoadingDialog(this);
		// Only the hub id is sent, and the returned hub is not stored; success just closes the
		// loading dialog.
		addSubscription(api.identifySecondaryHub(secondaryHub.getId())
				.compose(RxUtil.composeThreads())
				.subscribe(new RxUtil.OnResultObserver<SecondaryHub>() {
					@Override
					public void onError(Throwable e) {
						LifeCycleDialogs.showErrorDialog(e, SecondaryHubDetails.this);
					}

					@Override
					public void onNext(SecondaryHub resultHub) {
						LifeCycleDialogs.dismissDialog(SecondaryHubDetails.this);
					}
				})
		);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content must be set before ButterKnife.bind, because the binding looks up every id in
		// the view tree and fails on a missing one.
		setChildContent(R.layout.v2_activity_secondaryhub_details);
		ButterKnife.bind(this);

		// Hidden until refreshView learns the hub's status.
		unconnectedLayout.setVisibility(View.GONE);

		// Progress runs 0 to 100 and becomes the last HDColor argument on save, the same value
		// refreshView later reads back through getBrightness.
		brightnessBar.setMax(100);
		brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Saving only on release means a drag sends one request instead of one per step, and
			// setProgress calls from refreshView involve no touch, so they never trigger a save.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				saveBrightness();
			}
		});
		brightnessBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.switch_green_active), PorterDuff.Mode.SRC_IN);
		brightnessBar.getThumb().setColorFilter(getResources().getColor(R.color.switch_green_active), PorterDuff.Mode.SRC_IN);

	}

	void saveBrightness() {
		if(secondaryHub == null){
			return;
		}
		RendaLioApi api = selectedHub.getActiveApi();
		LifeCycleDialogs.showSavingDialog(this);

		// Only the last argument varies with the bar; the other three are the same fixed values on
		// every save.
		HDColor color = new HDColor(0, 60, 0, brightnessBar.getProgress());
		secondaryHub.setColor(color);

		addSubscription(api.updateSecondaryHub(secondaryHub)
				.compose(RxUtil.composeThreads())
				.subscribe(new RxUtil.OnResultObserver<SecondaryHub>() {
					@Override
					public void onError(Throwable e) {
						LifeCycleDialogs.showErrorDialog(e, SecondaryHubDetails.this);
					}

					@Override
					public void onNext(SecondaryHub o) {
						LifeCycleDialogs.dismissDialog(SecondaryHubDetails.this);
						secondaryHub = o;
						refreshView();
					}
				})
		);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume refetches the hub by id from the API and redraws when it answers.
		refreshDataFromHub();
		// The spinner shown by startRefreshTimeout is hidden again on every resume.
		refreshProgress.setVisibility(View.GONE);
	}

	/**
	 * Reads the hub from the selected hub's SQL cache by the intent id; a missing extra gives id
	 * -1.
	 */
	void refreshData() {
		int hubid = getIntent().getIntExtra(EXTRA_HUB_ID, -1);
		secondaryHub = selectedHub.getSqlCache().getSecondaryHub(hubid);
	}

	void refreshView() {
		if(secondaryHub != null){
			nameLabel.setText(secondaryHub.getDecodedName());
			firmwareLabel.setText(secondaryHub.getFirmwareVersion());
			ipAddressLabel.setText(secondaryHub.getIp());
			serialLabel.setText(secondaryHub.getSerialNumber());

			// Status 1 shows the connected layout and 0 the unconnected one; for any other status
			// value neither condition is true.
			ViewUtil.setLayoutVisible(connectedLayout, secondaryHub.getStatus() == 1);
			ViewUtil.setLayoutVisible(unconnectedLayout, secondaryHub.getStatus() == 0);

			if(secondaryHub.getStatus() == 0){
				// The string resource is a format whose placeholder receives the decoded hub name.
				String unconnectedMessage = String.format(getString(R.string.named_hub_is_currently_unavailable), secondaryHub.getDecodedName());
				unconnectedLabel.setText(unconnectedMessage);
			}

			if(secondaryHub.getColor() != null){
				brightnessBar.setProgress(secondaryHub.getColor().getBrightness());
			}
		}

		// This runs even when no hub is loaded, so the help button's visibility depends only on
		// CountryUtil.supportLinksAvailable.
		ViewUtil.setLayoutVisible(helpButton, CountryUtil.supportLinksAvailable());
	}

	@OnClick(R.id.button_refresh)
	void OnClickRefresh(){
		RendaLioApi api = selectedHub.getActiveApi();
		// The response body is not read; success only starts the 120-second wait in
		// startRefreshTimeout, after which the hub is fetched again.
		addSubscription(api.refreshSecondaryHubs()
				.compose(RxUtil.composeThreads())
				.subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
					@Override
					public void onError(Throwable e) {
						LifeCycleDialogs.showErrorDialog(e, SecondaryHubDetails.this);
					}

					@Override
					public void onNext(ResponseBody responseBody) {
						startRefreshTimeout();
					}
				})
		);
	}

	void refreshDataFromHub(){
		// A missing extra gives id -1, which is passed to the API as is.
		int hubid = getIntent().getIntExtra(EXTRA_HUB_ID, -1);
		RendaLioApi api = selectedHub.getActiveApi();
		addSubscription(api.getSecondaryHub(hubid)
				.compose(RxUtil.composeThreads())
				.subscribe(new RxUtil.OnResultObserver<SecondaryHub>() {
					@Override
					public void onError(Throwable e) {
						LifeCycleDialogs.showErrorDialog(e, SecondaryHubDetails.this);
					}

					@Override
					public void onNext(SecondaryHub
											   secondaryHub) {
						// Qualified with the outer class because the parameter shadows the field
						// of the same name.
						SecondaryHubDetails.this.secondaryHub = secondaryHub;
						refreshView();
					}
				})
		);

	}

	void startRefreshTimeout(){
		refreshProgress.setVisibility(View.VISIBLE);

		// A single item delayed by 120 seconds acts as a one-shot timer; its value is ignored, and
		// when it fires the spinner is hidden and the hub refetched.
		addSubscription(Observable.just("go")
				.delay(120, TimeUnit.SECONDS)
				.compose(RxUtil.composeThreads())
				.subscribe(new Action1<String>() {
					@Override
					public void call(String s) {
						refreshProgress.setVisibility(View.GONE);
						refreshDataFromHub();
					}
				})
		);
	}

	@OnClick(R.id.delete_button)
	void OnClickDelete(){
		if(secondaryHub == null){
			return;
		}
		RendaLioApi api = selectedHub.getActiveApi();
		LifeCycleDialogs.showSavingDialog(this);
		addSubscription(api.deleteSecondaryHub(secondaryHub.getId())
				.compose(RxUtil.composeThreads())
				.subscribe(new RxUtil.OnResultObserver<ResponseBody>() {
					@Override
					public void onError(Throwable e) {
						LifeCycleDialogs.showErrorDialog(e, SecondaryHubDetails.this);
					}

					@Override
					public void onNext(ResponseBody responseBody) {
						LifeCycleDialogs.dismissDialog(SecondaryHubDetails.this);
						// Once the server confirms the deletion the screen closes, since there is
						// no hub left to show.
						finish();
					}
				})
		);

	}

	@OnClick(R.id.help_button)
	void OnClickHelp(){
		// Opens the troubleshooting URL supplied by CountryUtil in whatever app handles
		// ACTION_VIEW for it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CountryUtil.getTroubleshootingURL())));
	}
}
