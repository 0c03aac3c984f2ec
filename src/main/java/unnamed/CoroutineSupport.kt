package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

object CoroutineSupport {
    /**
     * A supervisor job: one failing child does not cancel the scope or its other children.
     */
    @JvmStatic
    fun createJob(): CompletableJob = SupervisorJob()
}
