package com.rendalio.pvcore.data.api.models;

/**
 * Firmware version of one chip (a hub processor, a shade or its motor, a repeater),
 * written as revision.subRevision.build.
 */
public class ChipFirmware {
    private int revision;
    private int subRevision;
    private int build;

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public int getSubRevision() {
        return subRevision;
    }

    public void setSubRevision(int subRevision) {
        this.subRevision = subRevision;
    }

    public int getBuild() {
        return build;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    @Override
    public String toString() {
        return revision + "." + subRevision + "." + build;
    }
}
