package se.synenia.media.reader.titlemanager.api

import io.reactivex.rxjava3.core.Observable
import org.koin.core.annotation.Single
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.TransferredFavorites
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.net.jsonrpc.TitlesRequestParams

/**
 * The server calls of the title manager.
 */
@Single
class TitleApi(private val repository: Repository) {

    fun requestTitles(preferredTitleId: Int?): Observable<DataResult<List<Title>>> =
        repository.requestTitles(TitlesRequestParams(preferredTitleId))

    /**
     * Moves the logged-in user's favorites of replaced titles to their current titles and answers
     * the user's favorite title ids.
     */
    fun requestFavoriteTitles(): Observable<DataResult<TransferredFavorites>> =
        repository.transferFavorites()
}
