// Stand-in for io.realm.RealmObject: the real Realm runs only on its native library and its build-time class
// rewriting, neither of which a JVM here can load, so this keeps objects in memory, per class, for the
// process. Written from the calls of Score, MarksActivity, MarkChartActivity and RealmBaseActivity.
package io.realm;

/** Base class of the objects a Realm stores. */
public abstract class RealmObject {
}
