/*
 * Turns the deserialized app configuration into the storage model in one top-down pass. The public
 * AppConfigurationTO.toStorage builds every stored field and hands each nested block to a private
 * toStorage overload, which Kotlin picks by the static type of the receiver. Several enum values
 * cross over by constant name through valueOf, which throws IllegalArgumentException when the
 * storage enum has no constant of that name. Strings the storage needs are filled with orEmpty,
 * while sub-configs that lack a required value come back null.
 */
package se.synenia.repository.configuration

import se.synenia.prenlyapi.api.model.appconfig.AppConfigurationTO
import se.synenia.prenlyapi.api.model.appconfig.Auth as AuthTO
import se.synenia.prenlyapi.api.model.appconfig.CmpTO
import se.synenia.prenlyapi.api.model.appconfig.DidomiCmp as DidomiCmpTO
import se.synenia.prenlyapi.api.model.appconfig.KantarSifoStatisticsModule as KantarSifoStatisticsModuleTO
import se.synenia.prenlyapi.api.model.appconfig.LatestIssueParams as LatestIssueParamsTO
import se.synenia.prenlyapi.api.model.appconfig.OAuth2AuthorizationCode as OAuth2AuthorizationCodeTO
import se.synenia.prenlyapi.api.model.appconfig.PrenlyCmp as PrenlyCmpTO
import se.synenia.prenlyapi.api.model.appconfig.PrenlyticsStatisticsModule as PrenlyticsStatisticsModuleTO
import se.synenia.prenlyapi.api.model.appconfig.PulseStatisticsModule as PulseStatisticsModuleTO
import se.synenia.prenlyapi.api.model.appconfig.SourcepointCmp as SourcepointCmpTO
import se.synenia.prenlyapi.api.model.appconfig.Spid as SpidTO
import se.synenia.prenlyapi.api.model.appconfig.StartPageDefinition
import se.synenia.prenlyapi.api.model.appconfig.StatisticsModule as StatisticsModuleTO
import se.synenia.prenlyapi.api.model.appconfig.TabPage as TabPageTO
import se.synenia.prenlyapi.api.model.appconfig.Theme
import se.synenia.prenlyapi.api.model.appconfig.UserPass as UserPassTO
import se.synenia.prenlyapi.api.model.appconfig.UsercentricsCmp as UsercentricsCmpTO
import se.synenia.prenlyapi.api.model.startpage.ArticlesParams as ArticlesParamsTO
import se.synenia.prenlyapi.api.model.startpage.BannerImage as BannerImageTO
import se.synenia.prenlyapi.api.model.startpage.CarouselStartPageComponentParams as CarouselStartPageComponentParamsTO
import se.synenia.prenlyapi.api.model.startpage.ComponentHolder as ComponentHolderTO
import se.synenia.prenlyapi.api.model.startpage.PodcastStartPageComponentParams as PodcastStartPageComponentParamsTO
import se.synenia.prenlyapi.api.model.startpage.SelectedIssuesComponentParams
import se.synenia.prenlyapi.api.model.startpage.SingleIssueStartPageComponentParams as SingleIssueStartPageComponentParamsTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePart as StartPagePartTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartArticles as StartPagePartArticlesTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartBanner as StartPagePartBannerTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartCarousel as StartPagePartCarouselTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartEmpty as StartPagePartEmptyTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartHistorical as StartPagePartHistoricalTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartLatestIssueHeader as StartPagePartLatestIssueHeaderTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartPodcast as StartPagePartPodcastTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartSelectedIssues as StartPagePartSelectedIssuesTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartSingleIssue as StartPagePartSingleIssueTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartText as StartPagePartTextTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartTitleGroup as StartPagePartTitleGroupTO
import se.synenia.prenlyapi.api.model.startpage.StartPagePartWebContent as StartPagePartWebContentTO
import se.synenia.prenlyapi.api.model.startpage.StartPageTopBar as StartPageTopBarTO
import se.synenia.prenlyapi.api.model.startpage.TextStartPageComponentParams as TextStartPageComponentParamsTO
import se.synenia.prenlyapi.api.model.startpage.WebContentStartPageComponentParams as WebContentStartPageComponentParamsTO
import se.synenia.prenlyapi.api.model.startpage.banner.BannerParams as BannerParamsTO
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTarget as BannerTargetTO
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetApp as BannerTargetAppTO
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetEmpty as BannerTargetEmptyTO
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetIssue as BannerTargetIssueTO
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetLink as BannerTargetLinkTO
import se.synenia.prenlyapi.api.model.startpage.banner.BannerTargetLogin as BannerTargetLoginTO
import se.synenia.storage.model.appconfig.*
import se.synenia.storage.model.startpage.*
import se.synenia.storage.model.startpage.banner.*

