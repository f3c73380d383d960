package app.storage.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** The signed-in user as the server's Account gives it: id and token (one row, in {@code AppDatabase}). */
@Entity
public class User {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String token;

    public User() {
    }

    @Ignore
    public User(String id, String token) {
        this.id = id;
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
