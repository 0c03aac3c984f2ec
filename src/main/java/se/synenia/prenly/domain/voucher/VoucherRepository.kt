package se.synenia.prenly.domain.voucher

import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.voucher.model.Voucher
import io.reactivex.rxjava3.core.Observable

interface VoucherRepository {
    /**
     * Unlike getRedeemedVouchers this does not suspend; its result comes wrapped in Observable.
     */
    fun redeemVoucher(code: String): Observable<DataResult<List<Voucher>>>

    suspend fun getRedeemedVouchers(): List<Voucher>
}
