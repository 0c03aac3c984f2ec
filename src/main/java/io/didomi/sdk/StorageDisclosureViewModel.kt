/*
 * Supplies the title, description, button labels and stored-key list for a storage disclosure
 * screen, using configuration and translations. Each storage item pairs a key name with the same
 * translated maximum-duration text. The TCF and GPP checks are computed once and then reused for
 * the instance's lifetime.
 */
package io.didomi.sdk

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Singleton

import androidx.lifecycle.ViewModel
import kotlin.Pair

@Singleton
internal open class StorageDisclosureViewModel @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private var languagesHelper: TranslationManager,
    val logoProvider: LogoProvider
) : ViewModel() {

    // cache values locally
    private val tcfEnabled = lazy {
        configurationRepository.hasSomeVendors()
    }
    /**
     * Reading goes through the lazy, so hasSomeVendors runs only on first access.
     */
    private val isTcfEnabled: Boolean
        get() = tcfEnabled.value

    private val gppEnabled = lazy {
        configurationRepository.hasConsentString()
    }
    private val isGppEnabled: Boolean
        get() = gppEnabled.value

    /**
     * Recomputed on every read: the configured storage days are formatted by DurationFormatter and
     * put in place of {duration}.
     */
    private val storageMaxDuration: String
        get() {
            val storageDurationDays =
                configurationRepository.loadedAppConfig.app.getStorageDurationDays()

            val timeAgo = DurationFormatter.formatUnits(languagesHelper, storageDurationDays)

            return languagesHelper.getTranslation(
                "sdk_storage_max_duration",
                additionalMacros = mapOf("{duration}" to timeAgo)
            )
        }

    fun getStorageDisclosureDescription(): String {
        return languagesHelper.getTranslation("sdk_storage_disclosure_description")
    }

    /**
     * Always holds the TC string and the regulation token key. The TCF check adds the dcs key and
     * the GPP check adds the GPP string, giving at most four entries. For example, TCF on and GPP
     * off gives three.
     */
    fun getStorageItems(): List<Pair<String, String>> {
        val list = ArrayList<Pair<String, String>>()
        // Read once, so every pair shares a single translated duration.
        val customUserInfo = storageMaxDuration
        list.add(
            Pair(
                "IABTCF_TCString",
                customUserInfo
            )
        )
        list.add(
            Pair(
                configurationRepository.regulation.tokenKey,
                customUserInfo
            )
        )
        if (isTcfEnabled) {
            list.add(
                Pair(
                    configurationRepository.regulation.dcsKey,
                    customUserInfo
                )
            )
        }
        if (isGppEnabled) {
            list.add(
                Pair(
                    "IABGPP_HDR_GppString",
                    customUserInfo
                )
            )
        }
        return list
    }

    fun getStorageDisclosureTitle(): String {
        return languagesHelper.getTranslation("sdk_storage_disclosure_title")
    }

    /**
     * The close label and the back-to-purposes description are both looked up on each call.
     */
    fun getButtonLabels(): Accessibility {
        return Accessibility(
            label = languagesHelper.getTranslation("close"),
            actionDescription = languagesHelper.getTranslation("go_back_to_purposes_list")
        )
    }
}
