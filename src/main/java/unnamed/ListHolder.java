/*
 * Holds one list exactly as given, because the constructor keeps the reference without copying it.
 */
package unnamed;

import java.util.List;

public final class ListHolder {
    public final List items;

    public ListHolder(List items) {
        this.items = items;
    }
}
