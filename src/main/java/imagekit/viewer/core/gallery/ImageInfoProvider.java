package imagekit.viewer.core.gallery;

/** Tells the gallery where each item's picture (and its small preview) is. */
public interface ImageInfoProvider<T> {
    String getImageUrl(T data);

    String getThumbnailUrl(T data);
}
