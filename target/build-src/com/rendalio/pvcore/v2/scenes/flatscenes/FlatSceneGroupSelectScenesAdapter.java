package com.rendalio.pvcore.v2.scenes.flatscenes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendalio.powerview.R;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneCollectionMember;
import com.rendalio.pvcore.util.ModelUtil;
import com.rendalio.pvcore.v2.common.recycler.SectionRecyclerAdapter;
import com.rendalio.pvcore.v2.common.viewholders.SceneSelectionViewHolder;
import com.rendalio.pvcore.v2.common.viewholders.SimpleHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FlatSceneGroupSelectScenesAdapter extends SectionRecyclerAdapter {

    public static final int COLLECTION_TYPE_ITEM = 2;
    public static final int SCENE_TYPE_ITEM = 3;
    SceneCollectionControlAdapterListener listener;

    private List<Room> rooms = new ArrayList<>();
    private List<Scene> scenes = new ArrayList<>();
    private List<SceneCollectionMember> collectionMembers = new ArrayList<>();
    private List<Scene> selectedScenes = new ArrayList<>();

    private List<List<Scene>> sortedSceneSections = new ArrayList<>();

    public FlatSceneGroupSelectScenesAdapter(SceneCollectionControlAdapterListener listener) {
        this.listener = listener;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public void setRooms(List<Room> rooms) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        ModelUtil.sortRoomsBySceneListingOrder(this.rooms);
        sortScenes();
        setSectionedList(sortedSceneSections);
        notifyDataSetChanged();
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes.clear();
        this.scenes.addAll(scenes);
        sortScenes();
        setSectionedList(sortedSceneSections);
        updateSelectedScenes();
        notifyDataSetChanged();
    }

    public void setSceneCollectionMembers(List<SceneCollectionMember> collectionMembers) {
        this.collectionMembers.clear();
        this.collectionMembers.addAll(collectionMembers);
        updateSelectedScenes();
        notifyDataSetChanged();
    }

    public List<Scene> getSelectedScenes() {
        return selectedScenes;
    }

    public void updateSelectedScenes() {
        for (SceneCollectionMember member : collectionMembers) {
            if ( ModelUtil.findScene(member.getSceneId(), selectedScenes) == null) {
                Scene newScene = ModelUtil.findScene(member.getSceneId(), scenes);
                if ( newScene != null) {
                    selectedScenes.add( newScene);
                }
            }
        }
    }

    private void sortScenes() {
        sortedSceneSections.clear();
        for (Room room : rooms) {
            List<Scene> sceneSection = new ArrayList<>();

            for (Scene scene : scenes) {
                if ( scene.getRoomId() == room.getId()) {
                    sceneSection.add( scene);
                }
            }

            if ( sceneSection.size() > 0) {
                sortedSceneSections.add(sceneSection);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1 is a section header
        if ( viewType == 1) {
            return SimpleHeaderViewHolder.createInParent( parent);
        } else {
            return SceneSelectionViewHolder.createInParent(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section section = getSectionForPosition(position);
        if ( holder instanceof SimpleHeaderViewHolder) {
            SimpleHeaderViewHolder headerViewHolder = (SimpleHeaderViewHolder) holder;
            Scene firstScene = sortedSceneSections.get(section.section).get(0);
            if ( firstScene != null) {
                Room room = ModelUtil.findRoom(firstScene.getRoomId(), rooms);
                if (room != null) {
                    if (room.getType() == 2) { // TODO: hardcoded to room type 2
                        headerViewHolder.headerLabel.setText(R.string.scenes_tab);
                    } else {
                        headerViewHolder.headerLabel.setText(holder.itemView.getContext().getString(R.string.scene_header, room.getDecodedName()));
                    }
                } else {
                    headerViewHolder.headerLabel.setText("");
                }
            }
        } else if ( holder instanceof SceneSelectionViewHolder) {
            final SceneSelectionViewHolder sceneViewHolder = (SceneSelectionViewHolder) holder;
            final Scene scene = sortedSceneSections.get(section.section).get(section.row);
            sceneViewHolder.setScene(scene, ModelUtil.findRoom(scene.getRoomId(), rooms));
            sceneViewHolder.checkBox.setChecked( selectedScenes.contains(scene));
            sceneViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ( selectedScenes.contains(scene)) {
                        selectedScenes.remove(scene);
                        listener.onSceneSelected(scene);
                    } else {
                        List<Scene> testScenes = new ArrayList<>();
                        testScenes.add(scene);
                        testScenes.addAll(selectedScenes);

                        if (!listener.hasDuplicates(testScenes)) {
                            selectedScenes.add(scene);
                            listener.onSceneSelected(scene);
                        }
                    }
                    notifyItemChanged(position);
                }
            });
        }
    }

    public interface SceneCollectionControlAdapterListener{
        void onSceneSelected(Scene scene);
        boolean hasDuplicates(List<Scene> scenes);
    }
}
