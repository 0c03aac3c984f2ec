/*
 * Builds a new UserPreferencesManager on every get call from a ConfigLoader and a UserState, which
 * are resolved from the two providers that create stores.
 */
package io.didomi.sdk;

import javax.inject.Provider;

public final class DataSourceFactory implements Provider<UserPreferencesManager> {
  private final Provider<ConfigLoader> configProvider;

  /**
   * Supplies the UserState passed to UserPreferencesManager as its second argument.
   */
  private final Provider<UserState> vendorListProvider;

  private DataSourceFactory(Provider<ConfigLoader> configProvider,
      Provider<UserState> vendorListProvider) {
    this.configProvider = configProvider;
    this.vendorListProvider = vendorListProvider;
  }

  /**
   * Resolves both providers on each call; no instance is reused.
   */
  @Override
  public UserPreferencesManager get() {
    return provideDataSource(configProvider.get(), vendorListProvider.get());
  }

  public static DataSourceFactory create(Provider<ConfigLoader> configProvider,
      Provider<UserState> vendorListProvider) {
    return new DataSourceFactory(configProvider, vendorListProvider);
  }

  public static UserPreferencesManager provideDataSource(ConfigLoader config,
      UserState vendorRepository) {
    return new UserPreferencesManager(config, vendorRepository);
  }
}
