/*
 * Calls the REST API built by RestApiFactory directly against a local stub server, blocking on
 * each Rx Observable. Each test instance starts its own server and keeps tokens in memory. signIn
 * puts the access token returned by username login into userToken. errorOf turns a failed call
 * into its HttpError through HttpErrorMapper, so tests can assert on the error type and its
 * fields.
 */
package se.synenia.prenlyapi.api

import io.reactivex.rxjava3.core.Observable
import okhttp3.OkHttpClient
import org.joda.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import se.synenia.media.reader.activity.clearAppSingletons
import org.robolectric.RobolectricTestRunner
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList
import stubs.server.LocalServer
import unnamed.HttpErrorMapper

@RunWith(RobolectricTestRunner::class)
class PrenlyRestApiTest {
    private val server = LocalServer.start(port = 0)
    /**
     * Holds tokens in memory; clearCacheTokenInfo resets the context token to empty with expiry 0.
     */
    private val tokens = object : ContextTokenStorageProvider {
        override val prenlyToken = ""
        override var userToken = ""
        override var contextToken = ""
        override var tokenExpirationDate = 0L
        override fun saveContextTokenInfo(tokenValue: String, expires: Long) {
            contextToken = tokenValue
            tokenExpirationDate = expires
        }
        override fun clearCacheTokenInfo() = saveContextTokenInfo("", 0)
    }
    private val api = RestApiFactory.createApi(PrenlyApiConfiguration(server.apiUrl), tokens, OkHttpClient())

    @After
    fun tearDown() {
        server.stop()
        clearAppSingletons()
    }

    private fun signIn(user: String) {
        // The password is the user name followed by -password, e.g. anna-password; the token is
        // kept for the calls that follow.
        tokens.userToken = api.authenticateUsername(user, "$user-password", false).blockingFirst().accessToken
    }

    private fun errorOf(call: Observable<*>): HttpError {
        var error: Throwable? = null
        // The error callback records the failure instead of throwing. If the call succeeds, error
        // stays null and !! fails the test.
        call.blockingSubscribe({}, { error = it })
        return HttpErrorMapper.unwrapThrowable(error!!) as HttpError
    }

    @Test
    fun configurationTitlesAndIssueListsComeFromTheServer() {
        val config = api.appConfiguration().blockingFirst()
        assertEquals("Synenia Daily", config.appName)
        // The media host is the server's base URL followed by media/.
        assertEquals(server.baseUrl + "media/", config.mediaHost)
        assertEquals(listOf(1, 2, 4), api.requestTitles(0).blockingFirst().titles.map { it.id })

        val titles = CommaSeparatedList(listOf(1))
        // Fetches one page of up to 5 issues of title 1 in a fixed range; offset 0 is the first
        // page and offset 5 starts at the sixth issue.
        val december = { offset: Int ->
            api.requestIssueCollection(titles, 5, offset, LocalDate(2026, 12, 15), LocalDate(2026, 12, 1)).blockingFirst()
        }
        val first = december(0)
        val second = december(5)
        // The total counts the whole range (13), not the page of 5; issues come newest first.
        assertEquals(13, first.totalCount)
        assertEquals(listOf("1-2026-12-15", "1-2026-12-14", "1-2026-12-12", "1-2026-12-11", "1-2026-12-10"), first.issues.map { it.uid })
        assertEquals("1-2026-12-09", second.issues.first().uid)
        assertEquals(listOf("1-2026-12-15", "1-2026-12-14"), api.requestLatestIssues(1, 2).blockingFirst().issues.map { it.uid })
    }

    @Test
    fun searchFiltersByTextTitlesAndDates() {
        // Without a date range, titles 1 and 2 give one hit. The same text finds nothing once a
        // range is added or when title 2 is searched alone.
        val hits = api.searchArchiveItems(listOf(1, 2), "christmas", 10, 0, null, null).blockingFirst()
        assertEquals(listOf("Synenia Daily, Christmas Eve 2025"), hits.searchResults.map { it.headline })
        val outsideRange = api.searchArchiveItems(listOf(1, 2), "christmas", 10, 0, LocalDate(2026, 1, 1), LocalDate(2026, 12, 31)).blockingFirst()
        assertEquals(0, outsideRange.totalCount)
        assertEquals(0, api.searchArchiveItems(listOf(2), "christmas", 10, 0, null, null).blockingFirst().totalCount)
    }

    @Test
    fun voucherIsRedeemedOnceForTheSignedInUser() {
        signIn("anna")
        assertTrue(api.redeemVoucher("FREE-MONTH").blockingFirst().vouchers.any { it.code == "FREE-MONTH" })

        // A second redemption of the same code by the same user fails with
        // ALREADY_REDEEMED_ON_THIS_UNIT; an unknown code fails with INVALID_CODE.
        val again = errorOf(api.redeemVoucher("FREE-MONTH")) as HttpError.VoucherRedeemError
        assertEquals(HttpError.VoucherRedeemError.Reason.ALREADY_REDEEMED_ON_THIS_UNIT, again.reason)
        val unknown = errorOf(api.redeemVoucher("NO-SUCH-CODE")) as HttpError.VoucherRedeemError
        assertEquals(HttpError.VoucherRedeemError.Reason.INVALID_CODE, unknown.reason)
    }

    @Test
    fun serverErrorAnswersMapToTheirHttpErrors() {
        // No user is signed in yet, so user details fail with InvalidAuthTokenError. Access is
        // denied for one issue and granted, as Unit, for another.
        assertTrue(errorOf(api.getUserDetails()) is HttpError.InvalidAuthTokenError)
        assertTrue(errorOf(api.checkAccess("1-2026-12-15")) is HttpError.AccessDeniedError)
        assertEquals(Unit, api.checkAccess("1-2026-12-10").blockingFirst())
        assertTrue(errorOf(api.requestIssueMetadata("9-2026-01-01")) is HttpError.NotFoundError)

        signIn("bertil")
        // Five failed redemptions are swallowed; the sixth is answered with TooManyRequestsError
        // carrying a positive retry delay.
        repeat(5) { runCatching { api.redeemVoucher("NO-SUCH-CODE").blockingFirst() } }
        val tooMany = errorOf(api.redeemVoucher("NO-SUCH-CODE")) as HttpError.TooManyRequestsError
        assertTrue(tooMany.retryInSeconds > 0)

        // With the server stopped, the connection fails and maps to ServerUnreachableError;
        // tearDown's second stop follows.
        server.stop()
        assertTrue(errorOf(api.appConfiguration()) is HttpError.ServerUnreachableError)
    }
}
