/*
 * Displays one scene controller, found in the hub's SQL cache by the id in the launching intent.
 * The user can rename or delete it, open its scene, update and forget screens, reorder its members
 * by dragging, and choose which member carries one heart and which carries two. Each onResume
 * reloads the controller, asks the hub for its members and subscribes to live cache queries that
 * push members, scenes and rooms into the adapter. Names, heart changes and reorders are written
 * back with hub API calls, and ensureFavoritesSet fills in missing heart assignments after each
 * member fetch.
 */
package com.rendalio.pvcore.v2.accessories.scenecontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.RendaLioApi;
import com.rendalio.pvcore.data.api.cache.HDCache;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.SceneController;
import com.rendalio.pvcore.data.api.models.SceneControllerMember;
import com.rendalio.pvcore.data.api.models.SceneItem;
import com.rendalio.pvcore.util.EncodedLengthTextWatcher;
import com.rendalio.pvcore.util.HDStringNameFilter;
import com.rendalio.pvcore.util.RxUtil;
import com.rendalio.pvcore.v2.common.LifeCycleDialogs;
import com.rendalio.pvcore.v2.common.StatefulNavActivity;
import com.rendalio.pvcore.v2.common.recycler.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

public class SceneControllerDetailsActivity extends StatefulNavActivity implements SceneControllerMembersAdapter.SceneControllerMembersAdapterListener
{

    /**
     * The caller puts the controller id under this key; OnClickSelectScenes passes the same
     * literal string to the scenes screen.
     */
    public static final String EXTRA_SCENE_CONTROLLER_ID = "controller_id";

    @BindView(R.id.recycler_view)
    RecyclerView memberRecycler;
    @BindView(R.id.controller_name_label)
    TextView nameLabel;

    /**
     * Created in onCreate around the adapter and kept so onViewHolderStartDrag can start a drag on
     * a row.
     */
    ItemTouchHelper touchHelper;
    SceneControllerMembersAdapter adapter;
    /**
     * Looked up again on every resume; onResume skips the hub fetch and cache listeners while this
     * is null.
     */
    SceneController selectedController;