/**
 * Maps the server's app configuration to the stored one. Theme colours are flattened into the
 * storage's top/tab bar fields and its force-login, podcast and button blocks; the archive block is
 * flattened into its four fields. Unknown statistics modules and start page parts are dropped.
 */
fun AppConfigurationTO.toStorage(): AppConfigurationStorage = AppConfigurationStorage(
    adsFingerprint = adsFingerprint?.let { AdsFingerprint(it.startPage) },
    appBaseUrl = appBaseUrl,
    appName = appName,
    archiveDatepickerEarliestDate = archive.datepickerEarliestDate?.toDate(),
    auth = auth.toStorage(),
    cmp = cmp?.toStorage(),
    favorites = Favorites(favorites.titlesEnabled),
    isAppHasIssueSearch = archive.hasIssueSearch,
    startPageArchive = archive.startPage,
    isSharingEnabled = sharingEnabled,
    topBarLightBackgroundColor = theme?.topBarLightBackgroundColor,
    topBarDarkBackgroundColor = theme?.topBarDarkBackgroundColor,
    topBarLightTextColor = theme?.topBarLightTextColor,
    topBarDarkTextColor = theme?.topBarDarkTextColor,
    tabBarLightSelectedTextColor = theme?.tabBarLightSelectedTextColor,
    tabBarDarkSelectedTextColor = theme?.tabBarDarkSelectedTextColor,
    tabBarLightBackgroundColor = theme?.tabBarLightBackgroundColor,
    tabBarDarkBackgroundColor = theme?.tabBarDarkBackgroundColor,
    tabPages = tabPages.map { it.toStorage() },
    inAppProducts = inAppProducts.map { InAppProduct(it.productName.orEmpty(), it.purchaseType.orEmpty(), it.titleIds.orEmpty(), it.active) },
    pushNotification = PushNotification(pushNotification.showTopicsToNewUsers),
    titlesWithAds = titleIdsWithAds,
    startPage = startPage?.toStorage(),
    statistics = statistics?.let { Statistics(it.modules.orEmpty().mapNotNull { module -> module.toStorage() }) },
    premiumAdsEnabled = premiumAds.enabled,
    mediaHost = mediaHost,
    settings = Settings(settings.accountDeleteUrl),
    archiveTitleSingleSelect = archive.titleSingleSelect,
    appRating = appRating,
    titlePage = TitlePage(titlePage.enabled),
    clearWebViewDataOnLogout = clearWebViewDataOnLogout,
    collectiveWorkMode = collectiveWorkMode,
    contextToken = ContextToken(contextToken.enabled, contextToken.apiUrl),
    userPreferredTitle = userPreferredTitle?.let {
        // The let on displayType guards against a JSON null; a present value is matched by
        // constant name, so every API DisplayType needs a storage constant of the same name, or
        // valueOf throws.
        UserPreferredTitle(it.displayType?.let { type -> UserPreferredTitle.DisplayType.valueOf(type.name) }, it.showTitleName)
    },
    forceLoginConfiguration = theme?.forceLoginConfiguration?.toStorage(),
    locales = locales,
    podcastConfiguration = theme?.podcastConfiguration?.let {
        // The four colours are passed by position in the order label text light, dark, then label
        // background light, dark, so this must match the storage constructor's order.
        PodcastConfiguration(it.lightPremiumLabelColor, it.darkPremiumLabelColor, it.lightPremiumLabelBackgroundColor, it.darkPremiumLabelBackgroundColor)
    },
    buttonConfiguration = theme?.buttonConfiguration?.let {
        // The same positional rule as the podcast block applies here; since every argument is a
        // colour string, swapping two of them would swap colours without any compile error.
        ButtonConfiguration(it.lightBackgroundColor, it.darkBackgroundColor, it.lightTextColor, it.darkTextColor)
    },
    vouchersEnabled = vouchers.enabled,
)

/**
 * Copies all twenty force-login colours by named arguments, so light and dark values cannot swap
 * if either class reorders its fields; the caller invokes it only when theme and force_login are
 * both present.
 */
