package io.didomi.sdk;

import unnamed.xl5;

/**
 * Supplies UserPreferencesManager from config and UserState; get() resolves both and constructs a
 * new manager each time, so no instance is shared through this factory.
 */
public final class DataSourceFactory implements xl5<UserPreferencesManager> {
  private final xl5<ConfigLoader> configProvider;

  private final xl5<UserState> vendorListProvider;

  private DataSourceFactory(xl5<ConfigLoader> configProvider,
      xl5<UserState> vendorListProvider) {
    this.configProvider = configProvider;
    this.vendorListProvider = vendorListProvider;
  }

  @Override
  public UserPreferencesManager get() {
    return provideDataSource(configProvider.get(), vendorListProvider.get());
  }

  public static DataSourceFactory create(xl5<ConfigLoader> configProvider,
      xl5<UserState> vendorListProvider) {
    return new DataSourceFactory(configProvider, vendorListProvider);
  }

  public static UserPreferencesManager provideDataSource(ConfigLoader config,
      UserState vendorRepository) {
    return new UserPreferencesManager(config, vendorRepository);
  }
}
