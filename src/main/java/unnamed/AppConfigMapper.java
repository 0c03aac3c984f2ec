/*
 * Converts a stored app configuration (AppConfigurationStorage) into the domain AppConfig through
 * a single static call. Each storage section is read in turn. Optional sections are null-checked,
 * and each value is matched by instanceof or switch to its domain counterpart. The results are
 * kept in locals that all feed the AppConfig constructor at the end. Two values cross sections:
 * the web content source URLs gathered from the start page layout before tab pages are mapped,
 * which flag matching custom tabs, and the auth object, read once for the auth model and again to
 * decide force login. Icons, carousel params, banner images and consent maps are converted by
 * StartPageMappers and ConsentMappers.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration;
import se.synenia.prenly.domain.model.AppConfig;
import se.synenia.prenly.domain.model.AppConfigFavorites;
import se.synenia.prenly.domain.model.AppConfigSettings;
import se.synenia.prenly.domain.model.CollectiveWorkMode;
import se.synenia.prenly.domain.model.color.DualColor;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetAppData;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssueData;
import se.synenia.prenly.domain.model.startpage.banner.BannerTargetLinkData;
import se.synenia.storage.model.appconfig.AdsFingerprint;
import se.synenia.storage.model.appconfig.AppConfigurationStorage;
import se.synenia.storage.model.appconfig.Auth;
import se.synenia.storage.model.appconfig.ButtonConfiguration;
import se.synenia.storage.model.appconfig.CmpStorageModel;
import se.synenia.storage.model.appconfig.ContextToken;
import se.synenia.storage.model.appconfig.DidomiCmp;
import se.synenia.storage.model.appconfig.Favorites;
import se.synenia.storage.model.appconfig.InAppProduct;
import se.synenia.storage.model.appconfig.KantarSifoStatisticsModule;
import se.synenia.storage.model.appconfig.NoAuthModule;
import se.synenia.storage.model.appconfig.NoCmp;
import se.synenia.storage.model.appconfig.OAuth2AuthorizationCode;
import se.synenia.storage.model.appconfig.PodcastConfiguration;
import se.synenia.storage.model.appconfig.PrenlyCmp;
import se.synenia.storage.model.appconfig.PrenlyticsStatisticsModule;
import se.synenia.storage.model.appconfig.PulseStatisticsModule;
import se.synenia.storage.model.appconfig.PushNotification;
import se.synenia.storage.model.appconfig.SourcepointCmp;
import se.synenia.storage.model.appconfig.Spid;
import se.synenia.storage.model.appconfig.StartPageData;
import se.synenia.storage.model.appconfig.StartPageLayout;
import se.synenia.storage.model.appconfig.StatisticsModule;
import se.synenia.storage.model.appconfig.TabPage;
import se.synenia.storage.model.appconfig.TitlePage;
import se.synenia.storage.model.appconfig.UserPass;
import se.synenia.storage.model.appconfig.UserPreferredTitle;
import se.synenia.storage.model.appconfig.UsercentricsCmp;
import se.synenia.storage.model.startpage.ContentConfig;
import se.synenia.storage.model.startpage.StartPagePart;
import se.synenia.storage.model.startpage.StartPagePartArticles;
import se.synenia.storage.model.startpage.StartPagePartBanner;
import se.synenia.storage.model.startpage.StartPagePartCarousel;
import se.synenia.storage.model.startpage.StartPagePartEmpty;
import se.synenia.storage.model.startpage.StartPagePartHistorical;
import se.synenia.storage.model.startpage.StartPagePartLatestIssueHeader;
import se.synenia.storage.model.startpage.StartPagePartPodcast;
import se.synenia.storage.model.startpage.StartPagePartSelectedIssues;
import se.synenia.storage.model.startpage.StartPagePartSingleIssue;
import se.synenia.storage.model.startpage.StartPagePartText;
import se.synenia.storage.model.startpage.StartPagePartTitleGroup;
import se.synenia.storage.model.startpage.StartPagePartWebContent;
import se.synenia.storage.model.startpage.StartPageTopBar;
import se.synenia.storage.model.startpage.ThemeConfig;
import se.synenia.storage.model.startpage.WebContentStartPageComponentParams;
import se.synenia.storage.model.startpage.banner.BannerTargetApp;
import se.synenia.storage.model.startpage.banner.BannerTargetEmpty;
import se.synenia.storage.model.startpage.banner.BannerTargetIssue;
import se.synenia.storage.model.startpage.banner.BannerTargetLink;
import se.synenia.storage.model.startpage.banner.BannerTargetLogin;

/**
 * Holds no state, and being abstract it cannot be instantiated directly, so all work happens in
 * the static method below. Every value reaches the result only through the AppConfig constructor
 * at the end, so adding a field means threading a new local through to that call in the matching
 * position.
 */
