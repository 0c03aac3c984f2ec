package se.synenia.prenly.domain.model

import java.util.Date
import se.synenia.prenly.domain.configuration.model.ButtonConfiguration
import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration
import se.synenia.prenly.domain.configuration.model.PodcastConfiguration
import se.synenia.prenly.domain.consentmanagement.Cmp
import se.synenia.prenly.domain.model.color.DualColor
import se.synenia.prenly.domain.model.startpage.AdsFingerprint
import se.synenia.prenly.domain.model.startpage.TabPage
import se.synenia.prenly.domain.reporting.model.Statistics

/**
 * The app configuration. fetchedFromServer is true only for a configuration just fetched from the
 * server; one read back from storage has false.
 */
data class AppConfig(
    val adsFingerprint: AdsFingerprint?,
    val appBaseUrl: String?,
    val appName: String?,
    val archiveDatepickerEarliestDate: Date?,
    val auth: Auth?,
    val cmp: Cmp,
    val favorites: AppConfigFavorites?,
    val appHasIssueSearch: Boolean,
    val startPageArchive: String?,
    val sharingEnabled: Boolean,
    val topBarBackgroundColor: DualColor,
    val topBarTextColor: DualColor,
    val tabBarSelectedTextColor: DualColor,
    val tabBarBackgroundColor: DualColor,
    val tabs: List<TabPage>,
    val inAppProducts: List<InAppProduct>,
    val titlesWithAds: List<Int>,
    val startPageData: StartPageData?,
    val statistics: Statistics,
    val mediaHost: String?,
    val premiumAdsEnabled: Boolean,
    val settings: AppConfigSettings,
    val archiveTitleSingleSelect: Boolean,
    val appRating: String?,
    val titlePage: TitlePage?,
    val contextToken: ContextToken?,
    val clearWebViewDataOnLogout: Boolean,
    val collectiveWorkMode: CollectiveWorkMode,
    val fetchedFromServer: Boolean,
    val userPreferredTitle: UserPreferredTitle,
    val pushNotification: PushNotification,
    val forceLoginConfiguration: ForceLoginConfiguration,
    val locales: List<String>,
    val podcastConfiguration: PodcastConfiguration,
    val buttonConfiguration: ButtonConfiguration,
    val vouchersEnabled: Boolean
)
