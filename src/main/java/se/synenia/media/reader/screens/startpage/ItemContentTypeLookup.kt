package se.synenia.media.reader.screens.startpage

/**
 * Maps an item index to the content type of the item at that index.
 */
class ItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException for an index outside items; the content type itself may be
     * null.
     */
    override operator fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
