package se.synenia.media.reader.screens.startpage

/**
 * Maps an item index to the key of the item at that index.
 */
class ItemKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException for an index outside items.
     */
    override operator fun invoke(index: Int): Any {
        return key(items[index])
    }
}
