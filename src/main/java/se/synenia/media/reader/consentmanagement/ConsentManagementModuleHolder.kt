package se.synenia.media.reader.consentmanagement

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.NoCmp
import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport

/** The module type of the report given while no CMP is in use, as the app config names it. */
private const val NO_CMP_MODULE_TYPE = "none"

private val noCmpReport = ConsentManagementReport(
    moduleType = NO_CMP_MODULE_TYPE,
    purposeConsentsStatus = null,
    serviceConsentsStatus = null,
    prenlyConsentsStatus = null,
    tcString = null,
)

/** True for the report given while no CMP is configured or no module serves the configured one. */
val ConsentManagementReport.isNoCmp: Boolean
    get() = moduleType == NO_CMP_MODULE_TYPE

/**
 * Holds the consent module for the CMP in the app configuration. Each configured CMP is offered to
 * the variant's [FlavorCmpModuleProvider]s; the first module one of them creates becomes current
 * and its consent report is published on every status change it reports, the first once it has
 * initialized or failed. No report is published before the configuration names the CMP.
 */
object ConsentManagementModuleHolder : KoinComponent {

    @Volatile
    private var module: ConsentManagementModule? = null

    private var moduleStatusSubscription: Disposable? = null

    private var scope: CoroutineScope? = null

    private val reports: BehaviorSubject<ConsentManagementReport> = BehaviorSubject.create()

    /**
     * Starts following the configured CMP. Later calls do nothing.
     */
    @Synchronized
    fun init(application: Application) {
        if (scope != null) return
        scope = MainScope().also { scope ->
            ConfigurationRepositoryFactory.cmpUpdater.cmp
                .onEach { onCmpChanged(it) }
                .launchIn(scope)
        }
    }

    private fun onCmpChanged(cmp: Cmp?) {
        val current = module
        if (cmp != null && current != null && current.matchesConfiguration(cmp)) return

        moduleStatusSubscription?.dispose()
        moduleStatusSubscription = null
        val newModule = cmp?.takeUnless { it is NoCmp }?.let { configuration ->
            getKoin().getAll<FlavorCmpModuleProvider>()
                .firstNotNullOfOrNull { it.tryCreateModule(configuration) }
        }
        module = newModule
        moduleStatusSubscription = newModule?.subscribeForCmpStatusChanges()
            ?.subscribe { reports.onNext(newModule.getConsentReport()) }
        if (newModule == null) reports.onNext(noCmpReport)
    }

    /**
     * Emits the current report at once once there is one, then again whenever the module or its
     * consents change.
     */
    fun subscribeForConsentModuleStatusChanges(): Observable<ConsentManagementReport> = reports.hide()

    fun getConsentReport(): ConsentManagementReport = module?.getConsentReport() ?: noCmpReport

    fun isCmpEnabled(): Boolean = module != null

    /**
     * Sets the consent notice up on [activity] once, as soon as the configured module asks for it
     * (now or once the module is set up, unless the activity is destroyed first); the module then
     * shows it while consent is missing.
     */
    fun displayCmpIntroDialog(activity: FragmentActivity) {
        val subscription = reports.filter { module?.shouldDisplayConsentIntroDialog() == true }.take(1).subscribe {
            module?.displayCmpIntroDialog(activity)
        }
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = subscription.dispose()
        })
    }

    fun displayCmpSettingsDialog(activity: FragmentActivity) {
        module?.displayCmpSettingsDialog(activity)
    }
}
