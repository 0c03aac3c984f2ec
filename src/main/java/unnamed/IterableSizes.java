package unnamed;

import java.util.Collection;

/**
 * Size hints for building lists from iterables.
 */
public final class IterableSizes {
    private IterableSizes() {}

    /**
     * The size of a Collection, or defaultSize for any other Iterable.
     */
    public static int sizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }
}
