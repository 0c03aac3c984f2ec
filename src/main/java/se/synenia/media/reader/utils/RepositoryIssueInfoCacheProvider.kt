/*
 * An in-memory map shared by the whole process; entries are only added or replaced, never removed.
 */
package se.synenia.media.reader.utils

import java.util.concurrent.ConcurrentHashMap
import se.synenia.media.reader.repository.PublicationRepository
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo

/** The app's cache of listed issues, as the publication repository reads it. */
object RepositoryIssueInfoCacheProvider : PublicationRepository.IssueInfoCacheRepository {
    private val issueInfos = ConcurrentHashMap<IssueIdentifier, IssueInfo>()

    override fun getIssueInfo(issueIdentifier: IssueIdentifier): IssueInfo? = issueInfos[issueIdentifier]

    /**
     * An issue whose identifier is already present replaces the earlier entry; the concurrent map
     * lets calls come from several threads.
     */
    override fun putIssueInfos(issueInfos: List<IssueInfo>) {
        issueInfos.forEach { this.issueInfos[it.identifier] = it }
    }
}
