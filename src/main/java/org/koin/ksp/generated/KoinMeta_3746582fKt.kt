/*
 * Declares only parameterless public functions with empty bodies, so calling any of them has no
 * effect. What each carries is its name, which starts with _KSP_ followed by package and type
 * segments run together in capitalised form. Several names match types that the Koin definitions
 * elsewhere in this code resolve, such as the JavascriptBridge dependencies. Where a name joins
 * two paths with _S_, the second path always also appears on its own as another name in this file.
 */
@file:JvmName("KoinMeta_3746582fKt")

package org.koin.ksp.generated

/**
 * Names a type from the androidx activity result APIs; like every function here, it takes no
 * arguments and returns Unit.
 */
public fun _KSP_AndroidxActivityResultContractActivityResultContract() {
}

/**
 * Names the Play Core AppUpdateManager. A second name further down also ends in AppUpdateManager
 * but sits under the reader's own appupdate package, so the two are distinct paths.
 */
public fun _KSP_ComGoogleAndroidPlayCoreAppupdateAppUpdateManager() {
}

/**
 * This is the only name in this file containing _Q_, the same marker that appears in the okhttp3
 * client name in its own file.
 */
public fun _KSP_KotlinxCoroutinesCoroutineScope_Q_APP_COROUTINE_SCOPE() {
}

/**
 * This name and the next point at Koin's own core component and scope types rather than at
 * application code.
 */
public fun _KSP_OrgKoinCoreComponentKoinScopeComponent() {
}

public fun _KSP_OrgKoinCoreScopeScopeCallback() {
}

public fun _KSP_SeSyneniaMediaAudioArticleAudioDetailsProvider() {
}

public fun _KSP_SeSyneniaMediaAudioAudioAnalyticsProvider() {
}

public fun _KSP_SeSyneniaMediaAudioExternalAudioDetailsProvider() {
}

public fun _KSP_SeSyneniaMediaAudioServiceAudioQueuePersistentStorage() {
}

public fun _KSP_SeSyneniaMediaReaderActivityStartPageActivity() {
}

public fun _KSP_SeSyneniaMediaReaderAppUpdateAppUpdateManager() {
}

/**
 * After _S_ comes the StartPageActivity path, which also has its own function above.
 */
public fun _KSP_SeSyneniaMediaReaderAppUpgradeAppUpgradeManager_S_SeSyneniaMediaReaderActivityStartPageActivity() {
}

public fun _KSP_SeSyneniaMediaReaderAppUpgradeAppUpgradeStateStorage() {
}

public fun _KSP_SeSyneniaMediaReaderAppratingAppRatingManager() {
}

public fun _KSP_SeSyneniaMediaReaderAppratingAppRatingStorage() {
}

public fun _KSP_SeSyneniaMediaReaderArchivefiltermanagerArchiveFilterManager() {
}

public fun _KSP_SeSyneniaMediaReaderConsentmanagementConsentManagementModuleHolder() {
}

public fun _KSP_SeSyneniaMediaReaderDeviceDeviceUuidFactory() {
}

public fun _KSP_SeSyneniaMediaReaderDeviceOAuthDeviceIdProvider() {
}

public fun _KSP_SeSyneniaMediaReaderDialogReadersettingsReaderSettingsViewModel() {
}

/**
 * The second path repeats the ReaderSettingsViewModel name above. The instructions, replica,
 * automatic download, notification, banner and podcast pairs below follow the same pattern.
 */
public fun _KSP_SeSyneniaMediaReaderDialogReadersettingsStateReaderSettingsActionProcessor_S_SeSyneniaMediaReaderDialogReadersettingsReaderSettingsViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderDialogReadersettingsStorageReaderSettingsRepository() {
}

public fun _KSP_SeSyneniaMediaReaderDialogReadersettingsStorageReaderSettingsStorage() {
}

