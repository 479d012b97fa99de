// Stand-in for io.realm.ScoreRealmProxyInterface: the real Realm runs only on its native library and its build-time class
// rewriting, neither of which a JVM here can load, so this keeps objects in memory, per class, for the
// process. Written from the calls of Score, MarksActivity, MarkChartActivity and RealmBaseActivity.
package io.realm;

/** The field accessors of Score, which it routes its getters and setters through. */
public interface ScoreRealmProxyInterface {
    String realmGet$playerName();

    float realmGet$scoreNr();

    float realmGet$totalScore();

    void realmSet$playerName(String playerName);

    void realmSet$scoreNr(float scoreNr);

    void realmSet$totalScore(float totalScore);
}
