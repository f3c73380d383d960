package app.storage.db;

/** The signed-in user as the server's Account gives it: id, token and name. */
public class User {
    public String id;
    public String token;
    public String name;

    public User() {
    }

    public User(String id, String token, String name) {
        this.id = id;
        this.token = token;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}
