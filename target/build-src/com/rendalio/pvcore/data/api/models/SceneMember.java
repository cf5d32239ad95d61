package com.rendalio.pvcore.data.api.models;

import java.util.List;
import java.util.Objects;

public class SceneMember implements HDUnique {

    public static final int DEFAULT_ID = -1;

    public static final int TYPE_SHADE = 0;

    public static final int TYPE_REPEATER = 1;

    // id of the scene member
    private int id = DEFAULT_ID;

    // id of the associated scene
    private int sceneId;

    // id of the associated shade
    private int shadeId = DEFAULT_ID;

    // position of the associated shade
    private ShadePosition positions;

    //0 = shade (default), 1 = repeater
    private int type = TYPE_SHADE;

    // repeater id
    private int repeaterId = DEFAULT_ID;

    // color
    private HDColor color;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getShadeId() {
        return shadeId;
    }

    public void setShadeId(int shadeId) {
        this.shadeId = shadeId;
    }

    public ShadePosition getPositions() {
        return positions;
    }

    public void setPositions(ShadePosition positions) {
        this.positions = positions;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRepeaterId() {
        return repeaterId;
    }

    public void setRepeaterId(int repeaterId) {
        this.repeaterId = repeaterId;
    }

    public HDColor getColor() {
        return color;
    }

    public void setColor(HDColor color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SceneMember that = (SceneMember) o;
        return id == that.id &&
                sceneId == that.sceneId &&
                shadeId == that.shadeId &&
                type == that.type &&
                repeaterId == that.repeaterId &&
                Objects.equals(positions, that.positions) &&
                Objects.equals(color, that.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sceneId, shadeId, positions, type, repeaterId, color);
    }

    public static class GetSceneMemberResponse {
        SceneMember sceneMember;
        List<SceneMember> sceneMemberData;

        public SceneMember getSceneMember() {
            return sceneMember;
        }

        public void setSceneMember(SceneMember sceneMember) {
            this.sceneMember = sceneMember;
        }

        public List<SceneMember> getSceneMemberData() {
            return sceneMemberData;
        }

        public void setSceneMemberData(List<SceneMember> sceneMemberData) {
            this.sceneMemberData = sceneMemberData;
        }
    }

    public static class GetSceneMembersResponse {
        private List<SceneMember> sceneMemberData;
        private List<Integer> sceneMemberIds;

        public List<Integer> getSceneMemberIds() {
            return sceneMemberIds;
        }

        public void setSceneMemberIds(List<Integer> sceneMemberIds) {
            this.sceneMemberIds = sceneMemberIds;
        }

        public List<SceneMember> getSceneMemberData() {
            return sceneMemberData;
        }

        public void setSceneMemberData(List<SceneMember> sceneMemberData) {
            this.sceneMemberData = sceneMemberData;
        }
    }

    public static class PostSceneMemberResponse {
        public SceneMember sceneMember;
    }

    public static class PostSceneMemberGroupResponse {
        private List<Integer> sceneMemberIds;

        public List<Integer> getSceneMemberIds() {
            return sceneMemberIds;
        }

        public void setSceneMemberIds(List<Integer> sceneMemberIds) {
            this.sceneMemberIds = sceneMemberIds;
        }
    }

    public static class PostSceneMemberRequest {
        public NewSceneMember sceneMember;

        public PostSceneMemberRequest(NewSceneMember newSceneMember) {
            this.sceneMember = newSceneMember;
        }
    }

    public abstract static class NewSceneMember {
        public int sceneId;
        public int type = SceneMember.TYPE_SHADE;
    }

    public static class NewShadeSceneMember extends NewSceneMember {
        public ShadePosition.UpdateShadePosition positions;
        public int shadeId;
    }

    public static class NewRepeaterSceneMember extends NewSceneMember {
        public int repeaterId;
        public HDColor color;
    }

    public NewSceneMember toNewSceneMember(boolean skipPositions) {
        if (getType() == TYPE_SHADE) {
            NewShadeSceneMember newShadeSceneMember = new NewShadeSceneMember();
            newShadeSceneMember.sceneId = getSceneId();
            newShadeSceneMember.type = TYPE_SHADE;
            newShadeSceneMember.shadeId = getShadeId();
            if (getPositions() != null && !skipPositions) {
                newShadeSceneMember.positions = getPositions().createUpdateShadePosition();
            }
            return newShadeSceneMember;
        } else {
            NewRepeaterSceneMember newRepeaterSceneMember = new NewRepeaterSceneMember();
            newRepeaterSceneMember.sceneId = getSceneId();
            newRepeaterSceneMember.type = TYPE_REPEATER;
            newRepeaterSceneMember.repeaterId = getRepeaterId();
            newRepeaterSceneMember.color = getColor();
            return newRepeaterSceneMember;
        }
    }

    public boolean matchesMemberSceneAndTarget(SceneMember other) {
        if (getSceneId() == other.getSceneId()) {
            return matchesMemberTarget(other);
        }
        return false;
    }

    public boolean matchesMemberTarget(SceneMember other) {
        if (getType() == TYPE_SHADE && other.getType() == TYPE_SHADE) {
            return (getShadeId() != DEFAULT_ID && getShadeId() == other.getShadeId());
        } else if (getType() == TYPE_REPEATER && other.getType() == TYPE_REPEATER) {
            return (getRepeaterId() != DEFAULT_ID && getRepeaterId() == other.getRepeaterId());
        }
        return false;
    }
}