public abstract class AppConfigMapper {
    /**
     * Builds an AppConfig from storage in one pass. Optional sections such as the ads fingerprint,
     * favorites, start page, title page and context token become null when absent. CMP,
     * statistics, push notification, force login, podcast and button settings always get a value.
     * Unknown auth, CMP, icon, enum or display values throw NoWhenBranchMatchedException, whereas unknown
     * start page parts, banner targets and statistics modules are dropped or left null.
     */
    public static AppConfig toAppConfig(final AppConfigurationStorage appConfigStorageModel) {
        // Only the start page value of the storage fingerprint is carried over. The domain class
        // lives in the startpage package and shares its simple name with the imported storage
        // class, which is why it is fully qualified here.
        se.synenia.prenly.domain.model.startpage.AdsFingerprint adsFingerprint = null;
        AdsFingerprint adsFingerprintEntry = appConfigStorageModel.getAdsFingerprint();
        if (null != adsFingerprintEntry) {
            adsFingerprint = new se.synenia.prenly.domain.model.startpage.AdsFingerprint(adsFingerprintEntry.getStartPage());
        }
        // These four values are read from storage and passed through unchanged; the archive date
        // keeps its java.util.Date type.
        String appBaseUrl = appConfigStorageModel.getAppBaseUrl();
        String appName = appConfigStorageModel.getAppName();
        Date archiveDatepickerEarliestDate = appConfigStorageModel.getArchiveDatepickerEarliestDate();
        Auth auth = appConfigStorageModel.getAuth();
        // Stays null when storage has no auth at all, because no instanceof check matches null and
        // the final guard throws only for a non-null value.
        se.synenia.prenly.domain.model.Auth authModel = null;
        // Each of the four auth branches copies the enabled, showLogin and required flags in that
        // order. Here a null config yields a null domain Config. When config is present, its
        // oauth2 block is dereferenced for endpoint, client id and scope, so that block must be
        // present as well.
        if (auth instanceof OAuth2AuthorizationCode code) {
            authModel = new se.synenia.prenly.domain.model.OAuth2AuthorizationCode(
                    code.getEnabled(),
                    code.getShowLogin(),
                    code.getRequired(),
                    code.getConfig() == null ?
                            null :
                            new se.synenia.prenly.domain.model.OAuth2AuthorizationCode.Config(
                                    code.getConfig().getExternalLogoutUrl(),
                                    new se.synenia.prenly.domain.model.OAuth2AuthorizationCode.Oauth2(
                                            code.getConfig().getOauth2().getAuthorizationEndpoint(),
                                            code.getConfig().getOauth2().getClientId(),
                                            code.getConfig().getOauth2().getScope()
                                    )
                            )
            );
        } else if (auth instanceof Spid spid) {
            // Same shape as the OAuth2 branch, but the config carries an API environment, and its
            // oauth2 block holds a public and a server client id instead of an endpoint and scope.
            authModel = new se.synenia.prenly.domain.model.Spid(
                    spid.getEnabled(),
                    spid.getShowLogin(),
                    spid.getRequired(),
                    spid.getConfig() == null ?
                            null:
                            new se.synenia.prenly.domain.model.Spid.Config(
                                    spid.getConfig().getApiEnvironment(),
                                    new se.synenia.prenly.domain.model.Spid.Oauth2(
                                            spid.getConfig().getOauth2().getPublicClientId(),
                                            spid.getConfig().getOauth2().getServerClientId()
                                    )
                            )
            );
        } else if (auth instanceof UserPass userPass) {
            // UserPass and NoAuthModule carry only the three flags and have no config to convert.
            authModel = new se.synenia.prenly.domain.model.UserPass(
                    userPass.getEnabled(),
                    userPass.getShowLogin(),
                    userPass.getRequired()
            );
        } else if (auth instanceof NoAuthModule noAuthModule) {
            authModel = new se.synenia.prenly.domain.model.NoAuthModule(
                    noAuthModule.getEnabled(),
                    noAuthModule.getShowLogin(),
                    noAuthModule.getRequired()
            );
        } else if (auth != null) {
            throw new NoWhenBranchMatchedException();
        }

        // Exactly one CMP model results. Four provider types map to their domain counterparts, an
        // absent or NoCmp value becomes a domain NoCmp, and anything else throws. Every provider
        // branch converts featureByPurpose through ConsentMappers.toFeatureByPurpose and copies
        // the version hash unchanged.
        CmpStorageModel cmpStorageModel = appConfigStorageModel.getCmp();
        se.synenia.prenly.domain.consentmanagement.Cmp cmpModel = null;
        // Rebuilds the texts tree (introduction, custom settings and purposes) and keeps both
        // consent expiry values. Config, texts, introduction and customSettings are dereferenced
        // without checks, so storage must supply all of them for this CMP type.
        if (cmpStorageModel instanceof PrenlyCmp prenlyCmp) {
            PrenlyCmp.Config prenlyCmpConfig = prenlyCmp.getConfig();

            PrenlyCmp.Config.PrenlyCmpTextComponent introductionEntry = prenlyCmpConfig.getTexts().getIntroduction();
            se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTextComponent introductionModel =
                    new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTextComponent(
                            introductionEntry.getHeading(),
                            introductionEntry.getDescriptionHtml()
                    );

            PrenlyCmp.Config.PrenlyCmpTextComponent customSettingsEntry = prenlyCmpConfig.getTexts().getCustomSettings();
            se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTextComponent customSettingModel =
                    new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTextComponent(
                            customSettingsEntry.getHeading(),
                            customSettingsEntry.getDescriptionHtml()
                    );

            // Purposes are copied in iteration order. The size helper only picks the ArrayList's
            // initial capacity, with 10 passed as its second argument. Contents come from the loop
            // alone, so a wrong size would only cost reallocation, never data.
            Iterable<PrenlyCmp.Config.PrenlyPurposesTO> purposeEntries = prenlyCmpConfig.getTexts().getPurposes();
            List<se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyPurposes> purposes =
                    new ArrayList<>(IterableSizes.sizeOrDefault(purposeEntries, 10));
            for (PrenlyCmp.Config.PrenlyPurposesTO purpose : purposeEntries) {
                // The last two constructor arguments are fixed to false for every purpose; nothing
                // for them is read from storage.
                purposes.add(
                        new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyPurposes(
                                purpose.getId(),
                                purpose.getHeading(),
                                purpose.getDescriptionHtml(),
                                false,
                                false
                        )
                );
            }

            // The expiry values go in storage order: consentExpiresIn first, then
            // fullyRejectedConsentExpiresIn.
            se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config prenlyCmpConfigModel =
                    new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config(
                            new se.synenia.prenly.domain.consentmanagement.PrenlyCmp.Config.PrenlyCmpTexts(
                                    introductionModel,
                                    customSettingModel,
                                    purposes
                            ),
                            prenlyCmpConfig.getConsentExpiresIn(),
                            prenlyCmpConfig.getFullyRejectedConsentExpiresIn()
                    );

            cmpModel = new se.synenia.prenly.domain.consentmanagement.PrenlyCmp(
                    ConsentMappers.toFeatureByPurpose(prenlyCmp.getFeatureByPurpose()),
                    prenlyCmp.getVersionHash(),
                    prenlyCmpConfigModel
            );
        } else if (cmpStorageModel instanceof DidomiCmp didomiCmp) {
            // This branch keeps an API key and a notice id. It also builds a purpose-to-id map and
            // converts vendor ids by feature through ConsentMappers.toIdsByFeature.
            DidomiCmp.Config didomiCmpConfig = didomiCmp.getConfig();

            // EnumMap iterates in enum declaration order, whatever the insertion order. Only
            // purposes with a non-null id are put, so a purpose missing from storage has no key
            // rather than a null value. Example: functional id f1, analytical null and marketing
            // m1 give {FUNCTIONAL=f1, MARKETING=m1}.
            Map<se.synenia.prenly.domain.consentmanagement.Cmp.Purpose, String> purposeIds = new EnumMap<>(se.synenia.prenly.domain.consentmanagement.Cmp.Purpose.class);
            for (se.synenia.prenly.domain.consentmanagement.Cmp.Purpose purpose : se.synenia.prenly.domain.consentmanagement.Cmp.Purpose.values()) {
                String purposeId = switch (purpose) {
                    case FUNCTIONAL -> didomiCmpConfig.getPurposeIds().getFunctional();
                    case ANALYTICAL -> didomiCmpConfig.getPurposeIds().getAnalytical();
                    case MARKETING -> didomiCmpConfig.getPurposeIds().getMarketing();
                    // Purpose constants other than the three named ones resolve to null here and
                    // are therefore left out of the map.
                    default -> null;
                };
                if (purposeId != null) {
                    purposeIds.put(purpose, purposeId);
                }
            }

            se.synenia.prenly.domain.consentmanagement.DidomiCmp.Config didomiCmpConfigModel =
                    new se.synenia.prenly.domain.consentmanagement.DidomiCmp.Config(
                            didomiCmpConfig.getApiKey(),
                            didomiCmpConfig.getNoticeId(),
                            purposeIds,
                            ConsentMappers.toIdsByFeature(didomiCmpConfig.getVendorIdsByFeature())
                    );

            cmpModel = new se.synenia.prenly.domain.consentmanagement.DidomiCmp(
                    ConsentMappers.toFeatureByPurpose(didomiCmp.getFeatureByPurpose()),
                    didomiCmp.getVersionHash(),
                    didomiCmpConfigModel
            );
        } else if (cmpStorageModel instanceof SourcepointCmp sourcepointCmp) {
            // Mirrors the DidomiCmp purpose loop, but each purpose maps to a list of ids. The
            // config carries account, property and privacy manager settings and has no
            // feature-based id map.
            SourcepointCmp.Config sourcepointCmpConfig = sourcepointCmp.getConfig();

            Map<se.synenia.prenly.domain.consentmanagement.Cmp.Purpose, List<String>> purposeIds = new EnumMap<>(se.synenia.prenly.domain.consentmanagement.Cmp.Purpose.class);
            for (se.synenia.prenly.domain.consentmanagement.Cmp.Purpose purpose : se.synenia.prenly.domain.consentmanagement.Cmp.Purpose.values()) {
                List<String> purposeId = switch (purpose) {
                    case FUNCTIONAL -> sourcepointCmpConfig.getPurposeIds().getFunctional();
                    case ANALYTICAL -> sourcepointCmpConfig.getPurposeIds().getAnalytical();
                    case MARKETING -> sourcepointCmpConfig.getPurposeIds().getMarketing();
                    default -> null;
                };
                // A null list leaves the purpose out, while an empty list is still put, so the map
                // tells an absent purpose from one with no ids.
                if (purposeId != null) {
                    purposeIds.put(purpose, purposeId);
                }
            }

            se.synenia.prenly.domain.consentmanagement.SourcepointCmp.Config sourcepointCmpConfigModel =
                    new se.synenia.prenly.domain.consentmanagement.SourcepointCmp.Config(
                            sourcepointCmpConfig.getAccountId(),
                            sourcepointCmpConfig.getPropertyId(),
                            sourcepointCmpConfig.getPropertyName(),
                            sourcepointCmpConfig.getPrivacyManagerId(),
                            purposeIds
                    );

            cmpModel = new se.synenia.prenly.domain.consentmanagement.SourcepointCmp(
                    ConsentMappers.toFeatureByPurpose(sourcepointCmp.getFeatureByPurpose()),
                    sourcepointCmp.getVersionHash(),
                    sourcepointCmpConfigModel
            );
        } else if (cmpStorageModel instanceof UsercentricsCmp usercentricsCmp) {
            // Has no purpose map. Its config is a settings id plus service ids by feature,
            // converted the same way as the DidomiCmp vendor ids.
            UsercentricsCmp.Config usercentricsCmpConfig = usercentricsCmp.getConfig();

            se.synenia.prenly.domain.consentmanagement.UsercentricsCmp.Config usercentricsCmpConfigModel =
                    new se.synenia.prenly.domain.consentmanagement.UsercentricsCmp.Config(
                            usercentricsCmpConfig.getSettingsId(),
                            ConsentMappers.toIdsByFeature(usercentricsCmpConfig.getServiceIdsByFeature())
                    );

            cmpModel = new se.synenia.prenly.domain.consentmanagement.UsercentricsCmp(
                    ConsentMappers.toFeatureByPurpose(usercentricsCmp.getFeatureByPurpose()),
                    usercentricsCmp.getVersionHash(),
                    usercentricsCmpConfigModel
            );
        } else if (cmpStorageModel instanceof NoCmp || cmpStorageModel == null) {
            // A missing CMP section is treated exactly like an explicit NoCmp, so cmpModel is
            // never null past this chain.
            cmpModel = new se.synenia.prenly.domain.consentmanagement.NoCmp();
        } else {
            throw new NoWhenBranchMatchedException();
        }

        // Null when storage has no favorites section; otherwise only the titlesEnabled value is
        // kept.
        AppConfigFavorites favoritesModel = null;
        Favorites favoritesEntry = appConfigStorageModel.getFavorites();
        if (favoritesEntry != null) {
            favoritesModel = new AppConfigFavorites(favoritesEntry.getTitlesEnabled());
        }

        boolean appHasIssueSearch = appConfigStorageModel.isAppHasIssueSearch();
        String startPageArchive = appConfigStorageModel.getStartPageArchive();
        boolean sharingEnabled = appConfigStorageModel.isSharingEnabled();
        // Every DualColor in this method takes the light value first and the dark value second.
        // Swapping the two arguments would silently swap the themes.
        DualColor topBarBackground = new DualColor(appConfigStorageModel.getTopBarLightBackgroundColor(), appConfigStorageModel.getTopBarDarkBackgroundColor());
        DualColor topBarText = new DualColor(appConfigStorageModel.getTopBarLightTextColor(), appConfigStorageModel.getTopBarDarkTextColor());
        DualColor tabBarSelectedText = new DualColor(appConfigStorageModel.getTabBarLightSelectedTextColor(), appConfigStorageModel.getTabBarDarkSelectedTextColor());
        DualColor tabBarBackground = new DualColor(appConfigStorageModel.getTabBarLightBackgroundColor(), appConfigStorageModel.getTabBarDarkBackgroundColor());

        // Read here but iterated only after the web content URLs are gathered, because mapping a
        // tab needs that list. The for-each below dereferences it, so storage must supply tab
        // pages, even if there are none.
        Iterable<TabPage> tabPageEntries = appConfigStorageModel.getTabPages();

        // Source URLs of the start page's web content parts; custom tabs opening one of them are flagged
        StartPageLayout startPageLayout = appConfigStorageModel.getStartPage() == null ? null : appConfigStorageModel.getStartPage().getLayout();
        // Null when there is no start page or no layout. The URL list then keeps its default, and
        // the custom tab flag below comes from that default alone.
        Iterable<StartPagePart> startPageEntries = startPageLayout == null ? null : startPageLayout.getParts();
        // A fresh ArrayList replaces the shared default before any add, so DefaultLists.EMPTY
        // itself is never written to.
        List<String> webViewAllowedUrls = DefaultLists.EMPTY;
        if (startPageEntries != null) {
            webViewAllowedUrls = new ArrayList<>();
            // A part adds nothing if it is not web content, has no params, or has params without a
            // source URL. Example: the parts [web content with source u1, banner, web content with
            // null params] yield [u1]. Duplicates are kept, which does not change the contains
            // check below.
            for (StartPagePart part : startPageEntries) {
                StartPagePartWebContent partWebContent = part instanceof StartPagePartWebContent ? (StartPagePartWebContent) part : null;
                WebContentStartPageComponentParams params = partWebContent == null ? null : partWebContent.getParams();
                String sourceUrl = params == null ? null : params.getSourceUrl();
                if (sourceUrl != null) {
                    webViewAllowedUrls.add(sourceUrl);
                }
            }
        }

        // Tabs keep storage order. Every tab needs a recognised icon and type, or the whole
        // conversion throws.
        List<se.synenia.prenly.domain.model.startpage.TabPage> tabPages = new ArrayList<>(IterableSizes.sizeOrDefault(tabPageEntries, 10));
        for (TabPage tabPage : tabPageEntries) {
            se.synenia.prenly.domain.model.startpage.TabPage.Icon icon;
            // A custom icon keeps its name and converts its fallback through the same helper the
            // predefined branch uses. A null icon matches neither instanceof check and reaches the
            // throw, as does any other icon subtype.
            if (tabPage.getIcon() instanceof TabPage.Icon.Custom customIcon) {
                icon = new se.synenia.prenly.domain.model.startpage.TabPage.Icon.Custom(
                        customIcon.getName(),
                        StartPageMappers.toPredefinedIcon(customIcon.getFallbackIcon())
                );
            } else if (tabPage.getIcon() instanceof TabPage.Icon.Predefined predefinedIcon) {
                icon = StartPageMappers.toPredefinedIcon(predefinedIcon);
            } else {
                throw new NoWhenBranchMatchedException();
            }

            // Null when the tab has no custom properties.
            se.synenia.prenly.domain.model.startpage.TabPage.CustomTabProperties customTabProperties = null;
            if (tabPage.getCustomTabProperties() != null) {
                // The fifth argument is true only when the tab URL equals, as an exact string, one
                // of the web content source URLs gathered above. Example: tab URL u1 and a start
                // page web content part sourcing u1 give true, while u1 with a trailing slash
                // would give false.
                customTabProperties = new se.synenia.prenly.domain.model.startpage.TabPage.CustomTabProperties(
                        tabPage.getCustomTabProperties().getExtraHttpHeaders(),
                        tabPage.getCustomTabProperties().getUrl(),
                        tabPage.getCustomTabProperties().getShowBrowserNavigator(),
                        tabPage.getCustomTabProperties().getEnableJsBridge(),
                        webViewAllowedUrls.contains(tabPage.getCustomTabProperties().getUrl())
                );
            }

            se.synenia.prenly.domain.model.startpage.TabPage.TabPageType type;
            // Each storage type maps to the domain constant of the same name, including UNKNOWN,
            // which is carried over rather than rejected. Only a value outside these eight reaches
            // the default and throws. A null type makes the enum switch throw NullPointerException
            // before any case is chosen.
            switch (tabPage.getType()) {
                case START ->
                        type = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.START;
                case ARCHIVE ->
                        type = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.ARCHIVE;
                case MY_CONTENT ->
                        type = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.MY_CONTENT;
                case TITLE_PAGE ->
                        type = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.TITLE_PAGE;
                case PODCASTS ->
                        type = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.PODCASTS;
                case SETTINGS ->
                        type = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.SETTINGS;
                case CUSTOM ->
                        type = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.CUSTOM;
                case UNKNOWN ->
                        type = se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.UNKNOWN;
                default -> throw new NoWhenBranchMatchedException();
            }

            // The domain tab page takes icon, name, type and custom properties in that order.
            tabPages.add(
                    new se.synenia.prenly.domain.model.startpage.TabPage(
                            icon,
                            tabPage.getName(),
                            type,
                            customTabProperties
                    )
            );
        }
        // The tab list passes through ListConversions.toMutableList before going into the result;
        // in-app products get the same treatment below.
        List<se.synenia.prenly.domain.model.startpage.TabPage> tabs = ListConversions.toMutableList(tabPages);

        // Each product keeps product name, purchase type, title ids and active flag, in storage
        // order. The loop dereferences the iterable, so storage must supply it.
        Iterable<InAppProduct> inAppProductEntries = appConfigStorageModel.getInAppProducts();
        List<se.synenia.prenly.domain.model.InAppProduct> inAppProducts = new ArrayList<>(IterableSizes.sizeOrDefault(inAppProductEntries, 10));
        for (InAppProduct entry : inAppProductEntries) {
            inAppProducts.add(
                    new se.synenia.prenly.domain.model.InAppProduct(
                            entry.getProductName(),
                            entry.getPurchaseType(),
                            entry.getTitleIds(),
                            entry.getActive()
                    )
            );
        }
        inAppProducts = ListConversions.toMutableList(inAppProducts);
        // The title ids list is neither converted nor copied here; whatever the getter returns
        // goes into AppConfig.
        List<Integer> titlesWithAds = appConfigStorageModel.getTitlesWithAds();
        // The start page is read a second time here; the earlier read only gathered web content
        // URLs. When the section is present, its background colours and image are kept, and the
        // optional top bar and layout are mapped.
        StartPageData startPageDataEntry = appConfigStorageModel.getStartPage();
        se.synenia.prenly.domain.model.StartPageData startPageData = null;
        if (startPageDataEntry != null) {
            StartPageTopBar topBarEntry = startPageDataEntry.getTopBar();
            se.synenia.prenly.domain.model.startpage.StartPageTopBar topBar = null;
            // The top bar is optional. When present, its icon switch has no null case, so a
            // missing userPreferredTitleIcon throws NullPointerException. Any constant besides
            // Random and Newspaper throws NoWhenBranchMatchedException.
            if (topBarEntry != null) {
                se.synenia.prenly.domain.model.startpage.StartPageTopBar.UserPreferredTitleIcon userPreferredTitleIcon;
                switch (topBarEntry.getUserPreferredTitleIcon()) {
                    case Random ->
                            userPreferredTitleIcon = se.synenia.prenly.domain.model.startpage.StartPageTopBar.UserPreferredTitleIcon.Random;
                    case Newspaper ->
                            userPreferredTitleIcon = se.synenia.prenly.domain.model.startpage.StartPageTopBar.UserPreferredTitleIcon.Newspaper;
                    default -> throw new NoWhenBranchMatchedException();
                }
                // Images are passed as separate light and dark values, while colours are paired
                // into DualColor.
                topBar = new se.synenia.prenly.domain.model.startpage.StartPageTopBar(
                        new DualColor(topBarEntry.getLightBackgroundColor(), topBarEntry.getDarkBackgroundColor()),
                        topBarEntry.getLightImage(),
                        topBarEntry.getDarkImage(),
                        new DualColor(topBarEntry.getLightTextColor(), topBarEntry.getDarkTextColor()),
                        topBarEntry.getHidden(),
                        userPreferredTitleIcon
                );
            }

            se.synenia.prenly.domain.model.StartPageLayout layout = null;
            StartPageLayout startPageLayoutEntry = startPageDataEntry.getLayout();
            if (startPageLayoutEntry != null) {
                // Parts are converted in storage order through one instanceof chain. Each branch
                // sets partModel, and a part that matches no branch leaves it null.
                List<se.synenia.prenly.domain.model.startpage.StartPagePart> parts = new ArrayList<>();
                for (StartPagePart part : startPageLayoutEntry.getParts()) {
                    se.synenia.prenly.domain.model.startpage.StartPagePart partModel = null;
                    // Articles parts keep their id, and null params give null ArticlesParams.
                    // Titles pass through ListConversions.toList. The eleven colour pairs follow
                    // the constructor's order: background, article background and image
                    // background, then header, description, label, heading, excerpt and play-all
                    // text, then play and queue icons.
                    if (part instanceof StartPagePartArticles partArticles) {
                        se.synenia.prenly.domain.model.startpage.ArticlesParams articlesParams = null;
                        if (null != partArticles.getParams()) {
                            articlesParams = new se.synenia.prenly.domain.model.startpage.ArticlesParams(
                                    partArticles.getParams().getHeader(),
                                    partArticles.getParams().getDescription(),
                                    ListConversions.toList(partArticles.getParams().getTitles()),
                                    partArticles.getParams().getIssueId(),
                                    partArticles.getParams().getShowAudioPlayAll(),
                                    partArticles.getParams().getShowAudioPlayAndQueue(),
                                    new DualColor(
                                            partArticles.getParams().getLightBackgroundColor(),
                                            partArticles.getParams().getDarkBackgroundColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightArticleBackgroundColor(),
                                            partArticles.getParams().getDarkArticleBackgroundColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightArticleImageBackgroundColor(),
                                            partArticles.getParams().getDarkArticleImageBackgroundColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightHeaderTextColor(),
                                            partArticles.getParams().getDarkHeaderTextColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightDescriptionTextColor(),
                                            partArticles.getParams().getDarkDescriptionTextColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightArticleLabelTextColor(),
                                            partArticles.getParams().getDarkArticleLabelTextColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightArticleHeadingTextColor(),
                                            partArticles.getParams().getDarkArticleHeadingTextColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightArticleExcerptTextColor(),
                                            partArticles.getParams().getDarkArticleExcerptTextColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightPlayAllButtonTextColor(),
                                            partArticles.getParams().getDarkPlayAllButtonTextColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightPlayIconColor(),
                                            partArticles.getParams().getDarkPlayIconColor()
                                    ),
                                    new DualColor(
                                            partArticles.getParams().getLightQueueIconColor(),
                                            partArticles.getParams().getDarkQueueIconColor()
                                    )
                            );
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartArticles(
                                partArticles.getId(),
                                articlesParams
                        );
                    } else if (part instanceof StartPagePartLatestIssueHeader partLatestIssueHeader) {
                        se.synenia.prenly.domain.model.LatestIssueParams latestIssueParams = null;
                        if (partLatestIssueHeader.getParams() != null ) {
                            latestIssueParams = new se.synenia.prenly.domain.model.LatestIssueParams(
                                    partLatestIssueHeader.getParams().getHeader(),
                                    partLatestIssueHeader.getParams().getSubheader(),
                                    partLatestIssueHeader.getParams().getDescription(),
                                    partLatestIssueHeader.getParams().getTitles(),
                                    partLatestIssueHeader.getParams().getIssueId(),
                                    partLatestIssueHeader.getParams().getLogotype(),
                                    new DualColor(
                                            partLatestIssueHeader.getParams().getLightBackgroundColor(),
                                            partLatestIssueHeader.getParams().getDarkBackgroundColor()
                                    ),
                                    new DualColor(
                                            partLatestIssueHeader.getParams().getLightDescriptionBackgroundColor(),
                                            partLatestIssueHeader.getParams().getDarkDescriptionBackgroundColor()
                                    ),
                                    new DualColor(
                                            partLatestIssueHeader.getParams().getLightPrimaryTextColor(),
                                            partLatestIssueHeader.getParams().getDarkPrimaryTextColor()
                                    ),
                                    new DualColor(
                                            partLatestIssueHeader.getParams().getLightSecondaryTextColor(),
                                            partLatestIssueHeader.getParams().getDarkSecondaryTextColor()
                                    ),
                                    new DualColor(
                                            partLatestIssueHeader.getParams().getLightButtonBackgroundColor(),
                                            partLatestIssueHeader.getParams().getDarkButtonBackgroundColor()
                                    ),
                                    new DualColor(
                                            partLatestIssueHeader.getParams().getLightButtonTextColor(),
                                            partLatestIssueHeader.getParams().getDarkButtonTextColor()
                                    ),
                                    partLatestIssueHeader.getParams().getButtonText(),
                                    partLatestIssueHeader.getParams().getShowIssueDownloadButton()
                            );
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartLatestIssueHeader(
                                latestIssueParams
                        );
                    } else if (part instanceof StartPagePartSingleIssue partSingleIssue) {
                        se.synenia.prenly.domain.model.startpage.SingleIssueStartPageComponentParams singleIssueParams = null;
                        if (partSingleIssue.getParams() != null) {
                            singleIssueParams = new se.synenia.prenly.domain.model.startpage.SingleIssueStartPageComponentParams(
                                    partSingleIssue.getParams().getTitles(),
                                    partSingleIssue.getParams().getIssueId(),
                                    partSingleIssue.getParams().getHeader(),
                                    partSingleIssue.getParams().getSubHeader(),
                                    partSingleIssue.getParams().getDescription(),
                                    new DualColor(
                                            partSingleIssue.getParams().getLightBackgroundColor(),
                                            partSingleIssue.getParams().getDarkBackgroundColor()
                                    ),
                                    new DualColor(
                                            partSingleIssue.getParams().getLightHeaderTextColor(),
                                            partSingleIssue.getParams().getDarkHeaderTextColor()
                                    ),
                                    new DualColor(
                                            partSingleIssue.getParams().getLightSubheaderTextColor(),
                                            partSingleIssue.getParams().getDarkSubheaderTextColor()
                                    ),
                                    new DualColor(
                                            partSingleIssue.getParams().getLightBodyTextColor(),
                                            partSingleIssue.getParams().getDarkBodyTextColor()
                                    ),
                                    new DualColor(
                                            partSingleIssue.getParams().getLightButtonColor(),
                                            partSingleIssue.getParams().getDarkButtonColor()
                                    ),
                                    partSingleIssue.getParams().getShowIssueDownloadButton()
                            );
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartSingleIssue(
                                singleIssueParams
                        );
                    } else if (part instanceof StartPagePartBanner partBanner) {
                        se.synenia.prenly.domain.model.startpage.banner.BannerParams bannerParams = null;
                        if (partBanner.getParams() != null) {
                            se.synenia.prenly.domain.model.startpage.banner.BannerTarget bannerTarget = null;
                            if (partBanner.getParams().getTarget() instanceof BannerTargetIssue target) {
                                bannerTarget = new se.synenia.prenly.domain.model.startpage.banner.BannerTargetIssue(
                                        new BannerTargetIssueData(
                                                target.getData().getTitle(),
                                                target.getData().getIssue()
                                        )
                                );
                            } else if (partBanner.getParams().getTarget() instanceof BannerTargetLink target) {
                                bannerTarget = new se.synenia.prenly.domain.model.startpage.banner.BannerTargetLink(
                                        new BannerTargetLinkData(
                                                target.getData().getUrl()
                                        )
                                );
                            } else if (partBanner.getParams().getTarget() instanceof BannerTargetLogin) {
                                bannerTarget = se.synenia.prenly.domain.model.startpage.banner.BannerTargetLogin.INSTANCE;
                            } else if (partBanner.getParams().getTarget() instanceof BannerTargetApp target) {
                                bannerTarget = new se.synenia.prenly.domain.model.startpage.banner.BannerTargetApp(
                                        new BannerTargetAppData(
                                                target.getData().getAppId()
                                        )
                                );
                            } else if (partBanner.getParams().getTarget() instanceof BannerTargetEmpty) {
                                bannerTarget = se.synenia.prenly.domain.model.startpage.banner.BannerTargetEmpty.INSTANCE;
                            }

                            // Light images are always converted. Dark images are converted only
                            // when present, so a banner without them keeps null there rather than
                            // an empty conversion result.
                            bannerParams = new se.synenia.prenly.domain.model.startpage.banner.BannerParams(
                                    StartPageMappers.toBannerImages(partBanner.getParams().getLightImages()),
                                    partBanner.getParams().getDarkImages() == null ? null : StartPageMappers.toBannerImages(partBanner.getParams().getDarkImages()),
                                    bannerTarget,
                                    partBanner.getParams().getAltText()
                            );
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartBanner(
                                bannerParams
                        );
                    } else if (part instanceof StartPagePartText partText) {
                        se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams textParams = null;
                        if (partText.getParams() != null) {
                            se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams.TextAlignment alignment;
                            switch (partText.getParams().getAlignment()) {
                                case LEFT ->
                                        alignment = se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams.TextAlignment.LEFT;
                                case CENTER ->
                                        alignment = se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams.TextAlignment.CENTER;
                                case RIGHT ->
                                        alignment = se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams.TextAlignment.RIGHT;
                                default -> throw new NoWhenBranchMatchedException();
                            }
                            textParams = new se.synenia.prenly.domain.model.startpage.TextStartPageComponentParams(
                                    partText.getParams().getHeader(),
                                    partText.getParams().getBody(),
                                    alignment,
                                    new DualColor(
                                            partText.getParams().getLightBackgroundColor(),
                                            partText.getParams().getDarkBackgroundColor()
                                    ),
                                    new DualColor(
                                            partText.getParams().getLightHeaderTextColor(),
                                            partText.getParams().getDarkHeaderTextColor()
                                    ),
                                    new DualColor(
                                            partText.getParams().getLightBodyTextColor(),
                                            partText.getParams().getDarkBodyTextColor()
                                    ),
                                    new DualColor(
                                            partText.getParams().getLightLinkTextColor(),
                                            partText.getParams().getDarkLinkTextColor()
                                    )
                            );
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartText(
                                textParams
                        );
                    } else if (part instanceof StartPagePartPodcast partPodcast) {
                        se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams podcastParams = null;
                        if (partPodcast.getParams() != null) {
                            podcastParams = new se.synenia.prenly.domain.model.startpage.PodcastStartPageComponentParams(
                                    partPodcast.getParams().getHeader(),
                                    partPodcast.getParams().getDescription(),
                                    partPodcast.getParams().getPodcastChannelIds(),
                                    partPodcast.getParams().getSortOrder(),
                                    partPodcast.getParams().getEpisodesLimit(),
                                    partPodcast.getParams().getIncludeElements(),
                                    new DualColor(
                                            partPodcast.getParams().getLightBackgroundColor(),
                                            partPodcast.getParams().getDarkBackgroundColor()
                                    ),
                                    new DualColor(
                                            partPodcast.getParams().getLightHeaderTextColor(),
                                            partPodcast.getParams().getDarkHeaderTextColor()
                                    ),
                                    new DualColor(
                                            partPodcast.getParams().getLightDescriptionTextColor(),
                                            partPodcast.getParams().getDarkDescriptionTextColor()
                                    ),
                                    new DualColor(
                                            partPodcast.getParams().getLightPlayIconColor(),
                                            partPodcast.getParams().getDarkPlayIconColor()
                                    ),
                                    new DualColor(
                                            partPodcast.getParams().getLightQueueIconColor(),
                                            partPodcast.getParams().getDarkQueueIconColor()
                                    ),
                                    new DualColor(
                                            partPodcast.getParams().getLightPodcastEpisodeBackgroundColor(),
                                            partPodcast.getParams().getDarkPodcastEpisodeBackgroundColor()
                                    ),
                                    new DualColor(
                                            partPodcast.getParams().getLightPodcastImageBackgroundColor(),
                                            partPodcast.getParams().getDarkPodcastImageBackgroundColor()
                                    ),
                                    new DualColor(
                                            partPodcast.getParams().getLightLabelTextColor(),
                                            partPodcast.getParams().getDarkLabelTextColor()
                                    ),
                                    new DualColor(
                                            partPodcast.getParams().getLightEpisodeNameTextColor(),
                                            partPodcast.getParams().getDarkEpisodeNameTextColor()
                                    ),
                                    new DualColor(
                                            partPodcast.getParams().getLightPodcastsLinkTextColor(),
                                            partPodcast.getParams().getDarkPodcastsLinkTextColor()
                                    ),
                                    partPodcast.getParams().getPodcastsLinkText()
                            );
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartPodcast(
                                partPodcast.getId(),
                                podcastParams
                        );
                    } else if (part instanceof StartPagePartCarousel partCarousel) {
                        se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams carousel = null;
                        if (partCarousel.getParams() != null) {
                            carousel = StartPageMappers.toCarouselParams(partCarousel.getParams());
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartCarousel(
                                carousel,
                                partCarousel.getId()
                        );
                    } else if (part instanceof StartPagePartSelectedIssues partSelected) {
                        ContentConfig contentConfig = partSelected.getContentConfig();
                        ThemeConfig themeConfig = partSelected.getThemeConfig();
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartSelectedIssues(
                                partSelected.getId(),
                                new se.synenia.prenly.domain.model.startpage.ContentConfig(
                                        contentConfig.getHeader(),
                                        contentConfig.getDescription(),
                                        contentConfig.getCellHeader(),
                                        contentConfig.getCellSubheader(),
                                        contentConfig.getShowIssueDownloadButton()
                                ),
                                new se.synenia.prenly.domain.model.startpage.ThemeConfig(
                                        new DualColor(
                                                themeConfig.getLightBackgroundColor(),
                                                themeConfig.getDarkBackgroundColor()
                                        ),
                                        new DualColor(
                                                themeConfig.getLightCellBackgroundColor(),
                                                themeConfig.getDarkCellBackgroundColor()
                                        ),
                                        new DualColor(
                                                themeConfig.getLightHeaderTextColor(),
                                                themeConfig.getDarkHeaderTextColor()
                                        ),
                                        new DualColor(
                                                themeConfig.getLightDescriptionTextColor(),
                                                themeConfig.getDarkDescriptionTextColor()
                                        ),
                                        new DualColor(
                                                themeConfig.getLightCellTextColor(),
                                                themeConfig.getDarkCellTextColor()
                                        ),
                                        new DualColor(
                                                themeConfig.getLightCellHeaderTextColor(),
                                                themeConfig.getDarkCellHeaderTextColor()
                                        ),
                                        new DualColor(
                                                themeConfig.getLightCellSubheaderTextColor(),
                                                themeConfig.getDarkCellSubheaderTextColor()
                                        )
                                ),
                                StartPageMappers.toCarouselSize(partSelected.getSize())
                        );
                    } else if (part instanceof StartPagePartTitleGroup partTitleGroup) {
                        se.synenia.prenly.domain.model.startpage.TitleGroupStartPageComponentParams groupTitleParams = null;
                        if (partTitleGroup.getParams() != null) {
                            groupTitleParams = new se.synenia.prenly.domain.model.startpage.TitleGroupStartPageComponentParams(
                                    partTitleGroup.getParams().getInternalSpacing(),
                                    partTitleGroup.getParams().getExternalSpacing(),
                                    partTitleGroup.getParams().getGroupTypes(),
                                    partTitleGroup.getParams().getPrimaryComponent() == null ? null :
                                            new se.synenia.prenly.domain.model.startpage.ComponentHolder(
                                                    partTitleGroup.getParams().getPrimaryComponent().getName(),
                                                    partTitleGroup.getParams().getPrimaryComponent().getParams() == null ? null : new LinkedHashMap<>(partTitleGroup.getParams().getPrimaryComponent().getParams())
                                            ),
                                    partTitleGroup.getParams().getSecondaryComponent() == null ? null :
                                            new se.synenia.prenly.domain.model.startpage.ComponentHolder(
                                                    partTitleGroup.getParams().getSecondaryComponent().getName(),
                                                    partTitleGroup.getParams().getSecondaryComponent().getParams() == null ? null : new LinkedHashMap<>(partTitleGroup.getParams().getSecondaryComponent().getParams())
                                            )
                            );
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartTitleGroup(
                                partTitleGroup.getId(),
                                groupTitleParams
                        );
                    } else if (part instanceof StartPagePartHistorical partHistorical) {
                        se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams carousel = null;
                        if (partHistorical.getParams() != null) {
                            carousel = StartPageMappers.toCarouselParams(partHistorical.getParams());
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartHistorical(
                                carousel
                        );
                    } else if (part instanceof StartPagePartWebContent partWebContent) {
                        se.synenia.prenly.domain.model.startpage.WebContentStartPageComponentParams.LayoutMode layoutMode = null;
                        switch (partWebContent.getParams().getLayout()) {
                            case INLINE -> layoutMode = se.synenia.prenly.domain.model.startpage.WebContentStartPageComponentParams.LayoutMode.INLINE;
                            case MULTILINE -> layoutMode = se.synenia.prenly.domain.model.startpage.WebContentStartPageComponentParams.LayoutMode.MULTILINE;
                            default -> throw new NoWhenBranchMatchedException();
                        }
                        // The source URL stored here is the same value collected earlier into the
                        // list that flags custom tabs.
                        se.synenia.prenly.domain.model.startpage.WebContentStartPageComponentParams webContentParams = new se.synenia.prenly.domain.model.startpage.WebContentStartPageComponentParams(
                                partWebContent.getParams().getComponentId(),
                                partWebContent.getParams().getHeader(),
                                partWebContent.getParams().getDescription(),
                                layoutMode,
                                StartPageMappers.toCarouselSize(partWebContent.getParams().getSize()),
                                partWebContent.getParams().getSourceUrl(),
                                partWebContent.getParams().getTabLinkText(),
                                new DualColor(
                                        partWebContent.getParams().getLightBackgroundColor(),
                                        partWebContent.getParams().getDarkBackgroundColor()
                                ),
                                new DualColor(
                                        partWebContent.getParams().getLightHeaderTextColor(),
                                        partWebContent.getParams().getDarkHeaderTextColor()
                                ),
                                new DualColor(
                                        partWebContent.getParams().getLightDescriptionTextColor(),
                                        partWebContent.getParams().getDarkDescriptionTextColor()
                                ),
                                new DualColor(
                                        partWebContent.getParams().getLightCellBackgroundColor(),
                                        partWebContent.getParams().getDarkCellBackgroundColor()
                                ),
                                new DualColor(
                                        partWebContent.getParams().getLightCellTextColor(),
                                        partWebContent.getParams().getDarkCellTextColor()
                                ),
                                new DualColor(
                                        partWebContent.getParams().getLightImageBackgroundColor(),
                                        partWebContent.getParams().getDarkImageBackgroundColor()
                                ),
                                new DualColor(
                                        partWebContent.getParams().getLightTabLinkTextColor(),
                                        partWebContent.getParams().getDarkTabLinkTextColor()
                                )
                        );
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartWebContent(
                                partWebContent.getId() == null ? 0 : partWebContent.getId(),
                                webContentParams
                        );
                    } else if (part instanceof StartPagePartEmpty partEmpty) {
                        se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams carousel = null;
                        if (partEmpty.getParams() != null) {
                            carousel = StartPageMappers.toCarouselParams(partEmpty.getParams());
                        }
                        partModel = new se.synenia.prenly.domain.model.startpage.StartPagePartEmpty(
                                carousel
                        );
                    }
                    // A part that matched no branch is added as null here, so every storage part
                    // produces exactly one add.
                    parts.add(partModel);
                }

                // Unknown part types were added as null and are dropped here
                layout = new se.synenia.prenly.domain.model.StartPageLayout(
                        startPageLayoutEntry.getType(),
                        new ArrayList<>(ListConversions.filterNotNull(parts))
                );
            }

            // Built whenever the start page section exists, even if both the top bar and the
            // layout ended up null.
            startPageData = new se.synenia.prenly.domain.model.StartPageData(
                    new DualColor(startPageDataEntry.getLightBackgroundColor(), startPageDataEntry.getDarkBackgroundColor()),
                    startPageDataEntry.getBackgroundImage(),
                    topBar,
                    layout
            );
        }

        // Starts from an empty-list default, so statistics is never null in the result. It is
        // replaced only when storage has a statistics section.
        se.synenia.prenly.domain.reporting.model.Statistics statistics = new se.synenia.prenly.domain.reporting.model.Statistics(DefaultLists.EMPTY);
        if (appConfigStorageModel.getStatistics() != null) {
            // A raw List because it mixes three domain module types. Only recognised modules are
            // added, in storage order.
            List modulesList = new ArrayList<>();
            for (StatisticsModule module : appConfigStorageModel.getStatistics().getModules()) {
                Object statisticsModuleModel = null;
                // The config and its consent purpose mapping are each optional and become null
                // when absent. The mapping copies analytics, marketing, advertisement and
                // personalization, in that order.
                if (module instanceof PulseStatisticsModule pulse) {
                    se.synenia.prenly.domain.reporting.model.PulseStatisticsModule.Config pulseConfigModuleModel = null;
                    PulseStatisticsModule.Config pulseConfig = pulse.getConfig();
                    if (pulseConfig != null) {
                        se.synenia.prenly.domain.reporting.model.PulseStatisticsModule.ConsentPurposeMapping pulseConsentPurposeMappingModel = null;
                        PulseStatisticsModule.ConsentPurposeMapping pulseConsentPurposeMapping = pulseConfig.getConsentPurposeMapping();
                        if (pulseConsentPurposeMapping != null) {
                            pulseConsentPurposeMappingModel = new se.synenia.prenly.domain.reporting.model.PulseStatisticsModule.ConsentPurposeMapping(
                                    pulseConsentPurposeMapping.getAnalytics(),
                                    pulseConsentPurposeMapping.getMarketing(),
                                    pulseConsentPurposeMapping.getAdvertisement(),
                                    pulseConsentPurposeMapping.getPersonalization()
                            );
                        }
                        pulseConfigModuleModel = new se.synenia.prenly.domain.reporting.model.PulseStatisticsModule.Config(
                                pulseConfig.getClientId(),
                                pulseConfig.getSubscriptionName(),
                                pulseConsentPurposeMappingModel
                        );
                    }

                    // Events to track are copied into a HashSet, so duplicates collapse and order
                    // is not kept, while a null list stays null. Example: events [a, b, a] become
                    // a set holding a and b. The other two module branches treat their events the
                    // same way.
                    statisticsModuleModel = new se.synenia.prenly.domain.reporting.model.PulseStatisticsModule(
                            pulseConfigModuleModel,
                            pulse.getEventsToTrack() == null ? null : new HashSet<>(pulse.getEventsToTrack())
                    );
                } else if (module instanceof PrenlyticsStatisticsModule prenlytics) {
                    se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule.Config prenlyticsConfigModuleModel = null;
                    PrenlyticsStatisticsModule.Config prenlyticsConfig = prenlytics.getConfig();
                    if (prenlyticsConfig != null) {
                        prenlyticsConfigModuleModel = new se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule.Config(
                                prenlyticsConfig.getUrl(),
                                prenlyticsConfig.getApiKey(),
                                prenlyticsConfig.getMaxBatchSize(),
                                prenlyticsConfig.getVisitIdTimeoutSecs(),
                                prenlyticsConfig.getClientIdTimeoutSecs()
                        );
                    }

                    statisticsModuleModel = new se.synenia.prenly.domain.reporting.model.PrenlyticsStatisticsModule(
                            prenlyticsConfigModuleModel,
                            prenlytics.getEventsToTrack() == null ? null : new HashSet<>(prenlytics.getEventsToTrack())
                    );
                } else if (module instanceof KantarSifoStatisticsModule kantarSifoStatisticsModule) {
                    statisticsModuleModel = new se.synenia.prenly.domain.reporting.model.KantarSifoStatisticsModule(
                            kantarSifoStatisticsModule.getEventsToTrack() == null ? null : new HashSet<>(kantarSifoStatisticsModule.getEventsToTrack())
                    );
                }
                // A module of any other type leaves the model null and is skipped here, so it
                // never reaches the Statistics list.
                if (statisticsModuleModel != null) {
                    modulesList.add(statisticsModuleModel);
                }
            }
            statistics = new se.synenia.prenly.domain.reporting.model.Statistics(modulesList);
        }
        // getSettings() is dereferenced directly, so storage must always provide a settings
        // section; only the account delete URL is kept from it.
        String mediaHost = appConfigStorageModel.getMediaHost();
        boolean premiumAdsEnabled = appConfigStorageModel.getPremiumAdsEnabled();
        AppConfigSettings settings = new AppConfigSettings(appConfigStorageModel.getSettings().getAccountDeleteUrl());
        boolean archiveTitleSingleSelect = appConfigStorageModel.getArchiveTitleSingleSelect();
        String appRating = appConfigStorageModel.getAppRating();

        // The title page and the context token below are optional and stay null when absent; the
        // title page keeps only its enabled flag.
        se.synenia.prenly.domain.model.TitlePage titlePage = null;
        TitlePage titlePageEntry = appConfigStorageModel.getTitlePage();
        if (titlePageEntry != null) {
            titlePage = new se.synenia.prenly.domain.model.TitlePage(titlePageEntry.getEnabled());
        }

        se.synenia.prenly.domain.model.ContextToken contextTokenModel = null;
        ContextToken contextToken = appConfigStorageModel.getContextToken();
        if (contextToken != null) {
            contextTokenModel = new se.synenia.prenly.domain.model.ContextToken(
                    contextToken.getEnabled(),
                    contextToken.getApiUrl()
            );
        }
        boolean clearWebViewDataOnLogout = appConfigStorageModel.getClearWebViewDataOnLogout();
        // Picks the first CollectiveWorkMode whose JSON value equals the stored string.
        // Objects.equals lets a null stored value be compared without throwing; it matches only an
        // entry whose JSON value is also null. With no match the mode falls back to DEFAULT, so it
        // is never null. Example: a stored value that no entry carries yields DEFAULT.
        CollectiveWorkMode collectiveAccessMode = null;
        for (CollectiveWorkMode mode : CollectiveWorkMode.getEntries()) {
            if (Objects.equals(mode.getJsonValue(), appConfigStorageModel.getCollectiveWorkMode())) {
                collectiveAccessMode = mode;
                break;
            }
        }
        if (collectiveAccessMode == null) {
            collectiveAccessMode = CollectiveWorkMode.DEFAULT;
        }
        // A missing preference section, or a missing display type, gives the list variant, the
        // same as an explicit LIST. GRID keeps the showTitleName flag; the entry is non-null in
        // that branch because its type was read from it. Any other display type throws.
        se.synenia.prenly.domain.model.UserPreferredTitle userPreferredTitle = null;
        UserPreferredTitle userPreferredTitleEntry = appConfigStorageModel.getUserPreferredTitle();
        UserPreferredTitle.DisplayType type = userPreferredTitleEntry == null ? null : userPreferredTitleEntry.getDisplayType();
        if (type == null || type == UserPreferredTitle.DisplayType.LIST) {
            userPreferredTitle = se.synenia.prenly.domain.model.UserPreferredTitle.List.INSTANCE;
        } else if (type == UserPreferredTitle.DisplayType.GRID) {
            userPreferredTitle = new se.synenia.prenly.domain.model.UserPreferredTitle.Grid(
                    userPreferredTitleEntry.getShowTitleName()
            );
        } else {
            throw new NoWhenBranchMatchedException();
        }

        // Never null. When storage has no push notification section, the domain class's
        // no-argument constructor supplies its own defaults.
        se.synenia.prenly.domain.model.PushNotification pushNotification = null;
        PushNotification pushNotificationEntry = appConfigStorageModel.getPushNotification();
        if (pushNotificationEntry != null) {
            pushNotification = new se.synenia.prenly.domain.model.PushNotification(pushNotificationEntry.getShowTopicsToNewUsers());
        } else {
            pushNotification = new se.synenia.prenly.domain.model.PushNotification();
        }

        // Force login is enabled only when auth exists, is required, and storage has a force login
        // configuration. Example: required auth with no configuration gives Disabled, and
        // non-required auth with a configuration also gives Disabled. Auth is read from storage
        // again here rather than reusing the earlier local.
        ForceLoginConfiguration forceLoginConfig;
        Auth authEntry = appConfigStorageModel.getAuth();
        if (authEntry != null && authEntry.getRequired()) {
            se.synenia.storage.model.appconfig.ForceLoginConfiguration forceLoginStorage = appConfigStorageModel.getForceLoginConfiguration();
            if (forceLoginStorage == null) {
                forceLoginConfig = ForceLoginConfiguration.Disabled.INSTANCE;
            } else {
                // Ten colour pairs in constructor order: background; primary button background,
                // border and text; description, heading and link text; then secondary button
                // background, border and text.
                forceLoginConfig = new ForceLoginConfiguration.Enabled(
                        new DualColor(forceLoginStorage.getLightBackgroundColor(), forceLoginStorage.getDarkBackgroundColor()),
                        new DualColor(forceLoginStorage.getLightButtonBackgroundColor(), forceLoginStorage.getDarkButtonBackgroundColor()),
                        new DualColor(forceLoginStorage.getLightButtonBorderColor(), forceLoginStorage.getDarkButtonBorderColor()),
                        new DualColor(forceLoginStorage.getLightButtonTextColor(), forceLoginStorage.getDarkButtonTextColor()),
                        new DualColor(forceLoginStorage.getLightDescriptionTextColor(), forceLoginStorage.getDarkDescriptionTextColor()),
                        new DualColor(forceLoginStorage.getLightHeadingTextColor(), forceLoginStorage.getDarkHeadingTextColor()),
                        new DualColor(forceLoginStorage.getLightLinkTextColor(), forceLoginStorage.getDarkLinkTextColor()),
                        new DualColor(forceLoginStorage.getLightSecondaryButtonBackgroundColor(), forceLoginStorage.getDarkSecondaryButtonBackgroundColor()),
                        new DualColor(forceLoginStorage.getLightSecondaryButtonBorderColor(), forceLoginStorage.getDarkSecondaryButtonBorderColor()),
                        new DualColor(forceLoginStorage.getLightSecondaryButtonTextColor(), forceLoginStorage.getDarkSecondaryButtonTextColor())
                );
            }
        } else {
            forceLoginConfig = ForceLoginConfiguration.Disabled.INSTANCE;
        }

        // Passed through exactly as storage returns it.
        List<String> locales = appConfigStorageModel.getLocales();

        // Never null. With no podcast section in storage, the no-argument default is used.
        // Otherwise only the premium label colour and its background colour are carried, wrapped
        // in ThemeConfig.PodcastColors.
        se.synenia.prenly.domain.configuration.model.PodcastConfiguration podcastConfiguration;
        if (appConfigStorageModel.getPodcastConfiguration() == null) {
            podcastConfiguration = new se.synenia.prenly.domain.configuration.model.PodcastConfiguration();
        } else {
            PodcastConfiguration podcastConfigurationStorage = appConfigStorageModel.getPodcastConfiguration();
            podcastConfiguration = new se.synenia.prenly.domain.configuration.model.PodcastConfiguration(
                    new se.synenia.prenly.domain.model.color.ThemeConfig.PodcastColors(
                            new DualColor(
                                    podcastConfigurationStorage.getLightPremiumLabelColor(),
                                    podcastConfigurationStorage.getDarkPremiumLabelColor()
                            ),
                            new DualColor(
                                    podcastConfigurationStorage.getLightPremiumLabelBackgroundColor(),
                                    podcastConfigurationStorage.getDarkPremiumLabelBackgroundColor()
                            )
                    )
            );
        }

        // Mirrors the podcast handling. An absent section gives the no-argument default, and a
        // present one contributes background and text colour pairs wrapped in
        // ThemeConfig.ButtonColors.
        se.synenia.prenly.domain.configuration.model.ButtonConfiguration buttonConfiguration;
        if (appConfigStorageModel.getButtonConfiguration() != null) {
            ButtonConfiguration buttonConfigurationStorage = appConfigStorageModel.getButtonConfiguration();
            buttonConfiguration = new se.synenia.prenly.domain.configuration.model.ButtonConfiguration(
                    new se.synenia.prenly.domain.model.color.ThemeConfig.ButtonColors(
                            new DualColor(
                                    buttonConfigurationStorage.getLightBackgroundColor(),
                                    buttonConfigurationStorage.getDarkBackgroundColor()
                            ),
                            new DualColor(
                                    buttonConfigurationStorage.getLightTextColor(),
                                    buttonConfigurationStorage.getDarkTextColor()
                            )
                    )
            );
        } else {
            buttonConfiguration = new se.synenia.prenly.domain.configuration.model.ButtonConfiguration();
        }

        boolean vouchersEnabled = appConfigStorageModel.getVouchersEnabled();

        // Arguments are positional and must follow the AppConfig constructor order exactly. The
        // false after collectiveAccessMode is a constant and is not read from storage.
        // adsFingerprint, authModel, favoritesModel, startPageData, titlePage and
        // contextTokenModel may be null here, while the CMP, statistics, user preferred title,
        // push, force login, podcast and button values never are.
        return new AppConfig(
                adsFingerprint,
                appBaseUrl,
                appName,
                archiveDatepickerEarliestDate,
                authModel,
                cmpModel,
                favoritesModel,
                appHasIssueSearch,
                startPageArchive,
                sharingEnabled,
                topBarBackground,
                topBarText,
                tabBarSelectedText,
                tabBarBackground,
                tabs,
                inAppProducts,
                titlesWithAds,
                startPageData,
                statistics,
                mediaHost,
                premiumAdsEnabled,
                settings,
                archiveTitleSingleSelect,
                appRating,
                titlePage,
                contextTokenModel,
                clearWebViewDataOnLogout,
                collectiveAccessMode,
                false,
                userPreferredTitle,
                pushNotification,
                forceLoginConfig,
                locales,
                podcastConfiguration,
                buttonConfiguration,
                vouchersEnabled
        );
    }
}
