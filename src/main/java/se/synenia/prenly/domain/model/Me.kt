/*
 * Groups login state, user, global event data, favorites and vouchers into one value.
 */
package se.synenia.prenly.domain.model

import se.synenia.prenly.domain.voucher.model.Voucher

data class Me(
    val isLoggedIn: Boolean,
    val user: User,
    val globalEventData: Map<String, String>,
    val favorites: Favorites,
    val vouchers: List<Voucher>
)
