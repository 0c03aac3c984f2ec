/*
 * Five empty functions named after configuration, web content, API and web user-agent types;
 * calling them does nothing.
 */
@file:JvmName("KoinMeta_41ec41e3Kt")

package org.koin.ksp.generated

public fun _KSP_SeSyneniaPrenlyDomainConfigurationRepositoryConfigurationChangedNotifier() {
}

/**
 * Names WebContentRepository, which JavascriptBridge takes as a dependency and whose EventSender
 * its factory is bound to.
 */
public fun _KSP_SeSyneniaPrenlyDomainWebcontentWebContentRepository() {
}

public fun _KSP_SeSyneniaPrenlyapiApiPrenlyApiConfigurationProvider() {
}

public fun _KSP_SeSyneniaRepositoryApiFactory() {
}

public fun _KSP_SeSyneniaRepositoryWebWebViewUserAgentRepository() {
}
