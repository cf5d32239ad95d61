package com.rendalio.pvcore.data.wizards;

import com.rendalio.pvcore.data.api.models.ScheduledEvent;

public class ScheduledEventStore {

    private Integer storeId;
    private ScheduledEvent scheduledEvent;

    public ScheduledEventStore(Integer storeId) {
        this.storeId = storeId;
    }

    public Integer getStoreId() {
        return storeId;
    }

    public ScheduledEvent getScheduledEvent() {
        return scheduledEvent;
    }

    public void setScheduledEvent(ScheduledEvent scheduledEvent) {
        this.scheduledEvent = scheduledEvent;
    }
}
