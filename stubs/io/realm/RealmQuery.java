// Stand-in for Realm's query builder: filters the in-memory store by fields read through reflection.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Conditions are kept and applied when findAll or findFirst runs, so results reflect the store at
 * that moment. Fields are named as declared in the model class.
 */
public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, v -> value == null ? v == null : value.equals(v));
    }

    /** Both ends included. */
    public RealmQuery<E> between(String field, int from, int to) {
        return add(field, v -> ((Number) v).intValue() >= from && ((Number) v).intValue() <= to);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, int value) {
        return add(field, v -> ((Number) v).intValue() <= value);
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : realm.stored(clazz)) {
            if (matches(object)) {
                results.add(clazz.cast(object));
            }
        }
        return results;
    }

    /** The first match in insertion order, or null. */
    public E findFirst() {
        for (RealmObject object : realm.stored(clazz)) {
            if (matches(object)) {
                return clazz.cast(object);
            }
        }
        return null;
    }

    private RealmQuery<E> add(String field, Condition condition) {
        conditions.add(object -> condition.matches(value(object, field)));
        return this;
    }

    private boolean matches(Object object) {
        for (Condition condition : conditions) {
            if (!condition.matches(object)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a (private) field declared on the object's class or one of its superclasses.
     */
    static Object value(Object object, String field) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + field + " in " + object.getClass().getName());
    }
}
