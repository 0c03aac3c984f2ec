/*
 * Provider that builds a new PurposeDetailViewModel on each get call from four other providers.
 * get reads each provider, casts the values to ConfigLoader, EventManager, LogoProvider and
 * TranslationManager, and hands them to newInstance. newInstance calls the constructor with no
 * extra checks. Because the constructor is private, factories come from create.
 */
package io.didomi.sdk;

import javax.inject.Provider;

public final class PurposeDetailViewModelFactory implements Provider {
    private final Provider configurationProvider;

    private final Provider eventManagerProvider;

    private final Provider logoProviderProvider;

    private final Provider languagesProvider;

    private PurposeDetailViewModelFactory(
            Provider configurationProvider,
            Provider eventManagerProvider,
            Provider logoProviderProvider,
            Provider languagesProvider) {
        this.configurationProvider = configurationProvider;
        this.eventManagerProvider = eventManagerProvider;
        this.logoProviderProvider = logoProviderProvider;
        this.languagesProvider = languagesProvider;
    }

    @Override 
    public PurposeDetailViewModel get() {
        // Provider order matters: the casts pair configurationProvider with ConfigLoader and so on
        // down the list. Swapping two providers at create time fails here with ClassCastException,
        // not when the factory is built.
        return newInstance(
                (ConfigLoader) configurationProvider.get(),
                (EventManager) eventManagerProvider.get(),
                (LogoProvider) logoProviderProvider.get(),
                (TranslationManager) languagesProvider.get());
    }

    public static PurposeDetailViewModelFactory create(
            Provider configurationProvider,
            Provider eventManagerProvider,
            Provider logoProviderProvider,
            Provider languagesProvider) {
        return new PurposeDetailViewModelFactory(
                configurationProvider, eventManagerProvider, logoProviderProvider, languagesProvider);
    }

    public static PurposeDetailViewModel newInstance(
            ConfigLoader configurationRepository,
            EventManager eventManager,
            LogoProvider logoProvider,
            TranslationManager languagesHelper) {
        return new PurposeDetailViewModel(
                configurationRepository,
                eventManager,
                logoProvider,
                languagesHelper);
    }
}
