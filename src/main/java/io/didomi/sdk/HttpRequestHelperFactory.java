/*
 * Provider that builds an HttpClient by fetching a UserAgent from sourceProvider, passing it to
 * SdkModule.provideHttpRequestHelper, and rejecting a null result.
 */
package io.didomi.sdk;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HttpRequestHelperFactory implements Provider {
    private final SdkModule module;

    private final Provider sourceProvider;

    private HttpRequestHelperFactory(SdkModule module, Provider sourceProvider) {
        this.module = module;
        this.sourceProvider = sourceProvider;
    }

    @Override 
    public HttpClient get() {
        // The source is fetched on every get call, and a provider that yields anything but a
        // UserAgent fails the cast with ClassCastException.
        return provideHttpRequestHelper(module, (UserAgent) sourceProvider.get());
    }

    /** Creates a factory for {@link HttpClient}. */
    public static HttpRequestHelperFactory create(SdkModule module,
            Provider sourceProvider) {
        return new HttpRequestHelperFactory(module, sourceProvider);
    }

    /** Proxies {@link SdkModule#provideHttpRequestHelper(UserAgent)}. */
    public static HttpClient provideHttpRequestHelper(
            SdkModule instance, UserAgent source) {
        HttpClient httpRequestHelper = instance.provideHttpRequestHelper(source);
        // Dagger's check throws a NullPointerException if the module method returned null, so
        // callers never receive a null client.
        Preconditions.checkNotNullFromProvides(httpRequestHelper);
        return httpRequestHelper;
    }
}
