package se.synenia.media.reader.job

import se.synenia.media.reader.issuemanager.PrenlyIssueManager

/**
 * Fetches the issue lists of the given titles (the named issues, or the latest [limit] of each)
 * into the issue manager's cache, then reports which titles were fetched and the errors per title.
 */
abstract class FetchIssueListsJob(
    private val titleIds: List<Int>,
    private val limit: Int,
    private val issueIds: List<String>?,
    private val force: Boolean,
) : Runnable {

    abstract fun onDone(fetchedTitleIds: List<Int>, unchangedTitleIds: List<Int>, errors: Map<List<Int>, Throwable>)

    override fun run() {
        val issueManager = PrenlyIssueManager.getInstance()
        val fetched = ArrayList<Int>()
        val unchanged = ArrayList<Int>()
        val errors = HashMap<List<Int>, Throwable>()
        for (titleId in titleIds) {
            val request = if (issueIds.isNullOrEmpty()) issueManager.requestLatestIssues(titleId, limit)
            else issueManager.requestIssues(titleId, issueIds)
            try {
                val result = request.blockingLast()
                when {
                    result.error != null -> errors[listOf(titleId)] = result.error
                    force || result.data != null -> fetched.add(titleId)
                    else -> unchanged.add(titleId)
                }
            } catch (e: Exception) {
                errors[listOf(titleId)] = e
            }
        }
        onDone(fetched, unchanged, errors)
    }
}
