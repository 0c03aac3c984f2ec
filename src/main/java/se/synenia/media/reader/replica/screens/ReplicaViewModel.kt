/*
 * Two coroutines in viewModelScope run independently. One fills issue with the full issue for the
 * pager. The other builds the Loaded state from the issue's info, its title and the title's
 * interstitials. Neither waits for the other, so the pages may arrive before or after the
 * interstitials.
 */
package se.synenia.media.reader.replica.screens

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.awaitFirstOrNull
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import se.synenia.media.reader.replica.screens.state.ReplicaScreenData
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.Repository
import unnamed.InterstitialRepository

/** The reader's state for the issue in the activity's extras: the issue, its title, its interstitials and its pages. */
class ReplicaViewModel(
    savedStateHandle: SavedStateHandle,
    repository: Repository,
    titleManager: TitleManager,
    interstitialRepository: InterstitialRepository,
) : ViewModel() {

    /**
     * Read from the same extra keys ReplicaActivity uses, so it names the issue the activity
     * shows; the title id is 0 when the key is absent.
     */
    val issueIdentifier = IssueIdentifier(
        savedStateHandle.get<Int>(ReplicaActivity.EXTRA_TITLE_ID) ?: 0,
        savedStateHandle.get<String>(ReplicaActivity.EXTRA_ISSUE_ID),
    )

    /**
     * Loading until the second coroutine has gathered the info, title and interstitials.
     */
    private val _state = MutableStateFlow<ReplicaScreenState>(ReplicaScreenState.Loading)
    val state: StateFlow<ReplicaScreenState> = _state

    /** The issue's pages and articles, null until the server has answered. */
    val issue = MutableStateFlow<Issue?>(null)

    init {
        viewModelScope.launch {
            // The request runs on the IO dispatcher; issue stays null when the result carries no
            // data.
            issue.value = withContext(Dispatchers.IO) { repository.requestIssue(issueIdentifier, false).data }
        }
        viewModelScope.launch {
            val titleId = issueIdentifier.titleId
            // A failed or empty answer falls back to an info holding only the two ids.
            val issue = runCatching {
                repository.requestIssues(titleId, listOfNotNull(issueIdentifier.issueId)).awaitFirstOrNull()?.data?.firstOrNull()
            }.getOrNull() ?: IssueInfo(issueIdentifier.issueId, titleId, null, null, null)
            // Waits for the first non-empty list of titles for up to 10 seconds; null on timeout
            // or when the title is not in it.
            val title = withTimeoutOrNull(TITLES_TIMEOUT_MS) {
                titleManager.observeTitles().filter { it.isNotEmpty() }.awaitFirstOrNull()?.find { it.id == titleId }
            }
            val interstitials = interstitialRepository.loadInterstitialsConfiguration(titleId)
            val publication = ReplicaScreenData.PublicationData(issue, title, interstitials.ads)
            // The map holds only this issue, under the identifier the activity looks it up by.
            _state.value = ReplicaScreenState.Loaded(ReplicaScreenData(mapOf(issueIdentifier to publication)))
        }
    }

    private companion object {
        const val TITLES_TIMEOUT_MS = 10_000L
    }
}
