package app.feed.loader;

/** A list whose loaded data are list items themselves, shown as they come. */
public class ListDataSource<T> extends DataSource<T> {
    public ListDataSource(LoaderContract<T> repository) {
        super(repository);
    }
}
