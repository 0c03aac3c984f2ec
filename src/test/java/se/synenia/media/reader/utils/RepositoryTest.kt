/*
 * Runs the repository and the Koin-held title and issue managers against a local stub server that
 * each class starts with port 0; its API url goes into a system property before any test reaches
 * the server. The title test reads the managers the app's start registered, the voucher test signs
 * in and redeems through the repository. Tear-down drops the stored token and the app singletons,
 * so each test begins without a user.
 */
package se.synenia.media.reader.utils

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import se.synenia.media.reader.activity.clearAppSingletons
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.titlemanager.TitleManager
import java.util.concurrent.TimeUnit
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.voucher.VoucherRepository
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import stubs.server.LocalServer
import stubs.server.RunningServer

/** The repository and the managers as the app's start joins them, against the local server. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    /**
     * Obtained only on first use, so the title test, which goes through Koin alone, never builds
     * it here.
     */
    private val repository by lazy { RepositoryFactory.obtainRepo() }

    @After
    fun tearDown() {
        // The voucher test's sign-in leaves a token behind; it is removed before the singletons
        // are cleared.
        RepositoryContextTokenStorageProvider.clearUserToken()
        clearAppSingletons()
    }

    @Test
    fun titlesAndIssueListsComeThroughTheManagersTheStartBuilds() {
        val koin = GlobalContext.get()
        // The first emission may be an empty list before the server answers, so empties are
        // skipped; the timeout fails the test instead of blocking forever.
        val titles = koin.get<TitleManager>().observeTitles().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Synenia Daily", "Synenia Weekend", "Synenia Sport"), titles.map { it.name })
        val latest = koin.get<IssueManager>().requestLatestIssues(2, 2).blockingFirst().data
        assertEquals(listOf("2-2026-12-14", "2-2026-12-07"), latest.map { it.uid })
    }

    @Test
    fun voucherIsRedeemedThroughTheVoucherRepository() {
        // Signs in first; the token this stores is what tear-down clears.
        assertTrue(repository.authenticate("anna", "anna-password", false).indicatesSuccess())
        // The same object, used through its voucher interface.
        val vouchers: VoucherRepository = repository

        val redeemed = vouchers.redeemVoucher("TRIAL-7").blockingFirst()
        // The message carries the error, which explains a null data list.
        assertEquals("${redeemed.error}", listOf("TRIAL-7"), redeemed.data?.map { it.code })
        assertEquals(listOf("TRIAL-7"), runBlocking { vouchers.getRedeemedVouchers() }.map { it.code })
        // Redeeming the same code again must fail; the cast throws if the error is of another
        // kind.
        val again = vouchers.redeemVoucher("TRIAL-7").blockingFirst().error as HttpError.VoucherRedeemError
        assertEquals(HttpError.VoucherRedeemError.Reason.ALREADY_REDEEMED_ON_THIS_UNIT, again.reason)
    }

    companion object {
        private lateinit var server: RunningServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = LocalServer.start(port = 0)
            System.setProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY, server.apiUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(PrenlyApiConfiguration.BASE_URL_PROPERTY)
        }
    }
}
