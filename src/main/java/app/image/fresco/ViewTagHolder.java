package app.image.fresco;

import android.view.View;

import java.util.HashMap;

/**
 * This class allows the caller to set and retrieve Android View tags.
 */
public class ViewTagHolder {

  public static final String DRAWEE_HOLDER_KEY = "DraweeHolder";
  public static final boolean ENABLE_TAG_HOLDERS = true;

  public static class TagMap extends HashMap<String, Object> {
    public TagMap(String key, Object value) {
      this.put(key, value);
    }
  }

  /**
   * Tests whether the key exists in the tag map for the view or not.
   */
  public static boolean hasKey(View view, String key) {
    if (view != null && key != null) {
        Object tag = view.getTag();
        if (tag instanceof TagMap) {
          TagMap tagMap = (TagMap) tag;
          return tagMap.containsKey(key);
        }
      }
    return false;
  }

  /**
   * Retrieves the view's DraweeHolder from the tag map.
   */
  public static Object getDraweeHolder(View view) {
    return getTag(view, DRAWEE_HOLDER_KEY);
  }

  /**
   * Retrieves the value by key from the tag map for the view.
   */
  public static Object getTag(View view, String key) {
      return getTagOrDefault(view, key, null);
  }

  /**
   * Retrieves the value by key from the tag map for the view or {@code defaultValue}.
   */
  public static Object getTagOrDefault(View view, String key, Object defaultValue) {
    if (view != null) {
        Object tag = view.getTag();
        if (tag instanceof TagMap) {
          TagMap tagMap = (TagMap) tag;
          Object value = tagMap.get(key);
          if (value != null) {
            return value;
          }
        }
      }
    return defaultValue;
  }

  /**
   * Sets the view's DraweeHolder into the tag map.
   */
  public static void setDraweeHolder(View view, Object draweeHolder) {
    putTag(view, DRAWEE_HOLDER_KEY, draweeHolder);
  }

  /**
   * Sets the value by key into the tag map for the view.
   * <p>
   * If an existing tag did not exist to store the value, then the view's tag
   * is replaced with the new tag holding the tag map.
   */
  public static boolean putTag(View view, String key, Object value) {
      return putTagWithOverwrite(view, key, value, true);
  }

  /**
   * Sets the value by key into the tag map for the view.
   * <p>
   * If an existing tag did not exist to store the value, then the view's tag
   * is replaced with the new tag holding the tag map if the {@code overwrite}
   * parameter is true.
   * @return true if the put was successful, otherwise false
   */
  public static boolean putTagWithOverwrite(
      View view,
      String key,
      Object value,
      boolean overwrite) {
    if (view != null) {
        Object tag = view.getTag();
        if (tag instanceof TagMap) {
          TagMap tagMap = (TagMap) tag;
          tagMap.put(key, value);
          return true;
        } else {
          if (tag == null || overwrite) {
            TagMap tagMap = new TagMap(key, value);
            view.setTag(tagMap);
            return true;
          }
        }
      }
    return false;
  }
}
