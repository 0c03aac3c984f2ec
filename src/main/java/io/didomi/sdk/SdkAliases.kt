/*
 * Gives second names to SDK classes so that code using either name refers to the same type. A
 * typealias creates no new type, so values pass between the two names without conversion.
 * ConfigLoader, TranslationManager, DateUtils2 and SdkReflectionLoader each have two aliases here.
 */
package io.didomi.sdk

/*
 * Names the SDK's classes are also known by in other files (the same slot in the object graph).
 */
internal typealias ConfigurationRepository2 = ConfigLoader
internal typealias EventsRepository = EventManager
internal typealias LanguagesHelper = TranslationManager
internal typealias TranslationsRepository = TranslationManager
internal typealias VendorRepository = VendorPurposeManager
internal typealias UserRepository = UserIdStore
internal typealias IabStorageRepository = CmpPreferencesWriter
internal typealias PurposeStatusRepository = ConsentStatusResolver
internal typealias DateUtils = DateUtils2
internal typealias DateHelper = DateUtils2
internal typealias UserAgentRepository = UserAgent
internal typealias IabConfigurationTcfV2 = IABConfigurationTCFV2
internal typealias ConsentConfig = AppConfiguration
internal typealias SubScreenType = VendorFilter
internal typealias GoogleManager = ConsentResetHandler
internal typealias ContextHelper = SdkEnvironment
internal typealias ConsentTokenManager = TokenRepository
internal typealias HttpRequestHelper = HttpClient
internal typealias ConnectivityHelper = NetworkMonitor
internal typealias Regexes = RegexPatterns
internal typealias TextTransformation = TextCase
/**
 * This has the same target as ConfigurationRepository2, so signatures may mix the two names
 * freely.
 */
internal typealias ConfigurationRepository = ConfigLoader
internal typealias OrganizationUserRepository = UserState
internal typealias SdkReflectionHelper = SdkReflectionLoader
internal typealias ReflectionHelper = SdkReflectionLoader
internal typealias LocalPropertiesRepository = ConfigParamsStore
internal typealias AdditionalConsentRepository = GoogleAdditionalConsentStore
internal typealias ColorHelper = ColorContrastHelper
/**
 * This points at the theme's button type enum, not at a consent class, so its values are those of
 * ButtonType.
 */
internal typealias ConsentStatusType = AppConfiguration.Theme.ButtonType
internal typealias ImageUrlLoader = UrlBitmapLoader
