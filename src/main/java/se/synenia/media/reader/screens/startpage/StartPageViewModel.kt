package se.synenia.media.reader.screens.startpage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.android.annotation.KoinViewModel
import se.synenia.prenly.domain.model.startpage.StartPagePartCarousel
import se.synenia.prenly.domain.model.startpage.TabPage
import se.synenia.repository.configuration.ConfigurationRepository

/**
 * The start page's state from the app configuration: the tab pages of the tab bar, and whether
 * the start page offers the user's preferred-title picker.
 */
@KoinViewModel
class StartPageViewModel(
    private val configurationRepository: ConfigurationRepository
) : ViewModel() {

    val tabPages: StateFlow<List<TabPage>> = configurationRepository.appConfig
        .map { it?.tabs.orEmpty() }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, configurationRepository.appConfig.value?.tabs.orEmpty())

    suspend fun fetchAppConfig(force: Boolean) {
        configurationRepository.fetchAppConfig(force)
    }

    /** True while the start page has a carousel showing the user's preferred title. */
    fun showTitlePicker(): Flow<Boolean> = configurationRepository.appConfig
        .filterNotNull()
        .map { config ->
            config.startPageData?.layout?.parts.orEmpty().any { part ->
                part is StartPagePartCarousel && part.params?.useUserPreferredTitle == true
            }
        }
}
