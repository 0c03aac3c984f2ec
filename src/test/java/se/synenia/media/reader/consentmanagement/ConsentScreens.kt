package se.synenia.media.reader.consentmanagement

import android.app.UiModeManager
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import se.synenia.media.reader.activity.StartPageActivity

/** Idles the main looper until [done] holds, for at most about 15 seconds, and asserts that it does. */
fun idleUntil(done: () -> Boolean) {
    var waited = 0
    while (!done() && waited++ < 300) {
        Thread.sleep(20)
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    }
    assertTrue(done())
}

/** The consent screen shown under [tag], once its view is created. */
fun FragmentActivity.awaitDialog(tag: String): DialogFragment {
    var dialog: DialogFragment? = null
    var waited = 0
    while (dialog?.view == null && waited++ < 100) {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        dialog = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    }
    return dialog!!
}

fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Asserts that no text shown is a text key the SDK found no text for (such as save_my_choices). */
fun List<String>.assertNoTextKeys() = assertTrue(toString(), none { it.matches(Regex("[a-z]+(_[a-z0-9]+)+")) })

/** The list's rows, every one laid out. */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    layout(0, 0, measuredWidth, measuredHeight)
    return (0 until childCount).map { getChildAt(it) }
}

/**
 * Starts the app on a TV, where the SDK refuses to start as the app sets it up (its TV option is
 * off), then starts the SDK set up for TV; gives the start activity and the ready SDK.
 */
fun startConsentOnTv(started: MutableList<ActivityController<*>>): Pair<StartPageActivity, Didomi> {
    val uiModeManager = RuntimeEnvironment.getApplication().getSystemService(UiModeManager::class.java)
    shadowOf(uiModeManager).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
    val start = Robolectric.buildActivity(StartPageActivity::class.java).also { started += it }.setup().get()
    val appSdk = Didomi.getInstance()
    idleUntil { appSdk.isError }
    Didomi.clearInstance()
    val didomi = Didomi.getInstance()
    val tvParameters = DidomiInitializeParameters(apiKey = "local-key", noticeId = "notice-1", androidTvEnabled = true)
    didomi.initialize(RuntimeEnvironment.getApplication(), tvParameters)
    idleUntil { didomi.isReady }
    return start to didomi
}
