/*
 * Provider that obtains a RemoteFilesHelper from SdkModule.provideNetworkClient using a Context, a
 * NetworkMonitor, an HttpClient and an IO CoroutineDispatcher read from four providers. get reads
 * every provider on each call and delegates to the static provideRemoteFilesHelper, which rejects
 * a null result from the module.
 */
package io.didomi.sdk;

import android.content.Context;

import kotlinx.coroutines.CoroutineDispatcher;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class RemoteFilesHelperFactory implements Provider {
    private final SdkModule module;

    private final Provider contextProvider;

    private final Provider connectivityProvider;

    /**
     * Must yield an HttpClient; the cast in get enforces the type when a value is requested.
     */
    private final Provider httpRequestProvider;

    private final Provider ioDispatcherProvider;

    private RemoteFilesHelperFactory(SdkModule module, Provider contextProvider,
            Provider connectivityProvider, Provider httpRequestProvider,
            Provider ioDispatcherProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.connectivityProvider = connectivityProvider;
        this.httpRequestProvider = httpRequestProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
    }

    @Override 
    public RemoteFilesHelper get() {
        // All four providers are queried in argument order before the module is called, so an
        // exception from any of them stops the call before the module runs.
        return provideRemoteFilesHelper(module, (Context) contextProvider.get(), (NetworkMonitor) connectivityProvider.get(), (HttpClient) httpRequestProvider.get(), (CoroutineDispatcher) ioDispatcherProvider.get());
    }

    /** Creates a factory for {@link RemoteFilesHelper}. */
    public static RemoteFilesHelperFactory create(SdkModule module,
            Provider contextProvider, Provider connectivityProvider,
            Provider httpRequestProvider, Provider ioDispatcherProvider) {
        return new RemoteFilesHelperFactory(module, contextProvider, connectivityProvider, httpRequestProvider, ioDispatcherProvider);
    }

    /** Proxies {@link SdkModule#provideNetworkClient(Context, NetworkMonitor, HttpClient, CoroutineDispatcher)}. */
    public static RemoteFilesHelper provideRemoteFilesHelper(
            SdkModule instance, Context context, NetworkMonitor connectivityHelper,
            HttpClient httpRequestHelper, CoroutineDispatcher ioDispatcher) {
        RemoteFilesHelper remoteFilesHelper = instance.provideNetworkClient(context, connectivityHelper, httpRequestHelper, ioDispatcher);
        // Throws NullPointerException when the module returns null, so get never hands out a null
        // helper.
        Preconditions.checkNotNullFromProvides(remoteFilesHelper);
        return remoteFilesHelper;
    }
}
