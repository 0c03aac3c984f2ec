package io.didomi.sdk;

import android.content.Context;

import unnamed.a90;
import unnamed.o71;
import unnamed.xl5;

/**
 * Supplies the ScriptEvaluator that DidomiModule2 builds as its JS engine from five dependencies.
 */
public final class DialogProviderFactory implements xl5<ScriptEvaluator> {
  private final DidomiModule2 module;

  private final xl5<ConfigLoader> configProvider;

  private final xl5<Context> contextProvider;

  private final xl5<SdkEnvironment> themeProvider;

  private final xl5<SdkReflectionLoader> sessionProvider;

  private final xl5<o71> resourceProvider;

  private DialogProviderFactory(DidomiModule2 module,
      xl5<ConfigLoader> configProvider, xl5<Context> contextProvider,
      xl5<SdkEnvironment> themeProvider, xl5<SdkReflectionLoader> sessionProvider,
      xl5<o71> resourceProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.themeProvider = themeProvider;
    this.sessionProvider = sessionProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Every call resolves all five providers, left to right, and hands them to provideDialog; their
   * order here must match the parameter order of provideJsEngine.
   */
  @Override
  public ScriptEvaluator get() {
    return provideDialog(module, configProvider.get(), contextProvider.get(), themeProvider.get(), sessionProvider.get(), resourceProvider.get());
  }

  public static DialogProviderFactory create(DidomiModule2 module,
      xl5<ConfigLoader> configProvider, xl5<Context> contextProvider,
      xl5<SdkEnvironment> themeProvider, xl5<SdkReflectionLoader> sessionProvider,
      xl5<o71> resourceProvider) {
    return new DialogProviderFactory(module, configProvider, contextProvider, themeProvider, sessionProvider, resourceProvider);
  }

  /**
   * Static so the evaluator can be built from already-resolved values without a factory instance.
   */
  public static ScriptEvaluator provideDialog(DidomiModule2 module, ConfigLoader config,
      Context context, SdkEnvironment sdkEnv, SdkReflectionLoader reflection,
      o71 scope) {
    ScriptEvaluator evaluator = module.provideJsEngine(config, context, sdkEnv, reflection, scope);
    a90.r(evaluator);
    return evaluator;
  }
}
