package com.velterex.databasescore;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One answer of a session.
 */
@Entity
public class Score {
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * The id of the Session this answer belongs to; ScoreDao selects on it.
     */
    public int idsession;

    /**
     * The question, shown as HTML.
     */
    public String name;

    public String yourAnswer;

    /**
     * Rounds to 0 when the answer was correct.
     */
    public double yourError;

    public int yourScore;
}
