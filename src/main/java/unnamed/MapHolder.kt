package unnamed

/**
 * Something that holds a map of values by key.
 */
interface MapHolder {
    val map: Map<String, *>
}
