package com.rendalio.pvcore.data.api.account;

import java.util.List;

public class RemoteAction {
    public static final int TYPE_SCENE = 1;
    public static final int TYPE_SCENE_COLLECTION = 2;
    public static final int TYPE_TURN_SCHEDULES_ON = 3;
    public static final int TYPE_TURN_SCHEDULES_OFF = 4;

    public static final int MESSAGE_PENDING = 0;
    public static final int MESSAGE_SUCCESS = 1;
    public static final int MESSAGE_AUTH_FAIL = 2;
    public static final int MESSAGE_TIMEOUT = 3;
    public static final int MESSAGE_INVALID_TYPE = 4;
    public static final int MESSAGE_INVALID_RESOURCE = 5;

    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;

    public static class GetRemoteActionsResponse {
        private List<RemoteAction> actions;

        public List<RemoteAction> getActions() {
            return actions;
        }

        public void setActions(List<RemoteAction> actions) {
            this.actions = actions;
        }
    }

    public static class CreateRemoteActionRequest {
        private RemoteAction action;

        public RemoteAction getAction() {
            return action;
        }

        public void setAction(RemoteAction action) {
            this.action = action;
        }
    }

    public static class CreateRemoteActionResponse {
        private RemoteAction action;

        public RemoteAction getAction() {
            return action;
        }

        public void setAction(RemoteAction action) {
            this.action = action;
        }
    }

    public static class ProcessRemoteActionsResult {
        private List<RemoteAction> successActions;
        private List<RemoteAction> failureActions;

        public List<RemoteAction> getSuccessActions() {
            return successActions;
        }

        public void setSuccessActions(List<RemoteAction> successActions) {
            this.successActions = successActions;
        }

        public List<RemoteAction> getFailureActions() {
            return failureActions;
        }

        public void setFailureActions(List<RemoteAction> failureActions) {
            this.failureActions = failureActions;
        }
    }

    private int id;
    private int type;
    private int resourceId1;
    private int status;
    private int messageId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResourceId1() {
        return resourceId1;
    }

    public void setResourceId1(int resourceId1) {
        this.resourceId1 = resourceId1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }
}
