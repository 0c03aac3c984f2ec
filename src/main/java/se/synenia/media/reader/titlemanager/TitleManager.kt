package se.synenia.media.reader.titlemanager

import io.reactivex.rxjava3.core.Observable
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.prenly.domain.model.Title

/**
 * The app's titles, the user's favorite titles and the user's preferred title. Each stream starts
 * with the current value.
 */
interface TitleManager {

    data class FavoriteTitles(val favoriteTitleIds: List<Int> = emptyList())

    fun observeTitles(): Observable<List<Title>>

    fun favoriteTitlesStream(): Observable<FavoriteTitles>

    fun observeUserTitle(): Observable<UserTitleSelection>

    /**
     * Stores the user's preferred title and loads the titles again, as the server answers
     * according to it.
     */
    fun selectUserTitle(titleId: Int)

    /**
     * Loads the titles from the server; on success they replace the stored ones.
     */
    fun refreshTitles()
}
