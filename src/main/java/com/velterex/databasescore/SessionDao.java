/*
 * Lists, fetches, adds and deletes Session rows. getAllSession puts the newest first and breaks
 * ties in createdAt by the larger id.
 */
package com.velterex.databasescore;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SessionDao {
    @Query("SELECT * FROM Session ORDER BY createdAt DESC, id DESC")
    List<Session> getAllSession();

    /**
     * Returns an empty list when no row has that id.
     */
    @Query("SELECT * FROM Session WHERE id = :id")
    List<Session> getSessionWithId(int id);

    @Insert
    long insert(Session session);

    @Delete
    void delete(Session session);
}
