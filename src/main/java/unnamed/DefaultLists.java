package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Shared immutable empty list, raw so it can stand for a list of any element type.
 */
public final class DefaultLists {
    public static final List EMPTY = Collections.emptyList();

    private DefaultLists() {}
}
