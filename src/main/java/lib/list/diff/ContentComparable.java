package lib.list.diff;

/** A list item whose content is compared by equals() when a list is diffed. */
public interface ContentComparable {
}
