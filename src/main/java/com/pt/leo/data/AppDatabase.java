package com.pt.leo.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pt.leo.App;

import app.storage.db.User;

/** The app's local database (Room): the signed-in user. */
@Database(entities = {User.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    public abstract UserDao userDao();

    public static AppDatabase getDatabase() {
        return getDatabase(App.getContext());
    }

    public static AppDatabase getDatabase(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "leo.db")
                            .fallbackToDestructiveMigration().build();
                }
            }
        }
        return instance;
    }

    public static AppDatabase getInstance() {
        return getDatabase();
    }
}
