/*
 * The levels a header row can take: main header, subheader or plain text.
 */
package se.synenia.media.reader.screens.adapter.items

enum class HeaderRole {
    Header,
    SubHeader,
    Text
}
