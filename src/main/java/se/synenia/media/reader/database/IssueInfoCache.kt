package se.synenia.media.reader.database

import java.util.concurrent.ConcurrentHashMap
import se.synenia.prenly.domain.model.IssueIdentifier

/**
 * What the app notes about issues it has shown: whether each has been read.
 */
object IssueInfoCache {

    private val readIssues = ConcurrentHashMap.newKeySet<IssueIdentifier>()

    @JvmStatic
    fun isRead(issueIdentifier: IssueIdentifier): Boolean = issueIdentifier in readIssues

    @JvmStatic
    fun getWriter(issueIdentifier: IssueIdentifier?): Writer = Writer(issueIdentifier)

    /**
     * Collects changes to one issue; commit applies them. Without an issue, commit does nothing.
     */
    class Writer internal constructor(private val issueIdentifier: IssueIdentifier?) {
        private var read: Boolean? = null

        fun setRead(read: Boolean): Writer = apply { this.read = read }

        fun commit() {
            val identifier = issueIdentifier ?: return
            when (read) {
                true -> readIssues.add(identifier)
                false -> readIssues.remove(identifier)
                null -> Unit
            }
        }
    }
}
