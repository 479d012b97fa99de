package com.lanronia.studentscorneriguruartsandscience;

import io.realm.RealmObject;
import io.realm.ScoreRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model holding one score entry. Each getter and setter goes through realmGet$/realmSet$, so
 * a Realm proxy can route field access to the database instead of these plain fields.
 */
public class Score extends RealmObject implements ScoreRealmProxyInterface {

    private float totalScore;
    private float scoreNr;
    private String playerName;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public Score() {
        // Only a Realm proxy gets its object context injected. A plain instance keeps its values
        // in the fields below.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    public Score(float totalScore, float scoreNr, String playerName) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // These values go through realmSet$ rather than direct field writes, so a proxy stores
        // them too.
        realmSet$scoreNr(scoreNr);
        realmSet$playerName(playerName);
        realmSet$totalScore(totalScore);
    }

    public float getTotalScore() {
        return realmGet$totalScore();
    }

    public void setTotalScore(float totalScore) {
        realmSet$totalScore(totalScore);
    }

    public float getScoreNr() {
        return realmGet$scoreNr();
    }

    public void setScoreNr(float scoreNr) {
        realmSet$scoreNr(scoreNr);
    }

    public String getPlayerName() {
        return realmGet$playerName();
    }

    public void setPlayerName(String playerName) {
        realmSet$playerName(playerName);
    }

    @Override
    public String realmGet$playerName() {
        return playerName;
    }

    @Override
    public float realmGet$scoreNr() {
        return scoreNr;
    }

    @Override
    public float realmGet$totalScore() {
        return totalScore;
    }

    @Override
    public void realmSet$playerName(String playerName) {
        this.playerName = playerName;
    }

    @Override
    public void realmSet$scoreNr(float scoreNr) {
        this.scoreNr = scoreNr;
    }

    @Override
    public void realmSet$totalScore(float totalScore) {
        this.totalScore = totalScore;
    }

}
