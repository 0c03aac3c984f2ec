package unnamed

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The Rx schedulers the app subscribes on.
 */
object SchedulerProvider {
    @JvmStatic
    fun computation(): Scheduler = Schedulers.computation()
}
