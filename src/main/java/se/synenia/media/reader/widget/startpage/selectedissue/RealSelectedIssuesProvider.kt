/*
 * Streams the selected issues of one component, reloading them from the publication repository
 * when a refresh trigger arrives. Configuration changes and source triggers are merged, Initial is
 * emitted first, and scan carries the last list forward so unrelated issue list updates skip the
 * reload. Nulls and repeated equal lists never reach collectors.
 */
package se.synenia.media.reader.widget.startpage.selectedissue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.scan
import org.koin.core.annotation.Factory
import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.media.reader.widget.startpage.selectedissue.RefreshTrigger.ConfigurationChanged
import se.synenia.media.reader.widget.startpage.selectedissue.RefreshTrigger.Initial
import se.synenia.media.reader.widget.startpage.selectedissue.RefreshTrigger.IssueListsUpdated
import se.synenia.media.reader.widget.startpage.selectedissue.RefreshTrigger.TitleListUpdated
import se.synenia.prenly.domain.configuration.repository.ConfigurationChangedNotifier
import se.synenia.prenly.domain.model.startpage.SelectedIssue

@Factory
class RealSelectedIssuesProvider(
    private val publicationRepository: PublicationRepository,
    private val refreshTriggerSource: SelectedIssuesRefreshTriggerSource,
    configurationChangedNotifier: ConfigurationChangedNotifier,
) : SelectedIssuesProvider {

    /**
     * Every configuration change becomes the same ConfigurationChanged trigger, so the notifier's
     * payload is discarded.
     */
    private val configurationTrigger: Flow<RefreshTrigger> =
        configurationChangedNotifier
            .observeConfigurationChanges()
            .map { ConfigurationChanged }

    override fun observe(componentId: Int): Flow<List<SelectedIssue>> {
        // Emitting Initial on start forces a first load even if neither source ever emits.
        return merge(configurationTrigger, refreshTriggerSource.observe())
            .onStart { emit(Initial) }
            // Keeps the previous list unless an issue list update touches one of its titles
            .scan<RefreshTrigger, List<SelectedIssue>?>(null) { previous, trigger ->
                when (trigger) {
                    is IssueListsUpdated ->
                        if (previous.shouldRefreshForUpdatedIssues(
                                updatedTitleIds = trigger.titleIds
                            )
                        ) {
                            publicationRepository.getSelectedIssues(componentId)
                        } else {
                            // Returning the same list makes distinctUntilChanged suppress it, so
                            // collectors see nothing for unrelated updates.
                            previous
                        }

                    // These triggers reload unconditionally.
                    Initial, ConfigurationChanged, TitleListUpdated ->
                        publicationRepository.getSelectedIssues(componentId)
                }
            }
            .filterNotNull()
            .distinctUntilChanged()
    }

    private fun List<SelectedIssue>?.shouldRefreshForUpdatedIssues(updatedTitleIds: Set<Int>): Boolean {
        val currentTitleIds = this?.map { it.titleId }?.toSet().orEmpty()
        // Example: updated {3,5} against current titles {5,7} gives true; an empty update set or a
        // null previous list gives false.
        return updatedTitleIds.isNotEmpty() && updatedTitleIds.any(currentTitleIds::contains)
    }
}
