package se.synenia.storage.model.appconfig

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.DateSerializer

/**
 * Model representing app configuration.
 */
@Serializable
data class AppConfigurationStorage(
    @SerialName("ads_fingerprint")
    val adsFingerprint: AdsFingerprint? = null,
    @SerialName("app_base_url")
    val appBaseUrl: String? = null,
    @SerialName("app_name")
    val appName: String? = null,
    @Serializable(with = DateSerializer::class)
    @SerialName("archive_datepicker_earliest_date")
    val archiveDatepickerEarliestDate: Date? = null,
    @SerialName("auth")
    val auth: Auth? = null,
    @SerialName("cmp")
    val cmp: CmpStorageModel? = null,
    @SerialName("favorites")
    val favorites: Favorites? = null,
    @SerialName("app_has_issue_search")
    val isAppHasIssueSearch: Boolean = false,
    @SerialName("start_page_archive")
    val startPageArchive: String? = null,
    @SerialName("sharing_enabled")
    val isSharingEnabled: Boolean = false,
    @SerialName("top_bar_background_color")
    val topBarLightBackgroundColor: String? = null,
    @SerialName("top_bar_dark_background_color")
    val topBarDarkBackgroundColor: String? = null,
    @SerialName("top_bar_text_color")
    val topBarLightTextColor: String? = null,
    @SerialName("top_bar_dark_text_color")
    val topBarDarkTextColor: String? = null,
    @SerialName("tab_bar_selected_text_color")
    val tabBarLightSelectedTextColor: String? = null,
    @SerialName("tab_bar_dark_selected_text_color")
    val tabBarDarkSelectedTextColor: String? = null,
    @SerialName("tab_bar_background_color")
    val tabBarLightBackgroundColor: String? = null,
    @SerialName("tab_bar_dark_background_color")
    val tabBarDarkBackgroundColor: String? = null,
    @SerialName("tab_pages")
    val tabPages: List<TabPage> = emptyList(),
    @SerialName("in_app_products")
    val inAppProducts: List<InAppProduct> = emptyList(),
    @SerialName("push_notifications")
    val pushNotification: PushNotification? = null,
    @SerialName("title_ids_with_ads")
    val titlesWithAds: List<Int> = emptyList(),
    @SerialName("start_page")
    val startPage: StartPageData? = null,
    @SerialName("statistics")
    val statistics: Statistics? = null,
    @SerialName("premium_ads_enabled")
    val premiumAdsEnabled: Boolean = false,
    @SerialName("media_host")
    val mediaHost: String? = null,
    @SerialName("settings")
    val settings: Settings = Settings(),
    @SerialName("archive_title_single_select")
    val archiveTitleSingleSelect: Boolean = false,
    @SerialName("app_rating")
    val appRating: String? = null,
    @SerialName("title_page")
    val titlePage: TitlePage? = null,
    @SerialName("clear_webview_data_on_logout")
    val clearWebViewDataOnLogout: Boolean = true,
    @SerialName("collective_work_mode")
    val collectiveWorkMode: String? = null,
    @SerialName("context_token")
    val contextToken: ContextToken? = null,
    @SerialName("user_preferred_title")
    val userPreferredTitle: UserPreferredTitle? = null,
    @SerialName("force_login_configuration")
    val forceLoginConfiguration: ForceLoginConfiguration? = null,
    @SerialName("locales")
    val locales: List<String> = emptyList(),
    @SerialName("podcast")
    val podcastConfiguration: PodcastConfiguration? = null,
    @SerialName("button_configuration")
    val buttonConfiguration: ButtonConfiguration? = null,
    @SerialName("vouchers_enabled")
    val vouchersEnabled: Boolean = false
)
