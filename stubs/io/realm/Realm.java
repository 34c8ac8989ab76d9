// Stand-in for Realm's Android database: an in-memory store with just the members this app calls.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One store per database file, kept in memory for the life of the process. Stored objects are
 * the very objects handed to copyToRealm, kept per exact class in insertion order. Transactions
 * only mark where the callers write; nothing is rolled back or written to disk.
 */
public class Realm {

    private static final Map<String, Realm> INSTANCES = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Returns the store for "default.realm" in the context's files folder. The path only names the
     * store, so every context of the app gets the same one.
     */
    public static Realm getInstance(Context context) {
        String path = new File(context.getFilesDir(), "default.realm").getPath();
        Realm realm = INSTANCES.get(path);
        if (realm == null) {
            realm = new Realm();
            INSTANCES.put(path, realm);
        }
        return realm;
    }

    private Realm() {
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> clazz) {
        return where(clazz).findAll();
    }

    /**
     * Stores the object itself (no copy) and returns it.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        stored(object.getClass()).add(object);
        object.realm = this;
        return object;
    }

    public void clear(Class<? extends RealmObject> clazz) {
        for (RealmObject object : stored(clazz)) {
            object.realm = null;
        }
        stored(clazz).clear();
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Nothing to release: the store stays in memory for the life of the process.
     */
    public void close() {
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    /**
     * The live list of stored objects of exactly this class.
     */
    List<RealmObject> stored(Class<?> clazz) {
        List<RealmObject> list = objects.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            objects.put(clazz, list);
        }
        return list;
    }

    /**
     * Removes this very object; the models keep Object's equals, which is identity.
     */
    void remove(RealmObject object) {
        if (stored(object.getClass()).remove(object)) {
            object.realm = null;
        }
    }
}
