/*
 * Obtains a ScriptEvaluator from the module's provideJsEngine. It feeds that method a
 * ConfigLoader, Context, SdkEnvironment, SdkReflectionLoader and CoroutineDispatcher, each
 * resolved from a captured provider. create stores the module and the five providers, get resolves
 * them on every call, and provideDialog makes the module call and rejects a null result.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;
import javax.inject.Provider;

public final class DialogProviderFactory implements Provider<ScriptEvaluator> {
  /**
   * Module instance whose provideJsEngine builds the evaluator; it is shared across all get calls.
   */
  private final DidomiModule2 module;

  private final Provider<ConfigLoader> configProvider;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the SdkEnvironment, the third argument to provideJsEngine.
   */
  private final Provider<SdkEnvironment> themeProvider;

  private final Provider<SdkReflectionLoader> sessionProvider;

  /**
   * Supplies the CoroutineDispatcher passed as the last argument, which provideDialog names scope.
   */
  private final Provider<CoroutineDispatcher> resourceProvider;

  private DialogProviderFactory(DidomiModule2 module,
      Provider<ConfigLoader> configProvider, Provider<Context> contextProvider,
      Provider<SdkEnvironment> themeProvider, Provider<SdkReflectionLoader> sessionProvider,
      Provider<CoroutineDispatcher> resourceProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.themeProvider = themeProvider;
    this.sessionProvider = sessionProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Resolves the five providers in declaration order each time and delegates to provideDialog.
   */
  @Override
  public ScriptEvaluator get() {
    return provideDialog(module, configProvider.get(), contextProvider.get(), themeProvider.get(), sessionProvider.get(), resourceProvider.get());
  }

  public static DialogProviderFactory create(DidomiModule2 module,
      Provider<ConfigLoader> configProvider, Provider<Context> contextProvider,
      Provider<SdkEnvironment> themeProvider, Provider<SdkReflectionLoader> sessionProvider,
      Provider<CoroutineDispatcher> resourceProvider) {
    return new DialogProviderFactory(module, configProvider, contextProvider, themeProvider, sessionProvider, resourceProvider);
  }

  public static ScriptEvaluator provideDialog(DidomiModule2 module, ConfigLoader config,
      Context context, SdkEnvironment sdkEnv, SdkReflectionLoader reflection,
      CoroutineDispatcher scope) {
    ScriptEvaluator evaluator = module.provideJsEngine(config, context, sdkEnv, reflection, scope);
    // A null evaluator from the module raises NullPointerException here.
    Preconditions.checkNotNullFromProvides(evaluator);
    return evaluator;
  }
}
