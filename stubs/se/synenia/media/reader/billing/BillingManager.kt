// Stand-in for the app's Google Play billing manager (billingclient is not served): no purchases, so no subscriptions.
package se.synenia.media.reader.billing

import io.reactivex.rxjava3.core.Single

/** Answers whether the user holds any of the app's subscriptions; unpaid unless a test sets [hasSubscriptions]. */
class BillingManager private constructor() {
    @Volatile
    var hasSubscriptions: Boolean = false

    fun appHasSubscriptions(): Single<Boolean> = Single.fromCallable { hasSubscriptions }

    companion object {
        private val instance = BillingManager()

        @JvmStatic
        fun getInstance(): BillingManager = instance
    }
}