private fun Theme.ForceLoginConfiguration.toStorage() = ForceLoginConfiguration(
    lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
    lightButtonBackgroundColor = lightButtonBackgroundColor, darkButtonBackgroundColor = darkButtonBackgroundColor,
    lightButtonBorderColor = lightButtonBorderColor, darkButtonBorderColor = darkButtonBorderColor,
    lightButtonTextColor = lightButtonTextColor, darkButtonTextColor = darkButtonTextColor,
    lightDescriptionTextColor = lightDescriptionTextColor, darkDescriptionTextColor = darkDescriptionTextColor,
    lightHeadingTextColor = lightHeadingTextColor, darkHeadingTextColor = darkHeadingTextColor,
    lightLinkTextColor = lightLinkTextColor, darkLinkTextColor = darkLinkTextColor,
    lightSecondaryButtonBackgroundColor = lightSecondaryButtonBackgroundColor, darkSecondaryButtonBackgroundColor = darkSecondaryButtonBackgroundColor,
    lightSecondaryButtonBorderColor = lightSecondaryButtonBorderColor, darkSecondaryButtonBorderColor = darkSecondaryButtonBorderColor,
    lightSecondaryButtonTextColor = lightSecondaryButtonTextColor, darkSecondaryButtonTextColor = darkSecondaryButtonTextColor,
)

/** A type the app does not know reads as NoAuthModule, as the TO's Jackson default does. */
private fun AuthTO.toStorage(): Auth = when (this) {
    is OAuth2AuthorizationCodeTO -> OAuth2AuthorizationCode(enabled, showLogin, required, config?.toStorage())
    is SpidTO -> Spid(enabled, showLogin, required, config?.let { config ->
        config.oauth2?.let { Spid.Config(config.apiEnvironment, Spid.Oauth2(it.publicClientId, it.serverClientId)) }
    })
    is UserPassTO -> UserPass(enabled, showLogin, required)
    else -> NoAuthModule(enabled, showLogin, required)
}

/** Null when the OAuth2 block, its endpoint or its client id is missing: no login can be built from it. */
private fun OAuth2AuthorizationCodeTO.Config.toStorage(): OAuth2AuthorizationCode.Config? {
    // Without the oauth2 block there is no endpoint or client id, so nothing is stored, not even
    // externalLogoutUrl.
    val oauth2 = oauth2 ?: return null
    // Each ?: return null inside the argument list leaves the whole function, so a missing
    // endpoint or client id also discards the logout URL, while scope alone may be null. Example:
    // a config whose oauth2 holds only client_id gives null.
    return OAuth2AuthorizationCode.Config(
        externalLogoutUrl,
        OAuth2AuthorizationCode.Oauth2(oauth2.authorizationEndpoint ?: return null, oauth2.clientId ?: return null, oauth2.scope),
    )
}

/**
 * A CMP keeps its type even when its config is incomplete (missing strings become empty), so a
 * misconfigured consent module fails at start instead of turning into "no consent needed".
 */
private fun CmpTO.toStorage(): CmpStorageModel {
    // Read once before the when, so every CMP kind gets the same non-null value; an absent one
    // becomes empty.
    val featureByPurpose = featureByPurpose.orEmpty()
    // A missing hash becomes an empty string; the NoCmp branch below takes neither this value nor
    // featureByPurpose.
    val versionHash = versionHash.orEmpty()
    // Each branch substitutes an empty TO Config for a null one, so the stored CMP of a known kind
    // always gets a config object.
    return when (this) {
        is DidomiCmpTO -> (config ?: DidomiCmpTO.Config()).let {
            // apiKey becomes empty when absent, noticeId and the purpose id lists pass through and
            // may be null, and a missing purposeIds block becomes DidomiCmp.PurposeIds() with no
            // arguments.
            DidomiCmp(featureByPurpose, versionHash, DidomiCmp.Config(
                apiKey = it.apiKey.orEmpty(),
                noticeId = it.noticeId,
                purposeIds = it.purposeIds?.let { ids -> DidomiCmp.PurposeIds(ids.functional, ids.analytical, ids.marketing) } ?: DidomiCmp.PurposeIds(),
                vendorIdsByFeature = it.vendorIdsByFeature.orEmpty(),
            ))
        }
        is PrenlyCmpTO -> (config ?: PrenlyCmpTO.Config()).let {
            // A missing texts block becomes one whose three parts are null; the calls below turn
            // those into text components with null heading and description, and into an empty
            // purpose list.
            val texts = it.texts ?: PrenlyCmpTO.Config.PrenlyCmpTexts()
            // Both lifetimes fall back to 0 when absent, so storage cannot tell a missing value
            // from an explicit 0; purpose ids fall back to empty strings, while headings and
            // descriptions may stay null.
            PrenlyCmp(featureByPurpose, versionHash, PrenlyCmp.Config(
                texts = PrenlyCmp.Config.PrenlyCmpTexts(
                    texts.introduction.toStorage(),
                    texts.customSettings.toStorage(),
                    texts.purposes.orEmpty().map { purpose -> PrenlyCmp.Config.PrenlyPurposesTO(purpose.id.orEmpty(), purpose.heading, purpose.descriptionHtml) },
                ),
                consentExpiresIn = it.consentExpiresIn ?: 0,
                fullyRejectedConsentExpiresIn = it.fullyRejectedConsentExpiresIn ?: 0,
            ))
        }
        is SourcepointCmpTO -> (config ?: SourcepointCmpTO.Config()).let {
            // accountId and propertyId are primitives in the TO and are copied as they are, so an
            // absent key arrives here as 0; the names and purposeIds follow the same empty-default
            // rules as the other CMPs.
            SourcepointCmp(featureByPurpose, versionHash, SourcepointCmp.Config(
                accountId = it.accountId,
                propertyId = it.propertyId,
                propertyName = it.propertyName.orEmpty(),
                privacyManagerId = it.privacyManagerId.orEmpty(),
                purposeIds = it.purposeIds?.let { ids -> SourcepointCmp.PurposeIds(ids.functional, ids.analytical, ids.marketing) } ?: SourcepointCmp.PurposeIds(),
            ))
        }
        is UsercentricsCmpTO -> (config ?: UsercentricsCmpTO.Config()).let {
            // settingsId becomes an empty string when absent, and a missing service map becomes an
            // empty map.
            UsercentricsCmp(featureByPurpose, versionHash, UsercentricsCmp.Config(it.settingsId.orEmpty(), it.serviceIdsByFeature.orEmpty()))
        }
        else -> NoCmp()
    }
}

