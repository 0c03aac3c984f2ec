/*
 * Marker annotation for value parameters; with source retention it is not available at runtime.
 */
package se.synenia.media.reader.web.model

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class RequestType
