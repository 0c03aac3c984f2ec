/*
 * Builds the SDK's dependency graph and keeps it in component for the rest of the SDK. initialize
 * passes the context, repositories and init parameters to the generated component builder, then
 * builds the graph. component is lateinit, so reading it before initialize has run throws
 * UninitializedPropertyAccessException.
 */
package io.didomi.sdk

import android.content.Context

internal object DidomiComponentHolder {
    lateinit var component: DidomiComponent

    private var consentModule: ConfigurationModule? = null
    private var tcfModule: DidomiModule2? = null
    private var cookieModule: SdkModule? = null
    private var privacyModule: ProvidersModule? = null
    private var uiModule: ComponentFactory? = null

    fun initialize(
        context: Context,
        eventsRepository: EventsRepository,
        userAgentRepository: UserAgent,
        organizationUserRepository: OrganizationUserRepository,
        localPropertiesRepository: ConfigParamsStore,
        parameters: DidomiInitializeParameters
    ) {
        val builder = DaggerDidomiComponent.builder()
            .preferencesModule(PreferencesModule(context))
            .eventsRepositoryProvider(EventsRepositoryProvider(eventsRepository))
            .parameterModule(
                DidomiModule(
                    parameters,
                    userAgentRepository,
                    organizationUserRepository,
                    localPropertiesRepository
                )
            )
        // Only non-null overrides are handed to the builder; a null one leaves that module to
        // whatever the builder supplies itself.
        consentModule?.let { builder.configurationModule(it) }
        tcfModule?.let { builder.didomiModule2(it) }
        cookieModule?.let { builder.sdkModule(it) }
        privacyModule?.let { builder.providersModule(it) }
        uiModule?.let { builder.componentFactory(it) }
        component = builder.build()
    }
}
