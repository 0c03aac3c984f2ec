/*
 * Provider that builds a new TvPurposeVendorsTextBuilder on each get call. get reads the config,
 * translation, logo and resources providers and casts each value. newInstance then passes them to
 * the constructor in that order.
 */
package io.didomi.sdk;

import javax.inject.Provider;

public final class TvPurposeVendorsTextBuilderFactory implements Provider {
    private final Provider configProvider;

    private final Provider languagesProvider;

    /**
     * Named helperProvider, yet get casts its value to LogoProvider, so it must supply one.
     */
    private final Provider helperProvider;

    private final Provider resourcesProvider;

    private TvPurposeVendorsTextBuilderFactory(
            Provider configProvider,
            Provider languagesProvider,
            Provider helperProvider,
            Provider resourcesProvider) {
        this.configProvider = configProvider;
        this.languagesProvider = languagesProvider;
        this.helperProvider = helperProvider;
        this.resourcesProvider = resourcesProvider;
    }

    @Override 
    public TvPurposeVendorsTextBuilder get() {
        // A provider that returns the wrong type throws ClassCastException here, when get is
        // called, not when create builds the factory.
        return newInstance(
                (ConfigLoader) configProvider.get(),
                (TranslationManager) languagesProvider.get(),
                (LogoProvider) helperProvider.get(),
                (LocalizedResources) resourcesProvider.get());
    }

    public static TvPurposeVendorsTextBuilderFactory create(
            Provider configProvider,
            Provider languagesProvider,
            Provider helperProvider,
            Provider resourcesProvider) {
        return new TvPurposeVendorsTextBuilderFactory(
                configProvider, languagesProvider, helperProvider, resourcesProvider);
    }

    public static TvPurposeVendorsTextBuilder newInstance(
            ConfigLoader config,
            TranslationManager languagesHelper,
            LogoProvider helper,
            LocalizedResources resourcesHelper) {
        return new TvPurposeVendorsTextBuilder(
                config,
                languagesHelper,
                helper,
                resourcesHelper);
    }
}
