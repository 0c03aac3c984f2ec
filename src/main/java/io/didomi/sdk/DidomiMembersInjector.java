/*
 * Static setters write collaborators straight into fields of a Didomi instance, one field per
 * method, including the two coroutine dispatchers for main and IO work. Each method only assigns:
 * it does not check for null or touch any other field. A null argument is stored as is, and a
 * later call for the same field replaces the earlier value. The setters are independent of one
 * another, but each field a caller relies on must be set before Didomi reads it.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class DidomiMembersInjector {
    public abstract void injectMembers(Object target);

    public static void setApiEventsRepository(Didomi target, ApiEventsRepository apiEventsRepository) {
        target.apiEventsRepository = apiEventsRepository;
    }

    /**
     * The main and IO dispatchers share the CoroutineDispatcher type, so swapping the two calls
     * still compiles but puts each dispatcher in the other's field.
     */
    public static void setMainDispatcher(Didomi target, CoroutineDispatcher mainDispatcher) {
        target.mainDispatcher = mainDispatcher;
    }

    /**
     * Takes a PerformanceMetricsReporter and stores it in metricsApiEventsRepository, a field
     * separate from the apiEventsRepository set above.
     */
    public static void setMetricsApiEventsRepository(Didomi target, PerformanceMetricsReporter metricsApiEventsRepository) {
        target.metricsApiEventsRepository = metricsApiEventsRepository;
    }

    public static void setConfigurationRepository(Didomi target, ConfigLoader configurationRepository) {
        target.configurationRepository = configurationRepository;
    }

    public static void setPurposesTranslationsRepository(Didomi target, PurposeTranslationsLoader purposesTranslationsRepository) {
        target.purposesTranslationsRepository = purposesTranslationsRepository;
    }

    public static void setConnectivityHelper(Didomi target, NetworkMonitor connectivityHelper) {
        target.connectivityHelper = connectivityHelper;
    }

    public static void setConsentRepository(Didomi target, ConsentRepository consentRepository) {
        target.consentRepository = consentRepository;
    }

    public static void setContextHelper(Didomi target, SdkEnvironment contextHelper) {
        target.contextHelper = contextHelper;
    }

    public static void setGcmRepository(Didomi target, ConsentSignalDispatcher gcmRepository) {
        target.gcmRepository = gcmRepository;
    }

    public static void setHttpRequestHelper(Didomi target, HttpClient httpRequestHelper) {
        target.httpRequestHelper = httpRequestHelper;
    }

    public static void setLanguagesHelper(Didomi target, TranslationManager languagesHelper) {
        target.languagesHelper = languagesHelper;
    }

    public static void setRemoteFilesHelper(Didomi target, RemoteFilesHelper remoteFilesHelper) {
        target.remoteFilesHelper = remoteFilesHelper;
    }

    public static void setResourcesHelper(Didomi target, LocalizedResources resourcesHelper) {
        target.resourcesHelper = resourcesHelper;
    }

    /**
     * Stores the SharedPreferences handle directly; nothing here reads or writes preferences.
     */
    public static void setSharedPreferences(Didomi target, SharedPreferences sharedPreferences) {
        target.sharedPreferences = sharedPreferences;
    }

    /**
     * syncManager and multiUserSyncManager are separate fields with separate setters; setting one
     * leaves the other unchanged.
     */
    public static void setSyncManager(Didomi target, SyncManager syncManager) {
        target.syncManager = syncManager;
    }

    public static void setMultiUserSyncManager(Didomi target, MultiUserSyncManager multiUserSyncManager) {
        target.multiUserSyncManager = multiUserSyncManager;
    }

    public static void setIabStorageRepository(Didomi target, CmpPreferencesWriter iabStorageRepository) {
        target.iabStorageRepository = iabStorageRepository;
    }

    public static void setUiStateRepository(Didomi target, UIStateRepository uiStateRepository) {
        target.uiStateRepository = uiStateRepository;
    }

    /**
     * The uiProvider field takes a ConsentToggle, the same type the fragment injectors in this
     * package assign to their UI fields.
     */
    public static void setUiProvider(Didomi target, ConsentToggle uiProvider) {
        target.uiProvider = uiProvider;
    }

    public static void setUserChoicesInfoProvider(Didomi target, ConsentStateHolder userChoicesInfoProvider) {
        target.userChoicesInfoProvider = userChoicesInfoProvider;
    }

    public static void setUserStatusRepository(Didomi target, UserStatusRepository userStatusRepository) {
        target.userStatusRepository = userStatusRepository;
    }

    public static void setUserRepository(Didomi target, UserRepository userRepository) {
        target.userRepository = userRepository;
    }

    public static void setUserStorageRepository(Didomi target, UserPreferencesManager userStorageRepository) {
        target.userStorageRepository = userStorageRepository;
    }

    public static void setVendorRepository(Didomi target, VendorPurposeManager vendorRepository) {
        target.vendorRepository = vendorRepository;
    }

    public static void setNavigationManager(Didomi target, ConsentUiCoordinator navigationManager) {
        target.navigationManager = navigationManager;
    }

    public static void setDcsRepository(Didomi target, DcsRepository dcsRepository) {
        target.dcsRepository = dcsRepository;
    }

    public static void setTokenRepository(Didomi target, TokenRepository tokenRepository) {
        target.tokenRepository = tokenRepository;
    }

    public static void setJavaScriptEngine(Didomi target, ScriptEvaluator javaScriptEngine) {
        target.javaScriptEngine = javaScriptEngine;
    }

    /**
     * Must receive the IO dispatcher; the compiler cannot tell it apart from the main one passed
     * to setMainDispatcher.
     */
    public static void setIoDispatcher(Didomi target, CoroutineDispatcher ioDispatcher) {
        target.ioDispatcher = ioDispatcher;
    }
}
