/*
 * Contract shared by start-page component presenters; onCleared is its only member.
 */
package se.synenia.media.reader.widget.startpage

interface StartPageComponentPresenter {
    fun onCleared()
}