/**
 * Declared on a nullable receiver, so a missing introduction or custom-settings block still yields
 * a component, with both texts null.
 */
private fun PrenlyCmpTO.Config.PrenlyCmpTextComponent?.toStorage() =
    PrenlyCmp.Config.PrenlyCmpTextComponent(this?.heading, this?.descriptionHtml)

/** Null for a module of a type the app does not know. */
private fun StatisticsModuleTO?.toStorage(): StatisticsModule? = when (this) {
    is PulseStatisticsModuleTO -> PulseStatisticsModule(config?.toStorage(), eventsToTrack)
    is PrenlyticsStatisticsModuleTO -> PrenlyticsStatisticsModule(config?.toStorage(), eventsToTrack)
    is KantarSifoStatisticsModuleTO -> KantarSifoStatisticsModule(eventsToTrack)
    else -> null
}

/**
 * A config without clientId becomes null, but the caller still stores the module itself with its
 * eventsToTrack.
 */
private fun PulseStatisticsModuleTO.Config.toStorage(): PulseStatisticsModule.Config? {
    return PulseStatisticsModule.Config(
        clientId = clientId ?: return null,
        subscriptionName = subscriptionName,
        consentPurposeMapping = consentPurposeMapping?.let {
            // Each category list that arrives null becomes empty, so the stored mapping holds no
            // null lists; a missing mapping block stays null.
            PulseStatisticsModule.ConsentPurposeMapping(it.analytics.orEmpty(), it.marketing.orEmpty(), it.advertisement.orEmpty(), it.personalization.orEmpty())
        },
    )
}

/** Null when a value the reporter cannot work without is missing. */
private fun PrenlyticsStatisticsModuleTO.Config.toStorage(): PrenlyticsStatisticsModule.Config? {
    // The ?: return null checks run in argument order and abandon the whole config at the first
    // gap. Example: with url and apiKey present but maxBatchSize absent, the result is null and
    // the timeouts are never read. The timeouts widen from Int to Long only after their null
    // checks.
    return PrenlyticsStatisticsModule.Config(
        url = url ?: return null,
        apiKey = apiKey ?: return null,
        maxBatchSize = maxBatchSize ?: return null,
        visitIdTimeoutSecs = (visitIdTimeoutSecs ?: return null).toLong(),
        clientIdTimeoutSecs = (clientIdTimeoutSecs ?: return null).toLong(),
    )
}

/**
 * A custom icon keeps its name (empty when absent) and resolves its fallback through
 * predefinedIcon, and a predefined icon resolves its name the same way; the else branch catches a
 * null icon and gives UNKNOWN. The tab type is matched by constant name, and null becomes UNKNOWN.
 */
private fun TabPageTO.toStorage() = TabPage(
    icon = when (val icon = icon) {
        is TabPageTO.Icon.Custom -> TabPage.Icon.Custom(icon.name.orEmpty(), predefinedIcon(icon.fallbackIcon))
        is TabPageTO.Icon.Predefined -> predefinedIcon(icon.name)
        else -> TabPage.Icon.Predefined.UNKNOWN
    },
    name = name.orEmpty(),
    type = type?.let { TabPage.TabPageType.valueOf(it.name) } ?: TabPage.TabPageType.UNKNOWN,
    customTabProperties = customTabProperties?.let {
        // The header lines go through toHeaderMap only when the list is non-null, so a null list
        // stays null instead of becoming an empty map; a null url becomes an empty string.
        TabPage.CustomTabProperties(it.extraHttpHeaders?.let(::toHeaderMap), it.url.orEmpty(), it.showBrowserNavigator, it.enableJsBridge)
    },
)

