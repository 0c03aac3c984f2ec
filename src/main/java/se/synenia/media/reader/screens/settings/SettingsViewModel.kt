/*
 * Builds the settings screen's state from the notification settings manager, the configuration
 * repository and the domain repository. The automatic-download flag is derived by mapping the
 * notification settings flow to whether any silent-push title ids exist. Other flags read the
 * current value each time they are accessed. Whether the voucher redeem sheet is shown is held in
 * a private mutable flow that the open and close calls toggle. On creation a forced fetch of
 * notification settings is started in viewModelScope.
 */
package se.synenia.media.reader.screens.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.voucher.model.Voucher
import se.synenia.repository.configuration.ConfigurationRepository

@KoinViewModel
class SettingsViewModel(
    configurationRepository: ConfigurationRepository,
    private val repository: Repository,
    private val appNotificationSettingsManager: AppNotificationSettingsManager
) : ViewModel() {

    val pushNotificationsEnabled
        get() = appNotificationSettingsManager.areNotificationsEnabled

    /**
     * Stays false until a collector subscribes and the first mapped value arrives. Upstream
     * collection stops as soon as no one observes, because WhileSubscribed has no timeout.
     */
    val automaticDownloadsEnabled =
        appNotificationSettingsManager
            .notificationSettings
            .map { it.silentPushTitleIds.isNotEmpty() }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Reads the flow's current value at call time, so unlike automaticDownloadsEnabled it does not
     * notify observers when topics change.
     */
    val notificationSettingsEnabled: Boolean
        get() = appNotificationSettingsManager.notificationSettings.value.topics.isNotEmpty()

    val configSettings = configurationRepository.getSettings()

    /**
     * Eagerly starts collecting when the view model is created, so a value is ready before the UI
     * subscribes.
     */
    val vouchersEnabled =
        configurationRepository.vouchersEnabled
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _showVoucherRedeemSheet = MutableStateFlow(false)
    val showVoucherRedeemSheet: StateFlow<Boolean> = _showVoucherRedeemSheet.asStateFlow()

    fun openVoucherRedeemSheet() {
        _showVoucherRedeemSheet.value = true
    }

    fun closeVoucherRedeemSheet() {
        _showVoucherRedeemSheet.value = false
    }

    /**
     * Keeps only vouchers whose access end lies in the future; if none do, the result is an empty
     * list.
     */
    suspend fun getRedeemedVouchers(): List<Voucher> {
        return repository.getRedeemedVouchers().filter { v ->
            v.accessEndsAt.isAfterNow
        }
    }

    init {
        // join suspends only this launched coroutine, so the init block returns at once.
        viewModelScope.launch { appNotificationSettingsManager.forceFetch().join() }
    }
}
