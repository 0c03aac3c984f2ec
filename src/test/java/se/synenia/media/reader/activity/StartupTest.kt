/*
 * Checks that starting the Application builds the Koin graph from the same instances the factories
 * hand out, and that the launcher activity comes up afterward. assertSame compares identity, so a
 * second instance created by Koin fails the test.
 */
package se.synenia.media.reader.activity

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import se.synenia.media.reader.activity.clearAppSingletons
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.voucher.VoucherRepository
import se.synenia.repository.configuration.ConfigurationRepository

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @After
    fun tearDown() = clearAppSingletons()

    @Test
    fun applicationStartsKoinAndLauncherComesUp() {
        val app = RuntimeEnvironment.getApplication() as SyneniaReaderApplication
        assertSame(app, SyneniaReaderApplication.instance)
        val koin = GlobalContext.get()
        assertSame(app, koin.get<android.content.Context>())
        assertSame(RepositoryFactory.obtainRepo(), koin.get<Repository>())
        // A single object serves as both Repository and VoucherRepository.
        assertSame(koin.get<Repository>(), koin.get<VoucherRepository>())
        assertSame(ConfigurationRepositoryFactory.getRepo(), koin.get<ConfigurationRepository>())
        assertNotNull(koin.get<TitleManager>())

        // The manifest must declare a launcher intent, and the `!!` fails the test without one.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(StartPageActivity::class.java, launch).setup().get()
        // The app records the started activity as currentActivity.
        assertSame(activity, SyneniaReaderApplication.currentActivity)
        assertNotNull(activity.findViewById(se.synenia.media.reader.R.id.fragmentContainer))
    }
}
