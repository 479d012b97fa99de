/*
 * Realm-stored record pairing a player name with two float score values. Realm needs the empty
 * constructor to create instances when reading records back.
 */
package com.lanronia.studentscorneriguruartsandscience;

import io.realm.RealmObject;

/**
 * Realm model holding one score entry.
 */
public class Score extends RealmObject {

    private float totalScore;
    private float scoreNr;
    private String playerName;

    public Score() {
    }


    /**
     * Arguments come as totalScore, scoreNr, playerName; both floats share a type, so swapping
     * them still compiles.
     */
    public Score(float totalScore, float scoreNr, String playerName) {
        this.scoreNr = scoreNr;
        this.playerName = playerName;
        this.totalScore = totalScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getScoreNr() {
        return scoreNr;
    }

    public void setScoreNr(float scoreNr) {
        this.scoreNr = scoreNr;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }
}
