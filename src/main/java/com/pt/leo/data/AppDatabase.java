/*
 * Room database "leo.db" holding four tables, opened once per process through getDatabase.
 * getDatabase, getInstance and the no-argument form all return the same instance. The profile DAO
 * is built by hand instead of by Room.
 */
package com.pt.leo.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.pt.leo.App;

import app.storage.db.User;
import app.storage.db.UserDaoImpl2;

/** The app's local database (Room): the signed-in user, their profile, browsing history, quick replies. */
@Database(entities = {User.class, UserInfo.class, FeedHistory.class, QuickReplyItem.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static volatile AppDatabase instance;

    // Created on first call of userInfoDao and reused afterwards.
    private volatile UserInfoDao userInfoDao;

    public abstract UserDao userDao();

    public abstract FeedHistoryDao feedHistoryDao();

    public abstract QuickReplyDao quickReplyDao();

    /** The profile table's DAO is the hand-written {@link UserDaoImpl2}. */
    public UserInfoDao userInfoDao() {
        if (userInfoDao == null) {
            userInfoDao = new UserDaoImpl2(this);
        }
        return userInfoDao;
    }

    // Other name for feedHistoryDao.
    public FeedHistoryDao historyDao() {
        return feedHistoryDao();
    }

    public static AppDatabase getDatabase() {
        return getDatabase(App.getContext());
    }

    public static AppDatabase getDatabase(Context context) {
        // Double-checked locking on the volatile field opens the database only once. The
        // application context is used so the instance does not hold on to a caller's activity.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Destructive fallback: when the schema version changes and no migration
                    // exists, Room drops and recreates the tables, losing stored users, history
                    // and replies.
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