/** The server names icons in lower case ("animal_footprint"); an unknown name gives UNKNOWN. */
private fun predefinedIcon(name: String?): TabPage.Icon.Predefined =
    TabPage.Icon.Predefined.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: TabPage.Icon.Predefined.UNKNOWN

/** "Name: value" lines become name to value; a bare name maps to an empty value. */
private fun toHeaderMap(lines: List<String?>): Map<String, String> = lines.filterNotNull().associate {
    // Only the first colon splits the line, so "A: b:c" maps "A" to "b:c"; null lines are dropped
    // before this, and associate keeps the last value when a name repeats.
    it.substringBefore(':').trim() to it.substringAfter(':', "").trim()
}

/**
 * Copies the page background and converts the top bar and layout; layout parts that convert to
 * null are left out, so the stored layout may hold fewer parts than the JSON, still in JSON order.
 */
private fun StartPageDefinition.toStorage() = StartPageData(
    lightBackgroundColor = lightBackgroundColor,
    darkBackgroundColor = darkBackgroundColor,
    backgroundImage = backgroundImage,
    topBar = topBar?.toStorage(),
    layout = layout?.let { layout -> StartPageLayout(layout.type, layout.parts.mapNotNull { it.toStorage() }) },
)

/**
 * A missing preferred-title icon becomes Random; a present one is matched to the storage enum by
 * constant name, and valueOf throws if no constant has that name.
 */
private fun StartPageTopBarTO.toStorage() = StartPageTopBar(
    lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
    lightImage = lightImage, darkImage = darkImage,
    lightTextColor = lightTextColor, darkTextColor = darkTextColor,
    hidden = hidden,
    userPreferredTitleIcon = userPreferredTitleIcon?.let { StartPageTopBar.UserPreferredTitleIcon.valueOf(it.name) }
        ?: StartPageTopBar.UserPreferredTitleIcon.Random,
)

/** Null for a part the storage cannot hold: an unknown kind, or web content without id or known layout. */
private fun StartPagePartTO?.toStorage(): StartPagePart? = when (this) {
    is StartPagePartArticlesTO -> StartPagePartArticles(id, params?.toStorage())
    is StartPagePartLatestIssueHeaderTO -> StartPagePartLatestIssueHeader(params?.toStorage())
    is StartPagePartSingleIssueTO -> StartPagePartSingleIssue(params?.toStorage())
    is StartPagePartBannerTO -> StartPagePartBanner(params?.toStorage())
    is StartPagePartTextTO -> StartPagePartText(params?.toStorage())
    is StartPagePartCarouselTO -> StartPagePartCarousel(id, params?.toStorage())
    is StartPagePartHistoricalTO -> StartPagePartHistorical(params?.toStorage())
    is StartPagePartEmptyTO -> StartPagePartEmpty(params?.toStorage())
    is StartPagePartSelectedIssuesTO -> (params ?: SelectedIssuesComponentParams()).toStorage(id)
    is StartPagePartTitleGroupTO -> StartPagePartTitleGroup(id, params?.let {
        // A title group nests a primary and a secondary component, each converted by
        // ComponentHolder.toStorage when present; _groupTypes becomes an empty list when null.
        TitleGroupStartPageComponentParams(it.internalSpacing, it.externalSpacing, it._groupTypes.orEmpty(), it.primaryComponent?.toStorage(), it.secondaryComponent?.toStorage())
    })
    is StartPagePartPodcastTO -> StartPagePartPodcast(id, params?.toStorage())
    is StartPagePartWebContentTO -> params?.toStorage()?.let { StartPagePartWebContent(id, it) }
    else -> null
}

/**
 * A straight copy by name: nothing is defaulted or validated, so values reach storage exactly as
 * they were read.
 */
