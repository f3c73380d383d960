package app.feed.vertical;

/** What changed in a vertical page's item, passed to its rebind: 1 follow state, 2 loaded data, 3 the item, 4 a topic's playlist. */
public class ItemPayload {
    public final int type;
    public final Object data;

    public ItemPayload(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
