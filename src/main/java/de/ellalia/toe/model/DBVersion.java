package de.ellalia.toe.model;

import io.realm.RealmObject;

/**
 * The version of the seeded game data; DataCreator applies the updates above it.
 */
public class DBVersion extends RealmObject {

    private int version;

    public DBVersion() {
    }

    public DBVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
