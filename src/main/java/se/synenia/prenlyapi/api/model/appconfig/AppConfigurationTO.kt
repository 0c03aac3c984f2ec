/*
 * Holds the app's configuration as one immutable value that Jackson fills from JSON, where each
 * @JsonProperty ties a snake_case key to a camelCase property. Nested settings are kept in their
 * own types, such as Auth, Archive, Theme and Vouchers, and lists carry in-app products, tab pages
 * and ad-enabled title ids.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Properties typed with "?" may hold null, and the rest may not. Only appRating, locales and
 * vouchers have defaults (null, an empty list and a fresh Vouchers()), so a caller can omit just
 * those three.
 */
data class AppConfigurationTO(

    @JsonProperty("ads_fingerprint")
    val adsFingerprint: AdsFingerprint?,

    @JsonProperty("app_base_url")
    val appBaseUrl: String?,

    @JsonProperty("app_name")
    val appName: String,

    @JsonProperty("app_rating")
    val appRating: String? = null,

    @JsonProperty("archive")
    val archive: Archive,

    @JsonProperty("auth")
    val auth: Auth,

    @JsonProperty("cmp")
    val cmp: CmpTO?,

    @JsonProperty("context_token")
    val contextToken: ContextToken,

    @JsonProperty("favorites")
    val favorites: Favorites,

    @JsonProperty("in_app_products")
    val inAppProducts: List<InAppProduct>,

    @JsonProperty("media_host")
    val mediaHost: String,

    @JsonProperty("premium_ads")
    val premiumAds: PremiumAds,

    @JsonProperty("push_notifications")
    val pushNotification: PushNotification,

    @JsonProperty("settings")
    val settings: Settings,

    @JsonProperty("sharing_enabled")
    val sharingEnabled: Boolean,

    @JsonProperty("start_page")
    val startPage: StartPageDefinition?,

    @JsonProperty("statistics")
    val statistics: Statistics?,

    @JsonProperty("tab_pages")
    val tabPages: List<TabPage>,

    @JsonProperty("theme")
    val theme: Theme?,

    @JsonProperty("title_ids_with_ads")
    val titleIdsWithAds: List<Int>,

    @JsonProperty("title_page")
    val titlePage: TitlePage,

    @JsonProperty("clear_webview_data_on_logout")
    val clearWebViewDataOnLogout: Boolean,

    @JsonProperty("collective_work_mode")
    val collectiveWorkMode: String?,

    @JsonProperty("user_preferred_title")
    val userPreferredTitle: UserPreferredTitle?,

    @JsonProperty("locales")
    val locales: List<String> = emptyList(),

    @JsonProperty("vouchers")
    val vouchers: Vouchers = Vouchers()
)