    void loadController()
    {
        // -1 is the fallback when the intent carries no id.
        int id = getIntent().getIntExtra(EXTRA_SCENE_CONTROLLER_ID, -1);
        selectedController = selectedHub.getSqlCache().getSceneController(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setChildContent(R.layout.v2_activity_scene_controller_details);
        ButterKnife.bind(this);
        adapter = new SceneControllerMembersAdapter(this);
        memberRecycler.setHasFixedSize(true);
        memberRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        memberRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        memberRecycler.setAdapter(adapter);

        // The callback wraps the adapter, so drags handled by ItemTouchHelper are reported to the
        // adapter.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(memberRecycler);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Loading before refreshView means changes made on another screen, such as a new name,
        // show as soon as this one returns.
        loadController();
        refreshView();
        if (selectedController != null)
        {
            refreshDataFromHub();
            setFetchListeners();
        }
    }

    void refreshDataFromHub()
    {
        // The fetched list itself is not used: onSuccess calls ensureFavoritesSet, which reads the
        // members from the cache instead.
        addDisposable(selectedHub.getActiveApi().getSceneControllerMembersForSceneController(selectedController.getId())
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(new DisposableSingleObserver<List<SceneControllerMember>>()
                {
                    // Fetch failures are ignored, and the list keeps whatever the cache already
                    // holds.
                    @Override
                    public void onError(Throwable e)
                    {

                    }

                    @Override
                    public void onSuccess(List<SceneControllerMember> sceneControllerMembers)
                    {
                        ensureFavoritesSet();
                    }
                }));
    }

    void setFetchListeners()
    {
        HDCache cache = selectedHub.getSqlCache();
        // Each emission replaces the adapter's member list; observeOn moves delivery to the main
        // thread because the adapter feeds the RecyclerView.
        addDisposable(cache.liveQuerySceneControllerMembers(selectedController.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SceneControllerMember>>()
                {
                    @Override
                    public void accept(List<SceneControllerMember> members)
                    {
                        adapter.setControllerMembers(members);
                    }
                }));
        // All scene items and rooms go to the adapter as well, each replaced whenever its live
        // query emits.
        addDisposable(cache.liveQuerySceneItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SceneItem>>()
                {
                    @Override
                    public void accept(List<SceneItem> scenes)
                    {
                        adapter.setAllSceneItems(scenes);
                    }
                }));
        addDisposable(cache.liveQueryRooms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Room>>()
                {
                    @Override
                    public void accept(List<Room> rooms)
                    {
                        adapter.setAllRooms(rooms);
                    }
                }));
    }

    void refreshView()
    {
        if (selectedController != null)
        {
            // Both the label and the screen title show the decoded name.
            nameLabel.setText(selectedController.getDecodedName());
            setTitle(selectedController.getDecodedName());
        }
    }

    @OnClick(R.id.controller_name_layout)
    void onControllerNameSelected()
    {
        // The dialog starts filled with the current name; passing false for empty input keeps
        // submit disabled while the field is empty. The input callback does nothing because
        // onPositive reads the text.
        MaterialDialog nameDialog = new MaterialDialog.Builder(this)
                .title(R.string.scene_controllers)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .negativeText(R.string.cancel)
                .positiveText(R.string.submit)
                .input(getString(R.string.name),
                        selectedController.getDecodedName(),
                        false,
                        new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            }
                        })
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        EditText edt = dialog.getInputEditText();
                        // Leading and trailing spaces are trimmed before the uniqueness check and
                        // the save.
                        String name = edt.getText().toString().trim();
                        saveControllerName(name);
                    }
                })
                .build();
        // setFilters replaces any filters already on the field with the name filter alone.
        nameDialog.getInputEditText().setFilters(new InputFilter[]{ new HDStringNameFilter() });
        nameDialog.getInputEditText().addTextChangedListener(new EncodedLengthTextWatcher(36));
        nameDialog.show();
    }

    void saveControllerName(String name)
    {
        // Uniqueness is checked against the cache before any request; a duplicate shows an error
        // and leaves the controller untouched.
        if (!selectedHub.getSqlCache().isNameUnique(selectedController, name))
        {
            LifeCycleDialogs.showErrorDialog(new Throwable(), this, R.string.duplicate_name_error);
        }
        else
        {
            selectedController.encodeNameAndSet(name);
            RendaLioApi api = selectedHub.getActiveApi();
            LifeCycleDialogs.showSavingDialog(this);
            addDisposable(api.updateSceneController(selectedController)
                    .compose(RxUtil.composeSingleThreads())
                    .subscribeWith(new DisposableSingleObserver<SceneController>()
                    {
                        @Override
                        public void onError(Throwable e)
                        {
                            LifeCycleDialogs.showErrorDialog(e, SceneControllerDetailsActivity.this);
                        }

                        @Override
                        public void onSuccess(SceneController sceneController)
                        {
                            LifeCycleDialogs.dismissDialog(SceneControllerDetailsActivity.this);
                            // The hub's returned controller replaces the local one, so the label
                            // shows the name as the hub stored it.
                            selectedController = sceneController;
                            refreshView();
                        }
                    }));
        }
    }

    @OnClick(R.id.select_scenes_button)
    void OnClickSelectScenes()
    {
        Intent i = new Intent(this, SceneControllerSelectScenesActivity.class);
        i.putExtra("controller_id", selectedController.getId());
        startActivity(i);
    }

    @OnClick(R.id.update_button)
    void OnClickUpdating()
    {
        // Neither the update screen nor the forget screen receives the controller id.
        Intent i = new Intent(this, UpdateSceneControllerActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.forget_button)
    void OnClickForgetting()
    {
        Intent i = new Intent(this, ForgetSceneControllerActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.delete_accessory)
    void OnClickDelete()
    {
        RendaLioApi api = selectedHub.getActiveApi();
        LifeCycleDialogs.showSavingDialog(this);
        // The screen closes only after the hub confirms deletion; on error it stays open behind
        // the error dialog.
        addDisposable(api.deleteSceneController(selectedController.getId())
                .compose(RxUtil.composeCompletableThreads())
                .subscribeWith(new DisposableCompletableObserver()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        LifeCycleDialogs.showErrorDialog(e, SceneControllerDetailsActivity.this);
                    }

                    @Override
                    public void onComplete()
                    {
                        LifeCycleDialogs.dismissDialog(SceneControllerDetailsActivity.this);
                        finish();
                    }
                }));
    }

    /**
     * Heart counts are 0 for none, 1 for the single-heart favorite and 2 for the double-heart
     * favorite. This gives member the single heart and takes it from the other member that held
     * it, which receives member's old double heart if member had one, otherwise none. Example: A
     * has 1 and B has 2; tapping single on B gives B 1 and A 2, a swap. If B had 0, A drops to 0.
     * Both changed members are saved in one batch.
     */
    @Override
    public void memberSelectedWithSingleHeart(SceneControllerMember member)
    {
        if (member.getHeartCount() == 1)
        {
            //already tapped single heart, do nothing
            return;
        }
        boolean hasDualState = (member.getHeartCount() == 2);
        List<SceneControllerMember> membersToResave = new ArrayList<>();

        // The heart is set before the search, so the id comparison is what stops member itself
        // from being picked as the one to change.
        member.setHeartCount(1);

        membersToResave.add(member);

        SceneControllerMember memberToUnbold = null;
        // If several other members hold a single heart, only the last one in adapter order is
        // changed.
        for (SceneControllerMember m : adapter.getControllerMembers())
        {
            if (m.getHeartCount() == 1 &&
                    m.getId() != member.getId())
            {
                memberToUnbold = m;
            }
        }
        if (memberToUnbold != null)
        {
            if (hasDualState)
            {
                memberToUnbold.setHeartCount(2);
            }
            else
            {
                memberToUnbold.setHeartCount(0);
            }
            membersToResave.add(memberToUnbold);
        }
        saveSelectedMembers(membersToResave);
    }

    /**
     * Mirror of memberSelectedWithSingleHeart for the double heart. With A at 2 and B at 1,
     * tapping double on B gives B 2 and A 1; had B held 0, A would drop to 0.
     */
    @Override
    public void memberSelectedWithDualHearts(SceneControllerMember member)
    {
        if (member.getHeartCount() == 2)
        {
            //already tapped double hearts, do nothing
            return;
        }
        boolean hadSingleState = (member.getHeartCount() == 1);
        List<SceneControllerMember> membersToResave = new ArrayList<>();
        member.setHeartCount(2);
        membersToResave.add(member);

        SceneControllerMember memberToUnbold = null;
        for (SceneControllerMember m : adapter.getControllerMembers())
        {
            if (m.getHeartCount() == 2 &&
                    m.getId() != member.getId())
            {
                memberToUnbold = m;
            }
        }
        if (memberToUnbold != null)
        {
            if (hadSingleState)
            {
                memberToUnbold.setHeartCount(1);
            }
            else
            {
                memberToUnbold.setHeartCount(0);
            }
            membersToResave.add(memberToUnbold);
        }
        saveSelectedMembers(membersToResave);
    }

    @Override
    public void onViewHolderStartDrag(RecyclerView.ViewHolder viewHolder)
    {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onMembersReordered(SceneControllerMember member, List<SceneControllerMember> reorderedMembers)
    {
        // Orders are renumbered from 0 by list position: for example, [C, A, B] gives C 0, A 1 and
        // B 2, and all of them go to the cache together.
        for (int i = 0; i < reorderedMembers.size(); i++)
        {
            reorderedMembers.get(i).setOrder(i);
        }
        selectedHub.getSqlCache().cachePartialSceneControllerMembers(reorderedMembers);

        // Only the moved member is sent to the hub; the cache already holds the new orders, and a
        // failure shows an error without reverting them.
        addDisposable(selectedHub.getActiveApi()
                .updateSceneControllerMember(member)
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(new DisposableSingleObserver<SceneControllerMember>()
                {
                    @Override
                    public void onSuccess(SceneControllerMember sceneControllerMember)
                    {
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        LifeCycleDialogs.showErrorDialog(e, SceneControllerDetailsActivity.this);
                    }
                }));
    }


    /**
     * Single.concat runs the updates one after another in list order, and toList waits for all of
     * them, so the saving dialog is dismissed only after every member has saved; the first failure
     * stops the chain and shows an error.
     */
    void saveSelectedMembers(List<SceneControllerMember> membersToSave)
    {
        RendaLioApi api = selectedHub.getActiveApi();
        LifeCycleDialogs.showSavingDialog(this);
        List<Single<SceneControllerMember>> apiCalls = new ArrayList<>();
        for (SceneControllerMember member : membersToSave)
        {
            apiCalls.add(api.updateSceneControllerMember(member));
        }
        addDisposable(Single.concat(apiCalls)
                .toList()
                .compose(RxUtil.composeSingleThreads())
                .subscribeWith(new DisposableSingleObserver<List<SceneControllerMember>>()
                {
                    @Override
                    public void onError(Throwable e)
                    {
                        LifeCycleDialogs.showErrorDialog(e, SceneControllerDetailsActivity.this);
                    }

                    @Override
                    public void onSuccess(List<SceneControllerMember> sceneControllerMembers)
                    {
                        LifeCycleDialogs.dismissDialog(SceneControllerDetailsActivity.this);
                    }
                }));
    }

    /**
     * Ensures a controller with at least one member has a single-heart favorite, and one with at
     * least two also has a distinct double-heart favorite, saving only the members it changes. If
     * several cached members share a heart count, the last one found is kept.
     */
    void ensureFavoritesSet()
    {
        boolean hasFoundSingle = false;
        boolean hasFoundDouble = false;
        SceneControllerMember singleFavorite = null;
        SceneControllerMember doubleFavorite = null;
        List<SceneControllerMember> members = selectedHub.getSqlCache().getSceneControllerMembers(selectedController.getId());
        for (SceneControllerMember member : members)
        {
            if (member.getHeartCount() == 1)
            {
                hasFoundSingle = true;
                singleFavorite = member;
            }
            if (member.getHeartCount() == 2)
            {
                hasFoundDouble = true;
                doubleFavorite = member;
            }
        }
        List<SceneControllerMember> membersToSave = new ArrayList<>();
        if (members.size() > 0 && !hasFoundSingle)
        {
            singleFavorite = members.get(0);
            singleFavorite.setHeartCount(1);
            membersToSave.add(singleFavorite);
            // If the first member was the double favorite, it has just become single, so the
            // double heart must be reassigned. Example: A with 2 and B with 0 becomes A with 1,
            // then B with 2.
            if (hasFoundDouble && singleFavorite.getId() == doubleFavorite.getId())
            {
                hasFoundDouble = false;
            }
        }

        if (members.size() > 1 && !hasFoundDouble)
        {
            // Index 1 is used unless the single favorite is the member at index 1, in which case
            // index 0 is. Example: with A 0, B 1, C 0, B stays single and A gets the double heart.
            doubleFavorite = members.get(singleFavorite.getId() == members.get(1).getId() ? 0 : 1);
            doubleFavorite.setHeartCount(2);
            membersToSave.add(doubleFavorite);
        }

        // Nothing is sent when both hearts are already in place.
        if (membersToSave.size() > 0)
        {
            saveSelectedMembers(membersToSave);
        }
    }

}
