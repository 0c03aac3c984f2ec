package se.synenia.media.reader.activity

import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun applicationStartsKoinAndLauncherComesUp() {
        val app = RuntimeEnvironment.getApplication() as SyneniaReaderApplication
        assertSame(app, SyneniaReaderApplication.instance)
        assertSame(app, GlobalContext.get().get<android.content.Context>())

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(StartPageActivity::class.java, launch).setup().get()
        assertSame(activity, SyneniaReaderApplication.currentActivity)
        assertNotNull(activity.findViewById(se.synenia.media.reader.R.id.fragmentContainer))
    }
}
