// Stand-in for Realm's list of linked objects: a plain list holding the stored objects themselves.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }
}