private fun ArticlesParamsTO.toStorage() = ArticlesParams(
    header = header,
    description = description,
    titles = titles,
    issueId = issueId,
    showAudioPlayAll = showAudioPlayAll,
    showAudioPlayAndQueue = showAudioPlayAndQueue,
    lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
    lightArticleBackgroundColor = lightArticleBackgroundColor, darkArticleBackgroundColor = darkArticleBackgroundColor,
    lightArticleImageBackgroundColor = lightArticleImageBackgroundColor, darkArticleImageBackgroundColor = darkArticleImageBackgroundColor,
    lightHeaderTextColor = lightHeaderTextColor, darkHeaderTextColor = darkHeaderTextColor,
    lightDescriptionTextColor = lightDescriptionTextColor, darkDescriptionTextColor = darkDescriptionTextColor,
    lightArticleLabelTextColor = lightArticleLabelTextColor, darkArticleLabelTextColor = darkArticleLabelTextColor,
    lightArticleHeadingTextColor = lightArticleHeadingTextColor, darkArticleHeadingTextColor = darkArticleHeadingTextColor,
    lightArticleExcerptTextColor = lightArticleExcerptTextColor, darkArticleExcerptTextColor = darkArticleExcerptTextColor,
    lightPlayAllButtonTextColor = lightPlayAllButtonTextColor, darkPlayAllButtonTextColor = darkPlayAllButtonTextColor,
    lightPlayIconColor = lightPlayIconColor, darkPlayIconColor = darkPlayIconColor,
    lightQueueIconColor = lightQueueIconColor, darkQueueIconColor = darkQueueIconColor,
)

/**
 * Also a straight copy; nothing is defaulted here, so a missing header or button text reaches
 * storage as it came.
 */
private fun LatestIssueParamsTO.toStorage() = LatestIssueParams(
    header = header,
    subheader = subheader,
    description = description,
    titles = titles,
    issueId = issueId,
    logotype = logotype,
    lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
    lightDescriptionBackgroundColor = lightDescriptionBackgroundColor, darkDescriptionBackgroundColor = darkDescriptionBackgroundColor,
    lightPrimaryTextColor = lightPrimaryTextColor, darkPrimaryTextColor = darkPrimaryTextColor,
    lightSecondaryTextColor = lightSecondaryTextColor, darkSecondaryTextColor = darkSecondaryTextColor,
    lightButtonBackgroundColor = lightButtonBackgroundColor, darkButtonBackgroundColor = darkButtonBackgroundColor,
    lightButtonTextColor = lightButtonTextColor, darkButtonTextColor = darkButtonTextColor,
    buttonText = buttonText,
    showIssueDownloadButton = showIssueDownloadButton,
)

/**
 * Only titles gets a default, an empty list when null; every other value is copied as it is.
 */
private fun SingleIssueStartPageComponentParamsTO.toStorage() = SingleIssueStartPageComponentParams(
    titles = titles.orEmpty(),
    issueId = issueId,
    header = header,
    subHeader = subHeader,
    description = description,
    lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
    lightHeaderTextColor = lightHeaderTextColor, darkHeaderTextColor = darkHeaderTextColor,
    lightSubheaderTextColor = lightSubheaderTextColor, darkSubheaderTextColor = darkSubheaderTextColor,
    lightBodyTextColor = lightBodyTextColor, darkBodyTextColor = darkBodyTextColor,
    lightButtonColor = lightButtonColor, darkButtonColor = darkButtonColor,
    showIssueDownloadButton = showIssueDownloadButton,
)

/**
 * lightImages becomes empty when null while darkImages stays null, so storage keeps "no dark
 * images given" apart from an empty list; a null target stays null instead of becoming an empty
 * target.
 */
private fun BannerParamsTO.toStorage() = BannerParams(
    lightImages = lightImages.orEmpty().map { it.toStorage() },
    darkImages = darkImages?.map { it.toStorage() },
    target = target?.toStorage(),
    altText = altText,
)

/** The TO's sizeClass holds the device name ("phone-portrait" ...), which the storage keeps as deviceConfig. */
@Suppress("DEPRECATION")
private fun BannerImageTO.toStorage() = BannerImage(sizeClass = sizeClass, deviceConfig = sizeClass, source = source)

/**
 * A missing issue data block or title gives a title of -1, and the issue may stay null; login and
 * empty targets carry no data, and any other target subclass becomes BannerTargetGone.
 */
private fun BannerTargetTO.toStorage(): BannerTarget = when (this) {
    is BannerTargetIssueTO -> BannerTargetIssue(BannerTargetIssueData(data?.title ?: -1, data?.issue))
    is BannerTargetLinkTO -> BannerTargetLink(BannerTargetLinkData(data?.url))
    is BannerTargetAppTO -> BannerTargetApp(BannerTargetAppData(data?.appId))
    is BannerTargetLoginTO -> BannerTargetLogin
    is BannerTargetEmptyTO -> BannerTargetEmpty
    else -> BannerTargetGone
}

/**
 * headerHtml and bodyHtml are stored under the plain names header and body; a missing alignment
 * becomes LEFT, and a present one is matched by constant name.
 */
