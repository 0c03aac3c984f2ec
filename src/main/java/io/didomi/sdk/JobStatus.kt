package io.didomi.sdk

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking

/**
 * Tracks a job together with a cancelled flag and a one-shot completion signal. Assigning a job
 * resets both the flag and the signal. cancel() blocks the caller until the signal is completed,
 * by reading isCompleted, while the job is still active.
 */
internal class JobStatus {

    private var _job: Job? = null

    private var _cancelled: Boolean = false

    private var _scope: Deferred<Unit> = CompletableDeferred()

    /**
     * Each new job gets a fresh signal, so a completion from an earlier job cannot release a
     * cancel for this one.
     */
    var job: Job?
        get() = _job
        set(value) {
            _job = value
            _cancelled = false
            _scope = CompletableDeferred()
        }

    val isCompleted: Boolean
        get() = (_scope as CompletableDeferred<Unit>).complete(Unit)

    val scope: Deferred<Unit>
        get() = _scope

    val cancelled: Boolean
        get() = _cancelled

    fun cancel() {
        // Set before blocking, so the running job can see the flag and then complete the signal.
        _cancelled = true
        // Blocks until the completion signal is set while the job is still active
        runBlocking {
            val currentJob = job
            if (currentJob != null && currentJob.isActive) {
                scope.await()
            }
        }
    }
}
