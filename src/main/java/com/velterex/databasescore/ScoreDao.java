/*
 * Reads, adds and deletes a session's Score rows. The split into correct and incorrect answers is
 * done in SQL on yourError, so the two lists never overlap.
 */
package com.velterex.databasescore;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ScoreDao {
    @Query("SELECT * FROM Score WHERE idsession = :id ORDER BY id")
    List<Score> getAtSession(int id);

    /**
     * The answers whose yourError does not round to 0, as Math.round does.
     */
    @Query("SELECT * FROM Score WHERE idsession = :id AND (yourError < -0.5 OR yourError >= 0.5)")
    List<Score> getAllIncorrect(int id);

    /**
     * The exact complement of getAllIncorrect. For example, -0.5 and 0.4 count as correct and 0.5
     * does not, just as Math.round sends -0.5 to 0 and 0.5 to 1.
     */
    @Query("SELECT * FROM Score WHERE idsession = :id AND yourError >= -0.5 AND yourError < 0.5")
    List<Score> getAllCorrect(int id);

    @Insert
    long insert(Score score);

    @Delete
    void delete(Score score);
}
