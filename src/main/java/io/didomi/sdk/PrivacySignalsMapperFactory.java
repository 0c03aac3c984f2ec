package io.didomi.sdk;

import android.content.Context;

import io.didomi.sdk.consent.google.gcm.PrivacySignalsMapper;

import unnamed.xl5;

/**
 * Creates a new PrivacySignalsMapper on every get(); nothing is cached.
 */
public final class PrivacySignalsMapperFactory implements xl5 {
  private final xl5 contextProvider;
  private final xl5 preferencesProvider;

  private PrivacySignalsMapperFactory(xl5 contextProvider, xl5 preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PrivacySignalsMapper get() {
    // The value from preferencesProvider is cast to ScriptEvaluator, so that provider must yield
    // one or this throws ClassCastException.
    return newInstance((Context) this.contextProvider.get(), (ScriptEvaluator) this.preferencesProvider.get());
  }

  public static PrivacySignalsMapperFactory create(xl5 contextProvider, xl5 preferencesProvider) {
    return new PrivacySignalsMapperFactory(contextProvider, preferencesProvider);
  }

  public static PrivacySignalsMapper newInstance(Context context, ScriptEvaluator scriptEvaluator) {
    return new PrivacySignalsMapper(context, scriptEvaluator);
  }
}
