/*
 * Declares the Room database with the Score and Session tables at schema version 1, and gives one
 * DAO for each. The nested converter stores Session.createdAt as a nullable Long of epoch
 * milliseconds and reads it back, so a null date stays null both ways.
 */
package com.velterex.databasescore;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import java.util.Date;

@Database(entities = {Score.class, Session.class}, version = 1, exportSchema = false)
@TypeConverters(AppDatabase.DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    public abstract ScoreDao scoreDao();

    public abstract SessionDao sessionDao();

    /**
     * Stores a Date as its milliseconds.
     */
    public static class DateConverter {
        @TypeConverter
        public static Date toDate(Long time) {
            return time == null ? null : new Date(time);
        }

        @TypeConverter
        public static Long toTime(Date date) {
            return date == null ? null : date.getTime();
        }
    }
}
