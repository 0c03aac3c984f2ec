/*
 * Source-only lint annotation that limits a String parameter to the four listed Event type
 * constants.
 */
package se.synenia.media.reader.web.model

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
@StringDef(Event.READER, Event.COMPONENTS, Event.DISPLAY_ITEM_REQUEST, Event.READER_EVENT)
annotation class EventType
