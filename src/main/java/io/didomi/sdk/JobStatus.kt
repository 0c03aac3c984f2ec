package io.didomi.sdk

import unnamed.dp2
import unnamed.q38
import unnamed.sc3
import unnamed.su0
import unnamed.tu0

internal class JobStatus {

    private var _job: sc3? = null

    private var _cancelled: Boolean = false

    private var _scope: su0 = q38.b()

    var job: sc3?
        get() = _job
        set(value) {
            // Setting a job clears the cancelled flag and replaces the scope, so a new job never
            // inherits an earlier cancel.
            _job = value
            _cancelled = false
            _scope = q38.b()
        }

    val isCompleted: Boolean
        get() = (_scope as tu0).W(Unit)

    val scope: su0
        get() = _scope

    val cancelled: Boolean
        get() = _cancelled

    fun cancel() {
        // The flag is set even when no job is active.
        _cancelled = true
        // Blocks until the completion signal is set while the job is still active
        dp2.Q {
            val currentJob = job
            if (currentJob != null && currentJob.b()) {
                (scope as tu0).z()
            }
        }
    }
}