public fun _KSP_SeSyneniaMediaReaderInstructionsInstructionsViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderInstructionsStateInstructionsActionProcessor_S_SeSyneniaMediaReaderInstructionsInstructionsViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderIssuemanagerIssueManager() {
}

/**
 * Sits in the same issuemanager package as the IssueManager name just above.
 */
public fun _KSP_SeSyneniaMediaReaderIssuemanagerPrenlyIssueManager() {
}

public fun _KSP_SeSyneniaMediaReaderLaunchflowLaunchFlowContainer() {
}

public fun _KSP_SeSyneniaMediaReaderNetAuthorizationAuthorityFactory() {
}

public fun _KSP_SeSyneniaMediaReaderNetDownloadFromPushWorker() {
}

public fun _KSP_SeSyneniaMediaReaderPodcastmanagerPodcastManager() {
}

public fun _KSP_SeSyneniaMediaReaderPushmessagesPushMessagesProvider() {
}

/**
 * AppNotificationSettingsManager is also one of the dependencies that the JavascriptBridge factory
 * resolves with get.
 */
public fun _KSP_SeSyneniaMediaReaderPushmessagesSettingsAppNotificationSettingsManager() {
}

public fun _KSP_SeSyneniaMediaReaderReplicaRendererCacheRenderCache() {
}

public fun _KSP_SeSyneniaMediaReaderReplicaScreensReplicaViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderReplicaScreensStateReplicaScreenActionProcessor_S_SeSyneniaMediaReaderReplicaScreensReplicaViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderReportingAnalytics() {
}

public fun _KSP_SeSyneniaMediaReaderReportingContextAnalyticContext() {
}

/**
 * Here both sides of _S_ name the same AnalyticContext path.
 */
public fun _KSP_SeSyneniaMediaReaderReportingContextAnalyticContext_S_SeSyneniaMediaReaderReportingContextAnalyticContext() {
}

public fun _KSP_SeSyneniaMediaReaderReportingCrashlytics() {
}

public fun _KSP_SeSyneniaMediaReaderRepositoryPublicationRepositoryIssueInfoCacheRepository() {
}

public fun _KSP_SeSyneniaMediaReaderScreensArchiveArchiveViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderScreensSettingsAutomaticdownloadAutomaticDownloadsViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderScreensSettingsAutomaticdownloadStateAutomaticDownloadsActionProcessor_S_SeSyneniaMediaReaderScreensSettingsAutomaticdownloadAutomaticDownloadsViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderScreensSettingsNotificationsNotificationSettingsViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderScreensSettingsNotificationsStateNotificationSettingsActionProcessor_S_SeSyneniaMediaReaderScreensSettingsNotificationsNotificationSettingsViewModel() {
}

public fun _KSP_SeSyneniaMediaReaderScreensStartpageHomePageManager() {
}

public fun _KSP_SeSyneniaMediaReaderScreensUsertitlepickerStateUserTitlePickerScreenActionProcessor() {
}

/**
 * This name and the next two share the session package and differ only in their last segment.
 */
public fun _KSP_SeSyneniaMediaReaderSessionUserNavigationManager() {
}

public fun _KSP_SeSyneniaMediaReaderSessionUserNavigationProvider() {
}

public fun _KSP_SeSyneniaMediaReaderSessionUserNavigationWriter() {
}

public fun _KSP_SeSyneniaMediaReaderThreadEventBus() {
}

public fun _KSP_SeSyneniaMediaReaderTitlemanagerApiTitleApi() {
}

public fun _KSP_SeSyneniaMediaReaderTitlemanagerStorageTitleStorage() {
}

public fun _KSP_SeSyneniaMediaReaderTitlemanagerTitleManager() {
}

public fun _KSP_SeSyneniaMediaReaderUsermanagerUserManager() {
}

public fun _KSP_SeSyneniaMediaReaderUtilsArticleFragmentStorage() {
}

public fun _KSP_SeSyneniaMediaReaderWebCustomTabsColorsProvider() {
}

