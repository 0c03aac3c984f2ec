package unnamed

/**
 * Marks the single-flag audio fields of an article item that AudioStatus and AudioQueueStatus
 * replace.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class LegacyAudioFlag
