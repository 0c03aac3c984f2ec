package se.synenia.prenly.domain.voucher.model

import org.joda.time.DateTime

/**
 * A redeemed voucher; it gives access until accessEndsAt.
 */
data class Voucher(
    val code: String,
    val accessEndsAt: DateTime
)
