package unnamed

/** Marks the Boolean audio flags that the audio and queue statuses replace. */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.SOURCE)
annotation class LegacyAudioFlag
