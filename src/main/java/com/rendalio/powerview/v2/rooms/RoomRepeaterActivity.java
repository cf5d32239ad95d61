/*
 * Lists the hub's repeaters and changes their colour, either one at a time or all together. Each
 * resume loads the room for the title and theme, asks the API for all repeaters, and subscribes to
 * a live cache query whose emissions refill the adapter. On phones, tapping a row or select-all
 * opens RoomRepeaterControlActivity. On tablets, the LightControl fragment shows the selection's
 * colour and reports changes back through colorChanged. colorChanged pushes a changed colour to
 * the hub for one repeater or for every listed repeater. ALL_REPEATERS is a sentinel, compared by
 * identity, that stands for every repeater.
 */
package com.rendalio.powerview.v2.rooms;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.RendaLioApi;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.HDColor;
import com.rendalio.powerview.data.api.models.HDTheme;
import com.rendalio.powerview.data.api.models.Repeater;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.util.ColorHelper;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.common.ThemedNavActivity;
import com.rendalio.powerview.v2.common.viewholders.RepeaterControlViewHolder;
import com.rendalio.powerview.views.LightControl;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public class RoomRepeaterActivity extends ThemedNavActivity implements LightControl.LightControlListener {
	@BindView(R.id.title_label)
	TextView roomLabel;
	@BindView(R.id.repeater_selector)
	RecyclerView repeaterSelector;
	@Nullable
	Room room;
	public static String EXTRA_ROOM_ID = "roomid";
	private static int REQUEST_ROOM_EDIT = 1;
	/**
	 * Shared marker: when selectedRepeater is this exact object, colour changes go to all listed
	 * repeaters.
	 */
	private static Repeater ALL_REPEATERS = new Repeater();
	RepeatersAdapter adapter;
	/**
	 * Null until a row or select-all is chosen; colorChanged ignores changes while it is null.
	 */
	Repeater selectedRepeater;
	@Nullable LightControl lightControlFragment;
	/**
	 * Set from the inverse of the is_phone resource; it picks the in-place fragment or the
	 * separate control activity.
	 */
	boolean tabletMode = false;

	void loadRoom(){
		HDCache hdCache = selectedHub.getSqlCache();
		int roomId = getIntent().getIntExtra(EXTRA_ROOM_ID,-1);
		// Without the extra, room keeps its current value, which is null on first load.
		if(roomId != -1) {
			room = hdCache.getRoom(roomId);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_room_repeater);
		ButterKnife.bind(this);
		setupThemeAndToolbar();
		adapter = new RepeatersAdapter(this);

		repeaterSelector.setHasFixedSize(true);
		repeaterSelector.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		repeaterSelector.setAdapter(adapter);
		// The LightControl fragment is looked up only in tablet mode, so it stays null on phones.
		tabletMode = !getResources().getBoolean(R.bool.is_phone);
		if(tabletMode){
			FragmentManager manager = getSupportFragmentManager();
			lightControlFragment = (LightControl) manager.findFragmentById(R.id.light_control);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadRoom();
		if(room != null) {
			roomLabel.setText(room.getDecodedName());
			setTheme(room);
			themeIcon.setAlpha(0.2f);
		}
		refreshDataFromHub();
		setFetchListeners();
	}

	void refreshDataFromHub() {
		// The fetched list itself is swallowed; the adapter is filled only from the live cache
		// query in setFetchListeners.
		addSubscription(selectedHub.getActiveApi().getAllRepeaters()
				.compose(RxUtil.<List<Repeater>>composeThreads())
				.subscribe(new RxUtil.SwallowAll<List<Repeater>>()));
	}


	void setFetchListeners(){
		addSubscription(selectedHub.getSqlCache().liveQueryRepeaters()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<List<Repeater>>() {
					@Override
					public void call(List<Repeater> repeaters) {
						adapter.setRepeaters(repeaters);
						// On tablets the first emission auto-selects row 0 so the control has a
						// target. Once selectedRepeater is set, later emissions keep the current
						// selection.
						if(tabletMode && selectedRepeater == null && repeaters.size() > 0) {
							adapter.selectRepeater(0);
							repeaterSelected(repeaters.get(0));
						}
					}
				}));
	}

	@OnClick(R.id.button_select_all)
	void OnClickSelectAll(){
		if(tabletMode){
			// The fragment shows the sentinel's colour and every row is highlighted.
			selectedRepeater =  ALL_REPEATERS;
			lightControlFragment.setHdColor(selectedRepeater.getColor());
			adapter.selectAll();
		}
		else{
			Intent detailIntent = new Intent(this, RoomRepeaterControlActivity.class);
			detailIntent.putExtra(RoomRepeaterControlActivity.EXTRA_ROOM_ID, room.getId());
			// -2 is the repeater id this screen sends for the select-all case.
			detailIntent.putExtra(RoomRepeaterControlActivity.EXTRA_REPEATER_ID, -2);
			startActivity(detailIntent);
		}
	}

	public void repeaterSelected(final Repeater repeater){
		if(tabletMode){
			selectedRepeater =  repeater;
			lightControlFragment.setHdColor(selectedRepeater.getColor());
		}
		else {
			Intent detailIntent = new Intent(this, RoomRepeaterControlActivity.class);
			detailIntent.putExtra(RoomRepeaterControlActivity.EXTRA_ROOM_ID, room.getId());
			detailIntent.putExtra(RoomRepeaterControlActivity.EXTRA_REPEATER_ID, repeater.getId());
			startActivity(detailIntent);
		}
	}

	@Override
	public void colorChanged(HDColor color) {
		Timber.d("%d,%d,%d",color.getRed(), color.getGreen(), color.getBlue());
		if(selectedRepeater == null) {
			return;
		}
		// The sentinel gets the colour too, so its state follows the control. In the all case,
		// each listed repeater is recoloured before the batch update.
		selectedRepeater.setColor(color);
		if(selectedRepeater == ALL_REPEATERS){
			for(Repeater repeater: adapter.repeaters){
				repeater.setColor(color);
			}
			updateAllRepeaters();
		}
		else{
			updateSingleRepeater();
		}
	}


	void updateSingleRepeater(){
		LifeCycleDialogs.showSavingDialog(this);
		// A saving dialog shows first and is dismissed on success; an error shows an error dialog
		// instead.
		addSubscription(selectedHub.getActiveApi().updateRepeater(selectedRepeater)
				.compose(RxUtil.<Repeater>composeThreads())
				.subscribe(new RxUtil.OnResultObserver<Repeater>(){
					@Override
					public void onError(Throwable e) {
						LifeCycleDialogs.showErrorDialog(e, RoomRepeaterActivity.this);
					}

					@Override
					public void onNext(Repeater result) {
						// The selection becomes the repeater the hub returned.
						selectedRepeater = result;
						LifeCycleDialogs.dismissDialog(RoomRepeaterActivity.this);
					}
				}));

	}

	/**
	 * Builds one update call per repeater currently in the adapter.
	 */
	void updateAllRepeaters(){
		LifeCycleDialogs.showSavingDialog(this);
		RendaLioApi api = selectedHub.getActiveApi();
		List<Observable<Repeater>> updateCalls = new ArrayList<>();
		for(Repeater repeater: adapter.repeaters){
			updateCalls.add(api.updateRepeater(repeater));
		}

		// Run the updates one after another and wait until all have completed
		addSubscription(Observable.concat(updateCalls)
				.compose(RxUtil.<Repeater>composeThreads()).toList()
				.subscribe(new RxUtil.OnResultObserver<List<Repeater>>(){
					@Override
					public void onError(Throwable e) {
						LifeCycleDialogs.showErrorDialog(e, RoomRepeaterActivity.this);
					}

					@Override
					public void onNext(List<Repeater> result) {
						LifeCycleDialogs.dismissDialog(RoomRepeaterActivity.this);
					}
				}));
	}

	/**
	 * Holds the repeater rows and a selection that is either one repeater id or all rows.
	 */
	public static class RepeatersAdapter extends RecyclerView.Adapter{
		private List<Repeater> repeaters = new ArrayList<>();
		private RoomRepeaterActivity listener;
		/**
		 * -1 means no single repeater is selected.
		 */
		private int selectedRepeaterId = -1;
		private boolean allSelected;

		public RepeatersAdapter(RoomRepeaterActivity listener) {
			this.listener = listener;
		}

		public void setRepeaters(List<Repeater> repeaters){
			this.repeaters.clear();
			this.repeaters.addAll(repeaters);
			notifyDataSetChanged();
		}

		/**
		 * An index past the end keeps the old id but still clears allSelected.
		 */
		public void selectRepeater(int index){
			if(repeaters.size() > index)
			this.selectedRepeaterId = repeaters.get(index).getId();
			allSelected = false;
			notifyDataSetChanged();
		}

		public void selectAll(){
			allSelected = true;
			notifyDataSetChanged();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return RepeaterControlViewHolder.createInParent(parent);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			RepeaterControlViewHolder repeaterHolder = (RepeaterControlViewHolder) holder;
			final Repeater repeater = repeaters.get(position);
			repeaterHolder.setRepeater(repeater);
			repeaterHolder.dot.setColorFilter(HDTheme.getPrimaryColor(15));
			repeaterHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row is marked selected before the activity is told, so the highlight
					// updates at once.
					selectRepeater(position);
					listener.repeaterSelected(repeater);
				}
			});
			// Selected rows get the shade colour; all other rows get 0x0, which is fully
			// transparent.
			if(repeater.getId() == selectedRepeaterId || allSelected) {
				repeaterHolder.itemView.setBackgroundColor(ColorHelper.ROOM_DETAIL_SHADE_SELECTED);
			}
			else{
				repeaterHolder.itemView.setBackgroundColor(0x0);
			}
		}

		@Override
		public int getItemCount() {
			return repeaters.size();
		}
	}
}
