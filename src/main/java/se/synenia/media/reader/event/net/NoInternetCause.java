/*
 * Lists the two reasons a connection can be treated as unavailable.
 */
package se.synenia.media.reader.event.net;

public enum NoInternetCause {
    NO_INTERNET,
    UNREACHABLE_SERVER,
}
