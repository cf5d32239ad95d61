package com.rendalio.pvcore.v2.rooms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.HDTheme;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Shade;
import com.rendalio.pvcore.util.EncodedLengthTextWatcher;
import com.rendalio.pvcore.util.HDStringNameFilter;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.v2.common.themepicker.ThemePickerActivity;
import com.rendalio.pvcore.v2.common.viewholders.TextViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

/**
 * Activity to edit or create a room
 */
public class RoomEditActivity extends StatefulNavActivity
{
    public static final String EXTRA_ROOM_ID = "roomId";
    public static final int RESULT_CREATED = 1, RESULT_UPDATED = 2, RESULT_DELETED = 3;
    private static final int REQUEST_EDIT_THEME = 1, REQUEST_DELETE_ROOM = 2;

    Room selectedRoom;
    SuggestedNamesAdapter adapter;
    boolean userHasChosenIcon = false;

    @BindView(R.id.room_name)       EditText roomName;
    @BindView(R.id.icon_image_view) ImageView roomIcon;

    @BindView(R.id.delete_card)           ViewGroup deleteCard;
    @BindView(R.id.suggested_names_layout)   View suggestedNamesView;
    @BindView(R.id.recycler_view)            RecyclerView recyclerView;




    //************************************************************************************************************************
    //
    //      Creation
    //
    //************************************************************************************************************************

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_room_edit);
        ButterKnife.bind(this);

        //tweak edit text
        roomName.setFilters(new InputFilter[] { new HDStringNameFilter() });

        //setup recycler
        adapter = new SuggestedNamesAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        //get room from intent
        if(selectedHub != null)
        {
            //get the room by id
            HDCache cache = selectedHub.getSqlCache();
            selectedRoom = cache.getRoom(getIntent().getIntExtra(EXTRA_ROOM_ID, -1));

            //null room means that we're creating one
            if(selectedRoom == null)
            {
                selectedRoom = new Room();
                selectedRoom.setColorId(HDTheme.getRandomColorId());
                selectedRoom.setOrder((int) cache.getTableCount("rooms"));

                setTitle(getString(R.string.create_room));
            }

            //listen for name changes
            roomName.addTextChangedListener(new EncodedLengthTextWatcher(name ->
            {
                selectedRoom.encodeNameAndSet(name);
                adapter.setSelectedName(name);

                //if room name is an icon string and user has not chosen an icon, change the icon if it's different than the current one
                int check_icon = getIconForRoomName(name);
                if(check_icon > -1 && !userHasChosenIcon && (check_icon != selectedRoom.getIconId()) && selectedRoom.getId() == -1)
                {
                    selectedRoom.setIconId(check_icon);
                    HDTheme.loadThemeIcon(selectedRoom, roomIcon, selectedRoom.getPrimaryColor());
                }

                //enable/disable the save button
                invalidateOptionsMenu();
            }));

            //setup suggested names
            List<Room> rooms = cache.getRooms();
            String[] names = getResources().getStringArray(R.array.suggested_room_names);
            List<String> allowedNames = new ArrayList<>();
            for(String name : names)
            {
                boolean nameAllowed = true;
                for (Room r : rooms)
                {
                    if (r.getDecodedName().equalsIgnoreCase(name))
                    {
                        nameAllowed = false;
                        break;
                    }
                }
                if(nameAllowed) allowedNames.add(name);
            }
            adapter.setNames(allowedNames);
        }
    }


    @Override protected void onResume()
    {
        super.onResume();
        refreshView();
    }



    //************************************************************************************************************************
    //
    //      User Interaction
    //
    //************************************************************************************************************************

    void refreshView()
    {
        roomName.setText(selectedRoom.getDecodedName());
        roomIcon.setBackgroundColor(selectedRoom.getSecondaryColor());
        HDTheme.loadThemeIcon(selectedRoom, roomIcon, selectedRoom.getPrimaryColor());

        suggestedNamesView.setVisibility(View.GONE);
        deleteCard.setVisibility(View.VISIBLE);

        if(selectedRoom.getId() == -1)
        {
            deleteCard.setVisibility(View.GONE);
            if(adapter.getItemCount() > 0) suggestedNamesView.setVisibility(View.VISIBLE);
        }
    }



    //************************************************************************************************************************
    //
    //      Toolbar
    //
    //************************************************************************************************************************

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.v2_simple_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() == R.id.menu_save)
        {
            saveAndContinue();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        menu.findItem(R.id.menu_save).setEnabled(isItemSaveable());
        return super.onPrepareOptionsMenu(menu);
    }

    boolean isItemSaveable()
    {
        return selectedRoom.getDecodedName().length() > 0;
    }



    //************************************************************************************************************************
    //
    //      Utility
    //
    //************************************************************************************************************************

    /**
     * Sets the edit text to the name passed in.
     * @param name - must not be null
     */
    void setNameFromList(String name)
    {
        roomName.setText(name, TextView.BufferType.EDITABLE);
        roomName.setSelection(roomName.getText().length());
        roomName.requestFocus();
    }

    /**
     * Determines room icon Id based on room name. This is used to make room icon intuitive.
     * Only room names that match the names in array {@code R.array.suggested_room_names} get an icon.
     * @param roomName the name to look up
     * @return icon id for the name, or -1 if there is none
     */
    private int getIconForRoomName(String roomName)
    {
        int icon = -1;

        String[] array = getResources().getStringArray(R.array.suggested_room_names);
        for(int i = 0; i < array.length; i++)
        {
            if(roomName.equals(array[i]))
            {
                switch(i)
                {
                    case 0: icon = 54;  break;
                    case 1: icon = 12;  break;
                    case 2: icon = 38;  break;
                    case 3: icon = 91;  break;
                    case 4: icon = 171; break;
                    case 5: icon = 85;  break;
                    case 6: icon = 61;  break;
                    case 7: icon = 59;  break;
                    case 8: icon = 73;  break;
                    case 9: icon = 77;  break;
                }
            }
        }

        return icon;
    }




    //************************************************************************************************************************
    //
    //      Events
    //
    //************************************************************************************************************************

    @OnClick({R.id.icon_edit_text, R.id.icon_image_view})
    void OnClickThemeIcon()
    {
        startActivityForResult(ThemePickerActivity.startIntent(this, selectedRoom.getColorId(), selectedRoom.getIconId()), REQUEST_EDIT_THEME);
        userHasChosenIcon = true; //don't let name changes override this value
    }

    @OnClick(R.id.delete_button)
    void OnDeleteClicked()
    {
        LifeCycleDialogs.showMaterialDialog(new MaterialDialog.Builder(this)
                .title(R.string.delete_room)
                .content(R.string.delete_room_dialog_message)
                .positiveText(R.string.delete)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> deleteRoom())
                .build(), this);
    }




    //************************************************************************************************************************
    //
    //      HUB API
    //
    //************************************************************************************************************************

    /**
     * Checks that the name is unique and differs from the hub name, then creates or updates the room on the hub.
     * Shows a duplicate name error otherwise.
     */
    void saveAndContinue()
    {
        String roomName = selectedRoom.getDecodedName();
        if(!roomName.equalsIgnoreCase(selectedHub.getUserData().getHubDecodedName()) && selectedHub.getSqlCache().isNameUnique(selectedRoom, roomName))
        {
            RendaLioApi api = selectedHub.getActiveApi();

            if(selectedRoom.getId() == -1)
            {
                //create new room
                addDisposable(api.createRoom(selectedRoom)
                        .doOnDispose(() -> Timber.e("----- Disposed ----- \n RoomEditActivity::saveAndContinue(if block)"))
                        .compose(RxUtil.composeSingleThreads())
                        .subscribe(room ->
                                {
                                    Intent result = new Intent();
                                    result.putExtra(EXTRA_ROOM_ID, room.getId());
                                    setResult(RESULT_CREATED, result);
                                    finish();
                                },
                                error -> LifeCycleDialogs.showErrorDialog(error, this)));
            }
            else
            {
                //update existing room
                addDisposable(api.updateRoom(selectedRoom)
                        .doOnDispose(() -> Timber.e("----- Disposed ----- \n RoomEditActivity::saveAndContinue(else block)"))
                        .compose(RxUtil.composeSingleThreads())
                        .subscribe(room ->
                                {
                                    setResult(RESULT_UPDATED);
                                    finish();
                                },
                                error -> LifeCycleDialogs.showErrorDialog(error, this)));
            }

            getAnalytics().logDidSaveRoom(selectedRoom);
        }
        else LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.duplicate_name_error);
    }

    /**
     * Checks if the room has attached shades before deleting, because they need to be reassigned
     * to another room before Room delete can happen.
     */
    public void deleteRoom()
    {
        //check for attached shades
        boolean hasShades = false;
        for(Shade s : Objects.requireNonNull(selectedHub).getSqlCache().liveQueryShadesInRoom(Objects.requireNonNull(selectedRoom).getId()).blockingFirst())
        {
            if(s.getRoomId() == selectedRoom.getId())
            {
                //launch reassign shades activity
                Intent intent = new Intent(RoomEditActivity.this, RoomDeleteActivity.class);
                intent.putExtra(EXTRA_ROOM_ID, selectedRoom.getId());
                startActivityForResult(intent, REQUEST_DELETE_ROOM);

                hasShades = true;
                break;
            }
        }

        // No attached shades, delete room
        if(!hasShades)
        {
            addDisposable(selectedHub.getActiveApi().deleteRoom(selectedRoom.getId())
                    .doOnDispose(() -> Timber.e("----- Disposed ----- \n RoomEditActivity::deleteRoom"))
                    .compose(RxUtil.composeCompletableThreads())
                    .subscribe(() ->
                    {
                        setResult(RESULT_DELETED);
                        finish();
                    }, error -> LifeCycleDialogs.showErrorDialog(error, this)));
        }
    }




    //************************************************************************************************************************
    //
    //      Activity Results
    //
    //************************************************************************************************************************

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode)
        {
            case REQUEST_EDIT_THEME:
                if(resultCode == ThemePickerActivity.RESULT_EDIT && data != null)
                {
                    int colorId = data.getIntExtra(ThemePickerActivity.EXTRA_COLOR_ID, -1);
                    int iconId  = data.getIntExtra(ThemePickerActivity.EXTRA_ICON_ID, -1);

                    selectedRoom.setColorId(colorId);
                    selectedRoom.setIconId(iconId);
                    refreshView();
                }
                break;


            case REQUEST_DELETE_ROOM:
                if(resultCode ==RESULT_DELETED)
                {
                    //When room has been deleted and shades moved, set result as room deleted and finish
                    setResult(RESULT_DELETED);
                    finish();
                }
                break;
        }
    }




    //************************************************************************************************************************
    //
    //      Recycler Adapter
    //
    //************************************************************************************************************************

    class SuggestedNamesAdapter extends RecyclerView.Adapter<TextViewHolder>
    {
        private List<String> names = new ArrayList<>();
        private String selectedName;

        public List<String> getNames()
        {
            return names;
        }

        public void setNames(List<String> names)
        {
            this.names.clear();
            this.names.addAll(names);
            notifyDataSetChanged();
        }

        public void setSelectedName(String selectedName)
        {
            this.selectedName = selectedName;
            notifyDataSetChanged();
        }


        @Override
        public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return TextViewHolder.createInParent(parent);
        }

        @Override
        public void onBindViewHolder(TextViewHolder holder, int position)
        {
            String name = names.get(position);
            holder.textView.setText(name);
            holder.setChecked(name.equalsIgnoreCase(selectedName));
            holder.itemView.setOnClickListener(view -> RoomEditActivity.this.setNameFromList(name));
        }

        @Override
        public int getItemCount()
        {
            return names.size();
        }
    }
}
