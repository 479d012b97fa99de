// Stand-in for io.realm.Realm: the real Realm runs only on its native library and its build-time class
// rewriting, neither of which a JVM here can load, so this keeps objects in memory, per class, for the
// process. Written from the calls of Score, MarksActivity, MarkChartActivity and RealmBaseActivity.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One in-memory store for the process, one list per class. Like Realm, it takes writes only inside
 * a transaction (else IllegalStateException); objects are stored as given, not copied.
 */
public class Realm {

    private static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private boolean inTransaction;

    private Realm() {
    }

    /** Nothing to load: the store lives in memory. */
    public static void init(Context context) {
    }

    /** The store has one configuration only. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already in progress");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        objectsOf(object.getClass()).add(object);
        return object;
    }

    /** Empties every class's list (RealmResults already handed out become empty too). */
    public void deleteAll() {
        checkInTransaction();
        for (List<RealmObject> objects : STORE.values()) {
            objects.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>((List<E>) (List<?>) objectsOf(type));
    }

    /** Nothing to release: the store outlives each instance. */
    public void close() {
    }

    private static List<RealmObject> objectsOf(Class<?> type) {
        return STORE.computeIfAbsent(type, key -> new ArrayList<>());
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
