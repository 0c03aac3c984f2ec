package unnamed

/** Marks a member kept only for callers of an older API. */
@Retention(AnnotationRetention.BINARY)
annotation class LegacyApi
