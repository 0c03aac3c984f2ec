/*
 * Builds the event objects the SDK sends to its API. It gathers user identity, consent token
 * choices, TCF and additional consent strings, organization user credentials and source metadata
 * from injected repositories. createApiEvent assembles a Token, a User and a Source, then picks
 * the concrete event class from the event type. createConsentGivenEvents calls it once for the
 * current user and again for each extra organization account. Getter properties re-read their
 * repository on every access, while lazy properties keep the value seen at first use.
 */
package io.didomi.sdk.apiEvents

import android.content.SharedPreferences
import io.didomi.sdk.AdditionalConsentRepository
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.ApiEventParameters
import io.didomi.sdk.ConfigurationRepository
import io.didomi.sdk.DcsRepository
import io.didomi.sdk.DateUtils
import io.didomi.sdk.ContextHelper
import io.didomi.sdk.IabStorageRepository
import io.didomi.sdk.MetricsApiEventParameters
import io.didomi.sdk.OrganizationUserRepository
import io.didomi.sdk.TcfV2Configuration
import io.didomi.sdk.TokenRepository
import io.didomi.sdk.UserAgentRepository
import io.didomi.sdk.UserRepository
import io.didomi.sdk.toDcsUser
import io.didomi.sdk.consent.model.ConsentChoices
import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.consent.model.DcsUser
import io.didomi.sdk.user.model.UserAuth
import io.didomi.sdk.user.model.UserAuthParams
import io.didomi.sdk.user.model.UserAuthWithEncryptionParams
import io.didomi.sdk.user.model.UserAuthWithHashParams
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, one instance serves every event, so each lazy value below is computed once and
 * shared by all events built afterwards.
 */
