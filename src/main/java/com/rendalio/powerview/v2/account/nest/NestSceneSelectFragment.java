/*
 * Dialog for choosing which scene or scene collection a Nest automation runs, either for the away
 * feature (type 0) or rush hour (type 1), and saving that choice. When scenes exist, it shows a
 * NestSceneSelectAdapter fed by live room and scene-item queries that run while the dialog is
 * shown. The saved choice is preselected from the Nest settings, and Save stays disabled until
 * something is selected. Without scenes, it offers to start creating a scene instead. Saving
 * writes the scene id, type and enabled flag into the cached Nest model and passes the
 * integrations to the host activity, which is cast to NestAutomationActivity.
 */
package com.rendalio.powerview.v2.account.nest;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rendalio.powerview.R;
import com.rendalio.powerview.data.api.cache.HDCache;
import com.rendalio.powerview.data.api.models.Integrations;
import com.rendalio.powerview.data.api.models.Nest;
import com.rendalio.powerview.data.api.models.Room;
import com.rendalio.powerview.data.api.models.SceneItem;
import com.rendalio.powerview.data.hub.Hub;
import com.rendalio.powerview.data.hub.HubManager;
import com.rendalio.powerview.util.RxUtil;
import com.rendalio.powerview.v2.common.LifeCycleDialogs;
import com.rendalio.powerview.v2.scenes.NewSceneRoomSelectorActivity;

