package unnamed

/** String building as the compiler emits it for templates. */
object SingleInstanceHelper {
    /** [prefix], then [value], then [suffix]. */
    @JvmStatic
    fun concat(value: Any?, prefix: String, suffix: String): String = prefix + value + suffix
}