@Singleton
internal class ApiEventFactory @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val dcsRepository: DcsRepository,
    private val additionalConsentRepository: AdditionalConsentRepository,
    private val iabStorageRepository: IabStorageRepository,
    private val organizationUserRepository: OrganizationUserRepository,
    private val tokenRepository: TokenRepository,
    private val userAgentRepository: UserAgentRepository,
    private val userRepository: UserRepository,
    private val contextHelper: ContextHelper,
    private val sharedPreferences: SharedPreferences
) {

    private val dcsIdentifier: String?
        get() {
            return dcsRepository.dcsIdentifier
        }

    private val additionalConsentString: String
        get() {
            return additionalConsentRepository.getStoredAdditionalConsent().orEmpty()
        }

    /**
     * True when the loaded config's consentDisabled flag is false. It is used only to decide
     * whether the extra multiple-IDs consent events carry the user id.
     */
    private val isConsentDisabled: Boolean by lazy {
        !configurationRepository.loadedAppConfig.app.consentDisabled
    }

    /**
     * Fixed rate attached to every METRICS event; nothing else reads it.
     */
    private val scale: Float by lazy {
        0.0001f
    }

    /**
     * The TCF version is reported only when IAB vendors are enabled in the loaded config,
     * otherwise null. Being lazy, a stored version that changes after first use is not picked up.
     */
    private val tcfVersion: Int? by lazy {
        if (configurationRepository.loadedAppConfig.app.vendors.iab.enabled) {
            iabStorageRepository.version
        } else {
            null
        }
    }

    /**
     * Read from shared preferences on each access; a missing string becomes empty, so User always
     * gets a non-null value.
     */
    private val iabString: String
        get() {
            return iabStorageRepository.readTcfString(sharedPreferences).orEmpty()
        }

    /**
     * Fetched from the token repository on every access rather than cached, so each event sees the
     * current choices.
     */
    private val consentToken: ConsentToken
        get() {
            return tokenRepository.consentToken
        }

    /**
     * Null when no organization auth params are set; otherwise converted to the DCS user form.
     */
    private val dcsUser: DcsUser?
        get() {
            return organizationUserRepository.userAuthParams?.toDcsUser()
        }

    fun createConsentGivenEvents(parameters: ConsentGivenApiEventParameters): List<ApiEvent> {

        // The first event always uses the default organization user and includes the user id.
        val results = arrayListOf(createApiEvent(ApiEventType.CONSENT_GIVEN, parameters))

        // For each additional ID in the array additionalOrganizationUsers, create another event
        organizationUserRepository.userAuthParamsArray?.forEach { account ->
            // Create a copy of the parameters with the type set to "multiple-IDs"
            val adaptedParameters = parameters.copy(
                type = "multiple-IDs"
            )

            // Passing the account as an override makes hasAdditionalConsent false, so these events
            // never carry dcsId or dcsUser. The user id is included only when isConsentDisabled is
            // true.
            results.add(
                createApiEvent(
                    eventType = ApiEventType.CONSENT_GIVEN,
                    parameters = adaptedParameters,
                    organizationUserOverride = account,
                    includeUserId = isConsentDisabled
                )
            )
        }

        // Example: with two accounts in the array the list holds three events; with a null or
        // empty array it holds only the first.
        return results
    }

    /**
     * Defaults build an event for the current organization user with the user id included and no
     * parameters.
     */
    fun createApiEvent(
        eventType: ApiEventType,
        parameters: ApiEventParameters? = null,
        organizationUserOverride: UserAuth? = null,
        includeUserId: Boolean = true
    ): ApiEvent {
        // The current organization user (selected by the app) will be used by default if organizationUserOverride
        // is not provided with a value.
        val currentOrganizationUser: UserAuth? =
            organizationUserOverride ?: organizationUserRepository.user

        // Each consent category becomes a pair of enabled and disabled id sets taken from the keys
        // of the token's maps.
        val token = Token(
            userId = if (includeUserId) userRepository.userId else null,
            userIdType = userRepository.idType,
            created = DateUtils.formatIso(consentToken.created),
            updated = DateUtils.formatIso(consentToken.updated),
            purposes = ConsentChoices(consentToken.enabledPurposes.keys, consentToken.disabledPurposes.keys),
            legitimatePurposes = ConsentChoices(consentToken.enabledLegitimatePurposes.keys, consentToken.disabledLegitimatePurposes.keys),
            vendors = ConsentChoices(consentToken.enabledVendors.keys, consentToken.disabledVendors.keys),
            vendorsLegInt = ConsentChoices(consentToken.enabledLegitimateVendors.keys, consentToken.disabledLegitimateVendors.keys)
        )

        // DCS data is attached only to a CONSENT_GIVEN event built for the current organization
        // user, and only when the DCS repository reports that synchronization should happen.
        val hasAdditionalConsent = eventType == ApiEventType.CONSENT_GIVEN
                && organizationUserOverride == null
                && dcsRepository.shouldSynchronize()

        // The id type is always sent, even when includeUserId leaves the id itself null. If the
        // organization user is not a UserAuthParams, only organizationUserId is filled. The hash
        // and encryption subtypes each add their own extra fields.
        val user = User(
            id = if (includeUserId) userRepository.userId else null,
            idType = userRepository.idType,
            lang = configurationRepository.loadedAppConfig.languages.defaultLanguage,
            userAgent = userAgentRepository.userAgent,
            token = token,
            // Organization user information is only set when an organization user is available.
            organizationUserId = currentOrganizationUser?.id,
            organizationUserAlgorithm = (currentOrganizationUser as? UserAuthParams)?.algorithm,
            organizationUserSecretId = (currentOrganizationUser as? UserAuthParams)?.secretId,
            organizationUserSalt = (currentOrganizationUser as? UserAuthWithHashParams)?.salt,
            organizationUserDigest = (currentOrganizationUser as? UserAuthWithHashParams)?.digest,
            organizationUserExpiration = (currentOrganizationUser as? UserAuthParams)?.expiration,
            organizationUserInitialisationVector = (currentOrganizationUser as? UserAuthWithEncryptionParams)
                ?.initializationVector,
            tcfString = iabString,
            tcfVersion = tcfVersion,
            additionalConsentString = additionalConsentString,
            selectedVendorIds = consentToken.enabledVendors.keys,
            dcsId = if (hasAdditionalConsent) dcsIdentifier else null,
            dcsUser = if (hasAdditionalConsent) dcsUser else null
        )

        // Source object
        val source = Source(
            type = contextHelper.sdkVariant,
            key = configurationRepository.apiKey,
            domain = contextHelper.packageName,
            version = contextHelper.sdkVersion,
            deploymentId = configurationRepository.loadedAppConfig.app.deploymentId
        )

        // Parameters are matched to the event type by safe cast. A parameter object of the wrong
        // class becomes null in the event rather than throwing, and types without parameters
        // ignore it.
        return when (eventType) {
            ApiEventType.PAGE_VIEW -> PageViewApiEvent(
                user = user,
                source = source
            )
            // Only CONSENT_ASKED, CONSENT_GIVEN and METRICS carry parameters; every other branch
            // builds its event from user and source alone.
            ApiEventType.CONSENT_ASKED -> ConsentAskedApiEvent(
                user = user,
                source = source,
                parameters = parameters as? ConsentAskedApiEventParameters
            )
            ApiEventType.CONSENT_GIVEN -> ConsentGivenApiEvent(
                user = user,
                source = source,
                parameters = parameters as? ConsentGivenApiEventParameters
            )
            ApiEventType.SYNC_ACKNOWLEDGED -> SyncAcknowledgedApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_SHOWN_PURPOSES -> UIActionShownPurposesApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_SHOWN_VENDORS -> UIActionShownVendorsApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_PURPOSE_CHANGED -> UIActionPurposeChangedApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_PURPOSE_CATEGORY_CHANGED -> UIActionPurposeCategoryChangedApiEvent(
                user = user,
                source = source
            )
            ApiEventType.UI_ACTION_VENDOR_CHANGED -> UIActionVendorChangedApiEvent(
                user = user,
                source = source
            )
            // Metrics events are the only ones that also receive the fixed rate.
            ApiEventType.METRICS -> MetricsApiEvent(
                user = user,
                source = source,
                parameters = parameters as? MetricsApiEventParameters,
                rate = scale
            )
        }
    }
}
