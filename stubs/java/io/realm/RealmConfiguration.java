// Stand-in for io.realm.RealmConfiguration: the real Realm runs only on its native library and its build-time class
// rewriting, neither of which a JVM here can load, so this keeps objects in memory, per class, for the
// process. Written from the calls of Score, MarksActivity, MarkChartActivity and RealmBaseActivity.
package io.realm;

/** The default configuration; the in-memory store has nothing to configure. */
public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
