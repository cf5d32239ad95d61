package com.rendalio.pvcore.data.wizards;

public class SetupDataStore {
    private static SetupDataStore ourInstance = new SetupDataStore();

    private int numRemotes;

    public static SetupDataStore getInstance() {
        return ourInstance;
    }

    private SetupDataStore() {
        reset();
    }

    public void reset() {
        numRemotes = 0;
    }

    public int getNumRemotes() {
        return numRemotes;
    }

    public void setNumRemotes(int numRemotes) {
        this.numRemotes = numRemotes;
    }
}