private fun TextStartPageComponentParamsTO.toStorage() = TextStartPageComponentParams(
    header = headerHtml,
    body = bodyHtml,
    alignment = alignment?.let { TextStartPageComponentParams.TextAlignment.valueOf(it.name) } ?: TextStartPageComponentParams.TextAlignment.LEFT,
    lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
    lightHeaderTextColor = lightHeaderTextColor, darkHeaderTextColor = darkHeaderTextColor,
    lightBodyTextColor = lightBodyTextColor, darkBodyTextColor = darkBodyTextColor,
    lightLinkTextColor = lightLinkTextColor, darkLinkTextColor = darkLinkTextColor,
)

/**
 * Deprecation warnings are suppressed for the whole converter. Only titles is defaulted, to an
 * empty list; issues becomes a list of IssueFilter (interval, amount) or stays null.
 */
@Suppress("DEPRECATION")
private fun CarouselStartPageComponentParamsTO.toStorage() = CarouselStartPageComponentParams(
    header = header,
    description = description,
    cellHeader = cellHeader,
    cellSubheader = cellSubheader,
    titles = titles.orEmpty(),
    useUserPreferredTitle = useUserPreferredTitle,
    showPartsForUserPreferredTitle = showPartsForUserPreferredTitle,
    showInsertsForUserPreferredTitle = showInsertsForUserPreferredTitle,
    startIndex = startIndex,
    issueLimit = issueLimit,
    numberOfDays = numberOfDays,
    startDay = startDay,
    issueFilters = issues?.map { IssueFilter(it.interval, it.amount) },
    lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
    lightCellBackgroundColor = lightCellBackgroundColor, darkCellBackgroundColor = darkCellBackgroundColor,
    lightHeaderTextColor = lightHeaderTextColor, darkHeaderTextColor = darkHeaderTextColor,
    lightDescriptionTextColor = lightDescriptionTextColor, darkDescriptionTextColor = darkDescriptionTextColor,
    lightCellTextColor = lightCellTextColor, darkCellTextColor = darkCellTextColor,
    lightCellHeaderTextColor = lightCellHeaderTextColor, darkCellHeaderTextColor = darkCellHeaderTextColor,
    lightCellSubheaderTextColor = lightCellSubheaderTextColor, darkCellSubheaderTextColor = darkCellSubheaderTextColor,
    size = size,
    showPartsForTitles = showPartsForTitles,
    showInsertsForTitles = showInsertsForTitles,
    useFavoriteTitles = useFavoriteTitles,
    showPartsForFavoriteTitles = showPartsForFavoriteTitles,
    showInsertsForFavoriteTitles = showInsertsForFavoriteTitles,
    showIssueDownloadButton = showIssueDownloadButton,
    countIssuesPerTitle = countIssuesPerTitle,
)

/**
 * The storage splits the selected-issues params into content, theme and size, and also keeps them
 * as carousel params (which its issueLimit reads).
 */
private fun SelectedIssuesComponentParams.toStorage(id: Int): StartPagePartSelectedIssues {
    // A missing size becomes medium; the API constant is then matched to the storage CarouselSize
    // by name, and valueOf throws if no constant has that name.
    val size = CarouselSize.valueOf((size ?: se.synenia.prenlyapi.api.model.startpage.CarouselSize.medium).name)
    // The text settings and the download flag make up the content part.
    val contentConfig = ContentConfig(header, description, cellHeader, cellSubheader, showIssueDownloadButton)
    // The same fourteen colours go into both themeConfig and the carousel params below, so a new
    // colour must be added in both places.
    val themeConfig = ThemeConfig(
        lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
        lightCellBackgroundColor = lightCellBackgroundColor, darkCellBackgroundColor = darkCellBackgroundColor,
        lightHeaderTextColor = lightHeaderTextColor, darkHeaderTextColor = darkHeaderTextColor,
        lightDescriptionTextColor = lightDescriptionTextColor, darkDescriptionTextColor = darkDescriptionTextColor,
        lightCellTextColor = lightCellTextColor, darkCellTextColor = darkCellTextColor,
        lightCellHeaderTextColor = lightCellHeaderTextColor, darkCellHeaderTextColor = darkCellHeaderTextColor,
        lightCellSubheaderTextColor = lightCellSubheaderTextColor, darkCellSubheaderTextColor = darkCellSubheaderTextColor,
    )
    // The carousel params repeat the content and colours, with size passed as the enum's name
    // string; carousel values that selected issues lack, such as titles, are left to the
    // parameters' defaults.
    val params = CarouselStartPageComponentParams(
        header = header,
        description = description,
        cellHeader = cellHeader,
        cellSubheader = cellSubheader,
        lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
        lightCellBackgroundColor = lightCellBackgroundColor, darkCellBackgroundColor = darkCellBackgroundColor,
        lightHeaderTextColor = lightHeaderTextColor, darkHeaderTextColor = darkHeaderTextColor,
        lightDescriptionTextColor = lightDescriptionTextColor, darkDescriptionTextColor = darkDescriptionTextColor,
        lightCellTextColor = lightCellTextColor, darkCellTextColor = darkCellTextColor,
        lightCellHeaderTextColor = lightCellHeaderTextColor, darkCellHeaderTextColor = darkCellHeaderTextColor,
        lightCellSubheaderTextColor = lightCellSubheaderTextColor, darkCellSubheaderTextColor = darkCellSubheaderTextColor,
        size = size.name,
        showIssueDownloadButton = showIssueDownloadButton,
    )
    // The same size goes in here as an enum and inside params as its name, so the two always
    // agree.
    return StartPagePartSelectedIssues(id, contentConfig, themeConfig, size, params)
}