/**
 * Matches the nested JavascriptBridge.AudioCapabilities type, which the JavascriptBridge factory
 * resolves with get.
 */
public fun _KSP_SeSyneniaMediaReaderWebJavascriptBridgeAudioCapabilities() {
}

public fun _KSP_SeSyneniaMediaReaderWebWebViewUserAgentSuffixProvider() {
}

public fun _KSP_SeSyneniaMediaReaderWidgetStartpageBannerBannerComponentPresenter() {
}

public fun _KSP_SeSyneniaMediaReaderWidgetStartpageBannerStateBannerComponentActionProcessor_S_SeSyneniaMediaReaderWidgetStartpageBannerBannerComponentPresenter() {
}

public fun _KSP_SeSyneniaMediaReaderWidgetStartpagePodcastPodcastComponentPresenter() {
}

public fun _KSP_SeSyneniaMediaReaderWidgetStartpagePodcastStatePodcastComponentActionProcessor_S_SeSyneniaMediaReaderWidgetStartpagePodcastPodcastComponentPresenter() {
}

public fun _KSP_SeSyneniaMediaReaderWidgetStartpageSelectedissueSelectedIssuesProvider() {
}

public fun _KSP_SeSyneniaMediaReaderWidgetStartpageSelectedissueSelectedIssuesRefreshTriggerSource() {
}

public fun _KSP_SeSyneniaMediaTtsTtsmanagerTtsManager() {
}

/**
 * This name and the next three match UserDataProvider, AuthProvider, ConsentStatusProvider and
 * Repository, all of which the JavascriptBridge factory resolves.
 */
public fun _KSP_SeSyneniaPrenlyDomainAccountServiceUserDataProvider() {
}

public fun _KSP_SeSyneniaPrenlyDomainAuthAuthProvider() {
}

public fun _KSP_SeSyneniaPrenlyDomainConsentmanagementConsentStatusProvider() {
}

public fun _KSP_SeSyneniaPrenlyDomainModelRepository() {
}

public fun _KSP_SeSyneniaPrenlyDomainVoucherVoucherRepository() {
}

public fun _KSP_SeSyneniaPrenlyReaderVariantconfigurationAppVariantConfig() {
}

public fun _KSP_SeSyneniaPrenlyRepositoryLocalePlatformLocaleHandler() {
}

public fun _KSP_SeSyneniaPrenlyUiAdsAdConsentProvider() {
}

public fun _KSP_SeSyneniaPrenlyUiThemeThemeProvider() {
}

/**
 * From here to the end of the file, every name falls under the repository package, and several end
 * in Provider.
 */
public fun _KSP_SeSyneniaRepositoryAnalyticsProvider() {
}

public fun _KSP_SeSyneniaRepositoryApiConfiguration() {
}

public fun _KSP_SeSyneniaRepositoryApiStateHandler() {
}

public fun _KSP_SeSyneniaRepositoryCacheProvider() {
}

/**
 * Four names in a row share the ConfigurationRepository segment, each followed by a different
 * ending.
 */
public fun _KSP_SeSyneniaRepositoryConfigurationConfigurationRepositoryCmpUpdater() {
}

public fun _KSP_SeSyneniaRepositoryConfigurationConfigurationRepositoryMediaHostHandler() {
}

public fun _KSP_SeSyneniaRepositoryConfigurationConfigurationRepositoryMissingAppConfigHandler() {
}

public fun _KSP_SeSyneniaRepositoryConfigurationConfigurationRepositoryTitleCacheUpdateTrigger() {
}

public fun _KSP_SeSyneniaRepositoryContextTokenStorageProvider() {
}

public fun _KSP_SeSyneniaRepositoryEventBusProvider() {
}

public fun _KSP_SeSyneniaRepositoryNotificationsNotificationsPermissionProvider() {
}

public fun _KSP_SeSyneniaRepositoryStorageUtilsProvider() {
}

public fun _KSP_SeSyneniaRepositoryUserManagerProvider() {
}
