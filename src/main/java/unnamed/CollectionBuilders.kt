package unnamed

/**
 * Kotlin's listOf as the compiled code calls it.
 */
object CollectionBuilders {
    fun <T> of(element: T): List<T> = listOf(element)
}
