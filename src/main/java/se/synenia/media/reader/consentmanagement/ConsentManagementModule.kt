package se.synenia.media.reader.consentmanagement

import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.core.Observable
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.consentmanagement.model.ConsentManagementReport

/**
 * A consent management platform as the app uses it: its dialogs, the consent it holds for each
 * feature, and a report of the user's current choices.
 */
interface ConsentManagementModule {
    fun displayCmpIntroDialog(activity: FragmentActivity)

    fun displayCmpSettingsDialog(activity: FragmentActivity)

    fun shouldDisplayConsentIntroDialog(): Boolean

    fun hasConsentFor(feature: Cmp.Feature, purposes: List<Cmp.Purpose>): Boolean

    /**
     * Whether [hasConsentFor] is satisfied, with a readable account of what is missing.
     */
    fun debugConsentFor(feature: Cmp.Feature, purposes: List<Cmp.Purpose>): Pair<Boolean, String>

    fun subscribeForCmpStatusChanges(): Observable<CmpModuleStatus>

    /**
     * True when this module serves [config], so it can be kept when the configuration is updated.
     */
    fun <C : Cmp> matchesConfiguration(config: C): Boolean

    fun getConsentReport(): ConsentManagementReport
}
