package io.didomi.sdk;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InitializeParametersFactory implements Provider {
  private final DidomiModule provider;

  private InitializeParametersFactory(DidomiModule provider) {
    this.provider = provider;
  }

  /**
   * The parameters come from the module and pass through Preconditions.checkNotNullFromProvides before being returned. No new
   * object is built in this method.
   */
  public static DidomiInitializeParameters provideParameters(DidomiModule instance) {
    DidomiInitializeParameters parameters = instance.getParameters();
    Preconditions.checkNotNullFromProvides(parameters);
    return parameters;
  }

  @Override
  public DidomiInitializeParameters get() {
    return provideParameters(provider);
  }

  public static InitializeParametersFactory create(DidomiModule provider) {
    return new InitializeParametersFactory(provider);
  }
}
