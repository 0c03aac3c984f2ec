/*
 * Provider that creates a new TokenRepository on each get call from six providers: configuration,
 * IAB storage writer, user state, vendor manager, GCM repository and SharedPreferences. get reads
 * and casts each value and passes them to newInstance. newInstance forwards them unchanged to the
 * TokenRepository constructor in the same order. The constructor is private, so factories come
 * from create.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class TokenRepositoryFactory implements Provider {
    private final Provider configurationProvider;

    private final Provider iabStorageRepositoryProvider;

    /**
     * Despite its name, this provider must supply a UserState, which is what get casts its value
     * to.
     */
    private final Provider organizationUserRepositoryProvider;

    private final Provider vendorRepositoryProvider;

    /**
     * Must supply a GcmRepository, because get casts to that type and not to the
     * ConsentSignalDispatcher type that Didomi's gcmRepository field uses.
     */
    private final Provider gcmRepositoryProvider;

    private final Provider sharedPreferencesProvider;

    private TokenRepositoryFactory(
            Provider configurationProvider,
            Provider iabStorageRepositoryProvider,
            Provider organizationUserRepositoryProvider,
            Provider vendorRepositoryProvider,
            Provider gcmRepositoryProvider,
            Provider sharedPreferencesProvider) {
        this.configurationProvider = configurationProvider;
        this.iabStorageRepositoryProvider = iabStorageRepositoryProvider;
        this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
        this.vendorRepositoryProvider = vendorRepositoryProvider;
        this.gcmRepositoryProvider = gcmRepositoryProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    @Override 
    public TokenRepository get() {
        // Each provider's get runs on every call, so providers that build fresh objects give each
        // TokenRepository its own dependencies.
        return newInstance(
                (ConfigLoader) configurationProvider.get(),
                (CmpPreferencesWriter) iabStorageRepositoryProvider.get(),
                (UserState) organizationUserRepositoryProvider.get(),
                (VendorPurposeManager) vendorRepositoryProvider.get(),
                (GcmRepository) gcmRepositoryProvider.get(),
                (SharedPreferences) sharedPreferencesProvider.get());
    }

    public static TokenRepositoryFactory create(
            Provider configurationProvider,
            Provider iabStorageRepositoryProvider,
            Provider organizationUserRepositoryProvider,
            Provider vendorRepositoryProvider,
            Provider gcmRepositoryProvider,
            Provider sharedPreferencesProvider) {
        return new TokenRepositoryFactory(
                configurationProvider,
                iabStorageRepositoryProvider,
                organizationUserRepositoryProvider,
                vendorRepositoryProvider,
                gcmRepositoryProvider,
                sharedPreferencesProvider);
    }

    public static TokenRepository newInstance(
            ConfigLoader configurationRepository,
            CmpPreferencesWriter iabStorageRepository,
            UserState organizationUserRepository,
            VendorPurposeManager vendorRepository,
            GcmRepository gcmRepository,
            SharedPreferences sharedPreferences) {
        // Forwards all six values in the order received, with no null checks.
        return new TokenRepository(
                configurationRepository,
                iabStorageRepository,
                organizationUserRepository,
                vendorRepository,
                gcmRepository,
                sharedPreferences);
    }
}
