/*
 * A javax.inject Provider that creates a new PrivacySignalsMapper on each get(), passing it an
 * android Context and a ScriptEvaluator taken from two injected providers.
 */
package io.didomi.sdk;

import android.content.Context;

import io.didomi.sdk.consent.google.gcm.PrivacySignalsMapper;

import javax.inject.Provider;

public final class PrivacySignalsMapperFactory implements Provider {
  private final Provider contextProvider;
  /**
   * Despite its name, this provider must yield a ScriptEvaluator: get() casts its result to that
   * type and fails with ClassCastException otherwise.
   */
  private final Provider preferencesProvider;

  private PrivacySignalsMapperFactory(Provider contextProvider, Provider preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PrivacySignalsMapper get() {
    return newInstance((Context) this.contextProvider.get(), (ScriptEvaluator) this.preferencesProvider.get());
  }

  public static PrivacySignalsMapperFactory create(Provider contextProvider, Provider preferencesProvider) {
    return new PrivacySignalsMapperFactory(contextProvider, preferencesProvider);
  }

  public static PrivacySignalsMapper newInstance(Context context, ScriptEvaluator scriptEvaluator) {
    return new PrivacySignalsMapper(context, scriptEvaluator);
  }
}
