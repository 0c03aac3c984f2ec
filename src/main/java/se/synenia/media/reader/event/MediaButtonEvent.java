/*
 * Carries no data; the event's type is the whole signal.
 */
package se.synenia.media.reader.event;

public class MediaButtonEvent {
}
