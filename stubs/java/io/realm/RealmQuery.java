// Stand-in for io.realm.RealmQuery: the real Realm runs only on its native library and its build-time class
// rewriting, neither of which a JVM here can load, so this keeps objects in memory, per class, for the
// process. Written from the calls of Score, MarksActivity, MarkChartActivity and RealmBaseActivity.
package io.realm;

import java.util.List;

/** A query over one class's stored objects; it has no conditions, so it finds them all. */
public class RealmQuery<E extends RealmObject> {

    private final List<E> objects;

    RealmQuery(List<E> objects) {
        this.objects = objects;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(objects);
    }
}
