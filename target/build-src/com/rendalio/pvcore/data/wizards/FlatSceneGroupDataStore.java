package com.rendalio.pvcore.data.wizards;

import com.rendalio.pvcore.data.api.models.SceneCollection;
import com.rendalio.pvcore.data.api.models.SceneCollectionMember;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;

public class FlatSceneGroupDataStore {

    private Integer storeId;

    /* start our scene collection member ids at -1 and decrease from there for members not yet saved */
    private int newMemberId = -1;

    private SceneCollection sceneCollection;
    private List<SceneCollectionMember> existingCollectionMembers = new ArrayList<>();
    private List<SceneCollectionMember> newCollectionMembers = new ArrayList<>();
    private List<SceneCollectionMember> deleteCollectionMembers = new ArrayList<>();

    private BehaviorSubject<List<SceneCollectionMember>> activeSceneCollectionMemberSubject = BehaviorSubject.create();

    public FlatSceneGroupDataStore(Integer storeId) {
        this.storeId = storeId;
        reset();
    }

    public Integer getStoreId() {
        return storeId;
    }

    public void reset() {
        activeSceneCollectionMemberSubject = BehaviorSubject.create();
        setSceneCollection(null);
        newCollectionMembers.clear();
        deleteCollectionMembers.clear();
        newMemberId = -1;
        setSceneCollectionMembers(new ArrayList<>());
    }

    public SceneCollection getSceneCollection() {
        return sceneCollection;
    }

    public void setSceneCollection(SceneCollection sceneCollection) {
        this.sceneCollection = sceneCollection;
    }

    public void setSceneCollectionMembers(List<SceneCollectionMember> sceneCollectionMembers) {
        existingCollectionMembers.clear();
        if (sceneCollectionMembers != null) {
            existingCollectionMembers.addAll(sceneCollectionMembers);
        }
        activeSceneCollectionMemberSubject.onNext(getActiveCollectionMembers());
    }

    public List<SceneCollectionMember> getActiveCollectionMembers() {
        List<SceneCollectionMember> activeList = new ArrayList<>(newCollectionMembers);
        for (SceneCollectionMember existing : existingCollectionMembers) {
            SceneCollectionMember newCounterpart = collectionMemberExists(existing, newCollectionMembers);
            SceneCollectionMember deleteCounterpart = collectionMemberExists(existing, deleteCollectionMembers);
            if (newCounterpart == null && deleteCounterpart == null) {
                activeList.add(existing);
            }
        }
        return activeList;
    }

    public List<SceneCollectionMember> getNewCollectionMembers() {
        return newCollectionMembers;
    }

    public List<SceneCollectionMember> getDeleteCollectionMembers() {
        return deleteCollectionMembers;
    }

    public SceneCollectionMember createUniqueSceneCollectionMember() {
        SceneCollectionMember newMember = new SceneCollectionMember();
        newMember.setId(newMemberId);
        newMemberId--;

        if (sceneCollection != null) {
            newMember.setSceneCollectionId(sceneCollection.getId());
        }

        return newMember;
    }

    public void addNewSceneCollectionMember(SceneCollectionMember sceneCollectionMember) {
        SceneCollectionMember existing = collectionMemberExists(sceneCollectionMember, existingCollectionMembers);
        if (existing != null) {
            addMemberToDeleteQueue(existing);
        }

        SceneCollectionMember newMember = collectionMemberExists(sceneCollectionMember, newCollectionMembers);
        if (newMember != null) {
            newCollectionMembers.remove(newMember);
        }
        newCollectionMembers.add(sceneCollectionMember);

        activeSceneCollectionMemberSubject.onNext(getActiveCollectionMembers());
    }

    public void deleteSceneMember(SceneCollectionMember sceneCollectionMember) {
        SceneCollectionMember newCollectionMember = collectionMemberExists(sceneCollectionMember, newCollectionMembers);
        if (newCollectionMember != null) {
            newCollectionMembers.remove(newCollectionMember);
        }
        SceneCollectionMember existing = collectionMemberExists(sceneCollectionMember, existingCollectionMembers);
        if (existing != null) {
            addMemberToDeleteQueue(existing);
        }

        activeSceneCollectionMemberSubject.onNext(getActiveCollectionMembers());
    }

    private void addMemberToDeleteQueue(SceneCollectionMember sceneCollectionMember) {
        SceneCollectionMember alreadyExists = collectionMemberExists(sceneCollectionMember, deleteCollectionMembers);
        if (alreadyExists == null) {
            deleteCollectionMembers.add(sceneCollectionMember);
        }
    }

    public BehaviorSubject<List<SceneCollectionMember>> liveQueryActiveSceneCollectionMembers() {
        return activeSceneCollectionMemberSubject;
    }

    private static SceneCollectionMember collectionMemberExists(SceneCollectionMember searchRecord, List<SceneCollectionMember> theList) {
        for (SceneCollectionMember sceneCollectionMember : theList) {
            if (searchRecord.matches(sceneCollectionMember)) {
                return sceneCollectionMember;
            }
        }
        return null;
    }
}
