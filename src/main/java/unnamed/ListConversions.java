package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * List copies used by the model mappers. Each returns a new list, so later changes to the source
 * do not show in the copy.
 */
public final class ListConversions {
    private ListConversions() {}

    public static <T> ArrayList<T> toMutableList(Iterable<? extends T> items) {
        ArrayList<T> list = new ArrayList<>(IterableSizes.sizeOrDefault(items, 10));
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        return toMutableList(items);
    }

    /**
     * Keeps the order of the non-null items.
     */
    public static <T> List<T> filterNotNull(Iterable<? extends T> items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }
}