import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class NestSceneSelectFragment extends DialogFragment implements NestSceneSelectAdapter.NestSceneSelectAdapterListener {

    /**
     * Request code for the scene-creation screen started from the empty-state dialog.
     */
    public static final int CREATE_SCENE_ACTIVITY = 22;

    /**
     * Read when the fragment object is constructed, so it holds the hub that was selected at that
     * moment.
     */
    Hub selectedHub = HubManager.getInstance().getSelectedHub();

    public static final String ARG_TYPE = "arg_type";
    private static final String ARG_HAS_SCENE = "arg_has_scenes";

    NestSceneSelectAdapter adapter;

    /**
     * 0 selects the away fields of Nest and 1 the rush-hour fields. Any other value changes no
     * fields, but putIntegrations still sends the integrations.
     */
    private int type;
    private boolean hasScenes;
    private MaterialDialog materialDialogList;
    CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The values go into the arguments bundle so they survive fragment recreation. onCreate reads
     * them back with 0 and false as defaults.
     */
    public static NestSceneSelectFragment newInstance(int type, boolean hasScenes){

        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_HAS_SCENE, hasScenes);

        NestSceneSelectFragment fragment = new NestSceneSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getArguments().getInt(ARG_TYPE, 0);
        hasScenes = getArguments().getBoolean(ARG_HAS_SCENE, false);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops whatever queries are still held when the fragment is destroyed, as well as the
        // dismiss listener's own unsubscribe.
        if (subscriptions.hasSubscriptions()) subscriptions.unsubscribe();

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        // A new adapter per dialog creation, with this fragment as its listener so that a row
        // click enables Save.
        adapter = new NestSceneSelectAdapter(this);

        if (hasScenes)
        {

            //Auto refresh dialog
            materialDialogList= new MaterialDialog.Builder(getContext())
                    .adapter(adapter, null)
                    .positiveText(R.string.save)
                    .negativeText(android.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Requests enabling; putIntegrations lowers this to false when the
                            // adapter has no selection.
                            NestSceneSelectFragment.this.putIntegrations(true);
                        }
                    })
                    .build();


            // Holds only this dialog's two live queries. It is also added to subscriptions so
            // onDestroy reaches them.
            final CompositeSubscription compositeSubscription = new CompositeSubscription();
            materialDialogList.setOnShowListener(new DialogInterface.OnShowListener() {
                                                     @Override
                                                     public void onShow(DialogInterface dialog) {

                                                         // The queries start when the dialog is shown rather
                                                         // than when it is built. Every emission of either
                                                         // query rebuilds the adapter's sections.
                                                         HDCache cache = selectedHub.getSqlCache();


                                                         compositeSubscription.add(cache.liveQueryRooms()
                                                                 .compose(RxUtil.<List<Room>>composeThreads())
                                                                 .subscribe(new Action1<List<Room>>() {
                                                                     @Override
                                                                     public void call(List<Room> rooms) {

                                                                         adapter.setRooms(rooms);

                                                                     }
                                                                 }));

                                                         compositeSubscription.add(cache.liveQuerySceneItemsWithLinks()
                                                                 .compose(RxUtil.<List<SceneItem>>composeThreads())
                                                                 .subscribe(new Action1<List<SceneItem>>() {
                                                                     @Override
                                                                     public void call(List<SceneItem> sceneItems) {
                                                                         adapter.setSceneItems(sceneItems);
                                                                         // Runs after each scene-item emission, so the saved
                                                                         // choice gets marked once its item is present. Save
                                                                         // is then enabled or disabled to match.
                                                                         setSelectedSceneItem(sceneItems);

                                                                     }
                                                                 }));

                                                         subscriptions.add(compositeSubscription);
                                                     }
                                                 }
            );

            materialDialogList.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Stops both live queries when the dialog closes, so the adapter gets no
                    // further updates.
                    compositeSubscription.unsubscribe();
                }
            });


            materialDialogList.show();

            return materialDialogList;
        }
        else
        {
            // Empty-state branch: a prompt with no list. Its positive button opens room selection
            // for a new scene, requested with CREATE_SCENE_ACTIVITY.
            MaterialDialog dialog= new MaterialDialog.Builder(getContext())
                    .customView(R.layout.view_empty_scene, true)
                    .title("")
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.fab_menu_create_new_scene)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            Intent intent = new Intent(getContext(), NewSceneRoomSelectorActivity.class);
                            startActivityForResult(intent, CREATE_SCENE_ACTIVITY);
                        }
                    })
                    .show();
            return dialog;
        }


    }

    /**
     * Any row click enables Save. The cast holds because both branches of onCreateDialog build a
     * MaterialDialog.
     */
    @Override
    public void onSceneItemSelected(SceneItem item) {
        ((MaterialDialog) getDialog()).getActionButton(DialogAction.POSITIVE).setEnabled(true);
    }

    /**
     * Marks the item whose id and kind match the saved Nest scene for the current type. Scene type
     * 1 must be a SCENE and type 2 a SCENE_COLLECTION, so a scene and a collection that share an
     * id are told apart. Example: away scene id 5 with type 2 selects only the collection with id
     * 5. If nothing matches, the adapter keeps whatever selection it already had.
     */
    void setSelectedSceneItem(List<SceneItem> items)
    {
        if(items==null) return;

        // Requires the hub's integrations to already hold a Nest entry.
        Nest nest = selectedHub.getHubInfo().integrations.getNest();

        if(type==0){


            for (SceneItem  item: items) {

                int id = item.getId();

                if(id==nest.getHdAwaySceneId()){


                    if(nest.getHdAwaySceneType()==1 && item.sceneType== SceneItem.SceneType.SCENE){
                        adapter.setSelectedSceneItem(item);
                    }
                    else if(nest.getHdAwaySceneType()==2 && item.sceneType== SceneItem.SceneType.SCENE_COLLECTION){
                        adapter.setSelectedSceneItem(item);
                    }

                }




            }

        }
        else if(type==1){

            for (SceneItem  item: items) {

                int id = item.getId();

                if(id==nest.getHdRHRSceneId()){


                    if(nest.getHdRHRSceneType()==1 && item.sceneType== SceneItem.SceneType.SCENE){
                        adapter.setSelectedSceneItem(item);
                    }
                    else if(nest.getHdRHRSceneType()==2 && item.sceneType== SceneItem.SceneType.SCENE_COLLECTION){
                        adapter.setSelectedSceneItem(item);
                    }
                }
            }

        }


        // Save is enabled exactly when the adapter has a selection, whether it was preselected
        // here or clicked earlier.
        if (hasScenes)
            ((MaterialDialog) getDialog()).getActionButton(DialogAction.POSITIVE).setEnabled(adapter.getSelectedSceneItem() != null);

    }


    public interface SaveSceneListener {
        void onSaveScene();
    }

    /**
     * Copies the adapter's selection into the Nest fields for the current type, then sends the
     * whole integrations object through the host activity. Without a selection, the scene id and
     * type keep their previous values and the feature is saved as disabled.
     */
    void putIntegrations(boolean enable)
    {
        Nest nest = selectedHub.getHubInfo().integrations.getNest();

        SceneItem selectedScene = null;

        // adapter is null only if the dialog was never created. In that case enable is sent
        // unchanged.
        if (adapter != null) {
            selectedScene = adapter.getSelectedSceneItem();
            if (selectedScene == null) {
                enable = false;
            }
        }

        if (type == 0)
        {

            if(selectedScene!=null && selectedScene.sceneType== SceneItem.SceneType.SCENE){
                nest.setHdAwaySceneType(1);
            }
            else if(selectedScene!=null && selectedScene.sceneType== SceneItem.SceneType.SCENE_COLLECTION)
                nest.setHdAwaySceneType(2);

            if(selectedScene!=null)
                nest.setHdAwaySceneId(selectedScene.getId());

            nest.setHdAwayEnabled(enable);

        }
        else if(type==1){


            if(selectedScene!=null && selectedScene.sceneType== SceneItem.SceneType.SCENE){
                nest.setHdRHRSceneType(1);
            }
            else if(selectedScene!=null && selectedScene.sceneType== SceneItem.SceneType.SCENE_COLLECTION)
                nest.setHdRHRSceneType(2);

            if(selectedScene!=null)
                nest.setHdRHRSceneId(selectedScene.getId());

            nest.setHdRHREnabled(enable);

        }

        // The same integrations instance the Nest changes above were made on, since nest was read
        // from it.
        Integrations integrations = selectedHub.getHubInfo().integrations;
        LifeCycleDialogs.showSavingDialog(getActivity());
        ((NestAutomationActivity) getActivity()).updateIntegrations(integrations);

    }
}
