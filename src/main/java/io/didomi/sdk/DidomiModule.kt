/*
 * Dependency holder whose constructor bundles initialization parameters and three repositories,
 * each exposed through a getter annotated as singleton.
 */
package io.didomi.sdk

import javax.inject.Singleton

internal class DidomiModule(
    @get:Singleton
    val parameters: DidomiInitializeParameters,
    @get:Singleton
    val userAgentRepository: UserAgentRepository,
    @get:Singleton
    val organizationUserRepository: OrganizationUserRepository,
    @get:Singleton
    val localPropertiesRepository: LocalPropertiesRepository
)
