package c.app.main.ui.binder.host;

/** A page that shows a list; its title, if it has one. */
public interface ListHost {
    default String getTitle() {
        return null;
    }
}
