// Stand-in for io.realm.internal.RealmObjectProxy: the real Realm runs only on its native library and its build-time class
// rewriting, neither of which a JVM here can load, so this keeps objects in memory, per class, for the
// process. Written from the calls of Score, MarksActivity, MarkChartActivity and RealmBaseActivity.
package io.realm.internal;

/** Implemented by Realm's managed copies; the in-memory store keeps the plain objects, so none here. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
