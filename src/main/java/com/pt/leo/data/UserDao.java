/*
 * Room DAO for the signed-in user's row.
 */
package com.pt.leo.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.storage.db.User;

/** The signed-in user's row. */
@Dao
public interface UserDao {
    /**
     * Returns at most one row, even if several are stored; the LiveData holds null while the table
     * is empty.
     */
    @Query("SELECT * FROM User LIMIT 1")
    LiveData<User> loadUser();

    /**
     * Inserting a user with an existing key replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    @Query("DELETE FROM User")
    void delete();
}
