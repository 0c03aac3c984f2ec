package io.didomi.sdk;

import unnamed.a90;
import unnamed.xl5;

public final class InitializeParametersFactory implements xl5 {
  private final DidomiModule provider;

  private InitializeParametersFactory(DidomiModule provider) {
    this.provider = provider;
  }

  /**
   * The parameters come from the module and pass through a90.r before being returned. No new
   * object is built in this method.
   */
  public static DidomiInitializeParameters provideParameters(DidomiModule instance) {
    DidomiInitializeParameters parameters = instance.getParameters();
    a90.r(parameters);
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
