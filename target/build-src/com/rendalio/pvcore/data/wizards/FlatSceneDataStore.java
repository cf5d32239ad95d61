package com.rendalio.pvcore.data.wizards;

import com.rendalio.pvcore.data.api.models.Accessory;
import com.rendalio.pvcore.data.api.models.Room;
import com.rendalio.pvcore.data.api.models.Scene;
import com.rendalio.pvcore.data.api.models.SceneMember;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FlatSceneDataStore {

    private Integer storeId;

    /* start our scene member ids at -1 and decrease from there for members not yet saved */
    private int newMemberId = -1;

    private Scene scene;
    private List<SceneMember> existingSceneMembers = new ArrayList<>();
    private List<SceneMember> newSceneMembers = new ArrayList<>();
    private List<SceneMember> deleteSceneMembers = new ArrayList<>();
    private List<Room> selectedRooms = new ArrayList<>();
    private boolean userHasPickedColor = false;

    private BehaviorSubject<List<SceneMember>> sceneMemberSubject = BehaviorSubject.create();

    public FlatSceneDataStore(Integer storeId) {
        this.storeId = storeId;
        reset();
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void reset() {
        sceneMemberSubject = BehaviorSubject.create();
        setScene(null);
        newSceneMembers.clear();
        deleteSceneMembers.clear();
        selectedRooms.clear();
        newMemberId = -1;
        setSceneMembers(new ArrayList<>());
    }

    public boolean getUserHasPickedColor() {
        return userHasPickedColor;
    }

    public void setUserHasPickedColor(boolean userHasPickedColor) {
        this.userHasPickedColor = userHasPickedColor;
    }

    public Scene getScene() {
        return scene;
    }

    public void setScene(Scene scene) {
        this.scene = scene;
    }

    public List<SceneMember> getActiveSceneMembers() {
        List<SceneMember> activeList = new ArrayList<>();

        activeList.addAll(newSceneMembers);
        for (SceneMember existing : existingSceneMembers) {
            SceneMember newCounterpart = sceneMemberExists(existing, newSceneMembers);
            SceneMember deleteCounterpart = sceneMemberExists(existing, deleteSceneMembers);
            if (newCounterpart == null && deleteCounterpart == null) {
                activeList.add(existing);
            }
        }

        Timber.d("getActiveSceneMembers %s", activeList);

        return activeList;
    }

    public void setSceneMembers(List<SceneMember> sceneMembers) {
        existingSceneMembers.clear();
        if (sceneMembers != null) {
            existingSceneMembers.addAll(sceneMembers);
        }
        sceneMemberSubject.onNext(getActiveSceneMembers());
    }

    public List<Room> getSelectedRooms() {
        return selectedRooms;
    }

    public void setSelectedRooms(List<Room> selectedRooms) {
        this.selectedRooms = new ArrayList<>(selectedRooms);
    }

    public boolean hasShadeRoomsSelected() {
        boolean shadeSelected = false;
        List<Room> selectedRooms = getSelectedRooms();
        for (Room room : selectedRooms) {
            // room types 0 and 2 hold shades
            if (room.getType() == 0 || room.getType() == 2) {
                shadeSelected = true;
                break;
            }
        }
        return shadeSelected;
    }

    public boolean hasRepeaterRoomSelected() {
        boolean repeaterSelected = false;
        List<Room> selectedRooms = getSelectedRooms();
        for (Room room : selectedRooms) {
            // room type 1 holds repeaters
            if (room.getType() == 1) {
                repeaterSelected = true;
                break;
            }
        }
        return repeaterSelected;
    }

    public void addNewSceneMember(SceneMember sceneMember) {
        SceneMember existing = sceneMemberExists(sceneMember, existingSceneMembers);
        if (existing != null) {
            addMemberToDeleteQueue(existing);
        }

        SceneMember newMember = sceneMemberExists(sceneMember, newSceneMembers);
        if (newMember != null) {
            newSceneMembers.remove(newMember);
        }
        newSceneMembers.add(sceneMember);

        sceneMemberSubject.onNext(getActiveSceneMembers());
    }

    public void deleteSceneMember(SceneMember sceneMember) {
        SceneMember newSceneMember = sceneMemberExists(sceneMember, newSceneMembers);
        if (newSceneMember != null) {
            newSceneMembers.remove(newSceneMember);
        }
        SceneMember existing = sceneMemberExists(sceneMember, existingSceneMembers);
        if (existing != null) {
            addMemberToDeleteQueue(existing);
        }

        sceneMemberSubject.onNext(getActiveSceneMembers());
    }

    private void addMemberToDeleteQueue(SceneMember sceneMember) {
        SceneMember alreadyExists = sceneMemberExists(sceneMember, deleteSceneMembers);
        if (alreadyExists == null) {
            deleteSceneMembers.add(sceneMember);
        }
    }

    public SceneMember getActiveSceneMember(int serverId) {
        List<SceneMember> activeSceneMembers = getActiveSceneMembers();
        for (SceneMember sceneMember : activeSceneMembers) {
            if (sceneMember.getId() == serverId) {
                return sceneMember;
            }
        }
        return null;
    }

    public SceneMember getActiveSceneMemberForAccessory(Accessory accessory) {
        List<SceneMember> activeSceneMembers = getActiveSceneMembers();
        for (SceneMember sceneMember : activeSceneMembers) {
            if (accessory.getAccessoryType() == Accessory.AccessoryType.SHADE) {
                if (sceneMember.getShadeId() == accessory.getId()) {
                    return sceneMember;
                }
            } else if (accessory.getAccessoryType() == Accessory.AccessoryType.REPEATER) {
                if (sceneMember.getRepeaterId() == accessory.getId()) {
                    return sceneMember;
                }
            }
        }
        return null;
    }

    public List<SceneMember> getNewSceneMembers() {
        return newSceneMembers;
    }

    public List<SceneMember> getDeleteSceneMembers() {
        return deleteSceneMembers;
    }

    public SceneMember createUniqueSceneMember() {
        SceneMember newSceneMember = new SceneMember();
        newSceneMember.setId(newMemberId);
        newMemberId--;

        if (scene != null) {
            newSceneMember.setSceneId(scene.getId());
        }

        return newSceneMember;
    }

    public BehaviorSubject<List<SceneMember>> liveQuerySceneMembers() {
        return sceneMemberSubject;
    }

    public static SceneMember sceneMemberExists(SceneMember searchedScene, List<SceneMember> theList) {
        for (SceneMember sceneMember : theList) {
            if (searchedScene.matchesMemberTarget(sceneMember)) {
                return sceneMember;
            }
        }
        return null;
    }

}
