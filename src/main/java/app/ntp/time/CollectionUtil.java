/*
 * Static helpers that treat a null collection as empty, compare two collections by their entries,
 * and move one list item to a new position.
 */
package app.ntp.time;

import java.util.Collection;
import java.util.List;

/**
 * Null-safe helpers for lists and other collections.
 */
public class CollectionUtil {

    /** A null collection counts as empty. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** A null collection has size 0. */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * Checks one stroke scheme against the selected strokes: true when the selection holds
     * exactly the scheme's entries (same count, each entry of the selection in the scheme), in any
     * order. Null or empty on either side gives false.
     */
    public static boolean containsAny(Collection<?> scheme, Collection<?> selected) {
        if (isEmpty(scheme) || isEmpty(selected) || scheme.size() != selected.size()) {
            return false;
        }
        // The check is equal sizes plus containment both ways, so with duplicates [a,a,b] and
        // [a,b,b] still match, because containsAll ignores counts.
        return scheme.containsAll(selected) && selected.containsAll(scheme);
    }

    /**
     * Removes the item at from and inserts it at to; the items between shift by one. Indexes
     * outside the list leave it unchanged.
     */
    public static <T> void moveItem(List<T> list, int from, int to) {
        if (list == null || from < 0 || from >= list.size() || to < 0 || to >= list.size() || from == to) {
            return;
        }
        // Removing first shifts the later indexes down, so to is applied in the shortened list:
        // moving index 0 to 2 in [a,b,c,d] gives [b,c,a,d].
        T item = list.remove(from);
        list.add(to, item);
    }
}
