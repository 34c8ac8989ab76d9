// Stand-in for Realm's query results: a plain list of the stored objects that matched.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds the stored objects themselves, so changes to them are changes to the store. Sorting
 * reorders this list in place.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    public void sort(String field, boolean ascending) {
        sort(new String[]{field}, new boolean[]{ascending});
    }

    /**
     * Sorts by the first field, ties broken by the next ones; values compare as Comparable, nulls
     * first.
     */
    @SuppressWarnings("unchecked")
    public void sort(String[] fields, boolean[] ascending) {
        Collections.sort(this, (a, b) -> {
            for (int i = 0; i < fields.length; i++) {
                Comparable<Object> x = (Comparable<Object>) RealmQuery.value(a, fields[i]);
                Object y = RealmQuery.value(b, fields[i]);
                int result = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                if (result != 0) {
                    return ascending[i] ? result : -result;
                }
            }
            return 0;
        });
    }
}
