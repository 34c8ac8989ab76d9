// Stand-in for Realm's base class of stored models: remembers which in-memory Realm holds it.
package io.realm;

public abstract class RealmObject {

    /** The Realm holding this object, or null while it is not stored. */
    Realm realm;

    /**
     * Deletes this object from the Realm that holds it; does nothing if it is not stored.
     */
    public void removeFromRealm() {
        if (realm != null) {
            realm.remove(this);
        }
    }
}
