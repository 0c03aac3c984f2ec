/*
 * Wraps the Didomi SDK singleton as a consent module. Construction initializes the SDK and routes
 * its ready, error and consent-change callbacks into a status stream that callers read through
 * subscribeForCmpStatusChanges. displayCmpIntroDialog runs setupUI and clears requiresUiSetup, and
 * shouldDisplayConsentIntroDialog checks that flag before asking the SDK. Consent checks turn
 * features into vendor ids and purposes into Didomi purpose ids through the config, then read the
 * SDK's current user status. SDK reads are wrapped so that an exception gives false, null or an
 * empty map instead of being thrown.
 */
package se.synenia.media.reader.consentmanagement

import android.app.Activity
import android.app.Application
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.EventListener

import java.util.EnumMap
import java.util.concurrent.atomic.AtomicBoolean

import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.DidomiCmp
import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import unnamed.LogHolder

internal class DidomiCmpModule(
    application: Application,
    private val config: DidomiCmp.Config,
) : ConsentManagementModule {
    /**
     * A BehaviorSubject replays the latest status to each new subscriber, so a subscriber that
     * arrives after onReady has fired still receives INITIALIZED or ERROR.
     */
    private var cmpUpdatesStream: BehaviorSubject<CmpModuleStatus> = BehaviorSubject.create()
    /**
     * Starts true so that the intro dialog is requested before setupUI has run. It is cleared
     * after a successful setupUI or after an SDK error; after that,
     * shouldDisplayConsentIntroDialog relies on the SDK alone.
     */
    private val requiresUiSetup = AtomicBoolean(true)

    init {
        try {
            with(Didomi.getInstance()) {
                // Registered before initialize. On an SDK error it publishes ERROR and clears
                // requiresUiSetup, so the intro dialog is no longer forced.
                onError {
                    LogHolder.LOG.log()
                    cmpUpdatesStream.onNext(CmpModuleStatus.ERROR)
                    requiresUiSetup.set(false)
                }
                initialize(
                    application = application,
                    parameters = DidomiInitializeParameters(apiKey = config.apiKey, noticeId = config.noticeId),
                )
                // Consent changes publish CONSENTS_CHANGED. SDK error events reaching this
                // listener are only logged and emit no status, unlike onError.
                addEventListener(object : EventListener() {
                    override fun consentChanged(event: ConsentChangedEvent) {
                        super.consentChanged(event)
                        cmpUpdatesStream.onNext(CmpModuleStatus.CONSENTS_CHANGED)
                    }

                    override fun error(event: ErrorEvent) {
                        super.error(event)
                        event.errorMessage
                        LogHolder.LOG.log()
                    }
                })
                onReady {
                    cmpUpdatesStream.onNext(CmpModuleStatus.INITIALIZED)
                }
            }
        } catch (e: Exception) {
            // An exception thrown during setup is only logged: no status is emitted and
            // requiresUiSetup stays true.
            LogHolder.LOG.log()
        }
    }

    override fun displayCmpIntroDialog(activity: FragmentActivity) {
        try {
            // The flag on the next line is cleared only if setupUI did not throw.
            Didomi.getInstance().setupUI(activity = activity)
            requiresUiSetup.set(false)

            // When the activity is destroyed, the observer removes itself and hides any open
            // notice or preferences. This happens only if the activity is finishing, not when it
            // is recreated for a configuration change.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    owner.lifecycle.removeObserver(this)
                    // Owners that are not Activities always hide the UI, because there is no
                    // finishing state to check.
                    if (owner !is Activity || owner.isFinishing) {
                        Didomi.getInstance().apply {
                            hideNotice()
                            hidePreferences()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            LogHolder.LOG.log()
        }
    }

    override fun displayCmpSettingsDialog(activity: FragmentActivity) {
        try {
            Didomi.getInstance().showPreferences(activity = activity)
        } catch (e: Exception) {
            LogHolder.LOG.log()
        }
    }

    override fun shouldDisplayConsentIntroDialog(): Boolean {
        // While UI setup is pending this returns true without asking the SDK. If the SDK call
        // throws, the answer is false.
        return requiresUiSetup.get() ||
            (
                try {
                    Didomi.getInstance().shouldUserStatusBeCollected()
                } catch (e: Exception) {
                    false
                }
            )
    }

    /**
     * Example: a feature mapped to vendors [a, b] with purposes [P1 mandatory, P2] gives true only
     * if vendors a and b and purpose P2 are enabled. An empty vendor list or empty purpose list
     * gives false, even if every listed purpose is mandatory.
     */
    override fun hasConsentFor(feature: Cmp.Feature, purposes: List<Cmp.Purpose>): Boolean {
        val serviceIds = config.vendorIdsByFeature[feature].orEmpty()
        return when {
            serviceIds.isEmpty() -> false
            // Each hasConsentForService call reads the full vendor status from the SDK again.
            !serviceIds.all(::hasConsentForService) -> false
            purposes.isEmpty() -> false
            !purposes.all(::hasConsentForPurpose) -> false
            else -> true
        }
    }

    @Suppress("ComplexCondition")
    override fun debugConsentFor(feature: Cmp.Feature, purposes: List<Cmp.Purpose>): Pair<Boolean, String> {
        val serviceIds = config.vendorIdsByFeature[feature].orEmpty()
        var satisfied = true
        val messages: MutableList<String> = mutableListOf()
        when {
            serviceIds.isEmpty() -> {
                messages.add("no service mapped to feature")
                satisfied = false
            }

            else -> {
                val missingServices = serviceIds.filterNot(::hasConsentForService)
                satisfied = satisfied && missingServices.isEmpty()
                when {
                    missingServices.isEmpty() -> messages.add("all services consented")
                    else -> messages.add("services not enabled: " + missingServices.joinToString(",", "[", "]"))
                }
            }
        }
        when {
            purposes.isEmpty() -> {
                messages.add("no purpose mapped to feature")
                satisfied = false
            }

            else -> {
                val missingPurposes = purposes.filterNot(::hasConsentForPurpose)
                satisfied = satisfied && missingPurposes.isEmpty()
                when {
                    missingPurposes.isEmpty() -> messages.add("all purposes consented")
                    else -> messages.add("purposes not enabled: " + missingPurposes.joinToString(",", "[", "]") { it.id })
                }
            }
        }
        return Pair(satisfied, messages.joinToString { it })
    }

    override fun subscribeForCmpStatusChanges(): Observable<CmpModuleStatus> {
        // hide() exposes a read-only view, so callers cannot push statuses into the subject.
        return cmpUpdatesStream.hide()
    }

    override fun <C : Cmp> matchesConfiguration(config: C): Boolean {
        // Checks only the type of the parameter, which shadows the config property. Any DidomiCmp
        // matches, whatever its keys.
        return config is DidomiCmp
    }

    override fun getConsentReport(): ConsentManagementReport {
        // If a status read fails, it becomes an empty map, so every non-mandatory purpose is
        // reported as false.
        val purposesConsents = getPurposesStatus() ?: emptyMap()
        val serviceConsents = getServicesStatus() ?: emptyMap()
        val purposes = EnumMap<Cmp.Purpose, Boolean>(Cmp.Purpose::class.java)
        Cmp.Purpose.entries.forEach { purpose ->
            purposes[purpose] = when {
                // Mandatory purposes are reported as consented whatever the SDK status says.
                purpose.mandatory -> true
                else -> {
                    // A purpose with no configured Didomi id, or with a missing or null entry in
                    // the SDK map, counts as false.
                    didomiId(purpose)?.let { purposesConsents[it] } ?: false
                }
            }
        }

        val consentString = try {
            Didomi.getInstance().currentUserStatus.consentString
        } catch (_: Exception) {
            null
        }

        return ConsentManagementReport(
            moduleType = "didomi",
            purposeConsentsStatus = purposesConsents.mapValues { it.value == true },
            serviceConsentsStatus = serviceConsents.mapValues { it.value == true },
            prenlyConsentsStatus = purposes,
            tcString = consentString,
            shareConsentWithWebView = ::shareConsentWithWebView,
        )
    }

    private fun didUserConsentForPurpose(purpose: Cmp.Purpose): Boolean {
        val purposeId = didomiId(purpose) ?: return false
        // A failed read, an absent id or a null enabled value all give false.
        return getPurposesStatus()?.get(purposeId) == true
    }

    private fun didomiId(purpose: Cmp.Purpose): String? {
        return config.purposeIds[purpose]
    }

    private fun getPurposesStatus(): Map<String, Boolean?>? {
        return try {
            Didomi.getInstance().currentUserStatus.purposes.mapValues {
                it.value.enabled
            }
        } catch (_: Exception) {
            LogHolder.LOG.log()
            null
        }
    }

    private fun getServicesStatus(): Map<String, Boolean?>? {
        return try {
            Didomi.getInstance().currentUserStatus.vendors.mapValues {
                it.value.enabled
            }
        } catch (_: Exception) {
            LogHolder.LOG.log()
            null
        }
    }

    private fun hasConsentForPurpose(purpose: Cmp.Purpose): Boolean {
        return purpose.mandatory || didUserConsentForPurpose(purpose)
    }

    private fun hasConsentForService(service: String): Boolean {
        // Any vendor that is absent from the SDK status, or whose enabled value is null, counts as
        // not consented.
        return getServicesStatus()?.get(service) == true
    }

    private fun shareConsentWithWebView(webView: WebView, allowedOrigins: Set<String>) {
        val consentScript = try {
            Didomi.getInstance().getJavaScriptForWebView()
        } catch (_: Exception) {
            LogHolder.LOG.log()
            null
        }
        // Without a consent script, nothing is injected into the WebView.
        consentScript ?: return
        webView.injectDidomiWebSdkAndConsent(
            apiKey = config.apiKey,
            noticeId = config.noticeId ?: "",
            consentScript = consentScript,
            allowedOrigins = allowedOrigins,
        )
    }
}