/**
 * A missing component name becomes an empty string; params are copied as they came, without
 * conversion.
 */
private fun ComponentHolderTO.toStorage() = ComponentHolder(name.orEmpty(), params)

/**
 * Only the channel id list is defaulted, to empty when null; episodesLimit is a primitive in the
 * TO, so it always arrives as a number.
 */
private fun PodcastStartPageComponentParamsTO.toStorage() = PodcastStartPageComponentParams(
    header = header,
    description = description,
    podcastChannelIds = podcastChannelIds.orEmpty(),
    sortOrder = sortOrder,
    episodesLimit = episodesLimit,
    includeElements = includeElements,
    lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
    lightHeaderTextColor = lightHeaderTextColor, darkHeaderTextColor = darkHeaderTextColor,
    lightDescriptionTextColor = lightDescriptionTextColor, darkDescriptionTextColor = darkDescriptionTextColor,
    lightPlayIconColor = lightPlayIconColor, darkPlayIconColor = darkPlayIconColor,
    lightQueueIconColor = lightQueueIconColor, darkQueueIconColor = darkQueueIconColor,
    lightPodcastEpisodeBackgroundColor = lightPodcastEpisodeBackgroundColor, darkPodcastEpisodeBackgroundColor = darkPodcastEpisodeBackgroundColor,
    lightPodcastImageBackgroundColor = lightPodcastImageBackgroundColor, darkPodcastImageBackgroundColor = darkPodcastImageBackgroundColor,
    lightLabelTextColor = lightLabelTextColor, darkLabelTextColor = darkLabelTextColor,
    lightEpisodeNameTextColor = lightEpisodeNameTextColor, darkEpisodeNameTextColor = darkEpisodeNameTextColor,
    lightPodcastsLinkTextColor = lightPodcastsLinkTextColor, darkPodcastsLinkTextColor = darkPodcastsLinkTextColor,
    podcastsLinkText = podcastsLinkText,
)

/** Null without a component id or with a layout other than inline/multiline. An unknown size reads as xlarge, as the carousel's does. */
private fun WebContentStartPageComponentParamsTO.toStorage(): WebContentStartPageComponentParams? {
    // componentId is checked first, so a web content part without an id is dropped before its
    // layout is looked at. Layout matching ignores case, but size matching does not, so a size
    // written in different case falls back to xlarge rather than matching.
    return WebContentStartPageComponentParams(
        componentId = component_id ?: return null,
        header = header,
        description = description,
        layout = WebContentStartPageComponentParams.LayoutMode.entries.firstOrNull { it.name.equals(layout, ignoreCase = true) } ?: return null,
        size = CarouselSize.entries.firstOrNull { it.name == size } ?: CarouselSize.xlarge,
        sourceUrl = sourceUrl,
        tabLinkText = tabLinkText,
        lightBackgroundColor = lightBackgroundColor, darkBackgroundColor = darkBackgroundColor,
        lightHeaderTextColor = lightHeaderTextColor, darkHeaderTextColor = darkHeaderTextColor,
        lightDescriptionTextColor = lightDescriptionTextColor, darkDescriptionTextColor = darkDescriptionTextColor,
        lightCellBackgroundColor = lightCellBackgroundColor, darkCellBackgroundColor = darkCellBackgroundColor,
        lightCellTextColor = lightCellTextColor, darkCellTextColor = darkCellTextColor,
        lightImageBackgroundColor = lightImageBackgroundColor, darkImageBackgroundColor = darkImageBackgroundColor,
        lightTabLinkTextColor = lightTabLinkTextColor, darkTabLinkTextColor = darkTabLinkTextColor,
    )
}
