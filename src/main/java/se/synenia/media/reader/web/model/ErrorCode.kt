/*
 * Source-only lint annotation that limits a String parameter to the two subscription error
 * constants on ModalResponse.
 */
package se.synenia.media.reader.web.model

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
@StringDef(ModalResponse.ERROR_SUBSCRIPTION_REQUIRED, ModalResponse.ERROR_SUBSCRIPTION_INFO_UNAVAILABLE)
annotation class ErrorCode
