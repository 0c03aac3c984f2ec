package se.synenia.prenly.domain.voucher

import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.voucher.model.Voucher
import io.reactivex.rxjava3.core.Observable as rr4

interface VoucherRepository {
    /**
     * Unlike getRedeemedVouchers this does not suspend; its result comes wrapped in rr4.
     */
    fun redeemVoucher(code: String): rr4<DataResult<List<Voucher>>>

    suspend fun getRedeemedVouchers(): List<Voucher>
}
