package unnamed

import io.reactivex.rxjava3.subjects.BehaviorSubject
import se.synenia.prenly.domain.model.UserWithLoginStatus

/** Publishes the user and whether they are logged in; a new subscriber first gets the latest. */
class UserInfoSubject {
    val subject: BehaviorSubject<UserWithLoginStatus> = BehaviorSubject.create()
}
