package com.velterex.databasescore;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public class Session {
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * May be null; DateConverter stores it as milliseconds and SessionDao sorts on it.
     */
    public Date createdAt;

    /**
     * Counted from the session's scores when the record is read; not stored.
     */
    @Ignore
    public int incorrect;

    @Ignore
    public int correct;
}
